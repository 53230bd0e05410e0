// Stand-in for the Bukkit API, which no registry serves: only what the plugins call.
package org.bukkit;

public enum Particle {
	NAUTILUS, WATER_SPLASH
}
