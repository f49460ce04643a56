// Stand-in for the Minecraft server's Bukkit API, not the real one.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

// Tasks run on the server's thread as its ticks pass
public class BukkitScheduler {
	private static class Task {
		final Runnable runnable;
		final long period;
		long next;

		Task(Runnable runnable, long next, long period) {
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;

	/**
	 * Returns no task id, unlike Bukkit, which returns an int.
	 */
	public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		schedule(task, delay, Math.max(1, period));
	}

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		schedule(task, delay, 0);
	}

	private void schedule(Runnable runnable, long delay, long period) {
		tasks.add(new Task(runnable, currentTick + delay, period));
	}

	public void cancelAllTasks() {
		tasks.clear();
	}

	// One tick: runs each task that is due, once
	public void tick() {
		currentTick++;
		for (Task task : new ArrayList<Task>(tasks)) {
			if (task.next > currentTick || !tasks.contains(task)) continue;
			if (task.period > 0) task.next += task.period; else tasks.remove(task);
			task.runnable.run();
		}
	}
}
