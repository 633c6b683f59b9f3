// Stand-in for the Minecraft server: loads the plug-in that plugin.yml names, then plays the lines typed to it.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    public final PrintStream out;
    public final Map<String, Player> players = new LinkedHashMap<>();
    public final PluginManager pluginManager = new PluginManager();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private final CommandSender console;
    private long tick;

    // Starts in the given folder: the plug-in's data folder is plugins/<name>/ there
    public StandInServer(File folder, PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        console = message -> out.println("[console] " + message);
        Bukkit.server = this;
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        ((Map<String, Object>) description.get("commands")).keySet().forEach(name -> commands.put(name, new Command()));
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(name, new File(folder, "plugins" + File.separator + name), commands);
        plugin.onEnable();
    }

    public void schedule(Runnable task, long delay){
        tasks.put(task, tick + delay);
    }

    public void type(String line){
        String[] words = line.trim().split("\\s+");
        if(words[0].equals("join") && words.length >= 3){
            Player player = new Player(words[1], world(words[2]), new HashSet<>(Arrays.asList(words).subList(3, words.length)));
            players.put(words[1], player);
            pluginManager.callEvent(new PlayerJoinEvent(player));
        }else if(words[0].equals("weather") && words.length == 3 && words[2].matches("clear|rain|thunder")){
            // The event comes before the world changes, as on the real server
            World world = world(words[1]);
            // These events cannot be cancelled here; on Bukkit a cancelled WeatherChangeEvent
            // leaves the world's weather unchanged.
            pluginManager.callEvent(new WeatherChangeEvent(world));
            world.setStorm(!words[2].equals("clear"));
            world.setThundering(words[2].equals("thunder"));
        }else if(words[0].equals("tick") && words.length == 2 && words[1].matches("\\d{1,9}")){
            // Time moves only when a tick line is typed, not twenty ticks a second as on a running
            // server.
            for(long end = tick + Long.parseLong(words[1]); tick < end; ){
                tick++;
                List<Runnable> due = new ArrayList<>();
                tasks.entrySet().removeIf(task -> task.getValue() <= tick && due.add(task.getKey()));
                due.forEach(Runnable::run);
            }
        }else if(!command(console, words, 0) && !(players.containsKey(words[0]) && command(players.get(words[0]), words, 1))){
            out.println("Not understood: " + line);
        }
    }

    private World world(String name){
        return worlds.computeIfAbsent(name, key -> new World());
    }

    private boolean command(CommandSender sender, String[] words, int at){
        // Labels must match plugin.yml exactly; Bukkit also accepts other letter case and aliases.
        if(words.length <= at || !words[at].startsWith("/") || !commands.containsKey(words[at].substring(1))){
            return false;
        }
        String label = words[at].substring(1);
        // A false result ends as not understood here; Bukkit would send the usage from plugin.yml
        // instead.
        return commands.get(label).execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for(String line; (line = in.readLine()) != null; ){
            server.type(line);
        }
    }
}
