package org.bukkit.event.block;

import org.bukkit.entity.Player;

/** Stand-in for Bukkit's sign change event: a player writes a sign; cancelled, it is not placed. */
public class SignChangeEvent {
    private final Player player;
    private final String[] lines;
    private boolean cancelled;

    public SignChangeEvent(final Player player, final String[] lines) {
        this.player = player;
        this.lines = lines;
    }

    public Player getPlayer() {
        return player;
    }

    public String getLine(final int index) {
        return lines[index];
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(final boolean cancel) {
        cancelled = cancel;
    }
}
