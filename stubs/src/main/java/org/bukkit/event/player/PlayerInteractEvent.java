// Stand-in for the Bukkit API, which no registry serves: only what the plugins call.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent {
	private final Player player;
	private final Action action;

	public PlayerInteractEvent(Player player, Action action) {
		this.player = player;
		this.action = action;
	}

	public Player getPlayer() {
		return player;
	}

	public Action getAction() {
		return action;
	}

	/** The item in the player's hand, or null when the hand is empty. */
	public ItemStack getItem() {
		ItemStack item = player.getItemInHand();
		return item.getType() == Material.AIR ? null : item;
	}
}
