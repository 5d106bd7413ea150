/*
 * When a player named in Staff.Players joins, their default join message is replaced. Each
 * Staff.Join.Message line, with {PLAYER} filled in, is broadcast to every online player. The
 * default message is cleared even when Staff.Join.Enable is false, so such a player then joins
 * with no message at all.
 */
package me.vellatix.simplejoinstaff.listeners;

import me.vellatix.simplejoinstaff.SimpleJoinStaff;
import me.vellatix.simplejoinstaff.utils.msg;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class SJSJoin implements Listener {
    
    private SimpleJoinStaff sjs;
    
    public SJSJoin(SimpleJoinStaff sjs){
        this.sjs = sjs;
    }
    
    @EventHandler(priority=EventPriority.HIGHEST)
    public void StaffJoin(PlayerJoinEvent e){
        Player p = e.getPlayer();
        // List.contains compares the exact, case-sensitive name.
        if(sjs.getConfig().getStringList("Staff.Players").contains(p.getName())){
            e.setJoinMessage(null);
            for(String JoinMSG : sjs.getConfig().getStringList("Staff.Join.Message")){
                JoinMSG = JoinMSG.replace("{PLAYER}", p.getName());
                // The enable flag is read for every line. When it is false, no line reaches
                // anyone.
                if(sjs.getConfig().getBoolean("Staff.Join.Enable")) {
                for(Player pa : Bukkit.getOnlinePlayers()){
                    pa.sendMessage(msg.color(JoinMSG));
                }
                }
            }
        }
    }
}
