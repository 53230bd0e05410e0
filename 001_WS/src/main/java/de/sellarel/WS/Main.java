/*
 * Adds a throwable warp strike to items that carry a configured lore line: the wscreate command
 * tags the held item, and right-clicking air with a tagged item throws it. When the item hits a
 * damageable entity or lands, the thrower is teleported to it, the entity takes damage, a particle
 * trail and sounds mark the jump, and non-creative players get the item back. The newAnimation
 * config flag picks one of two paths, and each PlayerInteractEvent handler returns early unless
 * its mode is active. The new path carries the item on an invisible small armor stand moved by
 * chained two-tick tasks; the old path throws a dropped item entity checked by a repeating task.
 * Both share the config-derived fields loaded in register and the version flags set in onEnable,
 * which choose particles and sounds.
 */
package de.sellarel.WS;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class Main extends JavaPlugin implements Listener{
	
	/**
	 * Maps a thrown item entity's UUID to the thrower's name while the old-mode throw is in
	 * flight; every end of the throw removes the entry.
	 */
	HashMap<UUID, String> ids = new HashMap<UUID, String>();
	/**
	 * Armor stands currently flying in new mode; the manipulate handler checks membership, and
	 * warpStrike uses removal from this list to decide whether the item is still owed.
	 */
	List<ArmorStand> as = new ArrayList<ArmorStand>();
	public String prefix = "§7»§2WarpStrike§7«§e ";
	/**
	 * Resolved relative to the server's working directory when the plugin object is constructed,
	 * and cfg is loaded from it right away, empty if the file does not exist yet.
	 */
	public File file = new File("plugins/" + getName() , "config.yml");
	public FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	public PluginManager pm = Bukkit.getServer().getPluginManager();
	/**
	 * Placeholders only; register overwrites these message, tag and damage fields from the config.
	 */
	String NoItem = "";
	String ItemTagged = "";
	String AlreadyTagged = "";
	String LoreTag = "";
	String LoreTagColor = "3";
	double WarpDamage = 0;
	boolean newAnimation = true;
	boolean V114 = false;
	boolean V112 = false;
	
	public void onEnable()
	{
		pm.registerEvents(this, this);
		// Saving before register writes the loaded config so the file exists; register then adds
		// defaults and saves again.
		this.saveCfg();
		register();
		// the server implementation's package name carries the version, e.g. "v1_14_R1"
		String packageName = this.getServer().getClass().getPackage().getName();	
			// Both 1.14 and 1.13 set V114, which selects Nautilus particles and teleport sounds;
			// 1.12 sets V112 for water splash particles and no sound; any other version sets
			// neither, so warps still work but draw no trail and play no sound.
			if(packageName.contains("1_14")) {
				Bukkit.getLogger().info("Version " + packageName + " erkannt");
				V114 = true;
			}
			else if(packageName.contains("1_13")) {
				Bukkit.getLogger().info("Version " + packageName + " erkannt");
				V114 = true;
			}
			else if(packageName.contains("1_12")) {
				Bukkit.getLogger().info("Version " + packageName + " erkannt");
				V112 = true;
			}
	}

	public void onDisable()
	{

	}
	
	//----------------------
	//     Config-File
	//----------------------
	
	public void register()
	{
		// With copyDefaults on, the following save writes any missing default keys into the file
		// while keeping values already there.
		this.cfg.options().copyDefaults(true);
		
		this.cfg.addDefault("Messages.NoItem", "Put the Item you want to use for a Warp Strike in your hand.");
		this.cfg.addDefault("Messages.ItemTagged", "Tagged your Item for Warp Strike.");
		this.cfg.addDefault("Messages.AlreadyTagged", "your Item is already Tagged for Warp Strike.");
		this.cfg.addDefault("LoreTag.name" , "Warp Strike");
		this.cfg.addDefault("LoreTag.color" , "3");
		this.cfg.addDefault("WarpDamage" , 2);
		this.cfg.addDefault("newAnimation", true);
		this.saveCfg();
		
		// Read after saving, so values from the file win over defaults; they are read only here,
		// so file edits apply on the next enable.
		this.NoItem = this.cfg.getString("Messages.NoItem");
		this.ItemTagged = this.cfg.getString("Messages.ItemTagged");
		this.AlreadyTagged = this.cfg.getString("Messages.AlreadyTagged");
		this.LoreTag = this.cfg.getString("LoreTag.name");
		this.LoreTagColor = this.cfg.getString("LoreTag.color");
		this.WarpDamage = this.cfg.getDouble("WarpDamage");
		this.newAnimation = this.cfg.getBoolean("newAnimation");
	}
	
	/**
	 * A failed save is only printed, and the plugin keeps running with the in-memory config.
	 */
	public void saveCfg()
	{
		try {
			this.cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	} 
		

	//----------------------
	//      New Version
	//----------------------
	
	@EventHandler
	public void playerManipArmorstand(PlayerArmorStandManipulateEvent e) {
		if(!newAnimation)
			return;
		// Stops players from taking the item off a flying stand, which would let it be duplicated
		// when the warp later returns it.
		if(as.contains(e.getRightClicked()))
			e.setCancelled(true);
	}

	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		if(!newAnimation)
			return;
		Player p = e.getPlayer();
		boolean hasTaggedLore = false;
		ItemStack item =p.getItemInHand();
		if(item.hasItemMeta()) {
			ItemMeta itemMeta = item.getItemMeta();
			List<String> lore = itemMeta.getLore();
			if(itemMeta.hasLore())
				for(String itemLore : lore)
					if(itemLore.contains(LoreTag)) {
						hasTaggedLore = true;
						break;
					}
		
			if(e.getAction() == Action.RIGHT_CLICK_AIR    && item != null && hasTaggedLore) {
				// Adding ten blocks along the view and subtracting the start leaves the view
				// direction, then normalized: facing (0,0,1) gives (0,0,10), which becomes
				// (0,0,1).
				Vector v = p.getLocation().add(p.getLocation().getDirection().multiply(10)).toVector().subtract(p.getLocation().toVector()).normalize();
				// Creative players keep the item in hand, so every later step skips giving it back
				// to them.
				if(p.getGameMode() != GameMode.CREATIVE)
					p.setItemInHand(null);
				warp(p, v, item);
			}
		}
	}
	

	
	public void warp(Player p, Vector v, ItemStack item) {
		
		// The stand starts one block above the player's feet with the player's yaw and pitch.
		Location to = new Location(p.getWorld(), p.getLocation().getX(), p.getLocation().getY() + 1, p.getLocation().getZ(), p.getLocation().getYaw(), p.getLocation().getPitch());
		ArmorStand a = (ArmorStand) p.getWorld().spawnEntity(to, EntityType.ARMOR_STAND);
		a.setVisible(false);
		a.setSmall(true);
		// This same ItemStack is what is later returned to the inventory or copied into a drop.
		a.setItemInHand(item);
		as.add(a);
		// Speed 1.2 applied to the unit direction, so a straight throw starts at 1.2 blocks per
		// tick.
		warpStrike(p, a, v.multiply(1.2), 0, item);
	}
	
	// moves the armor stand every 2 ticks; after 300 steps the flight ends and the item is dropped
	public void warpStrike(Player p, ArmorStand a, Vector v, int recurse, ItemStack item) {
		
		// 300 steps of two ticks each bound a flight to 600 ticks, about 30 seconds at 20 ticks
		// per second.
		if(recurse < 300) {
		
		// Each call schedules exactly one task two ticks ahead, which either ends the flight or
		// calls warpStrike again with recurse + 1, so one throw never has two pending tasks.
		getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
			
			public void run() {
				boolean gotItemBack = false;
				// Any damageable entity within one block, other than the thrower and the stand
				// itself, counts as a hit; only the first one found is handled because of the
				// break.
				for(Entity en : a.getNearbyEntities(1, 1, 1)) {
					if(en instanceof Damageable && en != p && en != a) {
						((Damageable) en).damage(WarpDamage);
						Location start = p.getLocation();
			            // The target is floored to block coordinates while keeping the player's
			            // facing: a stand at (10.7, 64.2, -3.4) sends the player to (10, 64, -4).
			            Location target = new Location(a.getWorld(), a.getLocation().getBlockX(), a.getLocation().getBlockY(), a.getLocation().getBlockZ(), p.getLocation().getYaw(), p.getLocation().getPitch());
			            p.teleport(target);
			            World world = start.getWorld();
			            double distance = start.distance(target);
			            Vector p1 = start.toVector();
			            Vector p2 = target.toVector();
			            // A one-block step along the jump: with distance 5.5 the loop runs for
			            // length 0 to 5, six bursts one block apart from the start; at distance 0
			            // the loop never runs.
			            Vector vector = p2.clone().subtract(p1).normalize().multiply(1);
			            double length = 0.0;
			            while (length < distance) {
			                if(V114) {
			                Bukkit.getLogger().info(prefix + " Debug 1");
			                world.spawnParticle(Particle.NAUTILUS, p1.getX(), p1.getY(), p1.getZ(), 10);
			                }
			                if(V112) {
			                	Bukkit.getLogger().info(prefix + " Debug 2");
			                	world.spawnParticle(Particle.WATER_SPLASH, p1.getX(), p1.getY(), p1.getZ(), 10);
			                }
			                 length++;
			                 p1.add(vector);
			            }
			            if(V114) {
			            	Bukkit.getLogger().info(prefix + " Debug 3");
			            	p.playSound(start, Sound.ENTITY_ENDERMAN_TELEPORT, 1, 0);
			            	p.playSound(target, Sound.ENTITY_ENDERMAN_TELEPORT, 1, 0);
			            }
			            if(!gotItemBack && p.getGameMode() != GameMode.CREATIVE) {
			            	p.getInventory().addItem(item);
			            	gotItemBack = true;
			            }
			            // Leaving the list before removing the entity makes the later as.remove(a)
			            // return false for this stand, so the item is not given twice.
			            as.remove(a);
			            a.remove();
						break;
					}
				}
				
				// Each step lowers the vertical speed by 0.03 and passes the result on, so the
				// drop accumulates: a level throw has y speed -0.3 after ten steps.
				Vector vec = new Vector(v.getX(), v.getY() - 0.03, v.getZ());
				a.setVelocity(vec);
				// A dead stand that is still listed was not ended by a hit but died in flight, as in
				// the void, and the item comes back.
				if(!a.isDead()) {
				// Landing uses the same teleport, trail and item return as a hit, but deals no
				// damage.
				if(a.isOnGround()) {
					Location start = p.getLocation();
		            Location target = new Location(a.getWorld(), a.getLocation().getBlockX(), a.getLocation().getBlockY(), a.getLocation().getBlockZ(), p.getLocation().getYaw(), p.getLocation().getPitch());
		            p.teleport(target);
		            World world = start.getWorld();
		            double distance = start.distance(target);
		            Vector p1 = start.toVector();
		            Vector p2 = target.toVector();
		            Vector vector = p2.clone().subtract(p1).normalize().multiply(1);
		            double length = 0.0;
		            while (length < distance) {
		            	if(V114)
		                world.spawnParticle(Particle.NAUTILUS, p1.getX(), p1.getY(), p1.getZ(), 10);
		            	if(V112)
		            	 world.spawnParticle(Particle.WATER_SPLASH, p1.getX(), p1.getY(), p1.getZ(), 10);
			             length++;
			             p1.add(vector);
		            }
		            if(V114) {
		            	p.playSound(start, Sound.ENTITY_ENDERMAN_TELEPORT, 1, 0);
		            	p.playSound(target, Sound.ENTITY_ENDERMAN_TELEPORT, 1, 0);
		            }
		            if(!gotItemBack && p.getGameMode() != GameMode.CREATIVE) {
		            	p.getInventory().addItem(item);
		            	gotItemBack = true;
		            }
		            as.remove(a);
		            a.remove();
				}else warpStrike(p, a, vec, recurse + 1, item);
				}else if(as.remove(a) && p.getGameMode() != GameMode.CREATIVE)
					p.getInventory().addItem(item);
			}
			}, 2);
		}else {
				// Only non-creative players lost the item, so only they get a new copy dropped at
				// the stand's eye location instead of in their inventory.
				if(p.getGameMode() != GameMode.CREATIVE ) {
					a.getLocation().getWorld().dropItem(a.getEyeLocation(), new ItemStack(item));
				}
			as.remove(a);
			a.remove();
		}
	}
	
	
	//----------------------
	//     Old Version
	//----------------------

	@EventHandler
	public void onInteractOld(PlayerInteractEvent e) {
		if(newAnimation)
			return;
		// Old mode refuses creative players entirely, so the code below always removes and returns
		// the item.
		if(e.getPlayer().getGameMode()==GameMode.CREATIVE) {
			e.getPlayer().sendMessage(prefix+"This function is not available in Crative Mode.");
			return;
		}
		Player p = e.getPlayer();
		ItemStack item = e.getItem();
		if(e.getAction().equals(Action.RIGHT_CLICK_AIR) && item != null && item.hasItemMeta() && item.getItemMeta().hasLore()){
			boolean itemHasWarp = false;
			List<String> itemLore = item.getItemMeta().getLore();
			for(String lore : itemLore)
				if(lore.contains(LoreTag)) {
					itemHasWarp = true;
					break;
				}
			if(itemHasWarp) {
				// The drop point is two blocks ahead of the eyes along the view direction,
				// carrying the player's yaw and pitch.
				Location loc = p.getEyeLocation().toVector().add(p.getLocation().getDirection().multiply(2)).toLocation(p.getWorld(), p.getLocation().getYaw(), p.getLocation().getPitch());
				Item warpItem ;
				// The hand is cleared before dropping so the thrown entity is the only copy.
				p.setItemInHand(null);
				warpItem = p.getWorld().dropItem(loc, item);
				// Twice the unit view direction gives the item a speed of two blocks per tick.
				warpItem.setVelocity(p.getEyeLocation().getDirection().multiply(2));
				// Entries are removed when the item lands, hits or is gone.
				ids.put(warpItem.getUniqueId(), p.getName());
				
				// Runs repeatedly until one of the branches calls cancel().
				new BukkitRunnable() {

					
					public void run() {
						boolean gotItemBack = false;
						// an item that fell out of the world or was picked up ends the throw
						if(warpItem.isDead()) {
							ids.remove(warpItem.getUniqueId());
							cancel();
							return;
						}
						// Landing teleports to the floored item position with the same trail and
						// sound as a hit, but without damage.
						if(warpItem.isOnGround()) {
							Location start = p.getLocation();
				            Location target = new Location(warpItem.getWorld(), warpItem.getLocation().getBlockX(), warpItem.getLocation().getBlockY(), warpItem.getLocation().getBlockZ(), p.getLocation().getYaw(), p.getLocation().getPitch());
				            p.teleport(target);
				            World world = start.getWorld();
				            double distance = start.distance(target);
				            Vector p1 = start.toVector();
				            Vector p2 = target.toVector();
				            Vector vector = p2.clone().subtract(p1).normalize().multiply(1);
				            double length = 0.0;
				            while (length < distance) {
				            	if(V114)
				                world.spawnParticle(Particle.NAUTILUS, p1.getX(), p1.getY(), p1.getZ(), 10);
				            	if(V112)
				            	 world.spawnParticle(Particle.WATER_SPLASH, p1.getX(), p1.getY(), p1.getZ(), 10);
					             length++;
					             p1.add(vector);
				            }
				            if(V114) {
				            	p.playSound(start, Sound.ENTITY_ENDERMAN_TELEPORT, 1, 0);
				            	p.playSound(target, Sound.ENTITY_ENDERMAN_TELEPORT, 1, 0);
				            }
				            if(!gotItemBack) {
				            	p.getInventory().addItem(item);
				            	gotItemBack = true;
				            }
							warpItem.remove();
							ids.remove(warpItem.getUniqueId());
							cancel();
						}
							
					// Any damageable entity within one block except the thrower counts as a hit;
					// the break stops after the first.
					for(Entity en : warpItem.getNearbyEntities(1, 1, 1))
							if(en instanceof Damageable && en != p) {
								((Damageable) en).damage(WarpDamage);
								Location start = p.getLocation();
					            Location target = new Location(warpItem.getWorld(), warpItem.getLocation().getBlockX(), warpItem.getLocation().getBlockY(), warpItem.getLocation().getBlockZ(), p.getLocation().getYaw(), p.getLocation().getPitch());
					            p.teleport(target);
					            World world = start.getWorld();
					            double distance = start.distance(target);
					            Vector p1 = start.toVector();
					            Vector p2 = target.toVector();
					            Vector vector = p2.clone().subtract(p1).normalize().multiply(1);
					            double length = 0.0;
					            while (length < distance) {
					            	if(V114)
					                world.spawnParticle(Particle.NAUTILUS, p1.getX(), p1.getY(), p1.getZ(), 10);
					            	if(V112)
					            	 world.spawnParticle(Particle.WATER_SPLASH, p1.getX(), p1.getY(), p1.getZ(), 10);
						             length++;
						             p1.add(vector);
					            }
					            if(V114) {
					            	p.playSound(start, Sound.ENTITY_ENDERMAN_TELEPORT, 1, 0);
					            	p.playSound(target, Sound.ENTITY_ENDERMAN_TELEPORT, 1, 0);
					            }
					            if(!gotItemBack) {
					            	p.getInventory().addItem(item);
					            	gotItemBack = true;
					            }
								warpItem.remove();
								ids.remove(warpItem.getUniqueId());
								cancel();
								break;
							}
						
					
					}
				}.runTaskTimer(Main.getPlugin(Main.class), 0, 0);
			}
		}
	}
	
	
	//----------------------
	//	New-Old Version
	// 	 Player Commands
	//----------------------
		
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		// Returning false for non-players and for players lacking the permission makes Bukkit show
		// the command's usage message.
		if(!(sender instanceof Player))
			return false;
		Player p = (Player)sender;
		
		if(!sender.hasPermission("WarpStrik.create"))
			return false;			
		if(cmd.getName().equalsIgnoreCase("wscreate"))
		{
			// An empty hand gets the NoItem message instead of tagging.
			if(!p.getItemInHand().getType().equals(Material.AIR))
			{
				ItemStack item = p.getItemInHand();
				ItemMeta itemMeta = item.getItemMeta();
				List<String> lore = null;
				if(itemMeta.hasLore())
					lore = itemMeta.getLore();
				else
					lore = new ArrayList<String>();
				boolean itemHasWarp = false;
				// Matching uses contains on the tag name alone, so the color prefix added below
				// does not affect recognition of existing tags.
				for(String itemLore : lore)
					if(itemLore.contains(LoreTag)) itemHasWarp = true;
				if(!itemHasWarp)
				{
					// Builds the lore line from the color code and name: color "3" and name "Warp
					// Strike" give "§3Warp Strike".
					lore.add("§" + LoreTagColor + LoreTag );
					p.sendMessage(prefix + ItemTagged);
				}else
					p.sendMessage(prefix + AlreadyTagged);
				// Written back even when nothing changed, since edits to the meta only reach the
				// item through setItemMeta.
				itemMeta.setLore(lore);
				item.setItemMeta(itemMeta);
				return true;
			}else
				p.sendMessage(prefix + NoItem);
			return true;
		}
		
		// Commands other than wscreate are not handled here.
		return false;
	}
}
