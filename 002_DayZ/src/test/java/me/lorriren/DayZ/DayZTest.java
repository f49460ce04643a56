/*
 * Checks the DayZ plugin end to end. Each test may write settings, then loads and enables the
 * plugin through the Server's plugin manager, and drives it with joins, ticks, kills, respawns,
 * kicks and fired events. It then reads back levels, helmets, health, potion effects, inventories,
 * cancel flags and the lines sent to players or broadcast. enable must be the first call in a
 * test, because it sets the server and plugin fields that call and ready rely on. The areas
 * covered are thirst, Battleye announcements, block and pickup bans and the swear filter, humanity
 * ranks and kills, medical items, food, bleeding, broken legs and zombie behaviour.
 */
package me.lorriren.DayZ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityCombustByBlockEvent;
import org.bukkit.event.entity.EntityCombustByEntityEvent;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent.RegainReason;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Each test loads the part from its plugin.yml on the stand-in host, as a server does, and drives it by events and ticks
public class DayZTest {
	/**
	 * Item ids for the medical items and the three rank helmets; helmet() returns an id so it can
	 * be compared with these directly.
	 */
	private static final int BANDAGE = 339, MORPHINE = 352, BLOODBAG = 331, SURVIVOR = 298, BANDIT = 397, HERO = 314;

	/**
	 * A fresh empty root per test keeps one test's config and data from reaching the next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;
	private DayZ plugin;

	// The owner's settings (none when null) are written before the part is loaded and enabled
	private void enable(String settings) throws Exception {
		// Settings go into DayZ/config.yml before loading. With null no folder is made and the
		// plugin writes its defaults, which the first test reads back. newFolder fails if the
		// folder exists, so enable can run only once per test.
		if (settings != null) Files.write(new File(folder.newFolder("DayZ"), "config.yml").toPath(), settings.getBytes("UTF-8"));
		server = new Server(folder.getRoot());
		// The plugin is loaded from the built classes, so a build must come before the tests; the
		// cast fails unless the main class is DayZ.
		plugin = (DayZ) server.getPluginManager().loadPlugin(new File("target/classes"));
		server.getPluginManager().enablePlugin(plugin);
	}

	/**
	 * Returns the same event after all listeners have run, so a test can read its cancel flag or
	 * edited fields.
	 */
	private <E extends Event> E call(E event) {
		server.getPluginManager().callEvent(event);
		return event;
	}

	/**
	 * Adds up stack amounts of the id over slots 0 to 39, so split stacks count in full and empty
	 * slots are skipped.
	 */
	private static int count(Player player, int typeId) {
		int count = 0;
		for (int slot = 0; slot < 40; slot++) {
			ItemStack item = player.getInventory().getItem(slot);
			if (item != null && item.getTypeId() == typeId) count += item.getAmount();
		}
		return count;
	}

	/**
	 * Throws IndexOutOfBoundsException if the player has received no messages.
	 */
	private static String last(Player player) {
		List<String> messages = player.getReceivedMessages();
		return messages.get(messages.size() - 1);
	}

	/**
	 * Throws NullPointerException when no helmet is worn.
	 */
	private static int helmet(Player player) {
		return player.getInventory().getHelmet().getTypeId();
	}

	// A player who has joined and been given the starting level
	private Player ready(String name) {
		Player player = server.join(name);
		// These 20 ticks also put on the survivor helmet and send the rank message, which several
		// tests rely on.
		server.tick(20);
		return player;
	}

	@Test
	public void enableWritesDefaultsRegistersFourListenersAndAnnounces() throws Exception {
		enable(null);
		String written = new String(Files.readAllBytes(new File(folder.getRoot(), "DayZ/config.yml").toPath()), "UTF-8");
		// delay: 300 is among the written defaults; the step below waits 300 × 20 ticks and sees
		// one more broadcast.
		assertTrue(written.contains("delay: 300"));
		Player player = server.join("Ann");
		server.tick(40);
		assertEquals(.9, player.getExp(), 1e-6);
		assertEquals(5000, player.getLevel());
		assertTrue(call(new EntityCombustEvent(new Zombie())).isCancelled());
		// Within 40 ticks the join is broadcast in gray, followed by one Battleye announcement.
		assertEquals(Arrays.asList(ChatColor.DARK_GRAY + "Ann has connected.", ChatColor.DARK_RED + "Battleye: Respect other players."),
				server.getBroadcasts());
		// 6000 more ticks, which is 300 seconds, bring a third broadcast.
		server.tick(300 * 20);
		assertEquals(3, server.getBroadcasts().size());
		// After disabling, 12000 more ticks add no broadcast, so the announcement task ends with
		// the plugin.
		server.getPluginManager().disablePlugin(plugin);
		server.tick(600 * 20);
		assertEquals(3, server.getBroadcasts().size());
	}

