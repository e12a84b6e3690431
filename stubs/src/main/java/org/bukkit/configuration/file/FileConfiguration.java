/*
 * Keeps values in nested maps; set creates maps along a dotted path and get walks them, giving
 * null where a step is not a map.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Bukkit's file configuration: values under dotted paths, kept as nested maps, and a
 * header. A missing key reads as null, 0, false or 0.0.
 */
public abstract class FileConfiguration {
    protected final Map<String, Object> root = new LinkedHashMap<>();
    protected String header;

    public abstract void save(File file) throws IOException;

    public Options options() {
        return new Options();
    }

    @SuppressWarnings("unchecked")
    public void set(final String path, final Object value) {
        Map<String, Object> section = root;
        final String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            final Object child = section.get(keys[i]);
            if (!(child instanceof Map)) {
                section.put(keys[i], new LinkedHashMap<String, Object>());
            }
            section = (Map<String, Object>) section.get(keys[i]);
        }
        // A null value stays stored under its key, whereas Bukkit's set removes the key.
        section.put(keys[keys.length - 1], value);
    }

    public Object get(final String path) {
        Object value = root;
        for (final String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    public String getString(final String path) {
        final Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(final String path) {
        final Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(final String path) {
        final Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0.0;
    }

    public boolean getBoolean(final String path) {
        return Boolean.TRUE.equals(get(path));
    }

    /** The options of this configuration: its header. */
    public class Options {
        public Options header(final String text) {
            header = text;
            return this;
        }
    }
}
