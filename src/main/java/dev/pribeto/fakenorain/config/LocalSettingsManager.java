/*
 * Stores per-player settings as one pretty-printed JSON file per UUID under localsettings in the
 * data folder, shaped like {"settings": {"norainsetting": true}}. Each SettingType carries its
 * key, default, reader and writer, so getSetting and setSetting only locate the nested settings
 * object and delegate. Reading never creates anything. Writing creates the folder and file on
 * first use and rewrites the whole file, keeping any other top-level and setting keys.
 */
package dev.pribeto.fakenorain.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.pribeto.fakenorain.MainPlugin;
import dev.pribeto.fakenorain.util.JsonGet;
import dev.pribeto.fakenorain.util.JsonSet;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.UUID;

public class LocalSettingsManager {
    private final MainPlugin plugin;
    private final File dataFolder;
    private final JsonParser parser = new JsonParser();
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    public LocalSettingsManager(MainPlugin plugin){
        this.plugin = plugin;
        dataFolder = new File(plugin.getDataFolder() + File.separator + "localsettings");
    }

    /**
     * The return type is an unchecked cast, so the caller's target must match the setting's stored
     * type. For example, NO_RAIN_SETTING assigned to boolean unboxes a Boolean.
     */
    public <T> T getSetting(UUID playerUUID, SettingType type) throws IOException {
        // A missing folder or file yields the default without touching disk, so players who never
        // toggled read false.
        if(!dataFolder.exists()){
            return (T) type.getDefaultValue();
        }

        File settingsFile = new File(dataFolder, "player-" + playerUUID + "-settings.json");
        if(!settingsFile.exists()){
            return (T) type.getDefaultValue();
        }

        try {

            // Gson parses an empty file as JSON null, which fails the object check below and
            // yields the default.
            JsonElement jsonElement = parser.parse(new FileReader(settingsFile));
            if(jsonElement.isJsonObject()){
                JsonObject json = jsonElement.getAsJsonObject();

                if(json.has("settings")){
                    JsonElement childElement = json.get("settings");
                    if(childElement.isJsonObject()){
                        JsonObject childJson = childElement.getAsJsonObject();

                        // The key is checked first because the provider calls get on it directly
                        // and would fail on an absent key.
                        if(childJson.has(type.path)){
                            return (T) type.getProvider().provide(childJson);
                        }
                    }
                }
            }

            // Reached for a non-object root, a missing or non-object settings value, or a missing
            // key; each gives the default.
            return (T) type.getDefaultValue();
        } catch (FileNotFoundException e) {
            plugin.getLogger().severe("An error has occurred: File Not Found:");
            plugin.getLogger().severe(" -> Absolute Path: " + settingsFile.getAbsolutePath());
            plugin.getLogger().severe(" -> DataFolder Exists: " + dataFolder.exists());
            // The file can vanish between the exists check and the open. That case is logged with
            // paths for diagnosis and then rethrown to the caller.
            throw e;
        }
    }

    public void setSetting(UUID playerUUID, SettingType type, Object value) throws IOException {
        if(!dataFolder.exists()){
            // A mkdirs failure is only warned about; createNewFile below then throws, and that
            // IOException is logged and rethrown.
            if(!dataFolder.mkdirs()){
                plugin.getLogger().warning("Plugin is not be able to make directory:");
                plugin.getLogger().warning(" -> Absolute Path: " + dataFolder.getAbsolutePath());
            }
        }

        File settingsFile = new File(dataFolder, "player-" + playerUUID + "-settings.json");
        if(!settingsFile.exists()){
            try{
                // Creates an empty file, which parses as JSON null, so json stays a fresh empty
                // object below.
                settingsFile.createNewFile();
            }catch (IOException e){
                plugin.getLogger().severe("An error has occurred: Cannot create new file:");
                plugin.getLogger().severe(" -> Absolute Path: " + settingsFile.getAbsolutePath());
                plugin.getLogger().severe(" -> DataFolder Exists: " + dataFolder.exists());
                throw e;
            }
        }

        JsonObject json = new JsonObject();
        JsonElement jsonElement = parser.parse(new FileReader(settingsFile));
        if(jsonElement.isJsonObject()){
            json = jsonElement.getAsJsonObject();
        }

        JsonObject childSettings = new JsonObject();
        // A settings value that is not an object is replaced by an empty one, discarding its
        // contents.
        if(json.has("settings")){
            JsonElement childSettingsElement = json.get("settings");
            if(childSettingsElement.isJsonObject()){
                childSettings = childSettingsElement.getAsJsonObject();
            }
        }


        // For NO_RAIN_SETTING the value must be a Boolean, since the saver casts it before
        // writing.
        type.getSaver().provide(childSettings, value);

        json.add("settings", childSettings);
        // FileWriter truncates the file, so the whole merged document is written back;
        // try-with-resources closes the writer even if writing fails.
        try(Writer writer = new FileWriter(settingsFile)){
            gson.toJson(json, writer);
        }
    }

    public enum SettingType {
        /**
         * The provider and saver use the same key as path. getSetting relies on this when it
         * checks that path exists before calling the provider.
         */
        NO_RAIN_SETTING(
                "norainsetting",
                false,
                json -> json.get("norainsetting").getAsBoolean(),
                (json, value) -> json.addProperty("norainsetting", (Boolean) value),
                Boolean.class
        );

        private final String path;
        private final JsonGet provider;
        private final JsonSet saver;
        private final Object defaultValue;
        private final Class<?> clazz;
        SettingType(String path, Object defaultValue, JsonGet provider, JsonSet saver, Class<?> clazz){
            this.path = path;
            this.provider = provider;
            this.defaultValue = defaultValue;
            this.saver = saver;
            this.clazz = clazz;
        }

        public Object getDefaultValue(){
            return defaultValue;
        }

        public Class<?> getClazz() {
            return clazz;
        }

        public JsonGet getProvider() {
            return provider;
        }

        public JsonSet getSaver() {
            return saver;
        }
    }
}
