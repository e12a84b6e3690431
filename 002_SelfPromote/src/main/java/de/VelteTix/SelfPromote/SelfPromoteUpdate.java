/*
 * Checks a remote version file once at start-up and tells joining operators when it reported a
 * different version. checkVersion sets the updates flag, and the join handler, which the
 * constructor registers as a listener, only reads it. Until a check succeeds, the flag stays
 * false.
 */
package de.VelteTix.SelfPromote;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class SelfPromoteUpdate implements Listener {
    // SelfPromote
    SelfPromote plugin;

    public String selfPromotePrefixRight = ChatColor.WHITE + "["
            + ChatColor.GREEN + "SelfPromote" + ChatColor.WHITE + "] ";

    public String selfPromotePrefixWrong = ChatColor.WHITE + "["
            + ChatColor.RED + "SelfPromote" + ChatColor.WHITE + "] ";

    public String selfPromotePrefixConsole = "[SelfPromote] ";

    public boolean updates = false;

    // Where checkVersion reads the version file
    public String versionUrl = "https://updates.example/SelfPromote/version.html";

    public SelfPromoteUpdate(final SelfPromote plugin) {
        this.plugin = plugin;

        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Compares each whole line with currentVersion, which onEnable passes as "Version: " plus the
     * plugin version. Each line overwrites updates, so the last line decides: "Version: 1.2"
     * against "Version: 1.2" clears it, while "Version: 1.3" sets it. An IOException leaves the
     * flag as it was.
     */
    public void checkVersion(final String currentVersion) {
        try (BufferedReader input = new BufferedReader(new InputStreamReader(new URL(versionUrl).openStream()))) {

            String version;
            while ((version = input.readLine()) != null) {
                if (version.equals(currentVersion)) {
                    updates = false;
                    System.out.println(selfPromotePrefixConsole + "You are using the latest version.");
                }
                else {
                    updates = true;
                    System.out.println(selfPromotePrefixConsole + "There is a newer version available. " + version);
                }
            }
        }
        catch (IOException exception) {
            System.out.println(selfPromotePrefixConsole + "Could not connect to the SelfPromote Server.");
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void join(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        // Only operators are told, and only that an update exists; the version string itself is
        // printed to the console.
        if (player.isOp() && updates) {
            player.sendMessage(selfPromotePrefixRight + "There is a newer version available.");
        }
    }
}
