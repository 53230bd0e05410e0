// Stand-in for the Bukkit API, which no registry serves: only what the plugins call.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;

public class Inventory {
	private final List<ItemStack> items = new ArrayList<>();

	public void addItem(ItemStack... add) {
		for (ItemStack item : add) {
			items.add(new ItemStack(item));
			Bukkit.getServer().show("given " + item);
		}
	}

	public ItemStack[] getContents() {
		return items.toArray(new ItemStack[0]);
	}

	@Override
	public String toString() {
		return items.toString();
	}
}
