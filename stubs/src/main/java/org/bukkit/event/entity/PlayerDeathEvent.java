// Stand-in for the Minecraft server's Bukkit API, not the real one.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

/**
 * Unlike Bukkit's, it carries no list of dropped items.
 */
public class PlayerDeathEvent extends EntityDeathEvent {
	private String deathMessage;
	private boolean keepLevel;

	public PlayerDeathEvent(Player player, int droppedExp, String deathMessage) {
		super(player, droppedExp);
		this.deathMessage = deathMessage;
	}

	@Override
	public Player getEntity() {
		return (Player) entity;
	}

	public String getDeathMessage() {
		return deathMessage;
	}

	public void setDeathMessage(String deathMessage) {
		this.deathMessage = deathMessage;
	}

	public boolean getKeepLevel() {
		return keepLevel;
	}

	public void setKeepLevel(boolean keepLevel) {
		this.keepLevel = keepLevel;
	}
}
