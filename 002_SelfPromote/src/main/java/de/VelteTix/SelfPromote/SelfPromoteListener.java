/*
 * Connects three Bukkit events to the plugin's settings. Sign edits and right-clicks are matched
 * on their first line against selfpromoteConfig.signText, the promotion itself is left to
 * plugin.signPromote, and replies come from selfpromoteMessages with & turned into § colour codes.
 * The plugin reference is the only state, and each handler reads the config and message objects
 * when its event arrives, so objects the plugin swaps in take effect from the next event.
 */
package de.VelteTix.SelfPromote;

import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Promote signs and the join message. Registers itself as a listener when created.
 */
public class SelfPromoteListener implements Listener {
    // SelfPromote
    SelfPromote plugin;

    public SelfPromoteListener(final SelfPromote plugin) {
        this.plugin = plugin;

        // Registering here requires the plugin's server to be reachable at construction. The
        // config and message fields are not read until events arrive.
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Only a player with selfpromote.admin may write the sign text; anyone else's sign is not
     * placed.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void signCreate(final SignChangeEvent event) {
        final Player player = event.getPlayer();

        if (event.getLine(0).equals(plugin.selfpromoteConfig.signText)) {
            if (player.hasPermission("selfpromote.admin")) {
                // The sign stays because the event is not cancelled, and the writer only gets a
                // confirmation.
                player.sendMessage(plugin.selfpromoteMessages.signCreate
                        .replaceAll("&", "§"));
            }
            else {
                player.sendMessage(plugin.selfpromoteMessages.noPermission
                        .replaceAll("&", "§"));
                event.setCancelled(true);
            }
        }
    }

    /**
     * Right-clicking a promote sign promotes the player.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void signClick(final PlayerInteractEvent event) {
        // The instanceof test guards the cast below, and left clicks and clicks in air fall
        // through.
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK
                && event.getClickedBlock().getState() instanceof Sign) {
            final Sign sign = (Sign) event.getClickedBlock().getState();

            if (sign.getLine(0).equals(plugin.selfpromoteConfig.signText)) {
                plugin.signPromote(event.getPlayer());
            }
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void join(final PlayerJoinEvent event) {
        // There is no condition, so operators and ordinary players get the same text.
        event.getPlayer().sendMessage(plugin.selfpromoteMessages.joinMessage
                .replaceAll("&", "§"));
    }
}
