/*
 * Checks the DayZ plugin end to end. Each test may write settings into a fresh temporary folder,
 * then loads and enables the plugin through the Server's plugin manager. It then drives the plugin
 * with joins, ticks, kills, respawns and fired events, and reads back player state, messages and
 * cancel flags. enable must run first in every test, because it sets the server and plugin fields
 * that the non-static helpers use. The tests cover the thirst meter kept in experience, humanity
 * kept in the level with its rank helmets and kill rewards, medical items, broken legs, zombie
 * targeting, bites, sunproofing and the spawn lists.
 */
package me.lorriren.DayZ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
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
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Each test loads the part from its plugin.yml on the stand-in host, as a server does, and drives it by events and ticks
public class DayZTest {
	/**
	 * TemporaryFolder gives each test an empty root, so no config or data from one test reaches
	 * the next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Both fields stay null until enable runs; call and targetCancelled read server, so using them
	 * earlier throws a NullPointerException.
	 */
	private Server server;
	private DayZ plugin;

	// The owner's settings (none when null) are written before the part is loaded and enabled
	private void enable(String settings) throws Exception {
		// The DayZ data folder is created here only when settings are given; with null the plugin
		// must write its own defaults, which the first test reads back. newFolder fails if the
		// folder already exists, so enable can run only once per test.
		if (settings != null) Files.write(new File(folder.newFolder("DayZ"), "config.yml").toPath(), settings.getBytes("UTF-8"));
		server = new Server(folder.getRoot());
		// The plugin is loaded from the compiled classes, so the project must be built before
		// these tests run; the cast fails if the loaded main class is not DayZ.
		plugin = (DayZ) server.getPluginManager().loadPlugin(new File("target/classes"));
		server.getPluginManager().enablePlugin(plugin);
	}

	/**
	 * Fires the event through the plugin manager and returns the same object, so a test can read
	 * its cancel flag or changed fields after every listener has run.
	 */
	private <E extends Event> E call(E event) {
		server.getPluginManager().callEvent(event);
		return event;
	}

	/**
	 * Sums stack amounts of the given item id over slots 0 to 39, so an item split over several
	 * stacks is counted in full; empty slots are skipped.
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
	 * With no messages received, get(-1) throws IndexOutOfBoundsException.
	 */
	private static String last(Player player) {
		List<String> messages = player.getReceivedMessages();
		return messages.get(messages.size() - 1);
	}

	/**
	 * Throws NullPointerException on a bare head, which is why the bare-head check below uses
	 * assertNull on getHelmet instead.
	 */
	private static Material helmet(Player player) {
		return player.getInventory().getHelmet().getType();
	}

	/**
	 * Builds a fresh zombie placed distance blocks along x and sets the meter first, since the
	 * outcome depends on both; the result is whether a listener cancelled the target.
	 */
	private boolean targetCancelled(Player player, float exp, double distance) {
		Zombie zombie = new Zombie();
		zombie.teleport(new Location(distance, 0, 0));
		player.setExp(exp);
		return call(new EntityTargetLivingEntityEvent(zombie, player)).isCancelled();
	}

	@Test
	public void enableWritesDefaultsRegistersListenersAndDisableCancelsTasks() throws Exception {
		// With null settings the defaults file is written on enable, and damageticks: 100 is one
		// of its entries.
		enable(null);
		String written = new String(Files.readAllBytes(new File(folder.getRoot(), "DayZ/config.yml").toPath()), "UTF-8");
		assertTrue(written.contains("damageticks: 100"));
		Player player = server.join("Ann");
		// Forty ticks after joining, the meter has been filled and then drained to 0.9.
		server.tick(40);
		assertEquals(.9, player.getExp(), 1e-6);
		assertTrue(call(new EntityCombustEvent(new Zombie())).isCancelled());
		// After disabling, 2000 more ticks leave the meter at 0.9, showing the repeating tasks
		// stopped with the plugin.
		server.getPluginManager().disablePlugin(plugin);
		server.tick(2000);
		assertEquals(.9, player.getExp(), 1e-6);
	}

