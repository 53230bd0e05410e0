// Stand-in for the Bukkit API, which no registry serves: only what the plugins call.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this.type = type;
	}

	public ItemStack(ItemStack item) {
		this(item.type);
		setItemMeta(item.meta);
	}

	public Material getType() {
		return type;
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	/** A copy of the meta, an empty one where none is set, and null for air. */
	public ItemMeta getItemMeta() {
		return type == Material.AIR ? null : new ItemMeta(meta == null ? null : meta.getLore());
	}

	/** Stores a copy. */
	public void setItemMeta(ItemMeta meta) {
		this.meta = meta == null ? null : new ItemMeta(meta.getLore());
	}

	@Override
	public String toString() {
		return type + (meta != null && meta.hasLore() ? " " + meta.getLore() : "");
	}
}
