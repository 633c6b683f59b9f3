// Stand-in for the Bukkit server API: a world's storm and thunder state.
package org.bukkit;

public class World {
    private boolean storm;
    private boolean thundering;

    public boolean hasStorm(){
        return storm;
    }

    public void setStorm(boolean storm){
        this.storm = storm;
    }

    public boolean isThundering(){
        return thundering;
    }

    public void setThundering(boolean thundering){
        this.thundering = thundering;
    }
}
