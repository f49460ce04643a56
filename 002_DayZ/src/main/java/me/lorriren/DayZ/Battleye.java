/*
 * Listens to player, block, item and chat events and, driven by keys under battleye in the plugin
 * config, replaces the server's kick, death, join and quit messages with its own broadcasts or
 * hides them, cancels breaking, placing or picking up of listed type ids, and masks listed words
 * in chat. It keeps no cached settings: each handler reads the plugin config again on every event.
 * The only state is the plugin reference passed in at construction, which DayZ registers during
 * onEnable.
 */
package me.lorriren.DayZ;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Battleye implements Listener {
	private DayZ plugin;
	
	public Battleye(DayZ instance) {
        plugin = instance;
    }
	
	@EventHandler(priority = EventPriority.NORMAL) 
	public void onkick(PlayerKickEvent evt){
		// Only battleye.kickmessage gates this; battleye.enabled is not consulted. Nulling the
		// leave message hides the default kick line, so only the broadcast appears.
		if (plugin.getConfig().getBoolean("battleye.kickmessage")==true){
		Bukkit.getServer().broadcastMessage(ChatColor.DARK_RED + "Battleye: " +evt.getPlayer().getName()+ " has been kicked by battleye");
		evt.setLeaveMessage(null);
		}
		}
	
	@EventHandler(priority = EventPriority.NORMAL) 
	public void ondeath(PlayerDeathEvent evt){
		
	Player dead = evt.getEntity();
	if (dead instanceof Player){
	if (plugin.getConfig().getBoolean("battleye.enabled")==true){
		// %name in the configured death template becomes the dead player's name, and nulling the
		// death message keeps the stock message from also showing.
		Bukkit.getServer().broadcastMessage(ChatColor.DARK_GRAY +plugin.getConfig().getString("battleye.message.death").replace("%name", dead.getName()));
		evt.setDeathMessage(null);
		}
	}}
	
	@EventHandler(priority = EventPriority.NORMAL) 
	public void onLeave(PlayerQuitEvent evt){
		// Quit messages are always hidden, with no config check.
		evt.setQuitMessage(null);
		}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onJoin(PlayerJoinEvent event){
		// Both battleye.enabled and battleye.joinmessage must be true; otherwise the default join
		// message is left untouched.
		if (plugin.getConfig().getBoolean("battleye.enabled")==true){
			if (plugin.getConfig().getBoolean("battleye.joinmessage"))
			{
			Bukkit.broadcastMessage(ChatColor.DARK_GRAY +plugin.getConfig().getString("battleye.message.join").replace("%name", event.getPlayer().getName()));
			event.setJoinMessage(null);}
		
	}}
	
	
	@EventHandler
	public void onblockbreak(BlockBreakEvent event){
		Player p = event.getPlayer();
			// battleye.bannedbreak holds numeric block type ids; with [7, 46], breaking a block of
			// id 46 is cancelled and the player is sent battleye.message.break in red. An empty
			// list lets every break through.
			if(plugin.getConfig().getIntegerList("battleye.bannedbreak").contains(event.getBlock().getTypeId())){
				event.setCancelled(true);
				p.sendMessage(ChatColor.RED + plugin.getConfig().getString("battleye.message.break"));
			
		
			}
	}
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event) {
	Player p = event.getPlayer();
	
	// Same check as for breaking, against battleye.bannedplace, with battleye.message.place as the
	// reply.
	if(plugin.getConfig().getIntegerList("battleye.bannedplace").contains(event.getBlock().getTypeId())){
		event.setCancelled(true);
		p.sendMessage(ChatColor.RED + plugin.getConfig().getString("battleye.message.place"));
	
	}}
	
	@EventHandler(priority = EventPriority.NORMAL)
    public void onpickup(PlayerPickupItemEvent evt){
	
	// Pickups of listed item type ids are cancelled silently, with no message to the player.
	if(plugin.getConfig().getIntegerList("battleye.bannedpickup").contains(evt.getItem().getItemStack().getTypeId())){
		evt.setCancelled(true);
		
	}
    }
	
	
	
	
	
	
	
	@EventHandler(priority = EventPriority.NORMAL)
    public void onchat(PlayerChatEvent evt){
        Player p = evt.getPlayer();
        List list = plugin.getConfig().getStringList("battleye.antiswear.words");
        // Both the message and each word are lowercased, so matching ignores case.
        String msg = evt.getMessage().toLowerCase();
        for(int x = 0; x < list.toArray().length;x++){
                String word = (String) list.toArray()[x];
                word = word.toLowerCase();
                // The enabled flag is tested only after a word matches, so with antiswear off the
                // loop still runs but changes nothing.
                if(msg.contains(word) && plugin.getConfig().getBoolean("battleye.antiswear.enabled")==true) {
                     // On a match the whole message is lowercased and every occurrence of the word
                     // is replaced by the configured text in asterisks; with replace set to beep,
                     // "Hello BAD" becomes "hello *beep*". replaceAll treats the word as a regular
                     // expression.
                     evt.setMessage(evt.getMessage().toLowerCase().replaceAll(word.toLowerCase(), "*"+plugin.getConfig().getString("battleye.antiswear.replace")+"*"));   
                        // kickPlayer is called inside the loop, once for each listed word the
                        // message contains.
                        if (plugin.getConfig().getBoolean("battleye.antiswear.kick")==true){
                                p.kickPlayer("Do not use offensive language");
                        }
                }
        }
}


}
