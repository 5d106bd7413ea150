/*
 * Starts the plugin. It stores itself in a static field and routes the SimpleJoinStaff command and
 * the three event listeners to this instance. It then prints the plugin version to the console and
 * writes the bundled default config if there is none. The listeners and the command read settings
 * from getConfig() each time they run.
 */
package me.vellatix.simplejoinstaff;

import java.io.IOException;

import me.vellatix.simplejoinstaff.listeners.SJSChat;
import me.vellatix.simplejoinstaff.listeners.SJSJoin;
import me.vellatix.simplejoinstaff.listeners.SJSLeave;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class SimpleJoinStaff extends JavaPlugin {
    public static SimpleJoinStaff sjs;
    
    public void onEnable(){
        // Set first so any code that reads this static field during enabling already sees the
        // instance.
        sjs = this;
        
        getCommand("SimpleJoinStaff").setExecutor(new SimpleJoinStaffCMD(this));
        getServer().getPluginManager().registerEvents(new SJSChat(this), this);
        getServer().getPluginManager().registerEvents(new SJSJoin(this), this);
        getServer().getPluginManager().registerEvents(new SJSLeave(this), this);
        Bukkit.getConsoleSender().sendMessage("§cSimpleJoinStaff §ethis now enabled §7- §eVersion Using:§a " + getDescription().getVersion());
        // copyDefaults merges keys from the bundled config into the loaded one, and
        // saveDefaultConfig writes the bundled file only when no config file exists yet.
        getConfig().options().copyDefaults(true);
        saveDefaultConfig();
        
        try {
            // An IOException here is only printed, so enabling still completes.
            new Metrics(this).start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
