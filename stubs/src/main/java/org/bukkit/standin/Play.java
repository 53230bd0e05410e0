// The stand-in server's console: it starts a world with one operator player, loads the plugin on the
// class path, and lets a person play by typed lines. Argument: the server version, 1_14 (default),
// 1_13 or 1_12.
package org.bukkit.standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class Play {
	static final String VERBS = "verbs: /<command> <args> | console /<command> <args> | hold [MATERIAL] | look <yaw> <pitch> | gamemode <MODE>"
			+ " | mob <x> <y> <z> | click <ACTION> | manipulate | tick <n> | list";

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%n");
		Server server = Server.start(args.length > 0 ? args[0] : "1_14");
		server.echo = true;
		World world = server.createWorld(0.0);
		Player player = new Player(new Location(world, 0, 0, 0, 0, 0), "Steve", true);
		server.load();
		System.out.println(VERBS);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			String[] w = line.trim().split(" +");
			try {
				if (w[0].startsWith("/"))
					server.runCommand(player, line.trim());
				else if (w[0].equals("console"))
					server.runCommand(server.getConsoleSender(), line.trim().substring(7).trim());
				else if (w[0].equals("hold"))
					player.setItemInHand(w.length > 1 ? new ItemStack(Material.valueOf(w[1])) : null);
				else if (w[0].equals("look"))
					player.setRotation(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
				else if (w[0].equals("gamemode"))
					player.setGameMode(GameMode.valueOf(w[1]));
				else if (w[0].equals("mob"))
					world.spawnEntity(new Location(world, Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]), 0, 0), EntityType.ZOMBIE);
				else if (w[0].equals("click"))
					server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.valueOf(w[1])));
				else if (w[0].equals("manipulate"))
					manipulate(server, world, player);
				else if (w[0].equals("tick"))
					server.tick(Integer.parseInt(w[1]));
				else if (w[0].equals("list"))
					for (Entity e : world.getEntities())
						System.out.println(e);
				else if (!w[0].isEmpty())
					System.out.println(VERBS);
			} catch (Exception e) {
				System.out.println(e + "\n" + VERBS);
			}
		}
	}

	/** The player manipulates the nearest armor stand and, unless that is cancelled, takes its item. */
	static void manipulate(Server server, World world, Player player) throws ReflectiveOperationException {
		ArmorStand nearest = null;
		for (Entity e : world.getEntities())
			if (e instanceof ArmorStand && (nearest == null || e.getLocation().distance(player.getLocation()) < nearest.getLocation().distance(player.getLocation())))
				nearest = (ArmorStand) e;
		if (nearest == null) {
			System.out.println("no armor stand");
			return;
		}
		PlayerArmorStandManipulateEvent event = new PlayerArmorStandManipulateEvent(player, nearest);
		server.getPluginManager().callEvent(event);
		if (event.isCancelled())
			System.out.println("cancelled");
		else if (nearest.getItemInHand().getType() != Material.AIR) {
			// A real server swaps the player's held item with the stand's; here the stand's item
			// goes to the inventory and the player's hand stays as it is.
			player.getInventory().addItem(nearest.getItemInHand());
			nearest.setItemInHand(null);
		}
	}
}
