/*
 * Bukkit plugin main class. On enable it builds the config, messages, command-executor and
 * listener objects and binds the "pw" and "selfpromote" commands to the executor. It then records
 * which supported permissions plugin is running as a label string. Both promote methods branch on
 * that label and promote the player by dispatching that plugin's console commands. They then send
 * the player a message with & turned into § color codes.
 */
package de.VelteTix.SelfPromote;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class SelfPromote extends JavaPlugin {

	
	// Setup
	public SelfPromoteConfig selfpromoteConfig;
	public SelfPromoteMessages selfpromoteMessages;
	public SelfPromoteCommandExecutor selfpromoteCommandExecutor;
	public SelfPromoteListener selfpromoteListener;

	
	/**
	 * Holds one of four labels set by loadPermissionsSystem, which the promote methods match
	 * exactly. It stays null if no supported plugin is found.
	 */
	public String PermissionsSystem;

	
	@Override
	public void onEnable() {
		// Must run before setExecutor, otherwise the executor field passed there would still be
		// null.
		register();
		Bukkit.getPluginCommand("pw").setExecutor(selfpromoteCommandExecutor);
		Bukkit.getPluginCommand("selfpromote").setExecutor(selfpromoteCommandExecutor);
		
		// Detection runs after command binding; if nothing supported is enabled, the plugin
		// disables itself here.
		loadPermissionsSystem();

	}

	
	
	
	
	@Override
	public void onDisable() {

	}

	
	
	
	/**
	 * Checks in a fixed order and the first enabled plugin wins, so with both GroupManager and
	 * PermissionsEx enabled the label is "EssentialsGroupManager". The stored label differs from
	 * the plugin name "GroupManager" checked for it.
	 */
	public void loadPermissionsSystem() {
		PluginManager pm = getServer().getPluginManager();
		if(pm.isPluginEnabled("GroupManager")) {
			System.out.println("[SelfPromote] EssentialsGroupManager was found.");
			PermissionsSystem = "EssentialsGroupManager";
		} else if(pm.isPluginEnabled("PermissionsEx")) {
			System.out.println("[SelfPromote] PermissionsEx was found.");
			PermissionsSystem = "PermissionsEx";
		} else if(pm.isPluginEnabled("bPermissions")) {
			System.out.println("[SelfPromote] bPermissions was found.");
			PermissionsSystem = "bPermissions";
		} else if(pm.isPluginEnabled("PermissionsBukkit")) {
			System.out.println("[SelfPromote] PermissionsBukkit was found.");
			PermissionsSystem = "PermissionsBukkit";
		} else {
			System.out.println("[SelfPromote] No supported permissions system found.");
			pm.disablePlugin(this);
		}
	}
	
	
	/**
	 * Relies on loadPermissionsSystem having set PermissionsSystem, since equals is called on it.
	 * Group name and player name are concatenated into one console command line, run with console
	 * rights. If the label matches no branch, nothing is dispatched and no message is sent.
	 */
	public void passwordPromote(Player player) { //Promotes player (obj) to group's name you chose in config.yml
		if(PermissionsSystem.equals("EssentialsGroupManager")) {
			// Sent before manpromote so the two commands run in this order for the player's
			// current world.
			getServer().dispatchCommand(getServer().getConsoleSender(), "manselect " + player.getWorld().getName());
			getServer().dispatchCommand(getServer().getConsoleSender(), "manpromote " + player.getName() + " " + selfpromoteConfig.groupName);
			// replaceAll treats "&" as a regex, but it matches only the literal character, so
			// "&aThat is..." becomes "§aThat is..." for Bukkit color codes.
			player.sendMessage(selfpromoteMessages.rightPassword.replaceAll("&", "§"));
		} else if(PermissionsSystem.equals("PermissionsEx")) {
			getServer().dispatchCommand(getServer().getConsoleSender(), "pex user " + player.getName() + " group set " + selfpromoteConfig.groupName);
			player.sendMessage(selfpromoteMessages.rightPassword.replaceAll("&", "§"));
		} else if(PermissionsSystem.equals("bPermissions")) {
			// Three commands in sequence: select the world, then the user, then set the group. The
			// last one names no player, so the order is required.
			getServer().dispatchCommand(getServer().getConsoleSender(), "world " + player.getWorld().getName());
			getServer().dispatchCommand(getServer().getConsoleSender(), "user " + player.getName());
			getServer().dispatchCommand(getServer().getConsoleSender(), "user setgroup " + selfpromoteConfig.groupName);
			player.sendMessage(selfpromoteMessages.rightPassword.replaceAll("&", "§"));
		} else if(PermissionsSystem.equals("PermissionsBukkit")) {
			getServer().dispatchCommand(getServer().getConsoleSender(), "permissions player setgroup " + player.getName() + " " + selfpromoteConfig.groupName);
			player.sendMessage(selfpromoteMessages.rightPassword.replaceAll("&", "§"));
		}
	}

	
	/**
	 * Same dispatch logic as passwordPromote; only the message sent afterwards differs
	 * (signPromoteMessage).
	 */
	public void signPromote(Player player) { //Promotes player (obj) to group's name you chose in config.yml
		if(PermissionsSystem.equals("EssentialsGroupManager")) {
			getServer().dispatchCommand(getServer().getConsoleSender(), "manselect " + player.getWorld().getName());
			getServer().dispatchCommand(getServer().getConsoleSender(), "manpromote " + player.getName() + " " + selfpromoteConfig.groupName);
			player.sendMessage(selfpromoteMessages.signPromoteMessage.replaceAll("&", "§"));
		} else if(PermissionsSystem.equals("PermissionsEx")) {
			getServer().dispatchCommand(getServer().getConsoleSender(), "pex user " + player.getName() + " group set " + selfpromoteConfig.groupName);
			player.sendMessage(selfpromoteMessages.signPromoteMessage.replaceAll("&", "§"));
		} else if(PermissionsSystem.equals("bPermissions")) {
			getServer().dispatchCommand(getServer().getConsoleSender(), "world " + player.getWorld().getName());
			getServer().dispatchCommand(getServer().getConsoleSender(), "user " + player.getName());
			getServer().dispatchCommand(getServer().getConsoleSender(), "user setgroup " + selfpromoteConfig.groupName);
			player.sendMessage(selfpromoteMessages.signPromoteMessage.replaceAll("&", "§"));
		} else if(PermissionsSystem.equals("PermissionsBukkit")) {
			getServer().dispatchCommand(getServer().getConsoleSender(), "permissions player setgroup " + player.getName() + " " + selfpromoteConfig.groupName);
			player.sendMessage(selfpromoteMessages.signPromoteMessage.replaceAll("&", "§"));
		}

	}
	
	/**
	 * The config and messages constructors read or create their YAML files immediately. The
	 * executor and listener only store the plugin reference.
	 */
	public void register() {
		selfpromoteConfig = new SelfPromoteConfig(this);
		selfpromoteMessages = new SelfPromoteMessages(this);
		selfpromoteCommandExecutor = new SelfPromoteCommandExecutor(this);
		selfpromoteListener = new SelfPromoteListener(this);
	}

}
