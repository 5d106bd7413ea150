/*
 * When a player named in Staff.Players quits, their default quit message is replaced. Each
 * Staff.Leave.Message line, with {PLAYER} filled in, is broadcast to every online player. The
 * default message is cleared even when Staff.Leave.Enable is false, so such a player then leaves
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
import org.bukkit.event.player.PlayerQuitEvent;

public class SJSLeave implements Listener {
    
    private SimpleJoinStaff sjs;
    
    public SJSLeave(SimpleJoinStaff sjs){
        this.sjs = sjs;
    }
    
    @EventHandler(priority=EventPriority.HIGHEST)
    public void StaffLeave(PlayerQuitEvent e){
        Player p = e.getPlayer();
        // List.contains compares the exact, case-sensitive name.
        if(sjs.getConfig().getStringList("Staff.Players").contains(p.getName())){
            e.setQuitMessage(null);
            for(String LeaveMSG : sjs.getConfig().getStringList("Staff.Leave.Message")){
                LeaveMSG = LeaveMSG.replace("{PLAYER}", p.getName());
                // The enable flag is read for every line. When it is false, no line reaches
                // anyone.
                if(sjs.getConfig().getBoolean("Staff.Leave.Enable")) {
                for(Player pa : Bukkit.getOnlinePlayers()){
                    pa.sendMessage(msg.color(LeaveMSG));
                }
                }
            }
        }
    }
}
