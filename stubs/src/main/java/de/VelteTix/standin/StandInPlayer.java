package de.VelteTix.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.entity.Player;

/** A player of the stand-in server: in world "world" with health 20; prints each message it gets. */
public class StandInPlayer implements Player {
    /** The messages this player got, in order. */
    public final List<String> messages = new ArrayList<>();
    /** Permissions set for this player; others fall back to plugin.yml's defaults. */
    public final Map<String, Boolean> permissions = new HashMap<>();
    public double health = 20;
    private final String name;
    private final boolean op;
    private final StandInServer server;

    public StandInPlayer(final String name, final boolean op, final StandInServer server) {
        this.name = name;
        this.op = op;
        this.server = server;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public World getWorld() {
        return () -> "world";
    }

    @Override
    public boolean hasPermission(final String permission) {
        final Boolean value = permissions.get(permission);
        return value != null ? value : server.permissionDefault(permission, op);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public void damage(final double amount) {
        // Only lowers health, clamped at 0; in Bukkit a player brought to 0 health dies.
        health = Math.max(0, health - amount);
        System.out.println("[" + name + "] takes " + amount + " damage, health now " + health);
    }

    @Override
    public void sendMessage(final String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message);
    }
}
