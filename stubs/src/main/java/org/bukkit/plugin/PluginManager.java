// Stand-in for the Minecraft server's Bukkit API, not the real one.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
	private final Server server;
	private final File pluginsFolder;
	private final Map<EventPriority, List<Map.Entry<Method, Listener>>> handlers = new EnumMap<EventPriority, List<Map.Entry<Method, Listener>>>(EventPriority.class);

	public PluginManager(Server server, File pluginsFolder) {
		this.server = server;
		this.pluginsFolder = pluginsFolder;
	}

	// Reads plugin.yml from the plug-in's jar or classes folder, creates its main class and gives it the data folder plugins/<name>
	public JavaPlugin loadPlugin(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		Map<?, ?> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.initialize(server, new File(pluginsFolder, (String) description.get("name")), loader);
		return plugin;
	}

	public void enablePlugin(JavaPlugin plugin) {
		plugin.onEnable();
	}

	public void disablePlugin(JavaPlugin plugin) {
		// Bukkit also unregisters the plug-in's listeners and cancels its tasks on disable; this
		// stub only calls onDisable, so its handlers keep receiving events.
		plugin.onDisable();
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		// Bukkit also finds non-public handler methods; this stub sees only public ones.
		for (Method method : listener.getClass().getMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler == null) continue;
			if (!handlers.containsKey(handler.priority())) handlers.put(handler.priority(), new ArrayList<Map.Entry<Method, Listener>>());
			handlers.get(handler.priority()).add(new AbstractMap.SimpleEntry<Method, Listener>(method, listener));
		}
	}

	// Calls every handler whose parameter takes the event, from LOWEST to MONITOR, cancelled or not
	public void callEvent(Event event) {
		for (List<Map.Entry<Method, Listener>> list : handlers.values()) {
			for (Map.Entry<Method, Listener> handler : list) {
				if (!handler.getKey().getParameterTypes()[0].isInstance(event)) continue;
				try {
					handler.getKey().invoke(handler.getValue(), event);
				} catch (ReflectiveOperationException e) {
					// Bukkit logs a failing handler and goes on to the next; this stub throws and
					// stops the event.
					throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + handler.getKey(), e);
				}
			}
		}
	}
}
