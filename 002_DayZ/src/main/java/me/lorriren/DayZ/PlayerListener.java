/*
 * Implements survival rules for players, each behind its own config switch: thirst on the
 * experience bar, a humanity score on the level number, bleeding as endless poison, broken legs as
 * endless slowness, and healing items that clear them. Damage events apply the poison and
 * slowness; right-clicks with the configured item ids remove them from the user or from another
 * player. Every handler rereads the plugin config on each event, so config changes apply without
 * re-registering the listener. The only shared state is the random generator used for the bleeding
 * roll.
 */
package me.lorriren.DayZ;

import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent.RegainReason;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PlayerListener implements Listener{
	Random random = new Random();
	private DayZ plugin;
	/**
	 * Keeps the plugin so handlers can read its config and use its scheduler.
	 */
	public PlayerListener(DayZ instance) {
		plugin = instance;
	}
	@EventHandler(priority = EventPriority.NORMAL)
	public void onvanillaheal(final EntityRegainHealthEvent evt) {
		// With this switch on, health regained from a full food bar is set to zero, leaving items
		// as the only way to heal.
		if (plugin.getConfig().getBoolean("player.bloodbag.novanillaheal")) {
			if (evt.getRegainReason() == RegainReason.SATIATED){
				evt.setAmount(0);
			}
		}
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onJoin(final PlayerJoinEvent event) {
		// The experience bar serves as the thirst meter
		if (plugin.getConfig().getBoolean("player.thirst.enabled")) {
			if (event.getPlayer().hasPlayedBefore() == false) {
				// The bar is filled to 1, meaning full, only for first-time players, by a task run
				// on the server thread 20 ticks after the join.
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {	
					public void run() {
						event.getPlayer().setExp(1);
					}
				}, 20L);
			}
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerRespawn(final PlayerRespawnEvent evt) {
		if (plugin.getConfig().getBoolean("player.thirst.enabled")) {
			// Every respawn refills thirst to full, again after a 20-tick delay.
			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {	
				public void run() {
					evt.getPlayer().setExp(1);
				}
			}, 20L);
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onConsume(final PlayerItemConsumeEvent event) {
		Player p = event.getPlayer();
		if (plugin.getConfig().getBoolean("player.thirst.enabled")) {
			if (event.getItem().getType() == Material.POTION) {
				// The configured bottle value is read as an int and added to the float bar, then
				// capped at 1; with bottle 1 and a bar at 0.3 the sum 1.3 exceeds 1, so the bar is
				// set to exactly 1.
				if (plugin.getConfig().getInt("player.thirst.bottle") + p.getExp() > 1){
					p.setExp(1);
				} else {
					p.setExp(p.getExp() + plugin.getConfig().getInt("player.thirst.bottle"));
				}
			}
		}
		if (plugin.getConfig().getBoolean("player.bloodbag.meat.enabled")) {
			double curhealth = p.getHealth();
			// Steak heals only below 20 health, adding 1 point capped at the player's maximum, and
			// also sets saturation to 20.
			if (curhealth < 20) {
				if (event.getItem().getType() == Material.COOKED_BEEF) {
					p.setHealth(Math.min(curhealth + 1, p.getMaxHealth()));
					p.sendMessage(ChatColor.GREEN + "You have comsumed a steak");
					p.setSaturation(20);
				}
			}
		}
		if (plugin.getConfig().getBoolean("player.hunger.consumemessage")) {
			String food = event.getItem().toString();
			// Steak is left out here because the meat branch above sends its own message for it.
			if (event.getItem().getType() != Material.COOKED_BEEF) {
				p.sendMessage(ChatColor.GREEN + "You have consumed a " + food);
			}
		}		
	}
	@EventHandler(priority = EventPriority.NORMAL)
	public void onbandage(PlayerInteractEvent evt) {
		Player p = evt.getPlayer();
		if (plugin.getConfig().getBoolean("player.bandage.enabled")) {
			// Built from the configured numeric id with the default amount of one, so the removal
			// below takes a single bandage from the inventory.
			ItemStack bandage = new ItemStack(plugin.getConfig().getInt("items.bandage"));
			if (p.hasPotionEffect(PotionEffectType.POISON)) {
				// Fires only while poisoned, so a right-click with a bandage costs nothing when
				// there is no bleeding to stop.
				if ((evt.getAction() == Action.RIGHT_CLICK_AIR) || (evt.getAction() == Action.RIGHT_CLICK_BLOCK)) {
					if (p.getItemInHand().getTypeId() == plugin.getConfig().getInt("items.bandage")) {
						p.removePotionEffect(PotionEffectType.POISON);
						p.sendMessage(ChatColor.GREEN+ "You have applied a bandage");
						ItemStack[] items = {bandage};
						p.getInventory().removeItem(items);
					}
				}
			}
		}
	}
		
	@EventHandler(priority = EventPriority.NORMAL)
	public void onUse(PlayerInteractEvent evt) {
		if (plugin.getConfig().getBoolean("player.legbreaking.enabled")) {
			Player p = evt.getPlayer();
			ItemStack morphine = new ItemStack(plugin.getConfig().getInt("items.morphine"));
			if ((evt.getAction() == Action.RIGHT_CLICK_AIR) || (evt.getAction() == Action.RIGHT_CLICK_BLOCK)) {
				if (p.getItemInHand().getTypeId() == plugin.getConfig().getInt("items.morphine")) {
					if (p.hasPotionEffect(PotionEffectType.SLOW)) {
						p.removePotionEffect(PotionEffectType.SLOW);
						p.sendMessage(ChatColor.GREEN + plugin.getConfig().getString("player.legbreaking.messages.fixed"));
						ItemStack[] items = {morphine};
						p.getInventory().removeItem(items);
					}
				}
			}
		}
	}



	/**
	 * Handles treating another player: each of the three held-item checks is tested separately,
	 * and humanity gains are added to the healer's level number.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerInteract(PlayerInteractEntityEvent event) {
		if (plugin.getConfig().getBoolean("player.bloodbag.enabled")) {
			Player player = event.getPlayer();
			ItemStack bloodbag = new ItemStack(plugin.getConfig().getInt("items.bloodbag"));
			ItemStack morphine = new ItemStack(plugin.getConfig().getInt("items.morphine"));
			ItemStack bandage = new ItemStack(plugin.getConfig().getInt("items.bandage"));
			Entity entity = event.getRightClicked();
			String playerName = player.getName();
			// Clicks on anything other than a player are ignored.
			if (entity instanceof Player) {
				Player t = (Player) entity;
				String targetName = t.getName();
				if (player.getItemInHand().getTypeId()==plugin.getConfig().getInt("items.bloodbag")) {
					// A bloodbag restores the target to 20 health and is used up only if the
					// target was below 20.
					if (t.getHealth() < 20) {
						t.setHealth(20);
						t.sendMessage(ChatColor.GREEN + playerName+ " has healed you");
						player.sendMessage(ChatColor.GREEN + "You have healed");
						ItemStack[] items = {bloodbag};
						player.getInventory().removeItem(items);
						if (plugin.getConfig().getBoolean("humanity.enabled")) {
							int curlevel = player.getLevel();
							player.setLevel(curlevel + plugin.getConfig().getInt("humanity.gains.bloodbag"));
							player.sendMessage("You have gained " + plugin.getConfig().getInt("humanity.gains.bloodbag") + " humanity");
						}
					} else {
						player.sendMessage(ChatColor.RED + targetName + " does not need a bloodbag!");
					}
				}
				if (player.getItemInHand().getTypeId()==plugin.getConfig().getInt("items.morphine")) {
					if (t.hasPotionEffect(PotionEffectType.SLOW)) {
						// Morphine, like the bandage below, also sets the target to 20 health in
						// addition to clearing the effect.
						t.setHealth(20);
						t.sendMessage(ChatColor.GREEN + playerName+ " has given you morphine");
						player.sendMessage(ChatColor.GREEN + "You gave " + targetName + " morphine");
						t.removePotionEffect(PotionEffectType.SLOW);
						ItemStack[] items = {morphine};
						player.getInventory().removeItem(items);
						if (plugin.getConfig().getBoolean("humanity.enabled")) {
							int curlevel = player.getLevel();
							player.setLevel(curlevel + plugin.getConfig().getInt("humanity.gains.morphine"));
							player.sendMessage("You have gained " + plugin.getConfig().getInt("humanity.gains.morphine") + " humanity");
						}
					}
				}
				if (player.getItemInHand().getTypeId()==plugin.getConfig().getInt("items.bandage")) {
					if (t.hasPotionEffect(PotionEffectType.POISON)) {
						t.setHealth(20);
						t.sendMessage(ChatColor.GREEN + playerName+ " has bandaged you");
						player.sendMessage(ChatColor.GREEN + "You bandaged " + targetName);
						if (plugin.getConfig().getBoolean("humanity.enabled")) {
							int curlevel = player.getLevel();
							player.setLevel(curlevel + plugin.getConfig().getInt("humanity.gains.bandage"));
							player.sendMessage("You have gained " + plugin.getConfig().getInt("humanity.gains.bandage") + " humanity");
						}
						// The poison is cleared and one bandage taken only after the humanity
						// reward is given.
						t.removePotionEffect(PotionEffectType.POISON);
						ItemStack[] items = {bandage};
						player.getInventory().removeItem(items);
					}
				}
			}
		}
	}
	@EventHandler(priority = EventPriority.NORMAL)
	public void onDamage (EntityDamageEvent evt) {
		if (plugin.getConfig().getBoolean("player.bleeding.enabled")) {
			if (!(evt.getEntity() instanceof Player)) {
				return;
			}
			// The roll is drawn before the cause is checked, so poison, fall and drowning damage
			// never start bleeding.
			double c = random.nextDouble();
			if (evt.getCause() != DamageCause.POISON && evt.getCause() != DamageCause.FALL && evt.getCause() != DamageCause.DROWNING){
				// The config chance is a percentage; with 25 it becomes 0.25, so a roll of 0.25 or
				// less starts bleeding, about one hit in four.
				if (c <= (plugin.getConfig().getDouble("player.bleeding.chance")/100)) {
					Player p = (Player) evt.getEntity();
					// The effect lasts 999999 ticks at the lowest level, so in practice bleeding
					// continues until a bandage removes it.
					p.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 999999, 0));
					p.sendMessage(ChatColor.RED + plugin.getConfig().getString("player.bleeding.message"));
				}
			}
		}
		if (plugin.getConfig().getBoolean("player.legbreaking.enabled")) {
			// When bleeding is enabled this check has already returned for non-players, so it only
			// matters when bleeding is off.
			if (!(evt.getEntity() instanceof Player)) {
				return;
			}
			Player p = (Player) evt.getEntity();
			if (evt.getCause() == DamageCause.FALL) {
				// Only falls of at least the configured distance break a leg, applying slowness at
				// amplifier 4 for 999999 ticks until morphine clears it.
				if (p.getFallDistance() >= plugin.getConfig().getInt("player.legbreaking.distance")) {
					p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 999999,4));
					p.sendMessage(ChatColor.RED + plugin.getConfig().getString("player.legbreaking.messages.broken"));
				}
			}	
	   }
	}
}
