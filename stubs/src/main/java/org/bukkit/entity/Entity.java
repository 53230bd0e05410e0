// Stand-in for the Bukkit API, which no registry serves: only what the plugins call.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

/** An entity joins the world of its location when it is built. */
public class Entity {
	private Location loc;
	private Vector velocity = new Vector(0, 0, 0);
	private final EntityType type;
	private final UUID id = UUID.randomUUID();
	private boolean onGround;
	private boolean dead;

	public Entity(Location loc, EntityType type) {
		this.loc = loc.clone();
		this.type = type;
		loc.getWorld().getEntities().add(this);
	}

	public Location getLocation() {
		return loc.clone();
	}

	public World getWorld() {
		return loc.getWorld();
	}

	public EntityType getType() {
		return type;
	}

	public UUID getUniqueId() {
		return id;
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity.clone();
	}

	public boolean isOnGround() {
		return onGround;
	}

	public boolean isDead() {
		return dead;
	}

	public void remove() {
		dead = true;
		getWorld().getEntities().remove(this);
	}

	public void setRotation(float yaw, float pitch) {
		loc = new Location(getWorld(), loc.getX(), loc.getY(), loc.getZ(), yaw, pitch);
	}

	public boolean teleport(Location target) {
		loc = target.clone();
		Bukkit.getServer().show("teleport " + type + " to " + loc);
		return true;
	}

	/** The other entities whose position lies within the box of these half sizes. */
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> near = new ArrayList<>();
		for (Entity e : getWorld().getEntities())
			if (e != this && Math.abs(e.loc.getX() - loc.getX()) <= x && Math.abs(e.loc.getY() - loc.getY()) <= y && Math.abs(e.loc.getZ() - loc.getZ()) <= z)
				near.add(e);
		return near;
	}

	/** One tick of flight: it falls 0.04 faster, moves by its velocity, stops on the ground or falls out of the world. */
	public void tick() {
		velocity.add(new Vector(0, -0.04, 0));
		loc.add(velocity);
		Double ground = getWorld().ground;
		onGround = ground != null && loc.getY() <= ground;
		if (onGround) {
			loc.setY(ground);
			velocity = new Vector(0, 0, 0);
		}
		if (loc.getY() < getWorld().bottom)
			remove();
	}

	@Override
	public String toString() {
		return type + " at " + loc;
	}
}
