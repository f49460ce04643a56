/*
 * Adjusts mob and experience behaviour from the plugin config. When thirst is on, entity deaths
 * and fishing drop no experience, so orbs cannot refill the experience bar used as the thirst
 * meter. Zombies and iron golems get a speed effect whenever they pick a target, and zombie hits
 * may apply configured potion effects. Pig zombies spawn angry. Combustion is cancelled when
 * zombie.sunproof is set. Two helpers, override and blocked, test an entity type against name
 * lists in the config.
 */
package me.lorriren.DayZ;

import java.util.List;
import java.util.Random;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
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
    
	private DayZ plugin;
	 /**
	  * Supplies the random roll for each zombie bite chance in onDamage.
	  */
	 Random random = new Random();
		 
	     public EntityListener(DayZ instance) {
	        plugin = instance;
	        
	    }
    
	@EventHandler(priority = EventPriority.NORMAL)
    public void onEntityDeath(EntityDeathEvent event){
        if (plugin.getConfig().getBoolean("player.thirst.enabled")==true){
        // Zeroes dropped experience for every entity death, players and mobs alike, whenever
        // thirst is enabled.
        event.setDroppedExp(0);
      
    }
   
        }
    
    @EventHandler(priority = EventPriority.NORMAL)
    public void onFish(PlayerFishEvent evt){
            if (plugin.getConfig().getBoolean("player.thirst.enabled")==true){
            evt.setExpToDrop(0);
            }
    }
    
    
    
    
   /**
    * Shared by all spawn events; onCreatureSpawn gives each new pig zombie this value as its
    * target when its current one differs.
    */
   private Player target;
    
    
    @EventHandler(priority = EventPriority.NORMAL)
    public void onCreatureSpawn(CreatureSpawnEvent event) {
            // Spawns already cancelled by an earlier handler are skipped.
            if(event.isCancelled())return;
            LivingEntity entity = event.getEntity();
            if(entity == null)return;
            
            // Only pig zombies get past this line, so the instanceof test that follows always
            // holds.
            if(!(entity instanceof PigZombie))return;
        if(entity instanceof PigZombie) {
            PigZombie pz = (PigZombie) event.getEntity();
            // setAngry makes the pig zombie hostile from the moment it spawns.
            pz.setAngry(true);
            if(pz.getTarget() != target) {
                pz.setTarget(target);
            }
        }        
    }
   
   @EventHandler(priority = EventPriority.NORMAL)
   public void onsight(EntityTargetLivingEntityEvent evt){
	   // Speed is reapplied on every target event. The old speed effect is removed first because
	   // addPotionEffect without force does not replace an existing effect of the same type. 12000
	   // ticks is ten minutes, and zombie.speed.rate is the amplifier, so 0 gives Speed I.
	   if(evt.getEntity() instanceof Zombie && plugin.getConfig().getBoolean("zombie.speed.enabled")==true) {
           LivingEntity zombie = (LivingEntity) evt.getEntity();
           PotionEffect potion = new PotionEffect(PotionEffectType.SPEED, 12000, plugin.getConfig().getInt("zombie.speed.rate"));
            zombie.removePotionEffect(PotionEffectType.SPEED);
            zombie.addPotionEffect(potion);
        }
       // Iron golems get the same treatment with a fixed amplifier of 2 (Speed III) and no config
       // check.
       if(evt.getEntity() instanceof IronGolem){
           LivingEntity irongolem = (LivingEntity) evt.getEntity();
           PotionEffect potion = new PotionEffect(PotionEffectType.SPEED, 12000, 2);
            irongolem.removePotionEffect(PotionEffectType.SPEED);
            irongolem.addPotionEffect(potion);
       }
       
   }
    
    
    @EventHandler (priority = EventPriority.NORMAL)
	public void onDamage(EntityDamageByEntityEvent event) {
 
      
 
       // Only hits dealt by zombies count; the victim is cast to LivingEntity when an effect is
       // applied.
       if (event.getDamager().getType() == EntityType.ZOMBIE) {
 
                
               Entity victim = event.getEntity();
             
               double c = random.nextDouble();
               
               // zombie.bite.chance is a percentage. nextDouble lies in [0, 1), so a chance of 25
               // becomes 0.25 and about one hit in four applies the effects; a chance of 100 or
               // more always passes.
               if(c<=plugin.getConfig().getDouble("zombie.bite.chance")/100){
            	   
                   // Each effect is applied only when its configured seconds are non-zero. Seconds
                   // become ticks at 20 per second, so 5 becomes 100, and the amplifier 1 gives
                   // level II.
                   if(plugin.getConfig().getInt("zombie.bite.hunger")!=0){
                   int duration = plugin.getConfig().getInt("zombie.bite.hunger") * 20; //seconds to ticks
                   PotionEffect effect = new PotionEffect(PotionEffectType.HUNGER, duration, 1);
                   effect.apply((LivingEntity) victim);
                   }
                   if(plugin.getConfig().getInt("zombie.bite.confusion")!=0){
                	   int duration = plugin.getConfig().getInt("zombie.bite.confusion") * 20; //seconds to ticks
                	   PotionEffect effect = new PotionEffect(PotionEffectType.CONFUSION, duration, 1);
                	   effect.apply((LivingEntity) victim);
                   }
                   if(plugin.getConfig().getInt("zombie.bite.blindness")!=0){
                	   int duration = plugin.getConfig().getInt("zombie.bite.blindness") * 20; //seconds to ticks
                	   PotionEffect effect = new PotionEffect(PotionEffectType.BLINDNESS, duration, 1);
                	   effect.apply((LivingEntity) victim);
                   }
                   if(plugin.getConfig().getInt("zombie.bite.weakness")!=0){
                	   int duration = plugin.getConfig().getInt("zombie.bite.weakness") * 20; //seconds to ticks
                	   PotionEffect effect = new PotionEffect(PotionEffectType.WEAKNESS, duration, 1);
                	   effect.apply((LivingEntity) victim);
                   }
                   if(plugin.getConfig().getInt("zombie.bite.slowness")!=0){
                	   int duration = plugin.getConfig().getInt("zombie.bite.slowness") * 20; //seconds to ticks
                	   PotionEffect effect = new PotionEffect(PotionEffectType.SLOW, duration, 1);
                	   effect.apply((LivingEntity) victim);
                   }
                   
               }}
       }
    
    @EventHandler(priority = EventPriority.NORMAL)
    public void onCombust(EntityCombustEvent event){
    	// With zombie.sunproof on, every combustion event is cancelled for any entity and any
    	// cause, not just zombies in sunlight.
    	if (plugin.getConfig().getBoolean("zombie.sunproof")==true)
    	{event.setCancelled(true); return;}
    			
    			
    			
    			
    
    }
    
    @EventHandler(priority = EventPriority.HIGH)
	public void onCombustBlock(EntityCombustByBlockEvent event) {
		// The by-block and by-entity events share the handler list of EntityCombustEvent, so
		// onCombust sees them first at NORMAL. This HIGH handler runs afterwards and clears that
		// cancel, which lets fire from blocks still ignite entities.
		event.setCancelled(false);
	}
    
 // Setting the cancelled state for the EntityCombustByEntityEvent.
 // Again we use HIGH priority, and cancelled events are not ignored.
 @EventHandler(priority = EventPriority.HIGH)
 public void onCombustEntity(EntityCombustByEntityEvent event) {
         event.setCancelled(false);
 }
  
 /**
 * Returns true if the given entity type is listed in the spawn overrides.
 *
 * @param type the type in question
 * @return true if the entity is overridden
 */
 public boolean override(EntityType type) {
    // A list containing ALL matches every type before any name is compared.
    List<String> mobs = plugin.getConfig().getStringList("zombie.spawns.overrides");
    if (mobs.contains("ALL"))
    return true;

    for (String s : mobs) {
    // Names are compared with the enum name without regard to case, so zombie matches ZOMBIE.
    if (type.toString().equalsIgnoreCase(s.toLowerCase())) return true;
    }

    return false;
    }
     
    /**
     * Uses the same matching as override, but against the top-level block list in the config.
     */
    public boolean blocked(EntityType type) {
    List<String> mobs = plugin.getConfig().getStringList("block");
    if (mobs.contains("ALL")) return true;
    

    for (String s : mobs) {
    if (type.toString().equalsIgnoreCase(s.toLowerCase())) return true;
    }

    return false;
    }
   
}
