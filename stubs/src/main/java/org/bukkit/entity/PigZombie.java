// Stand-in for the Minecraft server's Bukkit API, not the real one.
package org.bukkit.entity;

public class PigZombie extends Zombie {
	private boolean angry;
	private LivingEntity target;

	public PigZombie() {
		super(EntityType.PIG_ZOMBIE);
	}

	public boolean isAngry() {
		return angry;
	}

	public void setAngry(boolean angry) {
		this.angry = angry;
	}

	public LivingEntity getTarget() {
		return target;
	}

	public void setTarget(LivingEntity target) {
		this.target = target;
	}
}
