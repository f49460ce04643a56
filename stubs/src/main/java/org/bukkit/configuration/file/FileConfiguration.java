// Stand-in for the Minecraft server's Bukkit API, not the real one.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

// YAML settings; keys are dotted paths, and a missing key reads as false, 0, null or an empty list
public class FileConfiguration {
	/**
	 * Unlike Bukkit's getInt and getDouble, which fall back to the defaults' number when a set
	 * value is not a number, this stub gives 0 for such a value.
	 */
	private final Map<String, Object> root = new LinkedHashMap<String, Object>();
	private FileConfiguration defaults;
	private boolean copyDefaults;

	private FileConfiguration() {
	}

	// The file, where it exists, over the defaults, where there are any
	public FileConfiguration(File file, URL defaultsResource) {
		try {
			if (defaultsResource != null) (defaults = new FileConfiguration()).read(defaultsResource);
			if (file.exists()) read(file.toURI().toURL());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private void read(URL url) throws IOException {
		try (InputStream in = url.openStream()) {
			Map<?, ?> map = new Yaml().load(in);
			if (map != null) {
				for (Map.Entry<?, ?> entry : map.entrySet()) set(String.valueOf(entry.getKey()), entry.getValue());
			}
		}
	}

	// Writes the settings out, with the missing defaults added when copyDefaults is on
	public void save(File file) {
		if (copyDefaults && defaults != null) copy("", defaults.root);
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(root, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// Bukkit keeps these options apart; here the configuration is its own options
	public FileConfiguration options() {
		return this;
	}

	public FileConfiguration copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
		return this;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		return number(path).intValue();
	}

	public long getLong(String path) {
		return number(path).longValue();
	}

	public double getDouble(String path) {
		return number(path).doubleValue();
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		// Bukkit keeps only strings and primitive wrappers here; this stub turns every element,
		// maps and lists included, into a string.
		for (Object value : list(path)) list.add(String.valueOf(value));
		return list;
	}

	public List<Integer> getIntegerList(String path) {
		List<Integer> list = new ArrayList<Integer>();
		for (Object value : list(path)) {
			// Bukkit also parses strings and characters into integers; this stub keeps only
			// numbers and drops the rest.
			if (value instanceof Number) list.add(((Number) value).intValue());
		}
		return list;
	}

	private Number number(String path) {
		Object value = get(path);
		return value instanceof Number ? (Number) value : 0;
	}

	private List<?> list(String path) {
		Object value = get(path);
		return value instanceof List ? (List<?>) value : Collections.emptyList();
	}

	private Object get(String path) {
		Object value = find(path);
		return value == null && defaults != null ? defaults.find(path) : value;
	}

	private Object find(String path) {
		Object node = root;
		for (String key : path.split("\\.")) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
		return node;
	}

	// A dotted key, or a map, makes sections, as in Bukkit
	@SuppressWarnings("unchecked")
	private void set(String path, Object value) {
		if (value instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) set(path + "." + entry.getKey(), entry.getValue());
			return;
		}
		Map<String, Object> node = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(node.get(keys[i]) instanceof Map)) node.put(keys[i], new LinkedHashMap<String, Object>());
			node = (Map<String, Object>) node.get(keys[i]);
		}
		node.put(keys[keys.length - 1], value);
	}

	private void copy(String prefix, Map<?, ?> from) {
		for (Map.Entry<?, ?> entry : from.entrySet()) {
			String path = prefix + entry.getKey();
			if (entry.getValue() instanceof Map) copy(path + ".", (Map<?, ?>) entry.getValue());
			else if (find(path) == null) set(path, entry.getValue());
		}
	}
}
