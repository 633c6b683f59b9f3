// Stand-in for the Bukkit server API: the static entry to the running stand-in server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import standin.StandInServer;

public final class Bukkit {
    public static StandInServer server;

    public static Collection<Player> getOnlinePlayers(){
        return server.players.values();
    }

    public static PluginManager getPluginManager(){
        return server.pluginManager;
    }
}
