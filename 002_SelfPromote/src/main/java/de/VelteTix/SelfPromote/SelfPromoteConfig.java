/*
 * Holds the plugin's settings and keeps them in step with config.yml in the plugin's data folder.
 * loadConfig runs on construction and on reload. When there is no file, it writes the field
 * defaults out; otherwise it overwrites the fields from the file. The ...Path fields name the YAML
 * keys used in both directions.
 */
package de.VelteTix.SelfPromote;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

// Config
public class SelfPromoteConfig {
    // SelfPromote
    SelfPromote plugin;

    // Config
    public File configFile;
    /**
     * Replaced on each loadConfig; the command handler writes to it through the plugin and then
     * calls saveConfig.
     */
    public FileConfiguration config;

    // Configuration Nodes
    public String groupNamePath = "unlock.groupName";

    public String passwordPath = "unlock.password";

    public String signTextPath = "unlock.signText";

    public String damagePath = "punishments.wrongPasswordDamage";

    public String useEconomyPath = "economy.use-economy";

    public String promotionPricePath = "economy.promotionPrice";

    // GroupName
    public String groupName = "Member";

    // Password
    public String password = "PASSWORD";

    // Sign Text
    public String signText = "[Promote]";

    // Damage
    public int damage = 20;

    // Use Economy
    public boolean useEconomy = false;

    // Promotion Price
    public double promotionPrice = 20.0;

    public SelfPromoteConfig(final SelfPromote plugin) {
        this.plugin = plugin;

        loadConfig();
    }

    public void loadConfig() {
        configFile = new File(plugin.getDataFolder(), "config.yml");
        // A missing file loads as an empty configuration rather than failing; the exists check
        // below then fills it.
        config = YamlConfiguration.loadConfiguration(configFile);

        if (!configFile.exists()) {
            // No config file yet: write the defaults
            config.options().header("[SelfPromote] Plugin by ExampleAuthor");
            config.set(groupNamePath, groupName);
            config.set(passwordPath, password);
            config.set(signTextPath, signText);
            config.set(damagePath, damage);
            config.set(useEconomyPath, useEconomy);
            config.set(promotionPricePath, promotionPrice);
            saveConfig();
        }

        else {
            // Config file exists: read the values from it
            groupName = config.getString(groupNamePath);

            // Nothing is defaulted for keys absent from an existing file: strings read as null,
            // damage and price as 0, and useEconomy as false.
            password = config.getString(passwordPath);

            signText = config.getString(signTextPath);

            damage = config.getInt(damagePath);

            useEconomy = config.getBoolean(useEconomyPath);

            promotionPrice = config.getDouble(promotionPricePath);
        }
    }

    public void saveConfig() {
        try {
            // A failed save is only printed; the in-memory configuration keeps the values just
            // set.
            config.save(configFile);
        }
        catch (IOException exception) {
            exception.printStackTrace();
        }
    }
}
