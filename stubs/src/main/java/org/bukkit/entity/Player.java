// Stand-in for the Minecraft server's Bukkit API, not the real one.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.event.player.PlayerLevelChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;

public class Player extends LivingEntity {
	private final Server server;
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private final List<String> messages = new ArrayList<String>();
	private final Set<String> permissions = new HashSet<String>();
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean playedBefore;
	private float exp, fallDistance, saturation;
	private int level, lastLevel;

	public Player(Server server, String name) {
		super(EntityType.PLAYER);
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		// The hand is fixed at slot 0 here, whereas Bukkit reads whichever hotbar slot the player
		// currently holds.
		return inventory.getItem(0) == null ? new ItemStack(Material.AIR) : inventory.getItem(0);
	}

	// Printed and kept, so that a caller can read them back
	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
		messages.add(message);
	}

	public List<String> getReceivedMessages() {
		return messages;
	}

	/**
	 * Only attachments grant a permission in this stub; Bukkit also applies operator status and
	 * each permission's declared default.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void addAttachment(JavaPlugin plugin, String permission, boolean value) {
		if (value) permissions.add(permission); else permissions.remove(permission);
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public boolean hasPlayedBefore() {
		return playedBefore;
	}

	public void setPlayedBefore(boolean playedBefore) {
		this.playedBefore = playedBefore;
	}

	public float getExp() {
		return exp;
	}

	public void setExp(float exp) {
		this.exp = exp;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public float getFallDistance() {
		return fallDistance;
	}

	public void setFallDistance(float fallDistance) {
		this.fallDistance = fallDistance;
	}

	public float getSaturation() {
		return saturation;
	}

	public void setSaturation(float saturation) {
		this.saturation = saturation;
	}

	public void kickPlayer(String reason) {
		server.kick(this, reason);
	}

	// Called each tick by the server: fires PlayerLevelChangeEvent when the level changed since the last one
	public void checkLevel() {
		if (level != lastLevel) {
			PlayerLevelChangeEvent event = new PlayerLevelChangeEvent(this, lastLevel);
			lastLevel = level;
			server.getPluginManager().callEvent(event);
		}
	}
}
