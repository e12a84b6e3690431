/*
 * Keeps the player-facing texts in public fields backed by messages.yml in the plugin's data
 * folder. It uses the same create-or-read logic as the config loader. Texts keep raw & color
 * codes; callers convert & to § when sending.
 */
package de.VelteTix.SelfPromote;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class SelfPromoteMessages {
	SelfPromote plugin;
	
	public SelfPromoteMessages(SelfPromote plugin) {
		this.plugin = plugin;
		loadMessages();
	}
	
	
	//Default Messages
	public String rightPassword = "&aThat is the right password! You are now Member!";
	/**
	 * Default texts use & codes, for example "&c" before the wrong-password text, converted only
	 * when sent.
	 */
	public String signPromoteMessage = "&aYou are now Member!";
	public String wrongPassword = "&cThat is the wrong password!";
	public String joinMessage = "&aUse /pw PASSWORD to promote yourself!";
	public String signCreate = "&aPromote sign successfully created!";
	public String noPermission = "&cYou do not have enough permissions to do that!";

	//Paths
	public String rightPasswordPath = "promote";
	/**
	 * Keys are top-level and do not all match the field names: rightPassword is stored under
	 * "promote" and joinMessage under lowercase "joinmessage".
	 */
	public String signPromoteMessagePath = "signPromoteMessage";
	public String wrongPasswordPath = "wrongPassword";
	public String joinMessagePath = "joinmessage";
	public String signCreatePath = "signCreate";
	public String noPermissionPath = "noPermission";
	
	
	public void loadMessages(){
		File messagesFile = new File(plugin.getDataFolder(), "messages.yml"); //Get the messages file
		FileConfiguration messages = YamlConfiguration.loadConfiguration(messagesFile); //Get the messages
		
		// When the file is absent, all six current values are written under their paths and the
		// fields are left unchanged.
		if(!(messagesFile.exists())){ //Check if file exists
			messages.options().header("[SelfPromote] Plugin by ExampleDev / ColorCodes: http://colorcodes.example"); 
			
 			//Create Values
			messages.set(rightPasswordPath, rightPassword);
			messages.set(signPromoteMessagePath, signPromoteMessage);
			messages.set(wrongPasswordPath, wrongPassword);
			messages.set(joinMessagePath, joinMessage);
			messages.set(signCreatePath, signCreate);
 			messages.set(noPermissionPath, noPermission);
			
			try {
				// If saving fails, the stack trace is printed and the in-memory values are still
				// used; the next load tries to create the file again.
				messages.save(messagesFile); //Save file
				System.out.println("[SelfPromote] Sucsessfully created messages file.");
			} catch (IOException e) {
				System.out.println("[SelfPromote] Can't create messages file, see info below:");
				e.printStackTrace();
			}
		} else { //File already exists so he's just getting the values
			// Each field is replaced by its stored value. An absent key yields null, since nothing
			// supplies a default here.
			rightPassword = messages.getString(rightPasswordPath);
			signPromoteMessage = messages.getString(signPromoteMessagePath);
			wrongPassword = messages.getString(wrongPasswordPath);
			joinMessage = messages.getString(joinMessagePath);
 			signCreate = messages.getString(signCreatePath);
			noPermission = messages.getString(noPermissionPath);
		}
	}
}
