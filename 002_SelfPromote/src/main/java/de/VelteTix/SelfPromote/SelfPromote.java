/*
 * Bukkit plugin entry point that builds the config, messages, command handler, listener and update
 * checker, then picks one of four permissions plugins to carry out promotions. Start-up calls
 * register first, then looks for a permissions system. Only when one is found does it go on to
 * metrics, the version check and Vault setup. The chosen system is kept as a string in
 * PermissionsSystem, which both promote methods read to choose their console commands. The command
 * handler reads the config, messages, economy and vault flag through this object's public fields.
 */
package de.VelteTix.SelfPromote;

import java.io.IOException;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class SelfPromote extends JavaPlugin {
    // Vault
    public Economy economy;

    /**
     * Set true in onEnable whenever the Vault plugin is enabled, regardless of what setupEconomy
     * returns; the /pw handler checks it before using economy.
     */
    public boolean vault = false;

    // Permissions
    public String PermissionsSystem;

    // Config
    public SelfPromoteConfig selfpromoteConfig;

    // Messages
    public SelfPromoteMessages selfpromoteMessages;

    // CommandExecutor
    public SelfPromoteCommandExecutor selfpromoteCommandExecutor;

    // Listener
    public SelfPromoteListener selfpromoteListener;

    // Update checker
    public SelfPromoteUpdate selfpromoteUpdate;

    @Override
    public void onEnable() {
        final PluginManager pm = getServer().getPluginManager();

        // register runs before the permissions check, so config.yml and messages.yml are created
        // even when the plugin disables itself right after.
        register();

        // This disables the plugin when no permissions system is found; start-up then ends here.
        loadPermissionsSystem();
        if (PermissionsSystem == null) {
            return;
        }

        // Metrics
        try {
            // An IOException from metrics is caught and dropped, and start-up carries on.
            final SelfPromoteMetrics metrics = new SelfPromoteMetrics(this);
            metrics.start();
        }
        catch (final IOException e) {
        }

        // The "Version: " prefix is needed because checkVersion compares it against whole lines of
        // the remote file; this network read runs synchronously inside onEnable.
        selfpromoteUpdate.checkVersion("Version: " + getDescription().getVersion());

        // Vault is optional; without it, only /pw with economy turned on is refused.
        if (pm.isPluginEnabled("Vault")) {
            setupEconomy();
            vault = true;
        }
        else {
            System.out.println("[SelfPromote] Please install Vault.");
        }
    }

    @Override
    public void onDisable() {

    }

    /**
     * Checks the plugins in a fixed order and keeps the first one enabled, so with both
     * GroupManager and PermissionsEx present GroupManager wins. The promote methods match on the
     * stored string, not on the plugin name.
     */
    public void loadPermissionsSystem() {
        final PluginManager pm = getServer().getPluginManager();

        if (pm.isPluginEnabled("GroupManager")) {
            System.out.println("[SelfPromote] EssentialsGroupManager was found.");
            PermissionsSystem = "EssentialsGroupManager";
        }
        else if (pm.isPluginEnabled("PermissionsEx")) {
            System.out.println("[SelfPromote] PermissionsEx was found.");
            PermissionsSystem = "PermissionsEx";
        }
        else if (pm.isPluginEnabled("bPermissions")) {
            System.out.println("[SelfPromote] bPermissions was found.");
            PermissionsSystem = "bPermissions";
        }
        else if (pm.isPluginEnabled("PermissionsBukkit")) {
            System.out.println("[SelfPromote] PermissionsBukkit was found.");
            PermissionsSystem = "PermissionsBukkit";
        }
        else {
            System.out.println("[SelfPromote] No supported permissions system found.");
            pm.disablePlugin(this);
        }
    }

    /**
     * Moves the player into the configured groupName by dispatching console commands for the
     * detected system, then sends rightPassword with & turned into §, the Minecraft color marker:
     * "&aYou are now Member." becomes "§aYou are now Member.". An unmatched PermissionsSystem
     * dispatches and sends nothing.
     */
    public void passwordPromote(final Player player) {
        if (PermissionsSystem.equals("EssentialsGroupManager")) {
            // The world is selected before manpromote is dispatched, so the selection is in place
            // when the promote runs.
            getServer().dispatchCommand(getServer().getConsoleSender(), "manselect " + player.getWorld().getName());
            getServer().dispatchCommand(getServer().getConsoleSender(), "manpromote " + player.getName() + " " + selfpromoteConfig.groupName);
            player.sendMessage(selfpromoteMessages.rightPassword
                    .replaceAll("&", "§"));
        }
        else if (PermissionsSystem.equals("PermissionsEx")) {
            getServer().dispatchCommand(getServer().getConsoleSender(), "pex user " + player.getName() + " group set " + selfpromoteConfig.groupName);
            player.sendMessage(selfpromoteMessages.rightPassword
                    .replaceAll("&", "§"));
        }
        else if (PermissionsSystem.equals("bPermissions")) {
            // The setgroup command names no player, so it depends on the world and user commands
            // dispatched just before it; the three must stay in this order.
            getServer().dispatchCommand(getServer().getConsoleSender(), "world " + player.getWorld().getName());
            getServer().dispatchCommand(getServer().getConsoleSender(), "user " + player.getName());
            getServer().dispatchCommand(getServer().getConsoleSender(), "user setgroup " + selfpromoteConfig.groupName);
            player.sendMessage(selfpromoteMessages.rightPassword
                    .replaceAll("&", "§"));
        }
        else if (PermissionsSystem.equals("PermissionsBukkit")) {
            getServer().dispatchCommand(getServer().getConsoleSender(), "permissions player setgroup " + player.getName() + " " + selfpromoteConfig.groupName);
            player.sendMessage(selfpromoteMessages.rightPassword
                    .replaceAll("&", "§"));
        }
    }

    /**
     * Same dispatch as passwordPromote except that it sends signPromoteMessage, so command changes
     * for a system must be made in both methods.
     */
    public void signPromote(final Player player) {
        if (PermissionsSystem.equals("EssentialsGroupManager")) {
            getServer().dispatchCommand(getServer().getConsoleSender(), "manselect " + player.getWorld().getName());
            getServer().dispatchCommand(getServer().getConsoleSender(), "manpromote " + player.getName() + " " + selfpromoteConfig.groupName);
            player.sendMessage(selfpromoteMessages.signPromoteMessage
                    .replaceAll("&", "§"));
        }
        else if (PermissionsSystem.equals("PermissionsEx")) {
            getServer().dispatchCommand(getServer().getConsoleSender(), "pex user " + player.getName() + " group set " + selfpromoteConfig.groupName);
            player.sendMessage(selfpromoteMessages.signPromoteMessage
                    .replaceAll("&", "§"));
        }
        else if (PermissionsSystem.equals("bPermissions")) {
            getServer().dispatchCommand(getServer().getConsoleSender(), "world " + player.getWorld().getName());
            getServer().dispatchCommand(getServer().getConsoleSender(), "user " + player.getName());
            getServer().dispatchCommand(getServer().getConsoleSender(), "user setgroup " + selfpromoteConfig.groupName);
            player.sendMessage(selfpromoteMessages.signPromoteMessage
                    .replaceAll("&", "§"));
        }
        else if (PermissionsSystem.equals("PermissionsBukkit")) {
            getServer().dispatchCommand(getServer().getConsoleSender(), "permissions player setgroup " + player.getName() + " " + selfpromoteConfig.groupName);
            player.sendMessage(selfpromoteMessages.signPromoteMessage
                    .replaceAll("&", "§"));
        }
    }

    /**
     * Each component gets a back-reference to this plugin. Config and messages load their files in
     * their constructors, so their values exist before the executor is bound. Both commands share
     * one executor, which tells them apart by name.
     */
    public void register() {
        selfpromoteConfig = new SelfPromoteConfig(this);

        selfpromoteMessages = new SelfPromoteMessages(this);

        selfpromoteCommandExecutor = new SelfPromoteCommandExecutor(this);
        selfpromoteListener = new SelfPromoteListener(this);
        // SelfPromoteUpdate registers itself for join events in its constructor.
        selfpromoteUpdate = new SelfPromoteUpdate(this);

        Bukkit.getPluginCommand("pw").setExecutor(selfpromoteCommandExecutor);
        Bukkit.getPluginCommand("selfpromote").setExecutor(selfpromoteCommandExecutor);
    }

    /**
     * Returns true when a provider is stored; if none is registered, economy keeps its earlier
     * value, which is null at first.
     */
    public boolean setupEconomy() {
        final RegisteredServiceProvider<Economy> economyProvider = getServer()
                .getServicesManager().getRegistration(Economy.class);
        if (economyProvider != null)
            economy = economyProvider.getProvider();

        return economy != null;
    }
}
