// Stand-in for the Minecraft server's Bukkit API, not the real one.
package org.bukkit.entity;

public class Zombie extends LivingEntity {
	public Zombie() {
		this(EntityType.ZOMBIE);
	}

	protected Zombie(EntityType type) {
		super(type);
	}
}