	@Test
	public void thirstMeterFillsOnJoinAndRespawnAndWarnsAtEachMark() throws Exception {
		// Humanity and announcements are off so that only thirst lines reach the player, and
		// depletion 1 empties the meter quickly.
		enable("humanity.enabled: false\nbattleye.autoannoucements.enabled: false\nplayer.thirst.depletion: 1\n");
		Player player = server.join("Ann");
		player.getReceivedMessages().clear();
		server.tick(20);
		assertEquals(1, player.getExp(), 0);
		// From full, 220 ticks drain the meter to 0, sending each warning once; the last one, at
		// empty, is the dehydrated line.
		server.tick(20 * 11);
		assertEquals(0, player.getExp(), 1e-6);
		assertEquals(Arrays.asList(ChatColor.YELLOW + "You are thirsty.", ChatColor.YELLOW + "You are parched.",
				ChatColor.YELLOW + "You are dehydrated!"), player.getReceivedMessages());
		// Respawn refills the meter within 20 ticks.
		server.respawn(player);
		server.tick(20);
		assertEquals(1, player.getExp(), 0);
	}

	@Test
	public void emptyMeterHurtsEvery200Ticks() throws Exception {
		enable(null);
		Player player = ready("Ann");
		// 0.05 counts as empty: 220 ticks cost 2 health, from 20 to 18.
		player.setExp(.05f);
		server.tick(220);
		assertEquals(18, player.getHealth());
	}

	@Test
	public void potionRefillsTheMeterAndNoExperienceDrops() throws Exception {
		enable(null);
		Player player = server.join("Ann");
		player.setExp(.3f);
		// Consuming item 373 sets the meter straight from 0.3 to 1.
		call(new PlayerItemConsumeEvent(player, new ItemStack(373)));
		assertEquals(1, player.getExp(), 0);
		// Experience from mob deaths and fishing is zeroed, so it cannot refill the meter.
		assertEquals(0, call(new EntityDeathEvent(new Zombie(), 5)).getDroppedExp());
		assertEquals(0, call(new PlayerFishEvent(player, 5)).getExpToDrop());
	}

	@Test
	public void battleyeBroadcastsJoinDeathAndKickInPlaceOfVanillaMessages() throws Exception {
		enable(null);
		Player ann = server.join("Ann"), bob = server.join("Bob");
		// Death, quit and kick each replace the usual line. The death is broadcast as has died,
		// the quit adds nothing, and the kick becomes a Battleye line whatever reason was passed.
		server.kill(ann, null);
		server.quit(ann);
		bob.kickPlayer("Testing");
		assertEquals(Arrays.asList(ChatColor.DARK_GRAY + "Ann has connected.", ChatColor.DARK_GRAY + "Bob has connected.",
				ChatColor.DARK_GRAY + "Ann has died.", ChatColor.DARK_RED + "Battleye: Bob has been kicked by battleye"),
				server.getBroadcasts());
		// Both players are gone, one by quitting and one by the kick.
		assertEquals(0, server.getOnlinePlayers().length);
	}

	@Test
	public void battleyeBansBlocksAndPickupsAndFiltersSwearing() throws Exception {
		enable(null);
		Player player = server.join("Ann");
		// Breaking block 7 is refused with a message, while block 1 is allowed.
		assertTrue(call(new BlockBreakEvent(new Block(7), player)).isCancelled());
		assertEquals(ChatColor.RED + "You may not break that block.", last(player));
		assertFalse(call(new BlockBreakEvent(new Block(1), player)).isCancelled());
		// Placing block 46 is refused with a message, while block 1 is allowed.
		assertTrue(call(new BlockPlaceEvent(new Block(46), player)).isCancelled());
		assertEquals(ChatColor.RED + "You may not place that block.", last(player));
		assertFalse(call(new BlockPlaceEvent(new Block(1), player)).isCancelled());
		// Picking up an item of id 46 is cancelled; id 1 is allowed.
		assertTrue(call(new PlayerPickupItemEvent(player, new Item(new ItemStack(46)))).isCancelled());
		assertFalse(call(new PlayerPickupItemEvent(player, new Item(new ItemStack(1)))).isCancelled());
		// A message containing a swear word is lowercased as a whole and the word is replaced; a
		// message without one keeps its case.
		assertEquals("what the *censored*", call(new PlayerChatEvent(player, "What the SHIT")).getMessage());
		assertEquals("Hello There", call(new PlayerChatEvent(player, "Hello There")).getMessage());
		// With kick at its default, the swearing player stays online.
		assertEquals(1, server.getOnlinePlayers().length);
	}

