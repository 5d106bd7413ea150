package org.bukkit;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Bukkit server, not the server: a console host that enables the plug-in whose
 * plugin.yml is on the class path, then does what each line of standard input says. It is its
 * own plugin manager, which passes each event to the @EventHandler methods that take it, in
 * EventPriority order.
 */
public class Server {

    final CommandSender console = new CommandSender("console");
    final Map<String, Player> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final List<Object[]> handlers = new ArrayList<>();
    private final Map<String, Command> commands = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    @SuppressWarnings("unchecked")
    public Server() throws ReflectiveOperationException {
        Bukkit.server = this;
        PluginDescriptionFile description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        description.getCommands().forEach((name, values) -> {
            Command command = new Command(name);
            commands.put(name, command);
            ((List<String>) values.getOrDefault("aliases", Collections.emptyList())).forEach(alias -> commands.put(alias, command));
        });
        ((JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance()).onEnable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            server.handle(in.nextLine());
        }
    }

    /**
     * This returns the server itself, whereas Bukkit returns a separate PluginManager.
     */
    public Server getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Object[] {listener, method});
            }
        }
        handlers.sort(Comparator.comparing(handler -> ((Method) handler[1]).getAnnotation(EventHandler.class).priority()));
    }

    private void callEvent(PlayerEvent event) {
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler[0], event);
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** The command with that name or alias, in any case, or null. */
    public Command getPluginCommand(String name) {
        return commands.get(name);
    }

    private void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        Command command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command");
        } else {
            command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /** Does one of: join NAME, quit NAME, perm NAME NODE, NAME /command args, /command args. */
    public void handle(String line) {
        String[] words = line.split(" ", 3);
        boolean typed = words.length > 1 && words[1].startsWith("/");
        Player player = players.get(words[typed || words.length == 1 ? 0 : 1]);
        if (line.startsWith("/")) {
            dispatchCommand(console, line.substring(1));
        } else if (words.length == 2 && words[0].equals("join")) {
            player = new Player(words[1]);
            players.put(player.getName(), player);
            PlayerJoinEvent event = new PlayerJoinEvent(player, "\u00a7e" + player.getName() + " joined the game");
            callEvent(event);
            broadcast(event.getJoinMessage());
        } else if (player != null && typed) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, line.substring(words[0].length() + 1));
            callEvent(event);
            if (!event.isCancelled()) {
                dispatchCommand(player, event.getMessage().substring(1));
            }
        } else if (player != null && words.length == 2 && words[0].equals("quit")) {
            PlayerQuitEvent event = new PlayerQuitEvent(player, "\u00a7e" + player.getName() + " left the game");
            callEvent(event);
            players.remove(player.getName());
            broadcast(event.getQuitMessage());
        } else if (player != null && words.length == 3 && words[0].equals("perm")) {
            player.addPermission(words[2]);
        } else {
            console.sendMessage("Unknown input");
        }
    }

    private void broadcast(String message) {
        if (message != null) {
            players.values().forEach(player -> player.sendMessage(message));
        }
    }
}