	@Test
	public void thirstMeterFillsFallsAndWarnsOnceAtEachMark() throws Exception {
		// Humanity is off so only thirst messages arrive, and depletion 1 drains fast enough to
		// empty the meter within the test.
		enable("humanity.enabled: false\nplayer.thirst.depletion: 1\n");
		Player player = server.join("Ann");
		// Join messages are cleared so the list holds only thirst warnings.
		player.getReceivedMessages().clear();
		server.tick(20);
		assertEquals(1, player.getExp(), 0);
		// 240 ticks take the meter from 1 to 0; each of the three warnings appears exactly once on
		// the way, the last being Ouch at empty.
		server.tick(20 * 12);
		assertEquals(0, player.getExp(), 1e-6);
		assertEquals(Arrays.asList(ChatColor.YELLOW + "You are thirsty.", ChatColor.YELLOW + "You are parched.",
				ChatColor.YELLOW + "Ouch"), player.getReceivedMessages());
	}

	@Test
	public void thirstDamagesOnlyAnEmptyMeterAndSparesCreativePlayers() throws Exception {
		enable("humanity.enabled: false\n");
		Player dry = server.join("Dry"), creative = server.join("Art");
		creative.setGameMode(GameMode.CREATIVE);
		server.tick(20);
		// 0.05 counts as empty for damage: 120 ticks later the player has lost 2 health, 20 to 18.
		dry.setExp(.05f);
		server.tick(120);
		assertEquals(18, dry.getHealth());
		// The creative player keeps full health and a meter still at 1, so creative players are
		// neither drained nor hurt.
		assertEquals(20, creative.getHealth());
		assertEquals(1, creative.getExp(), 0);
	}

	@Test
	public void potionRefillsTheMeterAndNoExperienceDrops() throws Exception {
		enable(null);
		Player player = server.join("Ann");
		player.setExp(.3f);
		// Drinking a potion sets the meter straight from 0.3 to 1.
		call(new PlayerItemConsumeEvent(player, new ItemStack(Material.POTION)));
		assertEquals(1, player.getExp(), 0);
		// Experience from mob deaths and fishing is zeroed, so it cannot refill the meter.
		assertEquals(0, call(new EntityDeathEvent(new Zombie(), 5)).getDroppedExp());
		assertEquals(0, call(new PlayerFishEvent(player, 5)).getExpToDrop());
	}

	@Test
	public void firstJoinSetsStartingLevelAndGivesTheKitOnce() throws Exception {
		enable(null);
		Player player = server.join("Ann");
		// A new player is at level 5000 at once, before any tick has run.
		assertEquals(5000, player.getLevel());
		server.tick(20);
		// Quitting and joining again must not hand out the kit a second time; the counts below
		// match a single kit.
		server.quit(player);
		server.join("Ann");
		server.tick(20);
		assertEquals(3, count(player, 320));
		assertEquals(1, count(player, 24148));
		assertEquals(4, count(player, 25013));
		assertEquals(1, count(player, 18586));
		assertEquals(1, count(player, 373));
	}

	@Test
	public void levelChangesSwapRankHelmets() throws Exception {
		enable(null);
		Player player = server.join("Ann");
		// One tick lets the rank check run and send the survivor message for the starting level
		// 5000.
		server.tick(1);
		assertEquals(ChatColor.GREEN + "You are now a survivor", last(player));
		// 2000 is in the bandit range, so the skull is put on as the helmet.
		player.setLevel(2000);
		server.tick(1);
		assertEquals(Material.SKULL_ITEM, helmet(player));
		assertEquals(ChatColor.RED + "You are now a bandit!", last(player));
		// 8000 is in the hero range and swaps the skull for a gold helmet.
		player.setLevel(8000);
		server.tick(1);
		assertEquals(Material.GOLD_HELMET, helmet(player));
		assertEquals(ChatColor.YELLOW + "You are a hero!", last(player));
		// Back at 5000 the rank helmet is taken off, leaving the head empty.
		player.setLevel(5000);
		server.tick(1);
		assertNull(player.getInventory().getHelmet());
		assertEquals(ChatColor.GREEN + "You are now a survivor", last(player));
	}

