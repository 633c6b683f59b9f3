// Stand-in for the Bukkit server API.
package org.bukkit;

public enum ChatColor {
    /**
     * Only RESET here; Bukkit has every colour.
     */
    RESET;

    @Override
    public String toString(){
        return "\u00a7r";
    }
}
