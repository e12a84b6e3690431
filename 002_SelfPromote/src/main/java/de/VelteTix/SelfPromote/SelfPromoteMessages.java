/*
 * Holds the player-facing texts and loads them from messages.yml in the plugin's data folder, in
 * the same way as the config: on first run the defaults are written out, and on later loads the
 * fields are replaced by the file's values. The texts keep their & markers here, and callers turn
 * them into § when sending. loadMessages runs from the constructor and again on /selfpromote
 * reload. The parsed file is not kept, so texts change only by editing the file.
 */
package de.VelteTix.SelfPromote;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

// Messages
public class SelfPromoteMessages {
    // SelfPromote
    SelfPromote plugin;

    // /pw message on the right password, & marks color codes
    public String rightPassword = "&aThat is the right password. You are now Member.";

    // Sign promotion message, & marks color codes
    public String signPromoteMessage = "&aYou are now Member.";

    // /pw message on the wrong password, & marks color codes
    public String wrongPassword = "&cThat is the wrong password.";

    // Join message
    public String joinMessage = "&aUse /pw PASSWORD to promote yourself.";

    // Sign creation message
    public String signCreate = "&aPromote sign successfully created.";

    // Not enough money message
    public String enoughMoney = "&cYou do not have enough money.";

    // No permission message
    public String noPermission = "&fYou do not have enough permissions to do that.";

    // Configuration Nodes
    public String rightPasswordPath = "promote";

    /**
     * Each path names the messages.yml key for the field with the same stem, except that
     * rightPassword is stored under "promote".
     */
    public String signPromoteMessagePath = "signPromoteMessage";

    public String wrongPasswordPath = "wrongPassword";

    /**
     * This key is all lowercase, unlike its field name; renaming it would make existing files'
     * join text unreadable.
     */
    public String joinMessagePath = "joinmessage";

    public String signCreatePath = "signCreate";

    public String enoughMoneyPath = "enoughMoney";

    public String noPermissionPath = "noPermission";

    public SelfPromoteMessages(final SelfPromote plugin) {
        this.plugin = plugin;

        loadMessages();
    }

    /**
     * Nothing is merged: when the file exists, every field comes from it, and a key missing there
     * leaves that field null instead of its default.
     */
    public void loadMessages() {
        // Message File
        final File messagesFile = new File(plugin.getDataFolder(), "messages.yml");
        final FileConfiguration messages = YamlConfiguration
                .loadConfiguration(messagesFile);

        // Defaults are written only when the file is absent, so keys added later never reach an
        // existing file.
        if (!messagesFile.exists()) {
            messages.options()
                    .header("[SelfPromote] Plugin by ExampleAuthor / ColorCodes: http://bit.ly/Rypmnj");

            messages.set(rightPasswordPath, rightPassword);
            messages.set(signPromoteMessagePath, signPromoteMessage);
            messages.set(wrongPasswordPath, wrongPassword);
            messages.set(joinMessagePath, joinMessage);
            messages.set(signCreatePath, signCreate);
            messages.set(enoughMoneyPath, enoughMoney);
            messages.set(noPermissionPath, noPermission);

            try {
                messages.save(messagesFile);
                System.out
                        .println("[SelfPromote] Successfully created messages file.");
            }
            catch (final IOException exception) {
                // On a failed save, the fields keep their defaults, so the texts stay usable for
                // this run.
                System.out
                        .println("[SelfPromote] Can't create messages file, see info below:");
                exception.printStackTrace();
            }
        }
        else {
            rightPassword = messages.getString(rightPasswordPath);
            signPromoteMessage = messages.getString(signPromoteMessagePath);
            wrongPassword = messages.getString(wrongPasswordPath);
            joinMessage = messages.getString(joinMessagePath);
            signCreate = messages.getString(signCreatePath);
            enoughMoney = messages.getString(enoughMoneyPath);
            noPermission = messages.getString(noPermissionPath);
        }
    }
}
