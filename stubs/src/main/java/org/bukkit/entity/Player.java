package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit server API: a player, who sends commands and receives messages.
 */
public class Player extends CommandSender {

    public Player(String name) {
        super(name);
    }
}
