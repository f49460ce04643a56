/*
 * Handles entity events for the survival rules. Experience drops from deaths and fishing are
 * removed, so the experience bar used as thirst changes only through this plugin. Players with a
 * low bar escape mob targeting beyond configured ranges, and zombie hits have a percent chance to
 * apply configured potion effects. Sunproofing is switched from config, and two helpers match
 * entity types against config lists. Every value is read from the plugin config on each event.
 */
package me.lorriren.DayZ;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityCombustByBlockEvent;
import org.bukkit.event.entity.EntityCombustByEntityEvent;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class EntityListener implements Listener {
/**
 * The DayZ instance, used only to read its config.
 */
private DayZ plugin;
/**
 * Shared generator for the zombie bite rolls.
 */
Random random = new Random();

public EntityListener(DayZ instance) {
    this.plugin = instance;
}

@EventHandler(priority = EventPriority.NORMAL)
public void onEntityDeath(EntityDeathEvent event) {
    // Remove experience drops since they're required for thirst
    if (plugin.getConfig().getBoolean("player.thirst.enabled")) {
        event.setDroppedExp(0);
    }
  
}

@EventHandler(priority = EventPriority.NORMAL)
public void onFish(PlayerFishEvent evt){
	  if (plugin.getConfig().getBoolean("player.thirst.enabled")) {
	 evt.setExpToDrop(0);}  
}

@EventHandler(priority = EventPriority.NORMAL)
public void onTrack(EntityTargetLivingEntityEvent event){
	if (event.getTarget() instanceof Player) {                                
		Player player = (Player) event.getTarget();
		
	// Distance is measured from the targeting mob to the player at the moment the target is
	// chosen.
	double distance = event.getEntity().getLocation().distance(player.getLocation());
		  // Beyond the low range, a bar at most 0.25 hides the player; failing that, beyond the
		  // medium range a bar at most 0.65 hides them. The return skips the second test once the
		  // event is cancelled.
		  if(distance >= plugin.getConfig().getDouble("visibility.range.low") && player.getExp() <= .25){
			  event.setCancelled(true);
			  return;
						}
		  if(distance >= plugin.getConfig().getDouble("visibility.range.medium") && player.getExp() <= .65){
			  event.setCancelled(true);
			  return;
		  }
	}
}

@EventHandler(priority = EventPriority.NORMAL)
public void onDamage(EntityDamageByEntityEvent event){//applies bite effects when a zombie hits
	     if(event.getDamager().getType() == EntityType.ZOMBIE){
	    	Entity victim = event.getEntity();
	    	 // nextDouble gives a value in [0,1) and the chance is a percent, so a chance of 25
	    	 // becomes 0.25 and bites about one hit in four; 100 or more bites on every hit.
	    	 double c = random.nextDouble();//generate random number
	    	
	    	 if(c <= plugin.getConfig().getDouble("zombie.bite.chance") / 100){
	    		 // Each bite setting is a duration in seconds, turned into ticks by the factor of
	    		 // 20, and 0 disables that effect; e.g. 5 gives 100 ticks. Poison uses amplifier 0
	    		 // (level I), the others amplifier 1 (level II).
	    		 if(plugin.getConfig().getInt("zombie.bite.poison") != 0){
	    			 int duration =  plugin.getConfig().getInt("zombie.bite.poison") * 20;
	    			 PotionEffect effect = new PotionEffect(PotionEffectType.POISON, duration, 0);
	    			 // The cast requires the damaged entity to be a LivingEntity.
	    			 effect.apply((LivingEntity) victim);
	    			
	    		 }
	    		 if(plugin.getConfig().getInt("zombie.bite.hunger") != 0){
	    			 int duration =  plugin.getConfig().getInt("zombie.bite.hunger") * 20;
	    			 PotionEffect effect = new PotionEffect(PotionEffectType.HUNGER, duration, 1);
	    			 effect.apply((LivingEntity) victim);
	    			
	    		 }
	    		 if(plugin.getConfig().getInt("zombie.bite.confusion") != 0){
	    			 int duration =  plugin.getConfig().getInt("zombie.bite.confusion") * 20;
	    			 PotionEffect effect = new PotionEffect(PotionEffectType.CONFUSION, duration, 1);
	    			 effect.apply((LivingEntity) victim);
		    			
		    		 }
	    		 if(plugin.getConfig().getInt("zombie.bite.blindness") != 0){
	    			 int duration =  plugin.getConfig().getInt("zombie.bite.blindness") * 20;
	    			 PotionEffect effect = new PotionEffect(PotionEffectType.BLINDNESS, duration, 1);
	    			 effect.apply((LivingEntity) victim);
		    			
		    		 }
	    		 if(plugin.getConfig().getInt("zombie.bite.weakness") != 0){
	    			 int duration =  plugin.getConfig().getInt("zombie.bite.weakness") * 20;
	    			 PotionEffect effect = new PotionEffect(PotionEffectType.WEAKNESS, duration, 1);
	    			 effect.apply((LivingEntity) victim);
		    			
		    		 }
	    		 if(plugin.getConfig().getInt("zombie.bite.slowness") != 0){
	    			 int duration =  plugin.getConfig().getInt("zombie.bite.slowness") * 20;
	    			 PotionEffect effect = new PotionEffect(PotionEffectType.SLOW, duration, 1);
	    			 effect.apply((LivingEntity) victim);
		    			
		    		 }
	    	 }}
	 	
	     
	    }


@EventHandler(priority = EventPriority.NORMAL)
public void onCombust(EntityCombustEvent event){
	
    // When sunproof is set, this cancels every combustion at NORMAL priority, for all entity types
    // and not only zombies.
    if (plugin.getConfig().getBoolean("zombie.sunproof")) {
        event.setCancelled(true);
        return;
    }
}

@EventHandler(priority = EventPriority.HIGH)//On entity combust by block
public void onCombustBlock(EntityCombustByBlockEvent event) {
    // HIGH handlers run after NORMAL ones, and this subclass also reaches EntityCombustEvent
    // handlers. So this clears the cancel set by onCombust for fire started by a block, and only
    // plain combustion such as sunlight stays cancelled.
    event.setCancelled(false);

}

@EventHandler(priority = EventPriority.HIGH)//On entity combust by entity
public void onCombustEntity(EntityCombustByEntityEvent event) {
    // Same as the block case: fire started by another entity is set back to not cancelled after
    // onCombust.
    event.setCancelled(false);

}

/**
 * True when zombie.spawns.overrides holds the exact entry ALL, or any entry equal to the type's
 * enum name ignoring case; e.g. zombie matches ZOMBIE. An empty or absent list gives false.
 */
public boolean override(EntityType type) {
    List<String> mobs = plugin.getConfig().getStringList("zombie.spawns.overrides");
    if (mobs.contains("ALL")) return true;
    for (String s : mobs) {
        if (type.toString().equalsIgnoreCase(s.toLowerCase())) {
            return true;
        }
    }
    return false;
}

public boolean blocked(EntityType type) {
    // Same matching as override, against the top-level block list.
    List<String> mobs = plugin.getConfig().getStringList("block");
    if (mobs.contains("ALL")) return true;
    for (String s : mobs) {
        if (type.toString().equalsIgnoreCase(s.toLowerCase())) {
            return true;
        }
    }
    return false;
}

}
