// Stand-in for the Bukkit API, which no registry serves: only what the plugins call.
package org.bukkit;

public enum Material {
	AIR, DIAMOND_SWORD, STICK
}
