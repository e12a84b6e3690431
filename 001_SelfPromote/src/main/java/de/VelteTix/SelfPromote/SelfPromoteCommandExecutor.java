/*
 * Handles /pw and /selfpromote, and only for players. /pw needs selfpromote.pw.unlock and compares
 * a single argument with the configured password. A match calls passwordPromote; anything else
 * sends the wrong-password message and applies the configured damage. /selfpromote needs
 * selfpromote.admin and shows help, reloads both YAML files, or prints the plugin version.
 */
package de.VelteTix.SelfPromote;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SelfPromoteCommandExecutor implements CommandExecutor{

	/**
	 * Values are read through this reference on every command, so a reload takes effect without
	 * rebuilding the executor.
	 */
	SelfPromote plugin;
	
	public SelfPromoteCommandExecutor(SelfPromote plugin) {
		this.plugin = plugin;
	}
	
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args){
		if(sender instanceof Player){
			Player player = (Player)sender;
			if(cmd.getName().equalsIgnoreCase("pw")) {
				if(player.hasPermission("selfpromote.pw.unlock")) {
					if(args.length == 0) {
						player.sendMessage(ChatColor.RED + "/pw PASSWORD");
						return true;
					} else if(args.length == 1 && args[0].equals(plugin.selfpromoteConfig.password)) {
						plugin.passwordPromote(player);
						return true;
					} else {
						player.sendMessage(plugin.selfpromoteMessages.wrongPassword.replaceAll("&", "§"));
						// The int from config (default 20) is widened to double for damage.
						player.damage(plugin.selfpromoteConfig.damage);
						return true;
					}
				} else {
					player.sendMessage(plugin.selfpromoteMessages.noPermission.replaceAll("&", "§"));
					return true;
				}
			} else
			if(cmd.getName().equalsIgnoreCase("selfpromote")) {
				if(!player.hasPermission("selfpromote.admin")) {
						player.sendMessage(plugin.selfpromoteMessages.noPermission.replaceAll("&", "§"));
						return true;
				}
				if(args.length == 0) {
						player.sendMessage(ChatColor.YELLOW + "---- " + ChatColor.GOLD + "SelfPromote - Help" + ChatColor.YELLOW + " ----");
						player.sendMessage(ChatColor.GOLD + "/pw PASSWORD" + ChatColor.WHITE + ": " + "Promotes yourself to a specific group.");
						player.sendMessage(ChatColor.GOLD + "/selfpromote reload" + ChatColor.WHITE + ": " + "Reloads the SelfPromote files.");
						player.sendMessage(ChatColor.GOLD + "/selfpromote getversion" + ChatColor.WHITE + ": " + "Gets your Version of SelfPromote.");
						return true;
				} else
				if(args.length == 1 && args[0].equalsIgnoreCase("reload")) {
						// Rereads both files into the existing objects. If a file was deleted, it
						// is rewritten from the current in-memory values.
						plugin.selfpromoteConfig.loadConfig();
						plugin.selfpromoteMessages.loadMessages();
						player.sendMessage(ChatColor.GREEN + "Config and messages successfully reloaded!");
						System.out.println("[SelfPromote] Config and messages successfully reloaded!");
						return true;
				} else
				if(args.length == 1 && args[0].equalsIgnoreCase("getversion")) {
						player.sendMessage(ChatColor.GOLD + "Version: " + ChatColor.WHITE + plugin.getDescription().getVersion());
						return true;
				} else return false;
			} else return false;
		} else {
			// Console senders get only a log line; returning true suppresses the usage text.
			System.out.println("[SelfPromote] You can't perform this command in console!");
			return true;
		}
		
	}

}
