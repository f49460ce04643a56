// Stand-in for the Minecraft server's Bukkit API, not the real one.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Unlike Bukkit's, equals here compares identity, not type and amount.
 */
public class ItemStack {
	private int typeId, amount;

	public ItemStack(int typeId, int amount) {
		this.typeId = typeId;
		this.amount = amount;
	}

	public ItemStack(int typeId) {
		this(typeId, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type.getId(), amount);
	}

	public ItemStack(Material type) {
		this(type, 1);
	}

	public Material getType() {
		return Material.getMaterial(typeId);
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	@Override
	public String toString() {
		return "ItemStack{" + (getType() == null ? String.valueOf(typeId) : getType().name()) + " x " + amount + "}";
	}
}
