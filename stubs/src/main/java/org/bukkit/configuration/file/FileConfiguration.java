package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit server API: a YAML file read with its defaults. A dotted path walks
 * nested sections, and a key that the file lacks is read from the defaults.
 */
public class FileConfiguration {

    private final List<Object> sources = new ArrayList<>();

    public FileConfiguration(File file, InputStream defaults) {
        try (InputStream in = file.exists() ? new FileInputStream(file) : null; InputStream bundled = defaults) {
            for (InputStream stream : new InputStream[] {in, bundled}) {
                sources.add(stream == null ? null : new Yaml().load(stream));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration options() {
        return this;
    }

    /** Defaults would be copied when the config is saved, and nothing here saves it. */
    public FileConfiguration copyDefaults(boolean value) {
        return this;
    }

    public String getString(String path) {
        return Objects.toString(get(path), null);
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                list.add(String.valueOf(item));
            }
        }
        return list;
    }

    private Object get(String path) {
        for (Object section : sources) {
            for (String key : path.split("\\.")) {
                section = section instanceof Map ? ((Map<?, ?>) section).get(key) : null;
            }
            if (section != null) {
                return section;
            }
        }
        return null;
    }
}
