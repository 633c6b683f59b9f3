/*
 * Handles the norain command. A player either toggles the rain flag, reloads, or views help, while
 * any non-player sender such as the console always reloads. Toggling reads the flag, inverts it,
 * saves it, then applies or clears personal weather.
 */
package dev.pribeto.fakenorain;

import dev.pribeto.fakenorain.config.LocalSettingsManager;

import java.io.IOException;

import org.bukkit.WeatherType;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class NoRainExecutor implements CommandExecutor {
    private MainPlugin plugin;

    public NoRainExecutor(MainPlugin plugin){
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(sender instanceof Player){
            Player p = (Player) sender;

            // Any first argument other than reload or help, compared case-insensitively, toggles.
            // For example, "/norain foo" behaves exactly like "/norain".
            if(args.length == 0 || (!args[0].equalsIgnoreCase("reload") && !args[0].equalsIgnoreCase("help"))){
                if(p.hasPermission("fakenorain.use")){
                    try {
                        boolean currentSetting = plugin.getLocalSettingsManager().getSetting(p.getUniqueId(), LocalSettingsManager.SettingType.NO_RAIN_SETTING);
                        // The inverted value is saved before the weather changes, so if saving
                        // throws, the player's weather stays as it was and only INTERNAL_ERROR is
                        // shown.
                        currentSetting = !currentSetting;
                        plugin.getLocalSettingsManager().setSetting(p.getUniqueId(), LocalSettingsManager.SettingType.NO_RAIN_SETTING, currentSetting);
                        if(currentSetting){
                            p.sendMessage(plugin.getTranslator().getTranslationPrefixed(Translator.StringType.SETTING_RAIN_DISABLED));
                            // True means rain is disabled, so the player gets clear personal
                            // weather.
                            p.setPlayerWeather(WeatherType.CLEAR);
                        }else{
                            p.sendMessage(plugin.getTranslator().getTranslationPrefixed(Translator.StringType.SETTING_RAIN_ENABLED));
                            // Resetting makes the player follow the world's real weather again.
                            p.resetPlayerWeather();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        p.sendMessage(plugin.getTranslator().getTranslationPrefixed(Translator.StringType.INTERNAL_ERROR));
                    }
                }else{
                    p.sendMessage(plugin.getTranslator().getTranslationPrefixed(Translator.StringType.NO_PERMISSION_TO_USE));
                }
            }else{
                if(args[0].equalsIgnoreCase("reload")){
                    if(p.hasPermission("fakenorain.reload")){
                        // The config cache is cleared first so that reloadTranslator, which reads
                        // the language through getConfig, picks up the edited file.
                        plugin.reloadConfig();
                        plugin.getTranslator().reloadTranslator();
                        p.sendMessage(plugin.getTranslator().getTranslationPrefixed(Translator.StringType.RELOAD_SUCCESS));
                    }else{
                        // A denied reload reuses the general no-permission message.
                        p.sendMessage(plugin.getTranslator().getTranslationPrefixed(Translator.StringType.NO_PERMISSION_TO_USE));
                    }
                }else{
                    // Help is shown without any permission check.
                    p.sendMessage(plugin.getTranslator().getTranslationPrefixed(Translator.StringType.HELP_TEXT));
                }
            }
        }else{
            // Non-player senders skip permission checks and ignore arguments.
            plugin.reloadConfig();
            plugin.getTranslator().reloadTranslator();
            sender.sendMessage(plugin.getTranslator().getTranslationPrefixed(Translator.StringType.RELOAD_SUCCESS));
        }
        // Always true, so Bukkit never prints the command's usage text.
        return true;
    }
}
