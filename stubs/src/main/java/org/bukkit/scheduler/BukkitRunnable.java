// Stand-in for the Bukkit API, which no registry serves: only what the plugins call.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	long due;
	long period;
	boolean cancelled;

	/** First run after the delay, at least one tick; then every period ticks, where 0 means every tick. */
	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		plugin.getServer().getScheduler().add(this, delay, Math.max(1, period));
	}

	public void cancel() {
		cancelled = true;
	}
}
