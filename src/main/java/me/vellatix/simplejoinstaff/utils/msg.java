/*
 * Static chat helpers. Each one passes its text through ChatColor.translateAlternateColorCodes
 * with '&' and sends the result to the given sender or player. mcmd formats one help row, line
 * draws a colored divider chosen by key, ms and mp send text with a yellow default color, and
 * color only converts the string. The command class calls mcmd, line, ms and color.
 */
package me.vellatix.simplejoinstaff.utils;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class msg {

    public static void mcmd(CommandSender sender, String cmd, String alias, String des) {
        // Builds "/SimpleJoinStaff <cmd> [<alias>] - <des>". An empty cmd, as in the main help
        // row, leaves two spaces before the bracket.
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e/SimpleJoinStaff " + cmd + " &7[&c" + alias + "&7]" + " - &7" + des));
    }

    /**
     * Sends the same row, but only to senders holding perm or SimpleJoinStaff.*. Anyone else gets
     * nothing.
     */
    public static void mcmd(CommandSender sender, String perm, String cmd, String alias, String des) {
        if (sender.hasPermission(perm) || sender.hasPermission("SimpleJoinStaff.*")) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e/SimpleJoinStaff " + cmd + " &7[&c" + alias + "&7]" + " - &7" + des));
        }
    }

    /**
     * Keys are "line-" plus one color code character: a, 7, 9, e, b, 6, 4, 8 or c. Matching
     * ignores case. At most one test can match, and an unknown key sends nothing.
     */
    public static void line(CommandSender sender, String line) {
        if (line.equalsIgnoreCase("line-a")) {
            sender.sendMessage(color("&a-------------------------------------"));
        }
        if (line.equalsIgnoreCase("line-7")) {
            sender.sendMessage(color("&7-------------------------------------"));
        }
        if (line.equalsIgnoreCase("line-9")) {
            sender.sendMessage(color("&9-------------------------------------"));
        }
        if (line.equalsIgnoreCase("line-e")) {
            sender.sendMessage(color("&e-------------------------------------"));
        }
        if (line.equalsIgnoreCase("line-b")) {
            sender.sendMessage(color("&b-------------------------------------"));
        }
        if (line.equalsIgnoreCase("line-6")) {
            sender.sendMessage(color("&6-------------------------------------"));
        }
        if (line.equalsIgnoreCase("line-4")) {
            sender.sendMessage(color("&4-------------------------------------"));
        }
        if (line.equalsIgnoreCase("line-8")) {
            sender.sendMessage(color("&8-------------------------------------"));
        }
        if (line.equalsIgnoreCase("line-c")) {
            sender.sendMessage(color("&c-------------------------------------"));
        }

    }

    /**
     * The Player overload takes the same keys. A call with a Player-typed argument binds to this
     * version.
     */
    public static void line(Player p, String line) {
        if (line.equalsIgnoreCase("line-a")) {
            p.sendMessage(color("&a-------------------------------------"));
        }
        if (line.equalsIgnoreCase("line-7")) {
            p.sendMessage(color("&7-------------------------------------"));
        }
        if (line.equalsIgnoreCase("line-9")) {
            p.sendMessage(color("&9-------------------------------------"));
        }
        if (line.equalsIgnoreCase("line-e")) {
            p.sendMessage(color("&e-------------------------------------"));
        }
        if (line.equalsIgnoreCase("line-b")) {
            p.sendMessage(color("&b-------------------------------------"));
        }
        if (line.equalsIgnoreCase("line-6")) {
            p.sendMessage(color("&6-------------------------------------"));
        }
        if (line.equalsIgnoreCase("line-4")) {
            p.sendMessage(color("&4-------------------------------------"));
        }
        if (line.equalsIgnoreCase("line-8")) {
            p.sendMessage(color("&8-------------------------------------"));
        }
        if (line.equalsIgnoreCase("line-c")) {
            p.sendMessage(color("&c-------------------------------------"));
        }

    }

    public static void ms(CommandSender sender, String s) {
        // The leading "&e" makes plain text yellow. Any code inside s changes the color from that
        // point on.
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e" + s));
    }

    public static void mp(Player p, String s) {
        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e" + s));
    }

    /**
     * Converts each '&' that is followed by a valid color or format character. Other '&'
     * characters are left as they are.
     */
    public static String color(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
