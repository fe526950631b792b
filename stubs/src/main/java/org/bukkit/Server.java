/*
 * Loads a plug-in from its plugin.yml, records every message each sender gets, and runs commands,
 * chat and the scheduler only when the caller asks. Tests tick by hand, while main ticks every 50
 * ms and turns console lines into chat, op grants or commands. Unlike Bukkit's Server, which is an
 * interface, this is a class whose constructor makes itself the instance Bukkit's static methods
 * use.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for a Minecraft server and the Bukkit API's Server; main is its console (see README). */
public class Server {
    private final File pluginsFolder;
    private final CommandSender console = new CommandSender("Console", true);
    private final Map<String, Player> players = new ConcurrentHashMap<>();
    private final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
    }

    /** Loads a plug-in jar or classes folder as its plugin.yml says, then enables it. */
    @SuppressWarnings("unchecked")
    public void load(File jar) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        for (Object name : ((Map<String, Object>) description.getOrDefault("commands", Map.of())).keySet()) {
            commands.put(name.toString(), new PluginCommand());
        }
        String name = description.get("name").toString();
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.get("main").toString())
            .getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name));
        plugins.add(plugin);
        plugin.onEnable();
    }

    public void disable() {
        plugins.forEach(JavaPlugin::onDisable);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /**
     * Any name gives a player, created and kept on first use, where Bukkit returns null for a name
     * with no online player. Broadcasts reach only players made this way.
     */
    public Player getPlayer(String name) {
        return players.computeIfAbsent(name, Player::new);
    }

    public void broadcastMessage(String message) {
        players.values().forEach(player -> player.received.add(message));
        console.sendMessage(message);
    }

    /** Shows a chat component as its text followed by its hover text. */
    public void broadcast(BaseComponent component) {
        Text hover = (Text) component.getHoverEvent().getContents().get(0);
        broadcastMessage(component.toPlainText() + " [hover: " + BaseComponent.toPlainText((BaseComponent[]) hover.getValue()) + "]");
    }

    /** Runs a plug-in command; this server has no others, so it only shows other lines. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            console.sendMessage(sender.getName() + " ran: " + line);
            return false;
        }
        return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** A player's chat line, logged and handed to the listeners on the calling thread. */
    public void chat(Player player, String message) throws ReflectiveOperationException {
        console.sendMessage("<" + player.getName() + "> " + message);
        pluginManager.callEvent(new AsyncPlayerChatEvent(player, message));
    }

    /** Loads the plug-in jar given, ticks 20 times a second and reads console lines until stop. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        server.load(new File(args[0]));
        ScheduledExecutorService serverThread = Executors.newSingleThreadScheduledExecutor();
        serverThread.scheduleAtFixedRate(server.scheduler::tick, 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            String[] parts = line.split(": ", 2);
            CommandSender sender = parts.length == 2 ? server.getPlayer(parts[0]) : server.console;
            String text = parts[parts.length - 1];
            if (line.startsWith("op ")) {
                server.getPlayer(line.substring(3)).setOp(true);
                server.console.sendMessage("Made " + line.substring(3) + " a server operator");
            } else if (sender instanceof Player player && !text.startsWith("/")) {
                server.chat(player, text);
            } else {
                server.scheduler.runTask(null, () -> server.dispatchCommand(sender, text.replaceFirst("^/", "")));
            }
        }
        serverThread.submit(server::disable).get();
        serverThread.shutdown();
    }
}
