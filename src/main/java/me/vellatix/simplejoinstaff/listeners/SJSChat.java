/*
 * Swaps certain commands for a staff status list. When the first word of a command matches an
 * entry in List.Commands, the command is cancelled and the player gets the List.Message lines with
 * each staff member marked online or offline. The plugin is kept in a static field so the static
 * Status method can read the config. That field is only set once a listener has been constructed.
 */
package me.vellatix.simplejoinstaff.listeners;

import me.vellatix.simplejoinstaff.SimpleJoinStaff;
import me.vellatix.simplejoinstaff.utils.msg;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class SJSChat implements Listener {

    private static SimpleJoinStaff sjs;

    public SJSChat(SimpleJoinStaff sjs) {
        SJSChat.sjs = sjs;
    }

    /**
     * Each {name_STATUS} token for a name in Staff.Players becomes List.Online while
     * getPlayerExact finds that name online, and List.Offline otherwise. For example,
     * "{Admin_STATUS}" shows the Online text while Admin is connected. Returns the player's name.
     */
    public static String Status(Player p) {
        String online = sjs.getConfig().getString("List.Online");
        String offline = sjs.getConfig().getString("List.Offline");
        for (String message : sjs.getConfig().getStringList("List.Message")) {
            // Replace each {<staff>_STATUS} placeholder with the online or offline text
            for (String staff : sjs.getConfig().getStringList("Staff.Players")) {
                message = message.replace("{" + staff + "_STATUS}", Bukkit.getPlayerExact(staff) == null ? offline : online);
            }
            p.sendMessage(msg.color(message));
        }
        return p.getName();
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void ChatCommands(PlayerCommandPreprocessEvent e) {
        Player p = e.getPlayer();
        // Only the first word is compared, so "/staff extra" matches the entry "staff". Entries
        // carry no slash and the match ignores case.
        String command = e.getMessage().split(" ", 2)[0];

        for (String cmd : sjs.getConfig().getStringList("List.Commands")) {
            if (command.equalsIgnoreCase("/" + cmd)) {
                // Cancelling stops the server from running the command. A duplicate entry sends
                // the list once per match.
                e.setCancelled(true);
                Status(p);
            }
        }
    }
}
