package it.uniroma1.lcl.saga.api.reader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;

/**
 * Configuration reader from local configuration file
 * 
 */
public class ConfigurationReader {
	
	private String serverAddress;
	private String gameName;
	private boolean configurationReaded;

	/**
	 * Loader of all the properties. Save the following parameters:
	 * 		<ul>
	 * 		<li>The address of the server backend
	 * 		<li>the name of the game
	 * 		</ul>
	 * 	
	 */
	public ConfigurationReader() {
		// Stays false on a missing key or an IOException, so callers can check it before using the
		// getters.
		configurationReaded = false;
		boolean setGameName = false;
		boolean setServerAddress = false;
		try {
			// Read from the internal assets, so the file ships with the application and is
			// read-only.
			FileHandle configFileHandle = Gdx.files.internal("configurations.properties");
			Properties prop = new Properties();
			prop.load(configFileHandle.reader());
			// Only the two known keys are kept; any other key in the file is ignored.
			Iterator<String> itr = prop.stringPropertyNames().iterator();
			while(itr.hasNext()) {
				String key = itr.next();
				if(key.equals("serverAddress")) {
					serverAddress = prop.getProperty(key);
					setServerAddress = true;
				}
				if(key.equals("gameName")) {
					gameName = prop.getProperty(key);
					setGameName = true;
				}
			}
			// Both keys must be present; if either is missing, both fields are reset to empty
			// strings so callers never get one value without the other.
			if (!setServerAddress || !setGameName) {
				gameName="";
				serverAddress="";
				System.out.println("Configuration Error.");
			} else {
				configurationReaded = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	
	}
	
	/**
	 * Is the configuration read?
	 * @return true if the configuration file was readed in the directory, otherwise false
	 */
	public boolean configurationReaded() {
		return configurationReaded;
	}
	
	/**
	 * if configuration file was readed, return the address of the server backend
	 * @return the address of the server backend, empty string if the configuration was not readed
	 */
	public String getServerAddress() {
		return serverAddress;
	}
	
	/**
	 * if configuration file was readed, return the name of the game
	 * @return the name of the game, empty string if the configuration was not readed
	 */
	public String getGameName() {
		return gameName;
	}

}
