// Stand-in for the Minecraft server's Bukkit API, not the real one.
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
	private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<PotionEffectType, PotionEffect>(PotionEffectType.class);
	private double health = 20;
	private Player killer;

	public LivingEntity(EntityType type) {
		super(type);
	}

	// Whole numbers, as the older API has them; health is kept as a double for the later one
	public int getHealth() {
		return (int) health;
	}

	public int getMaxHealth() {
		return 20;
	}

	public void setHealth(double health) {
		this.health = health;
	}

	public void damage(double amount) {
		health = Math.max(0, health - amount);
	}

	public void addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	public boolean hasPotionEffect(PotionEffectType type) {
		return effects.containsKey(type);
	}

	public PotionEffect getPotionEffect(PotionEffectType type) {
		return effects.get(type);
	}

	public Player getKiller() {
		return killer;
	}

	public void setKiller(Player killer) {
		this.killer = killer;
	}
}
