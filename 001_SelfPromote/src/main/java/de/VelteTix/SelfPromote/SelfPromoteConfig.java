/*
 * Keeps the plugin's settings in public fields loaded from config.yml in the plugin's data folder.
 * When the file is absent, the current field values are written out as the file's contents and
 * kept. Otherwise each field is overwritten from its YAML path.
 */
package de.VelteTix.SelfPromote;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class SelfPromoteConfig {
	
	
	SelfPromote plugin;
	
	public SelfPromoteConfig(SelfPromote plugin) {
		this.plugin = plugin;
		// Loading in the constructor means values are filled before register() builds the executor
		// and listener.
		loadConfig();
	}
	
	
	//Default values
	public String groupName = "Member";
	public String password = "PASSWORD";
	public String signText = "[Promote]";
	public int damage = 20;

	public String groupNamePath = "unlock.groupName"; //Paths
	public String passwordPath = "unlock.password";
	public String signTextPath = "unlock.signText";
	public String damagePath = "punishments.wrongPasswordDamage";
	
	
	public void loadConfig(){
		File configFile = new File(plugin.getDataFolder(), "config.yml"); //Get the config file
		FileConfiguration config = YamlConfiguration.loadConfiguration(configFile); //Get the config
		
		// In the create branch the fields keep their values. After a reload with the file deleted,
		// these are the last loaded values, not necessarily the initial defaults.
		if(!(configFile.exists())){ //Check if file exists
			config.options().header("[SelfPromote] Plugin by ExampleDev"); 
			
 			//Create values
			config.set(groupNamePath, groupName);
			config.set(passwordPath, password);
			config.set(signTextPath, signText);
			config.set(damagePath, damage);
			
			try {
				config.save(configFile); //Save file
				System.out.println("[SelfPromote] Sucsessfully created config file.");
			} catch (IOException e) {
				System.out.println("[SelfPromote] Can't create config file, see info below:");
				e.printStackTrace();
			}
		} else { //File already exists so he's just getting the values
			// A key missing from an existing file gives null for strings and 0 for damage, because
			// no defaults are attached to this configuration.
			groupName = config.getString(groupNamePath);
			password = config.getString(passwordPath);
			signText = config.getString(signTextPath);
			damage = config.getInt(damagePath);
		}
	}
}
