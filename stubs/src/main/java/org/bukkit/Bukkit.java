package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Stand-in for the Bukkit server API: static access to the running console server.
 */
public final class Bukkit {

    static Server server;

    public static Server getServer() {
        return server;
    }

    public static CommandSender getConsoleSender() {
        return server.console;
    }

    /** The online player of that name, in any case, or null. */
    public static Player getPlayerExact(String name) {
        return server.players.get(name);
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.players.values();
    }
}
