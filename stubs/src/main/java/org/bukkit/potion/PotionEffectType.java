// Stand-in for the Minecraft server's Bukkit API, not the real one.
package org.bukkit.potion;

public enum PotionEffectType {
	SPEED, SLOW, CONFUSION, BLINDNESS, HUNGER, WEAKNESS, POISON
}
