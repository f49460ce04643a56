// Stand-in for the Minecraft server's Bukkit API, not the real one.
package org.bukkit.inventory;

import org.bukkit.Material;

// Slots 0 to 35 hold items, slot 0 is the hand, 39 the helmet
public class PlayerInventory {
	private final ItemStack[] slots = new ItemStack[40];

	public ItemStack getItem(int slot) {
		return slots[slot];
	}

	public ItemStack getHelmet() {
		return slots[39];
	}

	public void setHelmet(ItemStack helmet) {
		slots[39] = helmet == null || helmet.getType() == Material.AIR ? null : helmet;
	}

	// Each stack goes, copied, into the first free slot
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			for (int slot = 0; slot < 36; slot++) {
				if (slots[slot] == null) {
					slots[slot] = new ItemStack(item.getTypeId(), item.getAmount());
					break;
				}
			}
		}
	}

	// Takes each stack's amount of its type away
	public void removeItem(ItemStack... items) {
		for (ItemStack item : items) {
			int amount = item.getAmount();
			for (int slot = 0; slot < slots.length && amount > 0; slot++) {
				if (slots[slot] != null && slots[slot].getTypeId() == item.getTypeId()) {
					int taken = Math.min(amount, slots[slot].getAmount());
					amount -= taken;
					slots[slot].setAmount(slots[slot].getAmount() - taken);
					if (slots[slot].getAmount() == 0) slots[slot] = null;
				}
			}
		}
	}
}