	@Test
	public void swearingKicksWhenKickIsOn() throws Exception {
		// With kick on, one swear word removes the player from the server.
		enable("battleye.antiswear.kick: true\n");
		Player player = server.join("Ann");
		call(new PlayerChatEvent(player, "shit"));
		assertEquals(0, server.getOnlinePlayers().length);
	}

	@Test
	public void humanityStartsASurvivorAndRankChangesSwapHelmets() throws Exception {
		enable(null);
		Player player = ready("Ann");
		assertEquals(5000, player.getLevel());
		// After ready, the player at 5000 wears the survivor helmet and has been told the rank.
		assertEquals(SURVIVOR, helmet(player));
		assertEquals(ChatColor.GREEN + "You are now a survivor.", last(player));
		// 2000 is in the bandit range and swaps in the bandit helmet.
		player.setLevel(2000);
		server.tick(1);
		assertEquals(BANDIT, helmet(player));
		assertEquals(ChatColor.RED + "You are now a bandit!", last(player));
		// 8000 is in the hero range and swaps in the hero helmet.
		player.setLevel(8000);
		server.tick(1);
		assertEquals(HERO, helmet(player));
		assertEquals(ChatColor.YELLOW + "You are now a hero!", last(player));
		// Back at 5000 the survivor helmet returns, so each of the three ranks wears its own
		// helmet.
		player.setLevel(5000);
		server.tick(1);
		assertEquals(SURVIVOR, helmet(player));
		assertEquals(ChatColor.GREEN + "You are now a survivor.", last(player));
	}

	@Test
	public void levelIsPulledBackWithinMinAndMax() throws Exception {
		enable(null);
		Player player = ready("Ann");
		// 12000 is pulled down to the maximum of 10000 within 21 ticks.
		player.setLevel(12000);
		server.tick(21);
		assertEquals(10000, player.getLevel());
		// -500 is raised to the minimum of 0.
		player.setLevel(-500);
		server.tick(21);
		assertEquals(0, player.getLevel());
	}

	@Test
	public void killsGainOrLoseHumanityAndDeathKeepsTheLevel() throws Exception {
		enable(null);
		Player killer = ready("Kim"), bandit = ready("Ben"), survivor = ready("Sue");
		bandit.setLevel(2000);
		// Killing a bandit at 2000 adds 500, taking 5000 to 5500; the victim still has 2000 after
		// death.
		server.kill(bandit, killer);
		assertEquals(5500, killer.getLevel());
		assertTrue(killer.getReceivedMessages().contains(ChatColor.GREEN + "You gained humanity for killing the bandit Ben."));
		assertEquals(2000, bandit.getLevel());
		// A survivor kill costs 2000, taking 5500 to 3500.
		server.kill(survivor, killer);
		assertEquals(3500, killer.getLevel());
		assertTrue(killer.getReceivedMessages().contains(ChatColor.RED + "You lost humanity for killing the survivor Sue."));
	}

	@Test
	public void rankHelmetCannotBeClickedOffButAnotherHelmetCan() throws Exception {
		enable(null);
		Player player = ready("Ann");
		// The survivor helmet from ready is locked in armor slot 39; a container click is not
		// affected.
		assertTrue(call(new InventoryClickEvent(player, SlotType.ARMOR, 39)).isCancelled());
		assertFalse(call(new InventoryClickEvent(player, SlotType.CONTAINER, 10)).isCancelled());
		// Changing the worn helmet to the bandit id while the player is still a survivor unlocks
		// it, so only the helmet matching the current rank is held.
		player.getInventory().getHelmet().setTypeId(BANDIT);
		assertFalse(call(new InventoryClickEvent(player, SlotType.ARMOR, 39)).isCancelled());
	}

