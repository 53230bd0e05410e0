// Stand-in for the Bukkit API, which no registry serves: only what the plugins call.
package org.bukkit.entity;

public enum EntityType {
	ARMOR_STAND, DROPPED_ITEM, PLAYER, ZOMBIE
}
