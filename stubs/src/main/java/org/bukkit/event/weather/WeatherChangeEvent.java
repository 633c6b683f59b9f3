// Stand-in for the Bukkit server API.
package org.bukkit.event.weather;

import org.bukkit.World;

public class WeatherChangeEvent {
    private final World world;

    public WeatherChangeEvent(World world){
        this.world = world;
    }

    public World getWorld(){
        return world;
    }
}
