// Stand-in for the Minecraft server's Bukkit API, not the real one.
package org.bukkit.entity;

public class IronGolem extends LivingEntity {
	public IronGolem() {
		super(EntityType.IRON_GOLEM);
	}
}
