package de.sellarel.WS;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.EntityType;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.jupiter.api.Test;

class NewAnimationTest {
	/**
	 * The inventory string of one tagged sword as Stage.inventory prints it, which
	 * OldAnimationTest also uses.
	 */
	static final String SWORD = "[DIAMOND_SWORD [§3Warp Strike]]";

	@Test
	void aHitDamagesTheMobAndWarpsThePlayerToTheStand() throws Exception {
		Stage s = new Stage("1_14", 0.0);
		// Yaw 90 faces negative x, where the mob stands 4 blocks off, and the player is expected
		// to end at x -5.
		s.player.setRotation(90, 5);
		Damageable mob = s.mob(-4, 0, 0);
		s.tagged();
		s.click();
		assertEquals(Material.AIR, s.player.getItemInHand().getType());
		assertEquals("[ARMOR_STAND at 0.00 1.00 0.00 (yaw 90, pitch 5), health 20.0, invisible, small, holding DIAMOND_SWORD [§3Warp Strike]]", s.entities(EntityType.ARMOR_STAND).toString());
		s.server.tick(20);
		assertEquals(18, mob.getHealth());
		assertEquals("-5.00 0.00 0.00 (yaw 90, pitch 5)", s.player.getLocation().toString());
		assertEquals(SWORD, s.inventory());
		assertTrue(s.entities(EntityType.ARMOR_STAND).isEmpty());
	}

	@Test
	void aLandingWarpsWithoutDamage() throws Exception {
		Stage s = new Stage("1_14", 0.0);
		s.tagged();
		s.click();
		s.server.tick(40);
		// With ground at 0 and no mob the stand lands, and no logged line may start with damage.
		assertEquals(0, s.count("damage"));
		assertEquals("0.00 0.00 9.00 (yaw 0, pitch 0)", s.player.getLocation().toString());
		assertEquals(SWORD, s.inventory());
		assertTrue(s.entities(EntityType.ARMOR_STAND).isEmpty());
	}

	@Test
	void anUntaggedItemOrAnotherClickThrowsNothing() throws Exception {
		Stage s = new Stage("1_14", 0.0);
		s.player.setItemInHand(Stage.stickWithLore());
		s.click();
		s.tagged();
		s.server.getPluginManager().callEvent(new PlayerInteractEvent(s.player, Action.LEFT_CLICK_AIR));
		assertTrue(s.entities(EntityType.ARMOR_STAND).isEmpty());
		assertEquals(Material.DIAMOND_SWORD, s.player.getItemInHand().getType());
	}

	@Test
	void after300StepsTheItemIsDroppedAtTheStand() throws Exception {
		Stage s = new Stage("1_14", null);
		s.tagged();
		s.click();
		// 599 plus 1 ticks make the 300 steps. The eye location is read one tick early, while the
		// stand still exists, and the drop must be logged at that spot.
		s.server.tick(599);
		Location eyes = ((ArmorStand) s.entities(EntityType.ARMOR_STAND).get(0)).getEyeLocation();
		s.server.tick(1);
		assertTrue(s.entities(EntityType.ARMOR_STAND).isEmpty());
		assertTrue(s.server.log.contains("drop DROPPED_ITEM at " + eyes + ", DIAMOND_SWORD [§3Warp Strike]"));
		assertEquals("[]", s.inventory());
		assertEquals(0, s.count("teleport"));
	}

	@Test
	void aStandThatFallsOutOfTheWorldGivesTheItemBack() throws Exception {
		Stage s = new Stage("1_14", null);
		// With no ground and the world bottom at -64, the stand falls out within 200 ticks, and
		// the plugin's as list must be empty afterwards too.
		s.world.bottom = -64;
		s.tagged();
		s.click();
		s.server.tick(200);
		assertTrue(s.entities(EntityType.ARMOR_STAND).isEmpty());
		assertTrue(((Main) s.server.getPlugin()).as.isEmpty());
		assertEquals(SWORD, s.inventory());
		assertEquals(0, s.count("teleport"));
	}

	@Test
	void inCreativeTheItemStaysInHand() throws Exception {
		Stage s = new Stage("1_14", 0.0);
		s.player.setGameMode(GameMode.CREATIVE);
		s.tagged();
		s.click();
		s.server.tick(40);
		assertEquals(Material.DIAMOND_SWORD, s.player.getItemInHand().getType());
		// The sword ends in the hand and the inventory stays empty, with exactly one player
		// teleport logged.
		assertEquals(1, s.count("teleport PLAYER"));
		assertEquals("[]", s.inventory());
	}

	@Test
	void onlyFlyingStandsAreGuarded() throws Exception {
		Stage s = new Stage("1_14", 0.0);
		ArmorStand other = (ArmorStand) s.world.spawnEntity(new Location(s.world, 5, 0, 5, 0, 0), EntityType.ARMOR_STAND);
		s.tagged();
		s.click();
		s.server.tick(1);
		// The other stand was spawned first, so the thrown one is second in the entity list.
		PlayerArmorStandManipulateEvent flying = new PlayerArmorStandManipulateEvent(s.player, (ArmorStand) s.entities(EntityType.ARMOR_STAND).get(1));
		PlayerArmorStandManipulateEvent standing = new PlayerArmorStandManipulateEvent(s.player, other);
		s.server.getPluginManager().callEvent(flying);
		s.server.getPluginManager().callEvent(standing);
		assertTrue(flying.isCancelled());
		assertFalse(standing.isCancelled());
	}
}
