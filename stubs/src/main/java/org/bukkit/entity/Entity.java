// Stand-in for the Minecraft server's Bukkit API, not the real one.
package org.bukkit.entity;

import org.bukkit.Location;

public class Entity {
	private final EntityType type;
	private Location location = new Location(0, 0, 0);

	public Entity(EntityType type) {
		this.type = type;
	}

	public EntityType getType() {
		return type;
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * Returns nothing here; Bukkit's teleport returns a boolean.
	 */
	public void teleport(Location location) {
		this.location = location;
	}
}
