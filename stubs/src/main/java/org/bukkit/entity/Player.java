// Stand-in for the Bukkit server API: an online player; what it is sent prints as "[name] message".
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.WeatherType;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    private final World world;
    private final Set<String> permissions;

    public Player(String name, World world, Set<String> permissions){
        this.name = name;
        this.world = world;
        this.permissions = permissions;
    }

    // As on an offline-mode server: the same name gives the same UUID on every run
    public UUID getUniqueId(){
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public World getWorld(){
        return world;
    }

    public boolean hasPermission(String permission){
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message){
        Bukkit.server.out.println("[" + name + "] " + message);
    }

    /**
     * Prints the request instead of changing the client's weather as Bukkit does.
     */
    public void setPlayerWeather(WeatherType type){
        sendMessage("weather " + type);
    }

    public void resetPlayerWeather(){
        sendMessage("weather reset");
    }
}
