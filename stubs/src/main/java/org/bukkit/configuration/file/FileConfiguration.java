// Stand-in for the Bukkit server API: top-level YAML keys, read and written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> values;

    FileConfiguration(Map<String, Object> values){
        this.values = values;
    }

    public boolean contains(String path){
        // Only top-level keys are seen here; Bukkit also resolves dotted paths into nested
        // sections.
        return values.containsKey(path);
    }

    public String getString(String path){
        return getString(path, null);
    }

    public String getString(String path, String def){
        Object value = values.get(path);
        return value == null ? def : value.toString();
    }

    public void save(File file) throws IOException {
        try(Writer writer = new FileWriter(file)){
            new Yaml().dump(values, writer);
        }
    }
}
