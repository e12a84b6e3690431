/*
 * Holds the player, action and clicked block given at construction.
 */
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;

/** Stand-in for Bukkit's interact event: a player clicks, here a block. */
public class PlayerInteractEvent extends PlayerEvent {
    private final Action action;
    private final Block block;

    public PlayerInteractEvent(final Player player, final Action action, final Block block) {
        super(player);
        this.action = action;
        this.block = block;
    }

    public Action getAction() {
        return action;
    }

    public Block getClickedBlock() {
        return block;
    }
}
