/*
 * Checks the throw with newAnimation off, where the tagged item flies as a dropped item. When it
 * lands or hits a mob, the player is warped once and gets the item back. A fall out of the world
 * ends the throw with no warp, and an untagged item or a creative player throws nothing.
 */
package de.sellarel.WS;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

class OldAnimationTest {

	@Test
	void aLandingWarpsThePlayerAndGivesTheItemBackOnce() throws Exception {
		Stage s = new Stage("1_14", 0.0, "newAnimation: false");
		s.tagged();
		s.click();
		assertEquals(Material.AIR, s.player.getItemInHand().getType());
		assertEquals("[DROPPED_ITEM at 0.00 1.62 2.00 (yaw 0, pitch 0), DIAMOND_SWORD [§3Warp Strike]]", s.entities(EntityType.DROPPED_ITEM).toString());
		s.server.tick(40);
		assertEquals("0.00 0.00 20.00 (yaw 0, pitch 0)", s.player.getLocation().toString());
		assertEquals(NewAnimationTest.SWORD, s.inventory());
		assertTrue(s.entities(EntityType.DROPPED_ITEM).isEmpty());
	}

	@Test
	void aHitDamagesTheMobAndWarpsThePlayerOnce() throws Exception {
		Stage s = new Stage("1_14", 0.0, "newAnimation: false");
		Damageable mob = s.mob(0, 1, 4);
		s.tagged();
		s.click();
		s.server.tick(40);
		assertEquals(18, mob.getHealth());
		assertEquals("0.00 1.00 4.00 (yaw 0, pitch 0)", s.player.getLocation().toString());
		assertEquals(NewAnimationTest.SWORD, s.inventory());
		// The mob at 0 1 4 loses 2 health and the player ends on its spot, and a single teleport
		// line shows the hit warped only once.
		assertEquals(1, s.count("teleport"));
		assertTrue(s.entities(EntityType.DROPPED_ITEM).isEmpty());
	}

	@Test
	void anItemThatFallsOutOfTheWorldEndsTheThrow() throws Exception {
		Stage s = new Stage("1_14", null, "newAnimation: false");
		s.world.bottom = -64;
		s.tagged();
		s.click();
		s.server.tick(100);
		assertTrue(s.entities(EntityType.DROPPED_ITEM).isEmpty());
		// Ending the throw must also leave no pending scheduler task and clear the plugin's ids.
		assertTrue(s.server.getScheduler().getPendingTasks().isEmpty());
		assertTrue(((Main) s.server.getPlugin()).ids.isEmpty());
		assertEquals(0, s.count("teleport"));
	}

	@Test
	void anUntaggedItemIsNotThrown() throws Exception {
		Stage s = new Stage("1_14", 0.0, "newAnimation: false");
		s.player.setItemInHand(Stage.stickWithLore());
		s.click();
		assertTrue(s.entities(EntityType.DROPPED_ITEM).isEmpty());
		assertEquals(Material.STICK, s.player.getItemInHand().getType());
	}

	@Test
	void aCreativePlayerIsToldAndThrowsNothing() throws Exception {
		Stage s = new Stage("1_14", 0.0, "newAnimation: false");
		s.player.setGameMode(GameMode.CREATIVE);
		s.tagged();
		s.click();
		// This is index 1 because tagged logs the tag message first.
		assertEquals(Stage.PREFIX + "This function is not available in Crative Mode.", s.server.log.get(1));
		assertTrue(s.entities(EntityType.DROPPED_ITEM).isEmpty());
		assertEquals(Material.DIAMOND_SWORD, s.player.getItemInHand().getType());
	}
}
