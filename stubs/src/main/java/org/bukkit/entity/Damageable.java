// Stand-in for the Bukkit API, which no registry serves: only what the plugins call.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/** A living entity: it has health and eyes. */
public class Damageable extends Entity {
	private double health = 20;

	public Damageable(Location loc, EntityType type) {
		super(loc, type);
	}

	public double getHealth() {
		return health;
	}

	public void damage(double amount) {
		health -= amount;
		Bukkit.getServer().show("damage " + amount + " to " + this);
	}

	public Location getEyeLocation() {
		Location eyes = getLocation();
		eyes.setY(eyes.getY() + 1.62);
		return eyes;
	}

	@Override
	public String toString() {
		return super.toString() + ", health " + health;
	}
}
