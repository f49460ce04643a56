// Stand-in for the Minecraft server's Bukkit API, not the real one.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * Bukkit has more regain reasons than these three.
 */
public class EntityRegainHealthEvent extends EntityEvent {
	public enum RegainReason {
		REGEN, SATIATED, MAGIC
	}

	private double amount;
	private final RegainReason regainReason;

	public EntityRegainHealthEvent(Entity entity, double amount, RegainReason regainReason) {
		super(entity);
		this.amount = amount;
		this.regainReason = regainReason;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public RegainReason getRegainReason() {
		return regainReason;
	}
}
