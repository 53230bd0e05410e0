// Stand-in for the Bukkit API, which no registry serves: only what the plugins call.
package org.bukkit;

import java.util.Locale;

import org.bukkit.util.Vector;

public class Location {
	private final World world;
	private double x, y, z;
	/**
	 * Fixed once built, unlike Bukkit's setYaw and setPitch, so a turn needs a new Location.
	 */
	private final float yaw, pitch;

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getZ() {
		return z;
	}

	public float getYaw() {
		return yaw;
	}

	public float getPitch() {
		return pitch;
	}

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}

	public Location add(Vector v) {
		x += v.getX();
		y += v.getY();
		z += v.getZ();
		return this;
	}

	/** Yaw 0 looks along +z, yaw 90 along -x; pitch 90 looks straight down. */
	public Vector getDirection() {
		double yawRad = Math.toRadians(yaw), pitchRad = Math.toRadians(pitch);
		return new Vector(-Math.sin(yawRad) * Math.cos(pitchRad), -Math.sin(pitchRad), Math.cos(yawRad) * Math.cos(pitchRad));
	}

	public Vector toVector() {
		return new Vector(x, y, z);
	}

	public double distance(Location o) {
		return toVector().subtract(o.toVector()).length();
	}

	@Override
	public Location clone() {
		return new Location(world, x, y, z, yaw, pitch);
	}

	@Override
	public String toString() {
		// Bukkit prints Location{world=…,x=…,…}; this prints rounded coordinates and angles,
		// without the world.
		return String.format(Locale.ROOT, "%.2f %.2f %.2f (yaw %.0f, pitch %.0f)", x, y, z, yaw, pitch);
	}
}
