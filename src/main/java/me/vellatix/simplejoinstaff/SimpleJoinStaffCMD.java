/*
 * Handles /SimpleJoinStaff by branching on the first argument. With no argument it shows a help
 * list, Plugin or About shows plugin info, Reload or RL re-reads the config file, and any other
 * word reports an invalid argument. The help, reload and invalid-argument branches need their own
 * node or SimpleJoinStaff.*, and otherwise send the configured NoPermission text. Each of these
 * paths returns true.
 */
package me.vellatix.simplejoinstaff;

import me.vellatix.simplejoinstaff.utils.msg;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class SimpleJoinStaffCMD implements CommandExecutor {
    
    private SimpleJoinStaff sjs;
    
    public SimpleJoinStaffCMD(SimpleJoinStaff sjs){
        this.sjs = sjs;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Any other command name falls through to return false, which tells Bukkit to show the
        // command's usage text.
        if (cmd.getName().equalsIgnoreCase("SimpleJoinStaff")) {
            // The bare command lists the subcommands. Anyone without SimpleJoinStaff.Help or the
            // wildcard gets the NoPermission text instead.
            if (args.length < 1) {
                if (sender.hasPermission("SimpleJoinStaff.Help") || sender.hasPermission("SimpleJoinStaff.*")) {
                    msg.line(sender, "line-a");
                    msg.ms(sender, "&f&l           Commands");
                    msg.mcmd(sender, "", "SJS", "Main command");
                    msg.mcmd(sender, "Reload", "RL", "Reload config file");
                    msg.mcmd(sender, "Plugin", "About", "Plugin info");
                    msg.ms(sender, "");
                    msg.line(sender, "line-a");
                } else {
                    sender.sendMessage(msg.color(sjs.getConfig().getString("NoPermission")));
                    return true;
                }
                return true;
            }
            // This branch has no permission check, so any sender reaches it.
            if (args[0].equalsIgnoreCase("Plugin") || args[0].equalsIgnoreCase("About")) {
                msg.line(sender, "line-a");
                msg.ms(sender, "&f&l           SimpleJoinStaff");
                msg.ms(sender, "Version of plugin: &a" + sjs.getDescription().getVersion());
                msg.ms(sender, "Website: &7http://plugin-author.example");
                msg.ms(sender, "Author: &7PluginAuthor");
                msg.ms(sender, "");
                msg.line(sender, "line-a");
                return true;
            }
            if (args[0].equalsIgnoreCase("Reload") || args[0].equalsIgnoreCase("RL")) {
                if (sender.hasPermission("SimpleJoinStaff.Reload") || sender.hasPermission("SimpleJoinStaff.*")) {
                    // The ConfigReload reply is read after reloadConfig, so it comes from the
                    // freshly loaded file.
                    sjs.reloadConfig();
                    sender.sendMessage(msg.color(sjs.getConfig().getString("ConfigReload")));
                } else {
                    sender.sendMessage(msg.color(sjs.getConfig().getString("NoPermission")));
                    return true;
                }
                return true;
            }
            // Reached only when an argument matched none of the words above, for example
            // "/SimpleJoinStaff foo", so this test always holds here.
            if (args.length != 0) {
                if (sender.hasPermission("SimpleJoinStaff.Help") || sender.hasPermission("SimpleJoinStaff.*")) {
                    msg.ms(sender, "&cInvalid Argument");
                } else {
                    sender.sendMessage(msg.color(sjs.getConfig().getString("NoPermission")));
                    return true;
                }
                return true;
            }
        }
        return false;
    }
}