	@Test
	public void heroWhoGainsHumanityStaysHero() throws Exception {
		enable(null);
		Player player = server.join("Ann");
		player.setLevel(8000);
		server.tick(1);
		// The message count is noted after becoming a hero, so the next step can show that no new
		// message arrives.
		int messages = player.getReceivedMessages().size();
		// Moving within the hero range, from 8000 to 8200, keeps the gold helmet and sends
		// nothing.
		player.setLevel(8200);
		server.tick(1);
		assertEquals(Material.GOLD_HELMET, helmet(player));
		assertEquals(messages, player.getReceivedMessages().size());
	}

	@Test
	public void killerGainsForABanditAndLosesForASurvivor() throws Exception {
		enable(null);
		Player killer = server.join("Kim"), bandit = server.join("Ben"), survivor = server.join("Sue");
		bandit.setLevel(2000);
		// Killing a bandit at level 2000 adds 500, so 5000 becomes 5500.
		server.kill(bandit, killer);
		assertEquals(5500, killer.getLevel());
		// Killing a survivor at 5000 takes 2000, so 5500 becomes 3500, with a message naming the
		// loss.
		server.kill(survivor, killer);
		assertEquals(3500, killer.getLevel());
		assertTrue(killer.getReceivedMessages().contains(ChatColor.GREEN + "You have lost 2000 humanity for killing survivor Sue"));
		Player edge = server.join("Eve");
		// 2500 still counts as a bandit: the kill adds 500, taking 3500 to 4000.
		edge.setLevel(2500);
		server.kill(edge, killer);
		assertEquals(4000, killer.getLevel());
	}

	@Test
	public void banditMaskCannotBeClickedOff() throws Exception {
		enable(null);
		Player player = server.join("Ann");
		server.tick(1);
		player.setLevel(2000);
		server.tick(1);
		// The armor click at slot 39 is cancelled while the bandit skull is worn; a container
		// click is not.
		assertTrue(call(new InventoryClickEvent(player, SlotType.ARMOR, 39)).isCancelled());
		assertFalse(call(new InventoryClickEvent(player, SlotType.CONTAINER, 10)).isCancelled());
	}

	@Test
	public void survivorMayTakeOffASkull() throws Exception {
		enable(null);
		Player player = server.join("Ann");
		// A skull put on by hand at survivor level 5000 is not locked, so the lock depends on the
		// rank, not on the helmet type alone.
		player.getInventory().setHelmet(new ItemStack(Material.SKULL_ITEM));
		assertFalse(call(new InventoryClickEvent(player, SlotType.ARMOR, 39)).isCancelled());
	}

	@Test
	public void respawnReappliesRankHelmetKitAndThirst() throws Exception {
		enable(null);
		Player player = server.join("Ann");
		server.tick(20);
		// With DayZ.Survivor granted before death, the respawn leaves the player in the skull with
		// the bandit message, a second item 24148 and a full meter.
		player.addAttachment(plugin, "DayZ.Survivor", true);
		server.kill(player, null);
		server.respawn(player);
		assertEquals(Material.SKULL_ITEM, helmet(player));
		assertEquals(ChatColor.RED + "You are a bandit!", last(player));
		server.tick(20);
		assertEquals(2, count(player, 24148));
		assertEquals(1, player.getExp(), 0);
	}

	@Test
	public void respawnRefillsThirstWithModVipOff() throws Exception {
		// With modvip disabled, respawn still fills the meter within 20 ticks.
		enable("modvip.enabled: false\n");
		Player player = server.join("Ann");
		server.tick(20);
		server.kill(player, null);
		server.respawn(player);
		server.tick(20);
		assertEquals(1, player.getExp(), 0);
	}

	@Test
	public void respawnWithoutDayZSurvivorGivesNoKit() throws Exception {
		enable(null);
		Player player = server.join("Ann");
		server.tick(20);
		// Without the DayZ.Survivor permission, respawn keeps the hero helmet and adds no second
		// item 24148.
		player.setLevel(8000);
		server.respawn(player);
		server.tick(20);
		assertEquals(Material.GOLD_HELMET, helmet(player));
		assertEquals(1, count(player, 24148));
	}

