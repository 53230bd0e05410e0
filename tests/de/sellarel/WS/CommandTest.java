package de.sellarel.WS;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class CommandTest {

	@Test
	void tagsAnItemOnce() throws Exception {
		Stage s = new Stage("1_14", 0.0);
		ItemStack item = s.tagged();
		assertEquals(Arrays.asList("§3Warp Strike"), item.getItemMeta().getLore());
		// Running /wscreate again on the tagged item still returns true, but it must leave a
		// single tag line and log the already-tagged reply.
		assertTrue(s.server.runCommand(s.player, "/wscreate"));
		assertEquals(Arrays.asList("§3Warp Strike"), item.getItemMeta().getLore());
		assertEquals(Arrays.asList(Stage.PREFIX + "Tagged your Item for Warp Strike.", Stage.PREFIX + "your Item is already Tagged for Warp Strike."), s.server.log);
	}

	@Test
	void refusesAnEmptyHandAPlayerWithoutPermissionAndTheConsole() throws Exception {
		Stage s = new Stage("1_14", 0.0);
		// The player's hand is still empty here, so the command returns true but only logs the
		// no-item message.
		assertTrue(s.server.runCommand(s.player, "/wscreate"));
		Player guest = new Player(new Location(s.world, 0, 0, 0, 0, 0), "Alex", false);
		guest.setItemInHand(new ItemStack(Material.STICK));
		assertFalse(s.server.runCommand(guest, "/wscreate"));
		assertFalse(guest.getItemInHand().hasItemMeta());
		// Both refusals return false and log only the bare command, once as a message to the guest
		// and once on the console, with no plugin message.
		assertFalse(s.server.runCommand(s.server.getConsoleSender(), "/wscreate"));
		assertEquals(Arrays.asList(Stage.PREFIX + "Put the Item you want to use for a Warp Strike in your hand.", "message /wscreate", "console /wscreate"), s.server.log);
	}
}
