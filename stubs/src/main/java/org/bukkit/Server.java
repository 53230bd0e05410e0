// Stand-in for a Minecraft server, which no registry serves: it loads one plugin from the
// plugin.yml on the class path, hands it commands and events, and runs ticks.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/** Subclassed once per version, in a package that names it like a real server's. */
public abstract class Server {
	/** Everything a player would see or hear, in order. */
	public final List<String> log = new ArrayList<>();
	/** Prints each line of the log as it comes. */
	public boolean echo;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final List<World> worlds = new ArrayList<>();
	private JavaPlugin plugin;
	/** The server's console: it holds every permission and prints what it is sent. */
	private final CommandSender console = new CommandSender() {
		public boolean hasPermission(String permission) {
			return true;
		}

		public void sendMessage(String message) {
			show("console " + message);
		}
	};

	/** Builds the server of a version such as "1_14" and sets it as Bukkit's server. */
	public static Server start(String version) throws ReflectiveOperationException {
		Server server = (Server) Class.forName("org.bukkit.standin.v" + version + "_R1.StandInServer").newInstance();
		Bukkit.setServer(server);
		return server;
	}

	/** Creates the plugin that plugin.yml names, as a server's class loader does, and enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin load() throws ReflectiveOperationException {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		JavaPlugin.loading = (Map<String, Object>) new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) JavaPlugin.loading.get("main"), true, loader).newInstance();
		plugin.onEnable();
		return plugin;
	}

	public JavaPlugin getPlugin() {
		return plugin;
	}

	public World createWorld(Double ground) {
		World world = new World(ground);
		worlds.add(world);
		return world;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/** Runs a typed command line; when the plugin returns false the sender is shown the usage. */
	@SuppressWarnings("unchecked")
	public boolean runCommand(CommandSender sender, String line) {
		String[] words = line.replaceFirst("^/", "").split(" +");
		Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) plugin.description.get("commands");
		Map<String, Object> command = commands == null ? null : commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command.");
			return false;
		}
		if (plugin.onCommand(sender, new Command(words[0].toLowerCase()), words[0], Arrays.copyOfRange(words, 1, words.length)))
			return true;
		sender.sendMessage(String.valueOf(command.get("usage")).replace("<command>", words[0]));
		return false;
	}

	/** Each tick runs the due tasks, then moves every world's entities. */
	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			scheduler.tick();
			for (World world : worlds)
				world.tick();
		}
	}

	public void show(String line) {
		log.add(line);
		if (echo)
			System.out.println(line);
	}
}