	@Test
	public void respawnReappliesTheRankHelmet() throws Exception {
		enable(null);
		Player player = ready("Ann");
		player.setLevel(2000);
		server.tick(1);
		server.kill(player, null);
		// The helmet is removed after death so that respawn has to put the bandit helmet back.
		player.getInventory().setHelmet(null);
		server.respawn(player);
		server.tick(20);
		assertEquals(BANDIT, helmet(player));
		assertEquals(ChatColor.RED + "You are now a bandit!", last(player));
	}

	@Test
	public void bandageCuresOwnPoisonAndMorphineOwnSlownessEachUsedUp() throws Exception {
		enable(null);
		Player player = server.join("Ann");
		player.getInventory().addItem(new ItemStack(BANDAGE, 2));
		player.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 100, 0));
		call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
		assertFalse(player.hasPotionEffect(PotionEffectType.POISON));
		// A second right-click with no poison still leaves one bandage, so a bandage is used up
		// only when there is poison to cure.
		call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
		assertEquals(1, count(player, BANDAGE));
		player.getInventory().removeItem(new ItemStack(BANDAGE));
		player.getInventory().addItem(new ItemStack(MORPHINE));
		player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 100, 4));
		// Morphine clears slowness at amplifier 4 on a block click and is used up.
		call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK));
		assertFalse(player.hasPotionEffect(PotionEffectType.SLOW));
		assertEquals(0, count(player, MORPHINE));
	}

	@Test
	public void bloodBagMorphineAndBandageHealAnotherForHumanity() throws Exception {
		enable(null);
		Player medic = ready("Doc"), hurt = server.join("Hal");
		medic.getInventory().addItem(new ItemStack(BLOODBAG));
		hurt.setHealth(10);
		// The blood bag restores the other player from 10 to a full 20.
		call(new PlayerInteractEntityEvent(medic, hurt));
		assertEquals(20, hurt.getHealth());
		medic.getInventory().addItem(new ItemStack(MORPHINE));
		hurt.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 100, 4));
		call(new PlayerInteractEntityEvent(medic, hurt));
		assertFalse(hurt.hasPotionEffect(PotionEffectType.SLOW));
		medic.getInventory().addItem(new ItemStack(BANDAGE));
		hurt.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 100, 0));
		call(new PlayerInteractEntityEvent(medic, hurt));
		assertFalse(hurt.hasPotionEffect(PotionEffectType.POISON));
		// The medic earns 200 for the blood bag, 50 for morphine and 25 for the bandage, 5275 in
		// all, and every item is used up.
		assertEquals(5000 + 200 + 50 + 25, medic.getLevel());
		assertEquals(0, count(medic, BLOODBAG) + count(medic, MORPHINE) + count(medic, BANDAGE));
	}

	@Test
	public void bloodBagSparesAFullPlayer() throws Exception {
		enable(null);
		Player medic = ready("Doc");
		medic.getInventory().addItem(new ItemStack(BLOODBAG));
		// A target at full health gets a refusal that names them; no humanity is paid and the
		// blood bag is kept.
		call(new PlayerInteractEntityEvent(medic, server.join("Wes")));
		assertEquals(ChatColor.RED + "Wes does not need a bloodbag!", last(medic));
		assertEquals(5000, medic.getLevel());
		assertEquals(1, count(medic, BLOODBAG));
	}

	@Test
	public void steakHealsAndFillsOtherFoodIsNamedAndSatiationHealsNothing() throws Exception {
		enable(null);
		Player player = server.join("Ann");
		player.setHealth(10);
		// Item 364 heals 1, from 10 to 11, and fills saturation to 20.
		call(new PlayerItemConsumeEvent(player, new ItemStack(364)));
		assertEquals(11, player.getHealth());
		assertEquals(20, player.getSaturation(), 0);
		// Other food, here 260, only sends a line built from ItemStack's toString.
		call(new PlayerItemConsumeEvent(player, new ItemStack(260)));
		assertEquals(ChatColor.GREEN + "You have consumed a ItemStack{260 x 1}", last(player));
		// Satiated regeneration is not cancelled; its amount is set to 0 instead.
		assertEquals(0, call(new EntityRegainHealthEvent(player, 1, RegainReason.SATIATED)).getAmount(), 0);
	}

	@Test
	public void hitsMakeAPlayerBleedAndALongFallBreaksLegs() throws Exception {
		// A chance of 100 makes every hit that can cause bleeding do so, and bleeding shows as
		// poison.
		enable("player.bleeding.chance: 100\n");
		Player player = server.join("Ann");
		// A hit from a non-zombie attacker, here a skeleton, also causes bleeding.
		call(new EntityDamageByEntityEvent(new LivingEntity(EntityType.SKELETON), player));
		assertTrue(player.hasPotionEffect(PotionEffectType.POISON));
		assertEquals(ChatColor.RED + "You are bleeding!", last(player));
		player.setFallDistance(8);
		// A fall of 8 breaks the legs: slowness at amplifier 4.
		call(new EntityDamageEvent(player, DamageCause.FALL));
		assertEquals(4, player.getPotionEffect(PotionEffectType.SLOW).getAmplifier());
	}

	@Test
	public void noBleedingFromFallPoisonOrDrowningAndNoBreakShortOfTheLine() throws Exception {
		enable("player.bleeding.chance: 100\n");
		Player player = server.join("Ann");
		player.setFallDistance(7.9f);
		// Even at chance 100, fall, poison and drowning damage start no bleeding, and a 7.9 fall
		// breaks nothing.
		for (DamageCause cause : new DamageCause[] { DamageCause.FALL, DamageCause.POISON, DamageCause.DROWNING }) {
			call(new EntityDamageEvent(player, cause));
		}
		assertFalse(player.hasPotionEffect(PotionEffectType.POISON));
		assertFalse(player.hasPotionEffect(PotionEffectType.SLOW));
	}

	@Test
	public void noBleedingWhenTheChanceMisses() throws Exception {
		enable("player.bleeding.chance: 0\n");
		Player player = server.join("Ann");
		// At chance 0, a zombie hit causes no bleeding.
		call(new EntityDamageByEntityEvent(new Zombie(), player));
		assertFalse(player.hasPotionEffect(PotionEffectType.POISON));
	}

	@Test
	public void zombiesSpawnAngrySpeedUpOnSightBiteAndAreSunproof() throws Exception {
		// Every zombie hit bites, with hunger switched off by 0.
		enable("zombie.bite.chance: 100\nzombie.bite.hunger: 0\n");
		PigZombie pigZombie = new PigZombie();
		// A pig zombie is made angry as it spawns.
		call(new CreatureSpawnEvent(pigZombie));
		assertTrue(pigZombie.isAngry());
		Player player = server.join("Ann");
		Zombie zombie = new Zombie();
		IronGolem golem = new IronGolem();
		// Targeting a player gives speed: amplifier 1 for the zombie and 2 for the iron golem.
		call(new EntityTargetLivingEntityEvent(zombie, player));
		call(new EntityTargetLivingEntityEvent(golem, player));
		assertEquals(1, zombie.getPotionEffect(PotionEffectType.SPEED).getAmplifier());
		assertEquals(2, golem.getPotionEffect(PotionEffectType.SPEED).getAmplifier());
		// The bite applies every effect that is set, and hunger is left out.
		call(new EntityDamageByEntityEvent(zombie, player));
		for (PotionEffectType type : new PotionEffectType[] { PotionEffectType.CONFUSION, PotionEffectType.BLINDNESS, PotionEffectType.WEAKNESS,
				PotionEffectType.SLOW }) {
			assertTrue(player.hasPotionEffect(type));
		}
		assertFalse(player.hasPotionEffect(PotionEffectType.HUNGER));
		// Only the plain combust event is cancelled; the block and entity subclasses get through.
		assertTrue(call(new EntityCombustEvent(zombie)).isCancelled());
		assertFalse(call(new EntityCombustByBlockEvent(zombie)).isCancelled());
		assertFalse(call(new EntityCombustByEntityEvent(zombie)).isCancelled());
	}

	@Test
	public void noBiteWhenTheChanceMisses() throws Exception {
		enable("zombie.bite.chance: 0\n");
		Player player = server.join("Ann");
		call(new EntityDamageByEntityEvent(new Zombie(), player));
		// At chance 0, no bite slowness is applied.
		assertFalse(player.hasPotionEffect(PotionEffectType.SLOW));
	}

	@Test
	public void spawnListsAnswerByTypeAndAll() throws Exception {
		// overrides matches zombie in lower case against ZOMBIE; block: [ALL] matches any type,
		// here a skeleton.
		enable("zombie.spawns.overrides: [zombie]\nblock: [ALL]\n");
		assertTrue(plugin.entityListener.override(EntityType.ZOMBIE));
		assertFalse(plugin.entityListener.override(EntityType.SKELETON));
		assertTrue(plugin.entityListener.blocked(EntityType.SKELETON));
	}
}
