/*
 * Handles player events for the survival rules. The experience bar serves as thirst and the level
 * number as humanity. Paper, bone, redstone and cooked beef act as bandage, morphine, blood bag
 * and meat. Joining and respawning fill thirst and hand out a starting kit one second later
 * through delayed sync tasks. Humanity changes swap the helmet between a skull, nothing and a gold
 * helmet, and kills, blood bags and morphine adjust humanity. Each handler checks its own config
 * switch on every event.
 */
package me.lorriren.DayZ;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLevelChangeEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PlayerListener implements Listener {

    /**
     * The owning plugin, used for config reads and for scheduling the delayed tasks.
     */
    private DayZ plugin;

    public PlayerListener(DayZ instance) {
        plugin = instance;

    }
    


@EventHandler(priority = EventPriority.NORMAL)//Block natural regeneration
public void onvanillaheal(EntityRegainHealthEvent evt) {
    // Only hunger-driven and natural regeneration are blocked, so healing from the blood bag, meat
    // and morphine handlers below still applies.
    if (plugin.getConfig().getBoolean("player.bloodbag.novanillaheal") && (evt.getRegainReason() == EntityRegainHealthEvent.RegainReason.SATIATED || evt.getRegainReason() == EntityRegainHealthEvent.RegainReason.REGEN)){
    	evt.setCancelled(true);}
}   

    
    @EventHandler(priority = EventPriority.NORMAL)
    public void onJoin(PlayerJoinEvent event) {
        // Start new players off with full thirst
        if (plugin.getConfig().getBoolean("player.thirst.enabled") && !event.getPlayer().hasPlayedBefore()) {
            // For first-time players only, the bar is filled to 1 one second (20 ticks) after
            // joining.
            plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                public void run() {
                	event.getPlayer().setExp(1);
                }
            }, 20L);
        }
        // Starting humanity and items for new players
        if (plugin.getConfig().getBoolean("humanity.enabled") && !event.getPlayer().hasPlayedBefore()){
        	// Kit items are built from numeric item ids and a count; the food stack holds 3.
        	final Player p = event.getPlayer();
        	final ItemStack m1911 = new ItemStack(24148, 1);
        	final ItemStack m1911mag = new ItemStack(25013, 1);
        	final ItemStack food = new ItemStack(320,3);
        	final ItemStack water = new ItemStack(373, 1);
        	final ItemStack pack = new ItemStack(18586,1);
        	
        	 // Humanity is the vanilla level, so new players start at the configured value.
        	 p.setLevel(plugin.getConfig().getInt("humanity.levels.starting"));//Set starting humanity
        	 
        	 
                 // Runs one second after join and adds the magazine four times as separate single
                 // items; addItem stacks matching items where it can.
                 plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                     public void run() {//Run task
                    	 p.getInventory().addItem(food);//Give food
                    	 p.getInventory().addItem(m1911);
                    	 p.getInventory().addItem(m1911mag);
                    	 p.getInventory().addItem(m1911mag);
                    	 p.getInventory().addItem(m1911mag);
                    	 p.getInventory().addItem(m1911mag);
                    	 p.getInventory().addItem(pack);
                         p.getInventory().addItem(water);//Give water
                }
                 }, 20L);
        	 
        	 	 	  	 
        }
        
    }
    
