/*
 * Entry point that creates the settings manager, translator, command executor and listener, and
 * replaces the standard config handling with a lazily loaded Config.yml. The Translator
 * constructor calls getConfig, so configFile must be set before it runs.
 */
package dev.pribeto.fakenorain;

import dev.pribeto.fakenorain.config.LocalSettingsManager;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class MainPlugin extends JavaPlugin {
    private LocalSettingsManager localSettingsManager;
    private FileConfiguration configuration;
    private File configFile;
    private Translator translator;

    @Override
    public void onEnable() {
        // Assigned first because getConfig, reached from the Translator constructor two lines
        // below, dereferences configFile.
        configFile = new File(getDataFolder(), "Config.yml");
        localSettingsManager = new LocalSettingsManager(this);
        translator = new Translator(this);

        // Requires a norain command declared in the plugin description; otherwise getCommand
        // returns null.
        getCommand("norain").setExecutor(new NoRainExecutor(this));
        Bukkit.getPluginManager().registerEvents(new GeneralListener(this), this);
    }

    @Override
    public FileConfiguration getConfig() {
        // Creates the data folder and copies the bundled Config.yml only when it is absent, so an
        // edited file is never overwritten. The loaded config is then cached until reloadConfig
        // clears it.
        if(!getDataFolder().exists()){
            getDataFolder().mkdirs();
        }

        if(!configFile.exists()){
            saveResource("Config.yml", true);
        }

        if(configuration == null){
            configuration = YamlConfiguration.loadConfiguration(configFile);
        }

        return configuration;
    }

    @Override
    public void reloadConfig() {
        // Only drops the cached object; the file is read again on the next getConfig call.
        configuration = null;
        getLogger().info("Configuration reloaded!");
    }

    @Override
    public void saveConfig() {
        try {
            configuration.save(configFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public LocalSettingsManager getLocalSettingsManager() {
        return localSettingsManager;
    }

    public Translator getTranslator() {
        return translator;
    }
}
