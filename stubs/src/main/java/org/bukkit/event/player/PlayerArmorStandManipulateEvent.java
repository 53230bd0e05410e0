// Stand-in for the Bukkit API, which no registry serves: only what the plugins call.
package org.bukkit.event.player;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;

public class PlayerArmorStandManipulateEvent {
	private final Player player;
	private final ArmorStand stand;
	private boolean cancelled;

	public PlayerArmorStandManipulateEvent(Player player, ArmorStand stand) {
		this.player = player;
		this.stand = stand;
	}

	public Player getPlayer() {
		return player;
	}

	public ArmorStand getRightClicked() {
		return stand;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