@EventHandler(priority = EventPriority.NORMAL)//Update helmet when humanity rank changes
public void onlevel(PlayerLevelChangeEvent evt) {
    	// Reacts to crossings, not to the level itself: a message and helmet change happen only
    	// when the old and new level sit on opposite sides of a threshold.
    	final Player p = evt.getPlayer();
    	ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1);
        ItemStack air = new ItemStack(Material.AIR);
        ItemStack gold = new ItemStack(Material.GOLD_HELMET);
        // With bandit at 2500, dropping from 2600 to 2400 sets the skull. A new level exactly at
        // the threshold matches neither this branch nor the next, so the helmet stays.
        if(p.getLevel() < plugin.getConfig().getInt("humanity.levels.bandit") && evt.getOldLevel() >= plugin.getConfig().getInt("humanity.levels.bandit")){
        p.getInventory().setHelmet(skull);
        p.sendMessage(ChatColor.RED + "You are now a bandit!");
        	}
    	  if(p.getLevel() > plugin.getConfig().getInt("humanity.levels.bandit")){
            	
                // Rising from the bandit side, or from exactly the threshold, clears the helmet.
                if(evt.getOldLevel() <= plugin.getConfig().getInt("humanity.levels.bandit")){
            	p.sendMessage(ChatColor.GREEN + "You are now a survivor");
            	p.getInventory().setHelmet(air);}
                
                // Dropping from hero to at most the hero threshold, while still above bandit, also
                // clears the helmet.
                if(evt.getOldLevel() >= plugin.getConfig().getInt("humanity.levels.hero") && p.getLevel() <= plugin.getConfig().getInt("humanity.levels.hero")){
                	p.sendMessage(ChatColor.GREEN + "You are now a survivor");
                	p.getInventory().setHelmet(air);}}
        // This check runs after the survivor branches, so a jump straight from bandit past hero
        // first clears the helmet and then sets the gold one.
        if(p.getLevel() > plugin.getConfig().getInt("humanity.levels.hero") && evt.getOldLevel() <= plugin.getConfig().getInt("humanity.levels.hero")){
        	p.sendMessage(ChatColor.YELLOW + "You are a hero!");
        	p.getInventory().setHelmet(gold);}
        
}

@EventHandler(priority = EventPriority.NORMAL)//Adjust killer's humanity
public void ondeath(PlayerDeathEvent evt) {
        // getKiller is null for deaths not caused by a player, and instanceof is false for null,
        // so those deaths change nothing.
        Player killer= evt.getEntity().getKiller();
        
        if (killer instanceof Player){
                        
        Player victim = evt.getEntity();
        // Uses a fixed 2500 rather than the configured bandit level. A victim at or below it earns
        // the killer 500, and one above costs 2000; e.g. a killer at 3000 who kills a victim at
        // 4000 drops to 1000.
        if (victim.getLevel() <=2500){//if killed player is bandit
        int curlevel = killer.getLevel();
        killer.setLevel(curlevel + 500);
        killer.sendMessage(ChatColor.GREEN + "You have gain 500 humanity for killing bandit " + victim.getName());}       
        if (victim.getLevel() > 2500){//if killed player is survivor
        int curlevel = killer.getLevel();
        killer.setLevel(curlevel - 2000);
        killer.sendMessage(ChatColor.GREEN + "You have lost 2000 humanity for killing survivor " + victim.getName());        }      
        }
}


@EventHandler(priority = EventPriority.NORMAL)
public void click(InventoryClickEvent e){//prevent removal of bandit mask
	Player p = (Player) e.getWhoClicked();
	if (p.getLevel() <=2500){
	// Index 39 is the helmet slot of a player inventory. Clicks on a skull there are cancelled
	// while humanity is at most the fixed 2500, so the bandit mask stays on.
	ItemStack i = e.getWhoClicked().getInventory().getItem(39);
		if (i != null && e.getSlot() == 39 && i.getType() == Material.SKULL_ITEM){
			e.setCancelled(true);
		} 
	}
}


