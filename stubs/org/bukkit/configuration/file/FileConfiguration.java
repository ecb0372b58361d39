// Bukkit API stand-in: a YAML file's values by dotted paths.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileConfiguration {

    private final Object root;

    public FileConfiguration(Object root) {
        this.root = root;
    }

    private Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    public List<String> getStringList(String path) {
        Object list = get(path);
        List<String> strings = new ArrayList<String>();
        if (list instanceof List) {
            // Every entry, even null or a map, becomes a string in this stub. Bukkit keeps only
            // strings and primitive wrappers.
            for (Object entry : (List<?>) list) {
                strings.add(String.valueOf(entry));
            }
        }
        return strings;
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
