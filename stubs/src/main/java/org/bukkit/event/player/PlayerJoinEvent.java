package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in for Bukkit's join event: a player joins the server. */
public class PlayerJoinEvent extends PlayerEvent {
    public PlayerJoinEvent(final Player player) {
        super(player);
    }
}