@EventHandler(priority = EventPriority.NORMAL)
public void onPlayerRespawn (PlayerRespawnEvent evt){//Reapply humanity helmet, starting items and thirst
	if(plugin.getConfig().getBoolean("modvip.enabled")){
		Player p = evt.getPlayer();
    	ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1);
        ItemStack air = new ItemStack(Material.AIR);
        ItemStack gold = new ItemStack(Material.GOLD_HELMET);
        
        // The checks run in order and later ones overwrite the helmet, so with hero above bandit a
        // hero gets air and then gold. A level exactly at the bandit threshold gets no helmet
        // change and no message.
        if(p.getLevel() < plugin.getConfig().getInt("humanity.levels.bandit")){
        p.getInventory().setHelmet(skull);
        p.sendMessage(ChatColor.RED + "You are a bandit!");}
        if(p.getLevel() > plugin.getConfig().getInt("humanity.levels.bandit")){
            
            p.sendMessage(ChatColor.GREEN + "You are a survivor");
            p.getInventory().setHelmet(air);}
        if(p.getLevel() > plugin.getConfig().getInt("humanity.levels.hero")){
            	p.sendMessage(ChatColor.YELLOW + "You are a hero!");
            p.getInventory().setHelmet(gold);}
        
        final ItemStack m1911 = new ItemStack(24148, 1);
    	final ItemStack m1911mag = new ItemStack(25013, 1);
    	final ItemStack food = new ItemStack(320,3);
    	final ItemStack water = new ItemStack(373, 1);
    	final ItemStack pack = new ItemStack(18586,1);
      
            // The kit goes only to players with the DayZ.Survivor permission while modvip.enabled
            // is set, and it is given on every respawn, not just the first.
            if (p.hasPermission("DayZ.Survivor")){                                          
            plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                public void run() {//Run task
                	p.getInventory().addItem(food);//Give food
                	p.getInventory().addItem(m1911);
                	p.getInventory().addItem(m1911mag);
                	p.getInventory().addItem(m1911mag);
                	p.getInventory().addItem(m1911mag);
                	p.getInventory().addItem(m1911mag);
                	p.getInventory().addItem(pack);
                	p.getInventory().addItem(water);//Give water
           }
            }, 20L);
            }}
	//Reset thirst on respawn
	if(plugin.getConfig().getBoolean("player.thirst.enabled")){
	                // This runs whether or not modvip is enabled and fills the bar to 1 one second
	                // after respawn.
	                plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
	                    public void run() {
                        evt.getPlayer().setExp(1);
               }
	                }, 20L);}
	
}

@EventHandler(priority = EventPriority.NORMAL)
public void onConsume(PlayerItemConsumeEvent event) {
	final Player p = event.getPlayer();
    if(plugin.getConfig().getBoolean("player.thirst.enabled")){
   // Any potion counts as a water bottle. The bottle value is read as an int and added to a bar
   // between 0 and 1, so 0 adds nothing and 1 or more fills it; e.g. a bar at 0.3 plus 1 gives
   // 1.3, which is over 1, so the bar is set to 1.
   if (event.getItem().getType() == Material.POTION) {
           if (plugin.getConfig().getInt("player.thirst.bottle") + p.getExp() > 1){
        	p.setExp(1);
        	   }else{
           p.setExp(p.getExp() + plugin.getConfig().getInt("player.thirst.bottle"));//Increase thirst by amount in configuration
            
           }}}
    if (plugin.getConfig().getBoolean("player.bloodbag.meat.enabled")) {
        if (event.getItem().getType() == Material.COOKED_BEEF) {
                // Adds the configured meat health, capped at getMaxHealth; e.g. 18 plus 4 becomes
                // 20 when the maximum is 20.
                int curhealth = p.getHealth();
                int addhealth = plugin.getConfig().getInt("player.bloodbag.meat.health");
                p.setHealth(Math.min(curhealth + addhealth, p.getMaxHealth()));//Increase health by amount in configuration
            }}
}


@EventHandler(priority = EventPriority.NORMAL)
public void onbandage(PlayerInteractEvent evt) {
	if (plugin.getConfig().getBoolean("player.bandage.enabled")) {
	   final Player p = evt.getPlayer();
	    final ItemStack bandage = new ItemStack(Material.PAPER, 1);//The bandage item
	    if (evt.getAction() == Action.RIGHT_CLICK_AIR || evt.getAction() == Action.RIGHT_CLICK_BLOCK){//If the player right clicks, with the item
	        // A right-click with paper, in the air or on a block, removes poison, shows the
	        // message and consumes one paper even when the player was not poisoned. removeItem
	        // takes one matching paper from the inventory.
	        if (p.getItemInHand().getType() == Material.PAPER){
	        	p.removePotionEffect(PotionEffectType.POISON);
	        	p.sendMessage(ChatColor.GREEN + "You have successfully applied a bandage");
	            p.getInventory().removeItem(bandage);// Subtract one from the stack.
        }} }
}


