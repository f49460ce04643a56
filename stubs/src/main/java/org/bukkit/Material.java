// Stand-in for the Minecraft server's Bukkit API, not the real one.
package org.bukkit;

public enum Material {
	AIR(0), GOLD_HELMET(314), REDSTONE(331), PAPER(339), BONE(352), COOKED_BEEF(364), POTION(373), SKULL_ITEM(397);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	// null for an id that is not listed here, such as a mod's item
	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) return material;
		}
		return null;
	}
}
