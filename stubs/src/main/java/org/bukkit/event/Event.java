// Stand-in for the Minecraft server's Bukkit API, not the real one.
package org.bukkit.event;

public class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Any event can be cancelled here; in Bukkit only Cancellable events can.
	 */
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
