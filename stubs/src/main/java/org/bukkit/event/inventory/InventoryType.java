// Stand-in for the Minecraft server's Bukkit API, not the real one.
package org.bukkit.event.inventory;

public class InventoryType {
	public enum SlotType {
		RESULT, CONTAINER, ARMOR
	}
}
