// Stand-in for the Minecraft server's Bukkit API, not the real one.
package org.bukkit.entity;

public enum EntityType {
	PLAYER, ZOMBIE, PIG_ZOMBIE, IRON_GOLEM, SKELETON, DROPPED_ITEM
}
