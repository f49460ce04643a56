// Stand-in for the Minecraft server and its Bukkit API, not the real one: the host's part, done plainly on the
// calling thread: players join, quit, are kicked, die and respawn; ticks run the scheduler's tasks.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final PluginManager pluginManager;
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final List<Player> online = new ArrayList<Player>();
	private final List<String> broadcasts = new ArrayList<String>();

	public Server(File pluginsFolder) {
		pluginManager = new PluginManager(this, pluginsFolder);
		Bukkit.setServer(this);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Player[] getOnlinePlayers() {
		return online.toArray(new Player[0]);
	}

	public List<String> getBroadcasts() {
		return broadcasts;
	}

	// Printed once and kept, and received by every online player
	public void broadcastMessage(String message) {
		System.out.println("[broadcast] " + message);
		broadcasts.add(message);
		for (Player player : online) player.getReceivedMessages().add(message);
	}

	// The same name joins as the same player, who has then played before
	public Player join(String name) {
		if (!players.containsKey(name)) players.put(name, new Player(this, name));
		Player player = players.get(name);
		online.add(player);
		PlayerJoinEvent event = new PlayerJoinEvent(player, name + " joined the game");
		pluginManager.callEvent(event);
		if (event.getJoinMessage() != null) broadcastMessage(event.getJoinMessage());
		player.setPlayedBefore(true);
		return player;
	}

	public void quit(Player player) {
		PlayerQuitEvent event = new PlayerQuitEvent(player, player.getName() + " left the game");
		pluginManager.callEvent(event);
		leave(player, event.getQuitMessage());
	}

	public void kick(Player player, String reason) {
		System.out.println(player.getName() + " kicked: " + reason);
		PlayerKickEvent event = new PlayerKickEvent(player, player.getName() + " left the game");
		pluginManager.callEvent(event);
		if (!event.isCancelled()) leave(player, event.getLeaveMessage());
	}

	private void leave(Player player, String message) {
		online.remove(player);
		if (message != null) broadcastMessage(message);
	}

	// killer is null for a death by no player's hand; without keepLevel the level and experience are lost
	public void kill(Player victim, Player killer) {
		victim.setKiller(killer);
		victim.setHealth(0);
		PlayerDeathEvent event = new PlayerDeathEvent(victim, Math.min(victim.getLevel() * 7, 100), victim.getName() + " died");
		pluginManager.callEvent(event);
		if (event.getDeathMessage() != null) broadcastMessage(event.getDeathMessage());
		if (!event.getKeepLevel()) {
			victim.setLevel(0);
			victim.setExp(0);
		}
	}

	public void respawn(Player player) {
		player.setHealth(player.getMaxHealth());
		pluginManager.callEvent(new PlayerRespawnEvent(player));
	}

	// 20 ticks a second: each runs the due tasks, then fires each online player's level change
	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			scheduler.tick();
			for (Player player : getOnlinePlayers()) player.checkLevel();
		}
	}

	// The start: loads and enables the plug-in jar named, lets one new player join, runs one minute and shows that player
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		JavaPlugin plugin = server.getPluginManager().loadPlugin(new File(args[0]));
		server.getPluginManager().enablePlugin(plugin);
		Player player = server.join("Survivor");
		server.tick(60 * 20);
		System.out.println(player.getName() + " after one minute: level " + player.getLevel() + ", experience (thirst) "
				+ String.format("%.2f", player.getExp()) + ", health " + player.getHealth() + ", helmet " + player.getInventory().getHelmet());
		for (int slot = 0; slot < 36; slot++) {
			ItemStack item = player.getInventory().getItem(slot);
			if (item != null) System.out.println("  slot " + slot + ": " + item);
		}
		System.out.println("messages received: " + player.getReceivedMessages());
		server.getPluginManager().disablePlugin(plugin);
	}
}
