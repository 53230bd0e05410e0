/*
 * Lets a player right-click the air with an item whose lore carries a configured tag to throw it,
 * then teleports the thrower to where it lands or to a damageable entity it hits, damaging that
 * entity and returning the item. The config flag newAnimation picks which of two
 * PlayerInteractEvent handlers acts: one carries the item on an invisible armor stand moved by
 * self-rescheduling tasks in warpStrike, the other drops a real item entity watched by a repeating
 * task. The wscreate command adds the tag line to the held item's lore. Messages, tag text, color
 * and damage come from config.yml through register, which onEnable calls.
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
	 * Maps a thrown item entity to the thrower's name; entries are added on throw and removed on
	 * landing, hit or when the item is gone.
	 */
	HashMap<UUID, String> ids = new HashMap<UUID, String>();
	/**
	 * Armor stands currently carrying a thrown item in the new animation; playerManipArmorstand
	 * uses membership to protect them, and warpStrike uses it to tell a stand still in flight from
	 * one already finished.
	 */
	List<ArmorStand> as = new ArrayList<>();
	
	/**
	 * Prepended to every chat message; the § sequences are Minecraft color codes.
	 */
	public String prefix = "§7»§2WarpStrike§7«§e ";
	public File file = new File("plugins/" + getName(), "config.yml");
	/**
	 * Loaded once when the plugin object is built; a missing file gives an empty configuration
	 * that register fills with defaults.
	 */
	public FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	public PluginManager pm = Bukkit.getServer().getPluginManager();
	
	/**
	 * These start values only hold until register reads the config during onEnable.
	 */
	String NoItem = "";
	String ItemTagged = "";
	String AlreadyTagged = "";
	String LoreTag = "";
	String LoreTagColor = "3";
	double WarpDamage = 0;
	boolean newAnimation = true;
	boolean V114 = false;

	
	public void onEnable() {
		pm.registerEvents(this, this);
		this.saveCfg();
		register();
		// particles and sounds are only used on 1.14 servers
		String packageName = getServer().getClass().getPackage().getName();
		if (packageName.contains("1_14")) {
			V114 = true;
		}
	}
	
	public void onDisable() {
		
	}
	
	public void register() {
		// With copyDefaults on, the save below writes each default key missing from the file while
		// keeping values already there.
		cfg.options().copyDefaults(true);
		cfg.addDefault("Messages.NoItem", "Put the Item you want to use for a Warp Strike in your hand.");
		cfg.addDefault("Messages.ItemTagged", "Tagged your Item for Warp Strike.");
		cfg.addDefault("Messages.AlreadyTagged", "your Item is already Tagged for Warp Strike.");
		cfg.addDefault("LoreTag.name", "Warp Strike");
		cfg.addDefault("LoreTag.color", "3");
		cfg.addDefault("WarpDamage", 2);
		cfg.addDefault("newAnimation", true);
		saveCfg();
		NoItem = cfg.getString("Messages.NoItem");
		ItemTagged = cfg.getString("Messages.ItemTagged");
		AlreadyTagged = cfg.getString("Messages.AlreadyTagged");
		LoreTag = cfg.getString("LoreTag.name");
		LoreTagColor = cfg.getString("LoreTag.color");
		WarpDamage = cfg.getDouble("WarpDamage");
		newAnimation = cfg.getBoolean("newAnimation");
	}
	
	public void saveCfg() {
		// A failed save is printed and ignored, so the plugin keeps running on the values held in
		// memory.
		try { cfg.save(file); } catch (IOException e) { e.printStackTrace(); }
	}
	
	@EventHandler
	public void playerManipArmorstand(PlayerArmorStandManipulateEvent e) {
		if(newAnimation == true) {
			// Stops a player from taking the carried item off a flying stand; stands not in the
			// list are left alone.
			if(as.contains(e.getRightClicked())) e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		// Both interact handlers receive every event; newAnimation decides which one acts.
		if(newAnimation == true) {
			Player p = e.getPlayer();
			boolean hasTaggedLore = false;
			ItemStack item = p.getItemInHand();
			if(item.hasItemMeta()) {
				ItemMeta itemMeta = item.getItemMeta();
				List<String> lore = itemMeta.getLore();
				if(itemMeta.hasLore()) {
					// Matching is by substring, so any lore line containing the tag name counts,
					// whatever color code precedes it.
					loreCheck: for(String itemLore : lore) {
						if(itemLore.contains(LoreTag)) {
							hasTaggedLore = true;
							break loreCheck;
						}
					}
				}
				if(e.getAction() == Action.RIGHT_CLICK_AIR) {
					if(item != null) {
						if(hasTaggedLore) {
							// Adding ten times the look direction and subtracting the start again
							// leaves the look direction, normalized to length 1.
							Vector v = p.getLocation().add(p.getLocation().getDirection().multiply(10)).toVector().subtract(p.getLocation().toVector()).normalize();
							if(p.getGameMode() != GameMode.CREATIVE) {
							// In creative mode the item stays in hand and is never given back, so
							// no copy appears.
							p.setItemInHand(null);
							}
							warp(p, v, item);
							}
					}
				}
			}
		}
	}
	
	public void warp(final Player p, final Vector v, final ItemStack item) {
		// The stand starts one block above the player's feet, facing the player's yaw and pitch.
		final Location to = new Location(p.getWorld(), p.getLocation().getX(), p.getLocation().getY() + 1, p.getLocation().getZ(), p.getLocation().getYaw(), p.getLocation().getPitch());
		final ArmorStand a = (ArmorStand) p.getWorld().spawnEntity(to, EntityType.ARMOR_STAND);
		a.setVisible(false);
		a.setSmall(true);
		a.setItemInHand(item);
		as.add(a);
		
		// The unit direction is stretched to length 1.2 as the starting velocity.
		warpStrike(p, a, v.multiply(1.2), 0, item);
	}
	
	/**
	 * Each call schedules one flight step 2 ticks later and passes recurse + 1, so 300 steps give
	 * 600 ticks, about 30 seconds at 20 ticks per second.
	 */
	public void warpStrike(final Player p, final ArmorStand a, final Vector v, final int recurse, final ItemStack item) {
		// after 300 steps the flight is given up and the item dropped at the armor stand
		if(recurse < 300) {
			getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
				
				public void run() {
					boolean gotItemBack = false;
					// Any damageable entity within one block on each axis counts as a hit, except
					// the thrower and the stand itself; only the first one found is handled.
					checkCollision: for(Entity en : a.getNearbyEntities(1, 1, 1)) {
						if(en instanceof Damageable == true) {
							if(en != p) {
								if(en != a) {
									((Damageable) en).damage(WarpDamage);
									Location start = p.getLocation();
									// The target is the block corner of the stand's position, so a
									// stand at x 10.7 sends the player to x 10; the player's
									// facing is kept.
									Location target = new Location(a.getWorld(), a.getLocation().getBlockX(), a.getLocation().getBlockY(), a.getLocation().getBlockZ(), p.getLocation().getYaw(), p.getLocation().getPitch());
									p.teleport(target);
									World world = start.getWorld();
									double distance = start.distance(target);
									Vector p1 = start.toVector();
									Vector p2 = target.toVector();
									Vector vector = p2.clone().subtract(p1).normalize().multiply(1);
									double length = 0;
									// One particle burst per block along the path: for a distance
									// of 5.5 the loop runs at lengths 0 to 5, six points; at
									// distance 0 it does not run.
									while(length < distance) {
										if(V114 == true) {
											world.spawnParticle(Particle.NAUTILUS, p1.getX(), p1.getY(), p1.getZ(), 10); }
										length += 1;
										p1.add(vector);
									}
									if(V114 == true) {
										p.playSound(start, Sound.ENTITY_ENDERMAN_TELEPORT, 1, 0);
										p.playSound(target, Sound.ENTITY_ENDERMAN_TELEPORT, 1, 0);
									}
									if(gotItemBack == false) {
										if(p.getGameMode() != GameMode.CREATIVE) {
										p.getInventory().addItem(item);
										gotItemBack = true;
										}
									}
									as.remove(a);
									a.remove();
									break checkCollision;
								}
							}
						}
					}
					// Each step lowers the vertical speed by 0.03 and hands the new vector to the
					// next step, so the drop builds up: starting at y 0, after ten steps y is
					// -0.3.
					final Vector vec = new Vector(v.getX(), v.getY()-0.03, v.getZ());
					a.setVelocity(vec);
					// After a hit the stand was removed above, so this check ends the chain and no
					// further step is scheduled. A dead stand that is still listed died in flight, as
					// in the void, and the item comes back.
					if(a.isDead() == false) {
						if(a.isOnGround() == true) {
							// Landing repeats the hit path without damage: teleport, trail,
							// sounds, item return and stand removal.
							Location start = p.getLocation();
							Location target = new Location(a.getWorld(), a.getLocation().getBlockX(), a.getLocation().getBlockY(), a.getLocation().getBlockZ(), p.getLocation().getYaw(), p.getLocation().getPitch());
							p.teleport(target);
							World world = start.getWorld();
							double distance = start.distance(target);
							Vector p1 = start.toVector();
							Vector p2 = target.toVector();
							Vector vector = p2.clone().subtract(p1).normalize().multiply(1);
							double length = 0;
							while(length < distance) {
								if(V114 == true) {
									world.spawnParticle(Particle.NAUTILUS, p1.getX(), p1.getY(), p1.getZ(), 10); }
								length += 1;
								p1.add(vector);
							}
							if(V114 == true) {
								p.playSound(start, Sound.ENTITY_ENDERMAN_TELEPORT, 1, 0);
								p.playSound(target, Sound.ENTITY_ENDERMAN_TELEPORT, 1, 0);
							}
							if(gotItemBack == false) {
								if(p.getGameMode() != GameMode.CREATIVE) {
								p.getInventory().addItem(item);
								gotItemBack = true;
								}
							}
							as.remove(a);
							a.remove();
						} else {
							// Not yet landed, so the next step is scheduled with the lowered
							// velocity.
							warpStrike(p, a, vec, recurse + 1, item);
						}
					} else if(as.remove(a) && p.getGameMode() != GameMode.CREATIVE) {
						p.getInventory().addItem(item);
					}
				}
			}, 2);
		} else {
			if(p.getGameMode() != GameMode.CREATIVE) {
			// A copy of the item drops at the stand's eye location; in creative mode nothing drops
			// because the hand was never emptied.
			a.getLocation().getWorld().dropItem(a.getEyeLocation(), new ItemStack(item));
			}
			as.remove(a);
			a.remove();
		}
	}
	
	@EventHandler
	public void onInteractOld(PlayerInteractEvent e) {
		if(newAnimation == false) {
			// Creative players never throw in this mode; each of their interact events reaches the
			// message below, whatever the action or item.
			if(e.getPlayer().getGameMode() != GameMode.CREATIVE) {
			Player p = e.getPlayer();
			ItemStack item = e.getItem();
			if(e.getAction().equals(Action.RIGHT_CLICK_AIR)) {
				if(item != null) {
					if(item.hasItemMeta()) {
						if(item.getItemMeta().hasLore()) {
							boolean itemHasWarp = false;
							List<String> itemLore = item.getItemMeta().getLore();
							loreCheck: for(String lore : itemLore) {
								if(lore.contains(LoreTag)) {
									itemHasWarp = true;
									break loreCheck;
								}
							}
							if(itemHasWarp == true) {
								// The item appears two blocks in front of the eyes along the look
								// direction and is thrown at twice that unit direction.
								Location loc = p.getEyeLocation().toVector().add(p.getLocation().getDirection().multiply(2)).toLocation(p.getWorld(), p.getLocation().getYaw(), p.getLocation().getPitch());
								p.setItemInHand(null);
								Item warpItem = p.getWorld().dropItem(loc, item);
								warpItem.setVelocity(p.getEyeLocation().getDirection().multiply(2));
								ids.put(warpItem.getUniqueId(), p.getName());
								// This task has no step limit; it stops only through cancel() on
								// landing, on a hit or when the item is gone.
								new BukkitRunnable() {
									
									public void run() {
										boolean gotItemBack = false;
										// an item that fell out of the world or was picked up ends the throw
										if(warpItem.isDead() == true) {
											ids.remove(warpItem.getUniqueId());
											cancel();
											return;
										}
										if(warpItem.isOnGround() == true) {
											Location start = p.getLocation();
											// As in the new mode, the target is the block corner
											// of the item's position with the player's facing
											// kept.
											Location target = new Location(warpItem.getWorld(), warpItem.getLocation().getBlockX(), warpItem.getLocation().getBlockY(), warpItem.getLocation().getBlockZ(), p.getLocation().getYaw(), p.getLocation().getPitch());
											p.teleport(target);
											World world = start.getWorld();
											double distance = start.distance(target);
											Vector p1 = start.toVector();
											Vector p2 = target.toVector();
											Vector vector = p2.clone().subtract(p1).normalize().multiply(1);
											double length = 0;
											while(length < distance) {
												if(V114 == true) {
													world.spawnParticle(Particle.NAUTILUS, p1.getX(), p1.getY(), p1.getZ(), 10); }
												length += 1;
												p1.add(vector);
											}
											if(V114 == true) {
												p.playSound(start, Sound.ENTITY_ENDERMAN_TELEPORT, 1, 0);
												p.playSound(target, Sound.ENTITY_ENDERMAN_TELEPORT, 1, 0);
											}
											if(gotItemBack == false) {
												// No creative check is needed here, since creative
												// players never start a throw in this handler.
												p.getInventory().addItem(item);
												gotItemBack = true;
											}
											warpItem.remove();
											ids.remove(warpItem.getUniqueId());
											cancel();
										}
										// Only the thrower is excluded; the first damageable
										// entity within one block takes WarpDamage and pulls the
										// thrower to the item's block.
										for(Entity en :  warpItem.getNearbyEntities(1, 1, 1)) {
											if(en instanceof Damageable == true) {
												if(en != p) {
													((Damageable) en).damage(WarpDamage);
													Location start = p.getLocation();
													Location target = new Location(warpItem.getWorld(), warpItem.getLocation().getBlockX(), warpItem.getLocation().getBlockY(), warpItem.getLocation().getBlockZ(), p.getLocation().getYaw(), p.getLocation().getPitch());
													p.teleport(target);
													World world = start.getWorld();
													double distance = start.distance(target);
													Vector p1 = start.toVector();
													Vector p2 = target.toVector();
													Vector vector = p2.clone().subtract(p1).normalize().multiply(1);
													double length = 0;
													while(length < distance) {
														if(V114 == true) {
															world.spawnParticle(Particle.NAUTILUS, p1.getX(), p1.getY(), p1.getZ(), 10); }
														length += 1;
														p1.add(vector);
													}
													if(V114 == true) {
														p.playSound(start, Sound.ENTITY_ENDERMAN_TELEPORT, 1, 0);
														p.playSound(target, Sound.ENTITY_ENDERMAN_TELEPORT, 1, 0);
													}
													if(gotItemBack == false) {
														p.getInventory().addItem(item);
														gotItemBack = true;
													}
													warpItem.remove();
													ids.remove(warpItem.getUniqueId());
													cancel();
													break;
												}
											}
										}
									}
								}.runTaskTimer(getPlugin(Main.class), 0L, 0L);
							}
						}
					}
				}
			}
			} else {
				e.getPlayer().sendMessage(prefix + "This function is not available in Crative Mode.");
			}
		}
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Only a player holds an item that can be tagged.
		if(!(sender instanceof Player)) return false;
		Player p = (Player) sender;
		// Returning false for a sender that is no player, other commands or without permission lets
		// Bukkit show the command's usage.
		if(sender.hasPermission("WarpStrik.create") && cmd.getName().equalsIgnoreCase("wscreate")) {
			// An empty hand gets the NoItem message; the command still returns true, so no usage
			// is shown.
			if(!p.getItemInHand().getType().equals(Material.AIR)) {
				ItemStack item = p.getItemInHand();
				ItemMeta itemMeta = item.getItemMeta();
				List<String> lore = null;
				if(itemMeta.hasLore()) {
					lore = itemMeta.getLore();
				} else {
					lore = new ArrayList<>();
				}
				boolean itemHasWarp = false;
				loreCheck: for(String itemLore : lore) {
					if(itemLore.contains(LoreTag)) {
						itemHasWarp = true;
						break loreCheck;
					}
				}
				if(itemHasWarp == false) {
					// The tag line is § plus the color code plus the tag name, for example §3Warp
					// Strike with the defaults; detection later ignores the color.
					lore.add("§" + LoreTagColor + LoreTag);
					p.sendMessage(prefix + ItemTagged);
				} else {
					p.sendMessage(prefix + AlreadyTagged);
				}
				// The meta is written back in both branches; for an item already tagged the lore
				// is unchanged.
				itemMeta.setLore(lore);
				item.setItemMeta(itemMeta);
			} else {
				p.sendMessage(prefix + NoItem);
			}
			return true;
		}
		return false;
	}
	
}
