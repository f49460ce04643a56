// Stand-in for the Minecraft server's Bukkit API, not the real one.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

// An item lying on the ground
public class Item extends Entity {
	private final ItemStack stack;

	public Item(ItemStack stack) {
		super(EntityType.DROPPED_ITEM);
		this.stack = stack;
	}

	public ItemStack getItemStack() {
		return stack;
	}
}
