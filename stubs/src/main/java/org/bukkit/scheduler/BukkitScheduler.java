// Stand-in for the Bukkit API, which no registry serves: only what the plugins call.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/** Counts ticks; the server calls tick() once a tick. */
public class BukkitScheduler {
	private final List<BukkitRunnable> tasks = new ArrayList<>();
	private long now;
	private int ids;

	/** Runs the task once, the delay in ticks from now. */
	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		add(new BukkitRunnable() {
			public void run() {
				task.run();
				cancel();
			}
		}, delay, 0);
		return ++ids;
	}

	/** The tasks that will still run. */
	public List<BukkitRunnable> getPendingTasks() {
		return new ArrayList<>(tasks);
	}

	void add(BukkitRunnable task, long delay, long period) {
		task.due = now + Math.max(1, delay);
		task.period = period;
		tasks.add(task);
	}

	public void tick() {
		now++;
		for (BukkitRunnable task : new ArrayList<>(tasks))
			if (!task.cancelled && task.due <= now) {
				task.due = now + task.period;
				task.run();
			}
		tasks.removeIf(task -> task.cancelled);
	}
}
