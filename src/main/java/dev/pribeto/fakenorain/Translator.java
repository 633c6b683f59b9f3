/*
 * Turns message keys into colored chat text in the configured language. Each language has a
 * bundled properties file that is copied into the data folder when missing. The language is
 * resolved from Config.yml at construction and on reloadTranslator. A key missing in Spanish falls
 * back to English, and a key missing in English comes back as the key in braces.
 */
package dev.pribeto.fakenorain;

import dev.pribeto.fakenorain.util.TextFormat;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

public class Translator {
    private MainPlugin plugin;
    private TranslationType configuredLanguage;
    private Properties enUsLanguage = null;
    private Properties esMxLanguage = null;

    public Translator(MainPlugin plugin){
        this.plugin = plugin;
        plugin.getLogger().info("Initializing plugin translator ...");
        configuredLanguage = getTranslationFromConfig();
        plugin.getLogger().info("Language Loaded: " + configuredLanguage);
    }

    private TranslationType getTranslationFromConfig(){
        FileConfiguration config = plugin.getConfig();
        if(config.contains("language")){
            String language = config.getString("language");
            // Matching is case-insensitive; any other value, such as "fr", resolves to EN_US
            // without a log line.
            if(language.equalsIgnoreCase("EsMx") || language.equalsIgnoreCase("Es") || language.equalsIgnoreCase("Es-Mx") || language.equalsIgnoreCase("spanish") || language.equalsIgnoreCase("espa\u00f1ol")){
                return TranslationType.ES_MX;
            }
        }else{
            plugin.getLogger().info("No language specified in Config.yml, setting 'EnUs' as default language.");
        }
        return TranslationType.EN_US;
    }

    public void reloadTranslator(){
        configuredLanguage = getTranslationFromConfig();
        enUsLanguage = null;
        esMxLanguage = null;
        plugin.getLogger().info("Translator reloaded!");
        plugin.getLogger().info("Language Loaded: " + configuredLanguage);
    }

    public String getTranslationPrefixed(StringType string){
        FileConfiguration config = plugin.getConfig();
        // Uses the built-in prefix when Config.yml has none. The RESET after it keeps the prefix's
        // formatting from carrying into the message text.
        String prefix = config.getString("prefix", "&8[&9Rain&8]");
        return TextFormat.format(prefix) + ChatColor.RESET + " " + getTranslation(string);
    }

    public String getTranslation(StringType string){
        return getTranslation(configuredLanguage, string);
    }

    public String getTranslation(TranslationType type, StringType string){
        File translationFile = new File(plugin.getDataFolder(), type.filename);

        if(!translationFile.exists()){
            // Replace is true but only reached when the file is absent, so edited translation
            // files survive.
            plugin.saveResource(type.filename, true);
        }

        Properties properties = type == TranslationType.ES_MX ? esMxLanguage : enUsLanguage;

        if(properties == null){
            try {
                properties = new Properties();
                properties.load(new FileReader(translationFile));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // If loading failed, the Properties object is empty, so every lookup here returns null and
        // takes the fallback path.
        String translation = properties.getProperty(string.id);

        if(translation == null){
            // Fall back to English when the configured language lacks this string
            if(type != TranslationType.EN_US){
                // For example, ES_MX lacking STR0008 recurses once with EN_US. That call returns
                // the English text or "{STR0008}", and it never recurses further.
                return getTranslation(TranslationType.EN_US, string);
            }

            return "{" + string.id + "}";
        }

        return TextFormat.format(translation);
    }

    public enum TranslationType {
        /**
         * The filename is both the resource name inside the plugin jar and the file name in the
         * data folder.
         */
        EN_US("EnUs.properties"),
        ES_MX("EsMx.properties");

        private String filename;

        TranslationType(String filename){
            this.filename = filename;
        }
    }

    /**
     * Each id is the key looked up in the language properties files.
     */
    public enum StringType {

        SETTING_RAIN_ENABLED("STR0001"),
        SETTING_RAIN_DISABLED("STR0002"),


        NO_PERMISSION_TO_USE("STR0003"),
        INTERNAL_ERROR("STR0004"),
        RELOAD_SUCCESS("STR0005"),
        HELP_TEXT("STR0006"),
        STORM_START("STR0007"),
        STORM_THUNDER_START("STR0008");

        private String id;
        StringType(String id){
            this.id = id;
        }
    }
}
