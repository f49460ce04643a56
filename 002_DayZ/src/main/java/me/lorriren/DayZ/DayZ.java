/*
 * Plugin entry point: on enable it writes default config values to disk, registers the four
 * listeners, and starts repeating tasks. One task broadcasts auto announcements. When thirst is
 * enabled, another drains the experience bar, used as a thirst meter, and a third damages players
 * whose bar is nearly empty. The listeners are built in field initialisers, and each holds this
 * plugin so it can read the shared config. On disable the scheduler's tasks are cancelled.
 */
package me.lorriren.DayZ;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class DayZ extends JavaPlugin {
	
	public Logger logger = Logger.getLogger("Minecraft");
	public PlayerListener playerListener = new PlayerListener(this);
	public EntityListener entityListener = new EntityListener(this);
	public Battleye battleye = new Battleye(this);
	public Humanity humanity = new Humanity(this);
	public ArrayList<Player> OnlinePlayers = new ArrayList<Player>();

	@Override
	public void onEnable() {
		
		  String pluginFolder = this.getDataFolder().getAbsolutePath();
	        (new File(pluginFolder)).mkdirs();
	        // copyDefaults(true) followed by saveConfig adds to config.yml in the data folder any
	        // keys from the bundled defaults that are missing, and keeps values that are already
	        // set.
	        getConfig().options().copyDefaults(true);
	     saveConfig();
		PluginManager pluginManager = this.getServer().getPluginManager();
	
		pluginManager.registerEvents(this.playerListener, this);
		pluginManager.registerEvents(this.entityListener, this);
		pluginManager.registerEvents(this.battleye, this);
		pluginManager.registerEvents(this.humanity, this);
	
			if (getConfig().getBoolean("battleye.autoannoucements.enabled")==true){
				logger.info(ChatColor.RED + "[Battleye] Auto Announcements are enabled");
				// The period is the configured delay in seconds times 20 ticks, so a delay of 300
				// repeats every 6000 ticks, after a first wait of 40 ticks. Each run broadcasts
				// every listed message at once.
				this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
				    public void run() {
				    	
				for (String message : getConfig().getStringList("battleye.autoannoucements.messages"))
					Bukkit.getServer().broadcastMessage(ChatColor.DARK_RED + "Battleye: " +message);
				
			}}, 40L, getConfig().getLong("battleye.autoannoucements.delay")* 20);}
				
	if (getConfig().getBoolean("player.thirst.enabled")==true){
		logger.info("[DayZ] Thirst is enabled.");
		
		// The experience bar is used as the thirst meter
		this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
		    public void run() {
		    	Player[] players = getServer().getOnlinePlayers();
		        for (Player player : players) {
		        	
		     
					if (player.getGameMode()==GameMode.SURVIVAL){
			// Bars at or below 0.05 are not drained here; the damage task below handles them.
			if(player.getExp() > 0.05){
				
						// Each warning fires on the run where the bar crosses its threshold: above
						// it now, at or below it after this 0.1 drop. At 0.8 the bar crosses 0.75
						// (0.7 <= 0.75) and the thirsty message is sent; at 0.9 no message is
						// sent.
						if (player.getExp() > 0.25 && player.getExp() - 0.1 <= 0.25){
							player.sendMessage(ChatColor.YELLOW +getConfig().getString("thirst.messages.dehydrated"));}
						if (player.getExp() > 0.55 && player.getExp() - 0.1 <= 0.55){
							player.sendMessage(ChatColor.YELLOW +getConfig().getString("thirst.messages.parched"));}
						if (player.getExp() > 0.75 && player.getExp() - 0.1 <= 0.75){
							player.sendMessage(ChatColor.YELLOW +getConfig().getString("thirst.messages.thirsty"));}
				// Taking 0.1 per period drains a full bar of 1.0 in about ten periods.
				player.setExp((float) (player.getExp() - 0.1));
				
					
				
			}
					}
			}}
		}, 40L, getConfig().getLong("player.thirst.depletion")* 20);
		
		
		// Runs every 200 ticks (10 seconds) for every online player, whatever the game mode, and
		// deals 1.0 damage to anyone whose bar is 0.05 or below. It is scheduled only inside the
		// thirst-enabled branch.
		this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
		    public void run() {
		    	Player[] players = getServer().getOnlinePlayers();
		    	for (Player player : players) {
		                if(player.getExp() <= 0.05){
		                        player.damage(1.0);}
		    }}
		}, 40L, 200L);}
	}
	
	

	@Override
	public void onDisable() {
		
		// cancelAllTasks is called on the server's scheduler.
		this.getServer().getScheduler().cancelAllTasks();
	}
	
}