	@Test
	public void bandageCuresPoisonAndMorphineCuresSlownessEachUsedUp() throws Exception {
		enable(null);
		Player player = server.join("Ann");
		// Two papers are given so one is left afterwards, showing that only one is used per
		// right-click.
		player.getInventory().addItem(new ItemStack(Material.PAPER, 2));
		player.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 100, 0));
		// Right-clicking air with paper removes the poison.
		call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
		assertFalse(player.hasPotionEffect(PotionEffectType.POISON));
		assertEquals(1, count(player, Material.PAPER.getId()));
		player.getInventory().removeItem(new ItemStack(Material.PAPER));
		player.getInventory().addItem(new ItemStack(Material.BONE));
		player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 100, 0));
		// A bone cures slowness on a right-click on a block as well, and the single bone is used
		// up.
		call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK));
		assertFalse(player.hasPotionEffect(PotionEffectType.SLOW));
		assertEquals(0, count(player, Material.BONE.getId()));
	}

	@Test
	public void leftClickAppliesNoBandage() throws Exception {
		enable(null);
		Player player = server.join("Ann");
		player.getInventory().addItem(new ItemStack(Material.PAPER));
		player.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 100, 0));
		// A left click does nothing, so the poison stays.
		call(new PlayerInteractEvent(player, Action.LEFT_CLICK_AIR));
		assertTrue(player.hasPotionEffect(PotionEffectType.POISON));
	}

	@Test
	public void bloodBagAndMorphineHealAnotherAndMeatHeals() throws Exception {
		enable(null);
		Player medic = server.join("Doc"), hurt = server.join("Hal");
		medic.getInventory().addItem(new ItemStack(Material.REDSTONE));
		hurt.setHealth(10);
		// Right-clicking another player with redstone heals them from 10 to a full 20, pays the
		// medic 200 humanity and uses up the redstone.
		call(new PlayerInteractEntityEvent(medic, hurt));
		assertEquals(20, hurt.getHealth());
		assertEquals(5200, medic.getLevel());
		assertEquals(0, count(medic, Material.REDSTONE.getId()));
		medic.getInventory().addItem(new ItemStack(Material.BONE));
		hurt.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 100, 4));
		// A bone used on another player removes slowness and pays 50 more, taking 5200 to 5250.
		call(new PlayerInteractEntityEvent(medic, hurt));
		assertEquals(5250, medic.getLevel());
		assertFalse(hurt.hasPotionEffect(PotionEffectType.SLOW));
		hurt.setHealth(10);
		// Cooked beef heals 4, from 10 to 14.
		call(new PlayerItemConsumeEvent(hurt, new ItemStack(Material.COOKED_BEEF)));
		assertEquals(14, hurt.getHealth());
		// Regeneration from satiation is cancelled, so a full hunger bar does not heal.
		assertTrue(call(new EntityRegainHealthEvent(hurt, 1, RegainReason.SATIATED)).isCancelled());
	}

	@Test
	public void bloodBagSparesAFullPlayerMeatStopsAtMaxAndMagicHealsStill() throws Exception {
		enable(null);
		Player medic = server.join("Doc"), well = server.join("Wes");
		medic.getInventory().addItem(new ItemStack(Material.REDSTONE));
		// Used on a player at full health, the redstone is kept and no humanity is paid.
		call(new PlayerInteractEntityEvent(medic, well));
		assertEquals(5000, medic.getLevel());
		assertEquals(1, count(medic, Material.REDSTONE.getId()));
		well.setHealth(18);
		// Beef eaten at 18 stops at the maximum of 20 instead of reaching 22.
		call(new PlayerItemConsumeEvent(well, new ItemStack(Material.COOKED_BEEF)));
		assertEquals(20, well.getHealth());
		// Magic regeneration is left alone, unlike satiation.
		assertFalse(call(new EntityRegainHealthEvent(well, 1, RegainReason.MAGIC)).isCancelled());
	}

	@Test
	public void longFallBreaksLegsAndAShortOneHurts() throws Exception {
		enable(null);
		Player faller = server.join("Fay"), stumbler = server.join("Stu");
		// A fall distance of 8 breaks the legs: slowness at amplifier 4, plus a message.
		faller.setFallDistance(8);
		call(new EntityDamageEvent(faller, DamageCause.FALL));
		assertEquals(4, faller.getPotionEffect(PotionEffectType.SLOW).getAmplifier());
		assertEquals(ChatColor.RED + "You have broken your legs!", last(faller));
		stumbler.setFallDistance(7.9f);
		// 7.9 is just under the line: no slowness, and 1 point of damage, 20 to 19.
		call(new EntityDamageEvent(stumbler, DamageCause.FALL));
		assertFalse(stumbler.hasPotionEffect(PotionEffectType.SLOW));
		assertEquals(19, stumbler.getHealth());
	}

	@Test
	public void zombiesLoseSightOfAThirstyPlayerBeyondTheLowRange() throws Exception {
		enable(null);
		Player player = server.join("Ann");
		// At meter 0.2, a zombie 8 away is refused the target but one 7 away is not, so the low
		// range ends between 7 and 8.
		assertTrue(targetCancelled(player, .2f, 8));
		assertFalse(targetCancelled(player, .2f, 7));
	}

	@Test
	public void mediumRangeHidesAHalfFullMeterAndAFullOneNever() throws Exception {
		enable(null);
		Player player = server.join("Ann");
		// At 0.5 the cutoff lies between 15 and 16; with a full meter, even a zombie 100 away may
		// target the player.
		assertTrue(targetCancelled(player, .5f, 16));
		assertFalse(targetCancelled(player, .5f, 15));
		assertFalse(targetCancelled(player, 1, 100));
	}

	@Test
	public void zombieBiteAppliesEachEffectThatIsSet() throws Exception {
		// A bite chance of 100 makes every zombie hit bite; blindness 0 switches that one effect
		// off.
		enable("zombie.bite.chance: 100\nzombie.bite.blindness: 0\n");
		Player player = server.join("Ann");
		call(new EntityDamageByEntityEvent(new Zombie(), player));
		// Poison lasts 5 seconds, which is 100 ticks.
		assertEquals(5 * 20, player.getPotionEffect(PotionEffectType.POISON).getDuration());
		for (PotionEffectType type : new PotionEffectType[] { PotionEffectType.HUNGER, PotionEffectType.CONFUSION, PotionEffectType.WEAKNESS, PotionEffectType.SLOW }) {
			assertTrue(player.hasPotionEffect(type));
		}
		assertFalse(player.hasPotionEffect(PotionEffectType.BLINDNESS));
		Player other = server.join("Bob");
		// A skeleton's hit is not a bite, so it gives no poison.
		call(new EntityDamageByEntityEvent(new LivingEntity(EntityType.SKELETON), other));
		assertFalse(other.hasPotionEffect(PotionEffectType.POISON));
	}

	@Test
	public void noBiteWhenTheChanceMisses() throws Exception {
		// A chance of 0 never bites.
		enable("zombie.bite.chance: 0\n");
		Player player = server.join("Ann");
		call(new EntityDamageByEntityEvent(new Zombie(), player));
		assertFalse(player.hasPotionEffect(PotionEffectType.POISON));
	}

	@Test
	public void sunCannotBurnZombiesButBlocksAndEntitiesCan() throws Exception {
		enable(null);
		// Only the plain combust event, as from sunlight, is cancelled; the block and entity
		// subclasses get through.
		assertTrue(call(new EntityCombustEvent(new Zombie())).isCancelled());
		assertFalse(call(new EntityCombustByBlockEvent(new Zombie())).isCancelled());
		assertFalse(call(new EntityCombustByEntityEvent(new Zombie())).isCancelled());
	}

	@Test
	public void sunBurnsWhenSunproofIsOff() throws Exception {
		enable("zombie.sunproof: false\n");
		// With sunproof off, the plain combust event goes through.
		assertFalse(call(new EntityCombustEvent(new Zombie())).isCancelled());
	}

	@Test
	public void spawnListsAnswerByTypeAndAll() throws Exception {
		// overrides lists zombie in lower case and still matches ZOMBIE; block: [ALL] matches any
		// type, here a skeleton.
		enable("zombie.spawns.overrides: [zombie]\nblock: [ALL]\n");
		assertTrue(plugin.entityListener.override(EntityType.ZOMBIE));
		assertFalse(plugin.entityListener.override(EntityType.SKELETON));
		assertTrue(plugin.entityListener.blocked(EntityType.SKELETON));
	}
}
