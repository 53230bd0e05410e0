// Stand-in for the Bukkit API, which no registry serves: only what the plugins call.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** A player holds every permission while an operator, and none otherwise; it moves only by teleport. */
public class Player extends Damageable implements CommandSender {
	private final String name;
	/**
	 * Fixed once built; Bukkit's Player can change it with setOp.
	 */
	private final boolean op;
	private ItemStack hand = new ItemStack(Material.AIR);
	private final Inventory inventory = new Inventory();
	private GameMode gameMode = GameMode.SURVIVAL;

	public Player(Location loc, String name, boolean op) {
		super(loc, EntityType.PLAYER);
		this.name = name;
		this.op = op;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean hasPermission(String permission) {
		return op;
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().show("message " + message);
	}

	public ItemStack getItemInHand() {
		return hand;
	}

	public void setItemInHand(ItemStack item) {
		hand = item == null ? new ItemStack(Material.AIR) : item;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	/**
	 * Ignores volume and pitch and only logs, where Bukkit plays the sound to this player.
	 */
	public void playSound(Location loc, Sound sound, float volume, float pitch) {
		Bukkit.getServer().show("sound " + sound + " at " + loc);
	}

	@Override
	public void tick() {
	}

	@Override
	public String toString() {
		return name + " at " + getLocation() + ", " + gameMode + ", hand " + hand + ", inventory " + inventory;
	}
}
