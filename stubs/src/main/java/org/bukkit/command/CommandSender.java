// Stand-in for the Bukkit API, which no registry serves: only what the plugins call.
package org.bukkit.command;

public interface CommandSender {
	boolean hasPermission(String permission);

	void sendMessage(String message);
}
