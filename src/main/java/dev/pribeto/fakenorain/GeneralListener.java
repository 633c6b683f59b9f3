/*
 * Reapplies clear personal weather for players who have turned rain off, and tells those same
 * players in chat when a storm or thunderstorm begins, because their own view stays clear. Both
 * handlers read the per-player flag through the plugin's LocalSettingsManager and build text
 * through its Translator. Both must already exist when MainPlugin.onEnable registers this
 * listener.
 */
package dev.pribeto.fakenorain;

import dev.pribeto.fakenorain.config.LocalSettingsManager;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.WeatherType;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class GeneralListener implements Listener {
    private MainPlugin plugin;

    public GeneralListener(MainPlugin plugin){
        this.plugin = plugin;
    }

    @EventHandler
    public void event(PlayerJoinEvent e){
        Player p = e.getPlayer();

        try {
            boolean setting = plugin.getLocalSettingsManager().getSetting(p.getUniqueId(), LocalSettingsManager.SettingType.NO_RAIN_SETTING);
            if(setting){
                p.setPlayerWeather(WeatherType.CLEAR);
                p.sendMessage(plugin.getTranslator().getTranslationPrefixed(Translator.StringType.SETTING_RAIN_DISABLED));
            }
        } catch (IOException e1) {
            // A failed settings read is only logged, so the player joins with normal weather and
            // no message.
            e1.printStackTrace();
        }
    }

    /**
     * HIGHEST priority with ignoreCancelled means this runs after other listeners and is skipped
     * entirely if any of them cancelled the change.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void event(WeatherChangeEvent e){
        // Checked one second later so the world's weather state reflects the change
        new BukkitRunnable() {
            @Override
            public void run() {
                World w = e.getWorld();
                // Only the start of a storm is announced; if the world is clear after the delay,
                // nothing is sent.
                if(w.hasStorm()){
                    // Thunder takes precedence, so a thundering storm sends STORM_THUNDER_START
                    // instead of STORM_START, never both.
                    if(w.isThundering()){
                        // The message is translated once and reused for every recipient in the
                        // loop.
                        String message = plugin.getTranslator().getTranslationPrefixed(Translator.StringType.STORM_THUNDER_START);
                        for(Player player : Bukkit.getOnlinePlayers()){
                            // Players in other worlds are skipped, since only this world's weather
                            // changed.
                            if(player.getWorld().equals(w)){
                                try {
                                    boolean isDisabled = plugin.getLocalSettingsManager().getSetting(player.getUniqueId(), LocalSettingsManager.SettingType.NO_RAIN_SETTING);
                                    // Only players with rain disabled are told, because players
                                    // who see the real weather need no notice.
                                    if(isDisabled){
                                        player.sendMessage(message);
                                    }
                                } catch (IOException err) {
                                    // A read failure for one player is logged and the loop
                                    // continues with the rest.
                                    err.printStackTrace();
                                }
                            }
                        }
                    }else{
                        String message = plugin.getTranslator().getTranslationPrefixed(Translator.StringType.STORM_START);
                        for(Player player : Bukkit.getOnlinePlayers()){
                            if(player.getWorld().equals(w)){
                                try {
                                    boolean isDisabled = plugin.getLocalSettingsManager().getSetting(player.getUniqueId(), LocalSettingsManager.SettingType.NO_RAIN_SETTING);
                                    if(isDisabled){
                                        player.sendMessage(message);
                                    }
                                } catch (IOException err) {
                                    err.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }.runTaskLater(plugin, 20L);
    }
}
