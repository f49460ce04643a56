// Stand-in for the Minecraft server's Bukkit API, not the real one.
package org.bukkit.potion;

import org.bukkit.entity.LivingEntity;

public class PotionEffect {
	private final PotionEffectType type;
	private final int duration, amplifier;

	// duration in ticks
	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	public PotionEffectType getType() {
		return type;
	}

	public int getDuration() {
		return duration;
	}

	public int getAmplifier() {
		return amplifier;
	}

	/**
	 * Returns nothing, unlike Bukkit's boolean apply.
	 */
	public void apply(LivingEntity entity) {
		entity.addPotionEffect(this);
	}
}
