/*
 * Drives the FakeNoRain plug-in end to end through StandInServer: each test types lines as the
 * console or as players and compares the exact text printed. play() clears the shared buffer
 * first, so each result holds only the output of its own lines. Tests write Config.yml or language
 * files into the data folder to change behaviour, and read localsettings back to check what was
 * saved. Calling start() again builds a new server on the same folder, which acts as a restart.
 */
package dev.pribeto.fakenorain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInServer;

// Each test starts the stand-in server on its own folder and plays the lines a user types
class FakeNoRainTest {
    /**
     * Default prefix: '&8[&9Rain&8]' in section-sign codes, then a reset code and a space.
     */
    private static final String PREFIX = "\u00a78[\u00a79Rain\u00a78]\u00a7r ";
    private static final String DISABLED = PREFIX + "\u00a7cRain is now disabled for you.\n";
    private static final String RELOADED = "[console] " + PREFIX + "\u00a7aConfiguration reloaded.\n";

    @TempDir
    File folder;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;

    @BeforeEach
    void start() throws Exception {
        // Also called by hand to restart on the same folder; building the server enables the
        // plug-in, after which Config.yml exists in the data folder.
        server = new StandInServer(folder, new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    private String play(String... lines){
        out.reset();
        for(String line : lines){
            server.type(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private File data(String name){
        return new File(folder, "plugins/FakeNoRain/" + name);
    }

    private void write(String name, String text) throws IOException {
        Files.writeString(data(name).toPath(), text);
    }

    private String settings() throws IOException {
        // Only the first listed file is read, so exactly one player must have saved; whitespace is
        // stripped so the JSON layout does not matter.
        return Files.readString(data("localsettings").listFiles()[0].toPath()).replaceAll("\\s", "");
    }

    @Test
    void startCopiesConfigAndRegistersNoRain(){
        assertTrue(data("Config.yml").isFile());
        // A line without a player name goes to the console.
        assertFalse(play("/norain").startsWith("Not understood"));
    }

    @Test
    void noRainTogglesAndSaves() throws IOException {
        // Rain off sends the message first, then clear player weather.
        assertEquals("[Alice] " + DISABLED + "[Alice] weather CLEAR\n", play("join Alice world fakenorain.use", "Alice /norain"));
        assertEquals("{\"settings\":{\"norainsetting\":true}}", settings());
        // An unknown argument still toggles, and turning rain back on resets the player's weather.
        assertEquals("[Alice] " + PREFIX + "\u00a7aRain is now enabled for you.\n[Alice] weather reset\n", play("Alice /norain anything"));
        assertEquals("{\"settings\":{\"norainsetting\":false}}", settings());
    }

    @Test
    void noRainWithoutPermission(){
        assertEquals("[Bob] " + PREFIX + "\u00a7cYou do not have permission to use this command.\n", play("join Bob world", "Bob /norain"));
        // Without fakenorain.use not even the localsettings folder is made.
        assertFalse(data("localsettings").exists());
    }

    @Test
    void reloadByPlayer() throws IOException {
        write("Config.yml", "language: EsMx\n");
        assertEquals("[Alice] " + PREFIX + "\u00a7aConfiguraci\u00f3n recargada.\n", play("join Alice world fakenorain.reload", "Alice /norain reload"));
        // Bob lacks fakenorain.reload and is refused in the newly loaded Spanish.
        assertEquals("[Bob] " + PREFIX + "\u00a7cNo tienes permiso para usar este comando.\n", play("join Bob world fakenorain.use", "Bob /norain reload"));
    }

    @Test
    void help(){
        assertTrue(play("join Alice world", "Alice /norain help").startsWith("[Alice] " + PREFIX + "\u00a77/norain \u00a7f- turn the rain"));
    }

    @Test
    void consoleReloads(){
        // With no argument the console reloads instead of toggling.
        assertEquals(RELOADED, play("/norain"));
    }

    @Test
    void joinAppliesSavedSettingAfterRestart() throws Exception {
        play("join Alice world fakenorain.use", "Alice /norain");
        start();
        // On join a saved setting is applied weather first, then the message; Bob has no save and
        // gets nothing.
        assertEquals("[Alice] weather CLEAR\n[Alice] " + DISABLED, play("join Alice world", "join Bob world"));
    }

    @Test
    void stormTellsPlayersWithRainOffInThatWorld(){
        play("join Alice world fakenorain.use", "Alice /norain", "join Bob world fakenorain.use", "join Carl nether fakenorain.use", "Carl /norain");
        assertEquals("", play("weather world rain", "tick 19"));
        // The change at tick 0 is due at tick 20, so tick 19 shows nothing and one more tick sends
        // it, only to Alice: Bob keeps rain on and Carl is in another world.
        assertEquals("[Alice] " + PREFIX + "\u00a79A storm has started, you will not see the rain.\n", play("tick 1"));
        assertEquals("[Alice] " + PREFIX + "\u00a79A thunderstorm has started, you will not see the rain.\n", play("weather world thunder", "tick 20"));
        assertEquals("", play("weather world clear", "tick 20"));
    }

    @Test
    void languageNamesAndFallback() throws IOException {
        for(String language : new String[]{"es", "ES-MX", "Spanish", "espa\u00f1ol", "fr", ""}){
            write("Config.yml", language.isEmpty() ? "prefix: '&8[&9Rain&8]'\n" : "language: " + language + "\n");
            String spanish = "[console] " + PREFIX + "\u00a7aConfiguraci\u00f3n recargada.\n";
            // fr is unknown and the empty case sets no language, so both give English.
            assertEquals(language.matches("fr|") ? RELOADED : spanish, play("/norain"), language);
        }
    }

    @Test
    void prefixFromConfigOrDefault() throws IOException {
        write("Config.yml", "prefix: '&6[&lNR]'\n");
        assertEquals("[console] \u00a76[\u00a7lNR]\u00a7r \u00a7aConfiguration reloaded.\n", play("/norain"));
        write("Config.yml", "language: EnUs\n");
        assertEquals(RELOADED, play("/norain"));
    }

    @Test
    void missingKeyFallsBackToEnglishThenToId() throws IOException {
        write("Config.yml", "language: EsMx\n");
        play("/norain");
        write("EsMx.properties", "STR0001=uno\n");
        // Spanish lacks the reload message's key, so English is used.
        assertEquals(RELOADED, play("/norain"));
        write("EnUs.properties", "STR0001=one\n");
        // With the key in neither file, the message shows its key in braces.
        assertEquals("[console] " + PREFIX + "{STR0005}\n", play("/norain"));
    }

    @Test
    void settingsKeepOtherKeysAndDefaultWhenMissing() throws IOException {
        play("join Alice world fakenorain.use", "Alice /norain");
        write("localsettings/" + data("localsettings").list()[0], "{\"other\":1,\"settings\":{\"sound\":2}}");
        assertEquals("[Alice] " + DISABLED + "[Alice] weather CLEAR\n", play("Alice /norain"));
        // Other keys survive the save, and a missing norainsetting counted as rain on.
        assertEquals("{\"other\":1,\"settings\":{\"sound\":2,\"norainsetting\":true}}", settings());
    }
}
