// Stand-in for the Bukkit server API: a plug-in as the stand-in server sets it up.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    private File dataFolder;
    private Logger logger;
    private Map<String, Command> commands;

    public void init(String name, File dataFolder, Map<String, Command> commands){
        this.dataFolder = dataFolder;
        this.logger = Logger.getLogger(name);
        this.commands = commands;
    }

    public abstract void onEnable();

    /**
     * Abstract here, so the plug-in must supply them; Bukkit's JavaPlugin implements all three
     * over config.yml.
     */
    public abstract FileConfiguration getConfig();

    public abstract void reloadConfig();

    public abstract void saveConfig();

    public File getDataFolder(){
        return dataFolder;
    }

    public Logger getLogger(){
        return logger;
    }

    public Command getCommand(String name){
        return commands.get(name);
    }

    public void saveResource(String name, boolean replace){
        File target = new File(dataFolder, name);
        try(InputStream in = getClass().getClassLoader().getResourceAsStream(name)){
            if(in == null){
                throw new IllegalArgumentException("The plug-in does not ship " + name);
            }
            // An existing file is kept silently; Bukkit logs a warning then.
            if(replace || !target.exists()){
                target.getParentFile().mkdirs();
                Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }catch(IOException e){
            throw new UncheckedIOException(e);
        }
    }
}
