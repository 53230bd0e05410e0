// Stand-in for the Bukkit API, which no registry serves: only what the plugins call.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/** A dropped item stack. */
public class Item extends Entity {
	private final ItemStack item;

	public Item(Location loc, ItemStack item) {
		super(loc, EntityType.DROPPED_ITEM);
		this.item = item;
	}

	public ItemStack getItemStack() {
		return item;
	}

	@Override
	public String toString() {
		return super.toString() + ", " + item;
	}
}
