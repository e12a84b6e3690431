/*
 * Handles the two plugin commands, for players only. /pw lets a permitted player promote
 * themselves with the configured password, optionally paying a price through Vault. /selfpromote
 * gives admins a help list, a reload, and setters for the password and group. Each call reads the
 * current config, messages, economy and vault flag through the plugin object, and the promotion
 * itself is left to passwordPromote. Every handled path returns true; only a command or subcommand
 * form it doesn't match returns false.
 */
package de.VelteTix.SelfPromote;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SelfPromoteCommandExecutor implements CommandExecutor {
    // SelfPromote
    SelfPromote plugin;

    /**
     * Green-tagged prefix for success replies; the red one below marks refusals.
     */
    public String selfPromotePrefixRight = ChatColor.WHITE + "["
            + ChatColor.GREEN + "SelfPromote" + ChatColor.WHITE + "] ";

    public String selfPromotePrefixWrong = ChatColor.WHITE + "["
            + ChatColor.RED + "SelfPromote" + ChatColor.WHITE + "] ";

    public String selfPromotePrefixConsole = "[SelfPromote] ";

    public SelfPromoteCommandExecutor(SelfPromote plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd,
                             String cmdLabel, String[] args) {
        // Console senders get only a stdout notice, because each branch needs a Player for
        // permissions, world and balance.
        if (sender instanceof Player) {
            final Player player = (Player) sender;

            // /pw PASSWORD
            if (cmd.getName().equalsIgnoreCase("pw")) {
                // Access needs selfpromote.unlock.pw and the absence of selfpromote.nounlock.pw;
                // holding both is refused with the same noPermission text as holding neither.
                if (player.hasPermission("selfpromote.unlock.pw")) {
                    if (player.hasPermission("selfpromote.nounlock.pw")) {
                        player.sendMessage(selfPromotePrefixWrong
                                + plugin.selfpromoteMessages.noPermission
                                .replaceAll("&", "§"));

                        return true;
                    }
                    else {
                        // With no argument, only the usage line is shown and no damage is dealt.
                        if (args.length == 0) {
                            player.sendMessage(ChatColor.RED + "/pw PASSWORD");

                            return true;
                        }

                        // The password must be the only argument and match exactly, case included;
                        // with extra words, even a correct first word counts as wrong below.
                        if (args.length == 1
                                && args[0].equals(plugin.selfpromoteConfig.password)) {
                            if (plugin.selfpromoteConfig.useEconomy) {
                                if (plugin.vault) {
                                    // The check uses >=, so a balance equal to the price is
                                    // enough. With price 20.0, a balance of 25.0 is charged 20.0
                                    // and leaves 5.0, while 19.99 gets enoughMoney and no
                                    // promotion. The withdrawal happens before passwordPromote
                                    // runs.
                                    if (plugin.economy
                                            .getBalance(player.getName()) >= plugin.selfpromoteConfig.promotionPrice) {
                                        plugin.economy.withdrawPlayer(
                                                player.getName(),
                                                plugin.selfpromoteConfig.promotionPrice);

                                        plugin.passwordPromote(player);
                                    }
                                    else {
                                        player.sendMessage(plugin.selfpromoteMessages.enoughMoney
                                                .replaceAll("&",
                                                        "§"));
                                    }
                                }
                                else {
                                    player.sendMessage(selfPromotePrefixWrong
                                            + "Vault is not installed on this Server.");
                                }
                            }
                            else {
                                plugin.passwordPromote(player);
                            }
                            return true;
                        }

                        // Wrong password or too many arguments
                        player.sendMessage(plugin.selfpromoteMessages.wrongPassword
                                .replaceAll("&", "§"));
                        // Applied on every wrong try; the config default of 20 equals a player's
                        // default maximum health.
                        player.damage(plugin.selfpromoteConfig.damage);
                        return true;
                    }
                }
                else {
                    player.sendMessage(selfPromotePrefixWrong
                            + plugin.selfpromoteMessages.noPermission
                            .replaceAll("&", "§"));

                    return true;
                }
            }

            // /selfpromote
            else if (cmd.getName().equalsIgnoreCase("selfpromote")) {
                // The admin check comes before any argument parsing, so even the help list needs
                // selfpromote.admin.
                if (!player.hasPermission("selfpromote.admin")) {
                    player.sendMessage(selfPromotePrefixWrong
                            + plugin.selfpromoteMessages.noPermission
                            .replaceAll("&", "§"));

                    return true;
                }

                // /selfpromote
                if (args.length == 0) {
                    player.sendMessage(ChatColor.WHITE + " ---- "
                            + ChatColor.GREEN + "SelfPromote" + ChatColor.WHITE
                            + " - " + ChatColor.GREEN + "Help" + ChatColor.WHITE
                            + " ----");
                    player.sendMessage("");
                    player.sendMessage(ChatColor.GREEN
                            + " /pw <Password...>");
                    player.sendMessage(ChatColor.GRAY + "      > "
                            + ChatColor.WHITE
                            + "If the password is correct you will be promoted.");
                    player.sendMessage("");
                    player.sendMessage(ChatColor.GREEN
                            + " /selfpromote reload");
                    player.sendMessage(ChatColor.GRAY + "      > "
                            + ChatColor.WHITE
                            + "The config.yml and the messages.yml will be reloaded.");
                    player.sendMessage("");
                    player.sendMessage(ChatColor.GREEN
                            + " /selfpromote setpassword <Password...>");
                    player.sendMessage(ChatColor.GRAY + "      > "
                            + ChatColor.WHITE
                            + "The password in the config.yml will be changed.");
                    player.sendMessage("");
                    player.sendMessage(ChatColor.GREEN
                            + " /selfpromote setgroup <Group...>");
                    player.sendMessage(ChatColor.GRAY + "      > "
                            + ChatColor.WHITE
                            + "The group in the config.yml will be changed.");

                    return true;
                }

                // /selfpromote reload
                else if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
                    // Re-reads both YAML files into the config and messages objects; this is also
                    // what makes values written by setpassword or setgroup take effect.
                    plugin.selfpromoteConfig.loadConfig();
                    plugin.selfpromoteMessages.loadMessages();

                    player.sendMessage(selfPromotePrefixRight
                            + "Successfully reloaded the configuration files.");

                    return true;
                }

                // /selfpromote setpassword <Password...>
                else if (args.length >= 2
                        && args[0].equalsIgnoreCase("setpassword")) {
                    // Only args[1] is stored, so further words are dropped and the password can't
                    // contain spaces. The file is saved, but the in-memory password field is left
                    // as it was, so /pw keeps checking the old password until a reload.
                    plugin.selfpromoteConfig.config
                            .set(plugin.selfpromoteConfig.passwordPath, args[1]);
                    plugin.selfpromoteConfig.saveConfig();

                    player.sendMessage(selfPromotePrefixRight + " "
                            + ChatColor.RED + args[1] + ChatColor.WHITE
                            + " was set as the password in the configuration.");

                    return true;
                }

                // /selfpromote setgroup <Group...>
                else if (args.length >= 2
                        && args[0].equalsIgnoreCase("setgroup")) {
                    // As with setpassword, only the file changes; promotions keep using the loaded
                    // groupName until /selfpromote reload.
                    plugin.selfpromoteConfig.config.set(
                            plugin.selfpromoteConfig.groupNamePath, args[1]);
                    plugin.selfpromoteConfig.saveConfig();

                    player.sendMessage(selfPromotePrefixRight + " "
                            + ChatColor.RED + args[1] + ChatColor.WHITE
                            + " was set as the group in the configuration.");

                    return true;
                }
            }

            // Reached for an unknown subcommand or one given without its argument; returning false
            // makes Bukkit reply with the command's usage text.
            return false;
        }
        else {
            System.out.println(selfPromotePrefixConsole
                    + "You can't perform this command in console.");

            return true;
        }
    }
}
