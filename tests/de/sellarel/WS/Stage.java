package de.sellarel.WS;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/** The stand-in server with this module's plugin loaded from its plugin.yml and enabled. */
class Stage {
	static final File CONFIG = new File("plugins/WarpStrike/config.yml");
	static final String PREFIX = "message §7»§2WarpStrike§7«§e ";
	final Server server;
	final World world;
	final Player player;

	/** ground: the height of the world's ground, or null for none; config: lines of config.yml before the start. */
	Stage(String version, Double ground, String... config) throws Exception {
		CONFIG.delete();
		if (config.length > 0) {
			CONFIG.getParentFile().mkdirs();
			Files.write(CONFIG.toPath(), Arrays.asList(config));
		}
		server = Server.start(version);
		world = server.createWorld(ground);
		player = new Player(new Location(world, 0, 0, 0, 0, 0), "Steve", true);
		server.load();
	}

	/** A new sword in hand, tagged by /wscreate. */
	ItemStack tagged() {
		player.setItemInHand(new ItemStack(Material.DIAMOND_SWORD));
		server.runCommand(player, "/wscreate");
		return player.getItemInHand();
	}

	/** An item with a lore line other than the tag. */
	static ItemStack stickWithLore() {
		ItemStack stick = new ItemStack(Material.STICK);
		stick.setItemMeta(new ItemMeta(Arrays.asList("Sharp")));
		return stick;
	}

	Damageable mob(double x, double y, double z) {
		return (Damageable) world.spawnEntity(new Location(world, x, y, z, 0, 0), EntityType.ZOMBIE);
	}

	void click() throws ReflectiveOperationException {
		server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
	}

	List<Entity> entities(EntityType type) {
		List<Entity> found = new ArrayList<>();
		for (Entity e : world.getEntities())
			if (e.getType() == type)
				found.add(e);
		return found;
	}

	String inventory() {
		return Arrays.toString(player.getInventory().getContents());
	}

	long count(String start) {
		return server.log.stream().filter(line -> line.startsWith(start)).count();
	}

	/** The particles and sounds, by kind, of a warp onto a mob 4 blocks ahead on a server of this version. */
	static List<String> effectsOfAWarp(String version) throws Exception {
		Stage s = new Stage(version, 0.0);
		s.mob(0, 0, 4);
		s.tagged();
		s.click();
		s.server.tick(20);
		List<String> effects = new ArrayList<>();
		for (String line : s.server.log)
			if (line.startsWith("particle ") || line.startsWith("sound "))
				effects.add(line.substring(0, line.indexOf(" at ")));
		return effects;
	}

	/** Those of a 1.14 server: a burst of the trail per block of the 4 and the two teleport sounds. */
	static List<String> nautilusTrailAndSounds() {
		List<String> effects = new ArrayList<>(Collections.nCopies(4, "particle NAUTILUS"));
		effects.addAll(Collections.nCopies(2, "sound ENTITY_ENDERMAN_TELEPORT"));
		return effects;
	}
}
