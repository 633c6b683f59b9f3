// Stand-in for the Bukkit server API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private YamlConfiguration(Map<String, Object> values){
        super(values);
    }

    // A file that cannot be read gives an empty configuration
    public static YamlConfiguration loadConfiguration(File file){
        Map<String, Object> values = null;
        try(Reader reader = new FileReader(file)){
            values = new Yaml().load(reader);
        }catch(IOException | RuntimeException e){
            // A missing file is reported here too; Bukkit ignores a missing file silently.
            System.err.println("Cannot load " + file + ": " + e);
        }
        return new YamlConfiguration(values == null ? new LinkedHashMap<>() : values);
    }
}
