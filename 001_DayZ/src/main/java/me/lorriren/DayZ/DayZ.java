/*
 * Loads the config, registers the player and entity listeners, and starts the thirst system when
 * it is enabled. Thirst uses the experience bar as a meter, where 1 is full and 0 is empty. Two
 * repeating sync tasks run it: one drains the bar and warns players as it falls, and the other
 * hurts anyone whose bar is nearly empty. The listeners read the same config and refill or reset
 * the bar.
 */
package me.lorriren.DayZ;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class DayZ extends JavaPlugin {
public Logger logger = Logger.getLogger("Minecraft");

public PlayerListener playerListener = new PlayerListener(this);
public EntityListener entityListener = new EntityListener(this);

public void onEnable() {
    // Create plugin folder if absent
    String pluginFolder = this.getDataFolder().getAbsolutePath();
    (new File(pluginFolder)).mkdirs();
    
    // Write default config values
    this.getConfig().options().copyDefaults(true);
    // copyDefaults merges the bundled default values into the loaded config, and saveConfig writes
    // the result to the data folder created above.
    this.saveConfig();
    
    PluginManager pluginManager = this.getServer().getPluginManager();
    
    // Register events
    pluginManager.registerEvents(this.playerListener, this);
    pluginManager.registerEvents(this.entityListener, this);



        
    if(this.getConfig().getBoolean("player.thirst.enabled")){
    	 this.logger.info("[ZombieInsanity] Thirst is enabled.");// log mod info
    	 // Deplete thirst (stored as exp) for survival players
    	 this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
        // Starts after 40 ticks and repeats every player.thirst.depletion seconds, converted to
        // ticks by the factor of 20, and drains only players in survival mode.
        public void run() {
        	 for(Player player : getServer().getOnlinePlayers()){
        		 if(player.getGameMode() == GameMode.SURVIVAL){
        			 if(player.getExp() > .05){
        				 // Each warning fires once, on the run where the 0.1 drop crosses its
        				 // threshold; e.g. 0.8 falls to 0.7, passing 0.75 only, so just the
        				 // thirsty message is sent.
        				 if(player.getExp() > .25 && player.getExp() - .1 <= .25){
         				player.sendMessage(ChatColor.YELLOW + "Ouch");
         				 }
        				 if(player.getExp() > .55 && player.getExp() - .1 <= .55){
         				player.sendMessage(ChatColor.YELLOW + getConfig().getString("thirst.messages.parched"));
         				 }
         				if(player.getExp() > .75 && player.getExp() - .1 <= .75){
         				player.sendMessage(ChatColor.YELLOW + getConfig().getString("thirst.messages.thirsty"));
         				 } 
        		 
        		 player.setExp((float) (player.getExp() - .1));
        		
        		 }}}}
    }, 40L,this.getConfig().getLong("player.thirst.depletion") * 20);
    	 // Damage players who have run out of water
    	 this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
    	        // Repeats every player.thirst.damageticks ticks with no seconds conversion, and
    	        // unlike the drain it checks players in every game mode.
    	        public void run() {
    	        	 for(Player player : getServer().getOnlinePlayers()){
    	        		
    	        			 if(player.getExp() <= .05){
    	         				player.damage(1);
    	        		 }}}
    	 }, 40L,this.getConfig().getLong("player.thirst.damageticks"));
       
}

}


public void onDisable(){
	  this.getServer().getScheduler().cancelAllTasks(); // Cancel scheduled tasks
}

}
