// Stand-in for the Bukkit API, which no registry serves: only what the plugins call.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ArmorStand extends Damageable {
	private ItemStack hand = new ItemStack(Material.AIR);
	private boolean visible = true;
	private boolean small;

	public ArmorStand(Location loc) {
		super(loc, EntityType.ARMOR_STAND);
	}

	/**
	 * Only recorded for toString here; on a server it hides the stand.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setSmall(boolean small) {
		this.small = small;
	}

	public ItemStack getItemInHand() {
		return hand;
	}

	public void setItemInHand(ItemStack item) {
		hand = item == null ? new ItemStack(Material.AIR) : item;
	}

	@Override
	public String toString() {
		return super.toString() + (visible ? "" : ", invisible") + (small ? ", small" : "") + ", holding " + hand;
	}
}
