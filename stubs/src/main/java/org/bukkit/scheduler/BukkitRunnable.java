// Stand-in for the Bukkit server API: a task for the stand-in server's tick scheduler.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    /**
     * Returns nothing, unlike Bukkit's BukkitTask.
     */
    public void runTaskLater(JavaPlugin plugin, long delay){
        Bukkit.server.schedule(this, delay);
    }
}