@EventHandler(priority = EventPriority.NORMAL)
public void onUse(PlayerInteractEvent evt) {
	if (plugin.getConfig().getBoolean("player.legbreaking.enabled")) {
	   final Player p = evt.getPlayer();
	    final ItemStack morphine = new ItemStack(Material.BONE, 1);//The custom morphine item
	    if (evt.getAction() == Action.RIGHT_CLICK_AIR || evt.getAction() == Action.RIGHT_CLICK_BLOCK){//If the player right clicks, with the item
	        if (p.getItemInHand().getType() == Material.BONE){
	        	// Self-applied morphine works, and is consumed, only while the player has
	        	// Slowness, the effect onDamage uses for a broken leg.
	        	if(p.hasPotionEffect(PotionEffectType.SLOW)){
	        	p.removePotionEffect(PotionEffectType.SLOW);
	        	p.sendMessage(ChatColor.GREEN + plugin.getConfig().getString("player.legbreaking.messages.fixed"));
	            p.getInventory().removeItem(morphine);// Subtract one from the stack.
        }}} }
}

@EventHandler(priority = EventPriority.NORMAL)
public void onPlayerInteract(PlayerInteractEntityEvent event){
	if (plugin.getConfig().getBoolean("player.bloodbag.enabled")) {
	Player player = event.getPlayer();
	// Single-item templates for removeItem, so each successful use takes one matching item from
	// the giver.
	final ItemStack bloodbag = new ItemStack(Material.REDSTONE);
	final ItemStack morphine = new ItemStack(Material.BONE);
	Entity entity = event.getRightClicked();
	String playerName = player.getName();
	
	if (entity instanceof Player){
		Player t = (Player) entity;
		String targetName = t.getName();
	
	// Both checks read the clicker's held item, so at most one applies per click. The blood bag
	// heals a hurt target to 20 and gives the giver 200 humanity.
	if (player.getItemInHand().getTypeId() == Material.REDSTONE.getId() && t.getHealth() < 20){
		t.setHealth(20);
		t.sendMessage(ChatColor.GREEN + playerName + " has healed you" );
		player.sendMessage(ChatColor.GREEN + "You have healed " + targetName + " and gain 200 humanity");
		int curlevel = player.getLevel();
		player.setLevel(curlevel + 200);
		player.getInventory().removeItem(new ItemStack[] {bloodbag});
	}
	// Morphine on another slowed player also sets their health to 20, removes Slowness and gives
	// the giver 50 humanity.
	if (player.getItemInHand().getTypeId() == Material.BONE.getId() && t.hasPotionEffect(PotionEffectType.SLOW)){
		t.setHealth(20);
		t.removePotionEffect(PotionEffectType.SLOW);
		t.sendMessage(ChatColor.GREEN + playerName + " has given you morphine" );
		player.sendMessage(ChatColor.GREEN + "You gave " + targetName + " morphine and gain 50 humanity");
		int curlevel = player.getLevel();
		player.setLevel(curlevel + 50);
		player.getInventory().removeItem(new ItemStack[] {morphine});}
	}
}
}

@EventHandler(priority = EventPriority.NORMAL)
public void onDamage(EntityDamageEvent evt) {
	if (plugin.getConfig().getBoolean("player.legbreaking.enabled")) {
	// The player check sits inside the config switch, so with leg breaking off, no damage event
	// reaches the code below.
	if (!(evt.getEntity() instanceof Player)) return; // Check if entity that triggered event is a player, return if not
    Player p = (Player) evt.getEntity();
   
    if(evt.getCause() == EntityDamageEvent.DamageCause.FALL){
        // A fall of 8 blocks or more adds Slowness at amplifier 4 for 999999 ticks, kept until
        // morphine removes it. Shorter falls instead deal 1 extra damage on top of the fall
        // damage.
        if(p.getFallDistance() >= 8){
          p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 999999, 4));
          p.sendMessage(ChatColor.RED + plugin.getConfig().getString("player.legbreaking.messages.broken"));}
    else{
    	p.damage(1); return;}
    }
}
}



}
