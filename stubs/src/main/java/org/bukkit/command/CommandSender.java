package org.bukkit.command;

import java.util.Set;
import java.util.TreeSet;

import org.bukkit.Bukkit;

/**
 * Stand-in for the Bukkit server API: who types commands and receives messages. Each message is
 * printed as [NAME] text. The console has every permission, anyone else only those granted.
 */
public class CommandSender {

    private final String name;
    private final Set<String> permissions = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    public boolean hasPermission(String name) {
        return this == Bukkit.getConsoleSender() || permissions.contains(name);
    }

    public void addPermission(String name) {
        permissions.add(name);
    }
}
