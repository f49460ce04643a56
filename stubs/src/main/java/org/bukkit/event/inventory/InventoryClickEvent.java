// Stand-in for the Minecraft server's Bukkit API, not the real one.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Unlike Bukkit's, it has no clicked item or cursor.
 */
public class InventoryClickEvent extends Event {
	private final Player whoClicked;
	private final InventoryType.SlotType slotType;
	private final int slot;

	public InventoryClickEvent(Player whoClicked, InventoryType.SlotType slotType, int slot) {
		this.whoClicked = whoClicked;
		this.slotType = slotType;
		this.slot = slot;
	}

	public Player getWhoClicked() {
		return whoClicked;
	}

	public InventoryType.SlotType getSlotType() {
		return slotType;
	}

	public int getSlot() {
		return slot;
	}
}
