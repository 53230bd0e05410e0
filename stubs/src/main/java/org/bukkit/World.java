// Stand-in for the Bukkit API, which no registry serves: only what the plugins call.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
	private final List<Entity> entities = new ArrayList<>();
	/** The height of the flat ground, or null for a world without ground. */
	public final Double ground;
	/** The height below which entities fall out of the world and are removed; none by default. */
	public double bottom = Double.NEGATIVE_INFINITY;

	public World(Double ground) {
		this.ground = ground;
	}

	public List<Entity> getEntities() {
		return entities;
	}

	/** Armor stands, and a damageable mob for any other type. */
	public Entity spawnEntity(Location loc, EntityType type) {
		Entity e = type == EntityType.ARMOR_STAND ? new ArmorStand(loc) : new Damageable(loc, type);
		Bukkit.getServer().show("spawn " + e);
		return e;
	}

	public Item dropItem(Location loc, ItemStack item) {
		Item e = new Item(loc, item);
		Bukkit.getServer().show("drop " + e);
		return e;
	}

	public void spawnParticle(Particle particle, double x, double y, double z, int count) {
		Bukkit.getServer().show(String.format(Locale.ROOT, "particle %s at %.2f %.2f %.2f x%d", particle, x, y, z, count));
	}

	void tick() {
		for (Entity e : new ArrayList<>(entities))
			e.tick();
	}
}
