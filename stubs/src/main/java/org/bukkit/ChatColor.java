// Stand-in for the Minecraft server's Bukkit API, not the real one.
package org.bukkit;

public enum ChatColor {
	/**
	 * Five colours only; Bukkit's ChatColor has all sixteen plus formatting codes.
	 */
	DARK_RED('4'), DARK_GRAY('8'), GREEN('a'), RED('c'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
