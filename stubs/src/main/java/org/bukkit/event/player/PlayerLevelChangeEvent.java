// Stand-in for the Minecraft server's Bukkit API, not the real one.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLevelChangeEvent extends PlayerEvent {
	private final int oldLevel;

	public PlayerLevelChangeEvent(Player player, int oldLevel) {
		super(player);
		this.oldLevel = oldLevel;
	}

	public int getOldLevel() {
		return oldLevel;
	}
}
