// Stand-in for the Bukkit API, which no registry serves: only what the plugins call.
package org.bukkit.plugin.java;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class JavaPlugin {
	/** The plugin.yml of the plugin being built, set by the server before it creates the plugin. */
	public static Map<String, Object> loading;
	/** Set before a subclass's fields, so they may use getName(). */
	public final Map<String, Object> description = loading;

	public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
		return type.cast(Bukkit.getServer().getPlugin());
	}

	public String getName() {
		return (String) description.get("name");
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public void onEnable() {
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		return false;
	}
}
