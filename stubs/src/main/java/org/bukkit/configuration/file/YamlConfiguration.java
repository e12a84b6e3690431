/*
 * Copies the top-level YAML keys into the root map unchanged, and saves the header as comment
 * lines ahead of a block-style dump.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's YAML configuration, read and written with SnakeYAML. */
public class YamlConfiguration extends FileConfiguration {
    /** Empty when the file is absent or can't be read. */
    public static YamlConfiguration loadConfiguration(final File file) {
        final YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                final Object data = new Yaml().load(reader);
                if (data instanceof Map) {
                    for (final Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet()) {
                        config.root.put(String.valueOf(entry.getKey()), entry.getValue());
                    }
                }
            }
            catch (final IOException | RuntimeException e) {
                // Load errors go to standard output here, whereas Bukkit logs them through its
                // logger.
                System.out.println("Cannot load " + file + ": " + e.getMessage());
            }
        }
        return config;
    }

    /** Writes the header as "# " lines, then the values; creates missing folders. */
    @Override
    public void save(final File file) throws IOException {
        final StringBuilder text = new StringBuilder();
        if (header != null) {
            for (final String line : header.split("\n")) {
                text.append("# ").append(line).append('\n');
            }
        }
        final DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        text.append(new Yaml(options).dump(root));
        final File folder = file.getAbsoluteFile().getParentFile();
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
    }
}
