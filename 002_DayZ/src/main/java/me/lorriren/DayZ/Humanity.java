/*
 * Keeps a humanity score in each player's experience level, separate from the experience bar used
 * for thirst. New players get a starting level and helmet. Player kills raise or lower the
 * killer's level depending on whether the victim was below the bandit level. Level changes and
 * respawns swap in the bandit, starting or hero helmet, and inventory clicks that would remove the
 * helmet matching the current rank are cancelled. Levels outside the configured min and max are
 * reset one second later. onlevel and click run whether or not humanity.enabled is set.
 */
package me.lorriren.DayZ;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLevelChangeEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;

public class Humanity implements Listener {
private DayZ plugin;
	public Humanity(DayZ instance) {
       plugin = instance;
   }
	@EventHandler(priority = EventPriority.NORMAL)
	public void onJoin(PlayerJoinEvent event){
		if (plugin.getConfig().getBoolean("humanity.enabled")==true){
			// Only first-time players are set up, in a task run 20 ticks (one second) after the
			// join.
			if (!event.getPlayer().hasPlayedBefore())
		{
			final Player p = event.getPlayer();
			this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() { 
				public void run() {
					p.setLevel(plugin.getConfig().getInt("humanity.levels.starting"));
					ItemStack helmet = p.getInventory().getHelmet();
					// An empty helmet slot gets a new item of the survivor type id; an existing
					// helmet has its type id changed in place.
					if (helmet == null) {
						p.getInventory().setHelmet(new ItemStack(plugin.getConfig().getInt("humanity.helmet.survivor")));
					} else {
						helmet.setTypeId(plugin.getConfig().getInt("humanity.helmet.survivor"));
					}
					
				}
			},20L);
			
			}
	}}
	
	
	
	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.NORMAL)
    public void onlevel(PlayerLevelChangeEvent evt){
		Player p = evt.getPlayer();
		ItemStack skull = new ItemStack(plugin.getConfig().getInt("humanity.helmet.bandit"));
		ItemStack startinghelmet = new ItemStack(plugin.getConfig().getInt("humanity.helmet.starting"));
		ItemStack milihelmet = new ItemStack(plugin.getConfig().getInt("humanity.helmet.hero"));
		
		// Rank changes use strict comparisons on both sides. With bandit at -2000, dropping from 0
		// to -2500 equips the bandit helmet, but a level exactly equal to -2000, old or new,
		// matches neither the bandit nor the starting branch.
		if (p.getLevel()<plugin.getConfig().getInt("humanity.levels.bandit") && evt.getOldLevel()>plugin.getConfig().getInt("humanity.levels.bandit"))
		{
			p.getInventory().setHelmet(skull);
			p.sendMessage(ChatColor.RED + plugin.getConfig().getString("humanity.message.level.bandit"));}
		// Rising from below bandit to above it restores the starting helmet. The drop-below-hero
		// check is nested inside this branch, so it runs only while the new level is above bandit.
		if (p.getLevel()>plugin.getConfig().getInt("humanity.levels.bandit")){
			if (evt.getOldLevel()<plugin.getConfig().getInt("humanity.levels.bandit"))
			{
				p.sendMessage(ChatColor.GREEN + plugin.getConfig().getString("humanity.message.level.starting"));
				p.getInventory().setHelmet(startinghelmet);}
		
		
	if (evt.getOldLevel()>plugin.getConfig().getInt("humanity.levels.hero") && p.getLevel()<plugin.getConfig().getInt("humanity.levels.hero")){
		p.sendMessage(ChatColor.GREEN + plugin.getConfig().getString("humanity.message.level.starting"));
		p.getInventory().setHelmet(startinghelmet);}}
	// Crossing up past the hero level equips the hero helmet. A jump straight from below bandit to
	// above hero passes both this and the rise-past-bandit check, so the starting helmet is set
	// first and then replaced by the hero one.
	if (p.getLevel()>plugin.getConfig().getInt("humanity.levels.hero") && evt.getOldLevel()<plugin.getConfig().getInt("humanity.levels.hero")){
		p.sendMessage(ChatColor.YELLOW + plugin.getConfig().getString("humanity.message.level.hero"));
		p.getInventory().setHelmet(milihelmet);
	}
	
	
	// Clamping to humanity.levels.max, and below to humanity.levels.min, happens in a task run 20
	// ticks later rather than inside this handler.
	if (p.getLevel()>plugin.getConfig().getInt("humanity.levels.max")){
		this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() { 
			
			public void run() {
				p.setLevel(plugin.getConfig().getInt("humanity.levels.max"));
				
			}
		},20L);
	}
	if (p.getLevel()<plugin.getConfig().getInt("humanity.levels.min")){
		this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() { 
			
			public void run() {
				p.setLevel(plugin.getConfig().getInt("humanity.levels.min"));
				
			}
		},20L);
	}
	    }
	@EventHandler(priority = EventPriority.NORMAL)
	
	
	public void ondeath(PlayerDeathEvent evt) {
		// Keeping the level on death stops dying from resetting humanity.
		if (plugin.getConfig().getBoolean("humanity.enabled")==true){
		evt.setKeepLevel(true);}
		if (plugin.getConfig().getBoolean("humanity.enabled")==true){
			Player killer = evt.getEntity().getKiller();
			// getKiller yields a player only for player kills; for any other death it is null,
			// fails instanceof, and no score changes.
			if (killer instanceof Player){
				Player victim = evt.getEntity();
				// A victim below bandit earns the killer humanity.gains.banditkill. A victim above
				// bandit costs humanity.loss.survivorkill, which is subtracted, so a killer at 100
				// with a loss of 50 drops to 50. A victim exactly at the bandit level changes
				// nothing.
				if (victim.getLevel()<plugin.getConfig().getInt("humanity.levels.bandit"))
				{
					int curlevel =killer.getLevel();
					int levelChange= plugin.getConfig().getInt("humanity.gains.banditkill");
					killer.setLevel(curlevel + levelChange);
					killer.sendMessage(ChatColor.GREEN +plugin.getConfig().getString("humanity.message.self.banditkill")
							.replace("%name", victim.getName()));
				}
				if (victim.getLevel()>plugin.getConfig().getInt("humanity.levels.bandit")){
					int curlevel =killer.getLevel();
					int levelChange= plugin.getConfig().getInt("humanity.loss.survivorkill");
					killer.setLevel(curlevel - levelChange);
					killer.sendMessage(ChatColor.RED +plugin.getConfig().getString("humanity.message.self.survivorkill")
							.replace("%name", victim.getName()));
					}
			}
			
			
			
		}
		
	}

	
	@EventHandler(priority = EventPriority.NORMAL)
	public void click(InventoryClickEvent e) {
	    // The cast assumes the clicker is a player.
	    Player p = (Player) e.getWhoClicked();
	    float curxp = p.getExp();
	    
	     // On a result slot the bar is set back to the value read just before this check.
	     if (e.getSlotType() == InventoryType.SlotType.RESULT)
	    {  p.setExp(curxp); }
	     
	    // Slot 39 is the helmet slot; the rank helmet cannot be taken off
	    if (p.getLevel()<plugin.getConfig().getInt("humanity.levels.bandit")){
	  ItemStack i = e.getWhoClicked().getInventory().getItem(39);
	 
	  if (i!=null){
	  if (e.getSlot()==39 && i.getTypeId()==plugin.getConfig().getInt("humanity.helmet.bandit")) {
	  e.setCancelled(true);}}}
	    if (p.getLevel()>plugin.getConfig().getInt("humanity.levels.hero")){
	 		  ItemStack i = e.getWhoClicked().getInventory().getItem(39);
	 		  if (i!=null){
	 		  if (e.getSlot()==39 && i.getTypeId()==plugin.getConfig().getInt("humanity.helmet.hero")) {
	 		 e.setCancelled(true);}
	 		  }
	    }
	    // Between bandit and hero the starting helmet is locked in the same way. Each lock applies
	    // only when slot 39 holds the helmet type for the current rank, so other helmets can still
	    // be moved.
	    if (p.getLevel()<plugin.getConfig().getInt("humanity.levels.hero") && p.getLevel()>plugin.getConfig().getInt("humanity.levels.bandit") ){
 		  ItemStack i = e.getWhoClicked().getInventory().getItem(39);
 		  if (i!=null){
 		  if (e.getSlot()==39 && i.getTypeId()==plugin.getConfig().getInt("humanity.helmet.starting")) {
 		 e.setCancelled(true);}
 		  }
    }}
	
	 
	 
	 
	 
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerRespawn(PlayerRespawnEvent evt){
		if (plugin.getConfig().getBoolean("humanity.enabled")==true){
			final Player p = evt.getPlayer();
			// The helmets are built now but put on 20 ticks after the respawn. The rank comes from
			// the level that ondeath kept across death, and a level exactly on a boundary gets no
			// helmet.
			ItemStack skull = new ItemStack(plugin.getConfig().getInt("humanity.helmet.bandit"), 1);
			ItemStack startinghelmet = new ItemStack(plugin.getConfig().getInt("humanity.helmet.starting"), 1);
			ItemStack milihelmet = new ItemStack(plugin.getConfig().getInt("humanity.helmet.hero"), 1);
			if (p.getLevel()<plugin.getConfig().getInt("humanity.levels.bandit")){
				this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() { 
					
					public void run() {
						p.getInventory().setHelmet(skull);
						p.sendMessage(ChatColor.RED + plugin.getConfig().getString("humanity.message.level.bandit"));
					}
				},20L);
				}
			if (p.getLevel()>plugin.getConfig().getInt("humanity.levels.bandit"))
				if (p.getLevel()<plugin.getConfig().getInt("humanity.levels.hero")){
				this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() { 
					
					public void run() {
						p.sendMessage(ChatColor.GREEN + plugin.getConfig().getString("humanity.message.level.starting"));
						p.getInventory().setHelmet(startinghelmet);
					}
				},20L);}
			if (p.getLevel()>plugin.getConfig().getInt("humanity.levels.hero"))
				this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() { 
					
					public void run() {
						p.sendMessage(ChatColor.YELLOW + plugin.getConfig().getString("humanity.message.level.hero"));
						p.getInventory().setHelmet(milihelmet);
					}
				},20L);}
			
		}
	
	
}
