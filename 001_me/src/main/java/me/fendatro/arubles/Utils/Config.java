/*
 * Wraps one YAML file in the plugin's data folder. The constructor fixes the file's path. create()
 * makes the file from a bundled resource of the same name, or as an empty file if there is no such
 * resource. load() reads the file into the shared FileConfiguration, and save() writes that object
 * back. The is* flags record which steps succeeded, so load() and save() run the earlier steps on
 * demand.
 */
package me.fendatro.arubles.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import me.fendatro.arubles.aRubles;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class Config {
	private String name = null;
	private File DataFolder = null;
	private Plugin plugin = null;
	private File file = null;
	private FileConfiguration configuration = new YamlConfiguration();
	public boolean isInitialized = false;
	public boolean isCreated = false;
	public boolean isLoaded =  false;

	public Config(String name) {
		this.name = name;
		// Needs aRubles.instance to be set before any Config is built.
		this.plugin = aRubles.instance;
		this.DataFolder = plugin.getDataFolder();
		this.file = new File(getDataFolder(), name);
		isInitialized = true;
	}
	
	public void create() {
		if (!getDataFolder().exists()) {
			// mkdir creates only the last folder level.
			getDataFolder().mkdir();
		}
		
		File file = new File(getDataFolder(), getName());
		
		if (!file.exists()) {
			// Copy the bundled default; fall back to an empty file if there is none
			try (InputStream in = getResourceAsStream(getName())) {
				// A missing resource gives a null stream, so Files.copy throws and the empty-file
				// fallback below runs.
				Files.copy(in, file.toPath());
				isCreated = true;
			} catch (Exception e) {
				try {
					file.createNewFile();
					isCreated = true;
				} catch (IOException ex) {
					isCreated = false;
					ex.printStackTrace();
				}
			}
		} else isCreated = true;
	}

	public void load() {
		load(false);
	}
	
	public void load(boolean reload) {
		if (!isCreated) create();
		// Reads the file only once unless reload is true, so later calls keep edits made in
		// memory.
		if (!isLoaded || reload) {
			try {
				configuration.load(getFile());
				isLoaded = true;
			} catch (Exception e) {
				isLoaded = false;
				e.printStackTrace();
			}
		}
	}
	
	public void reload() {
		load(true);
	}
	
	public boolean save() {
		// Makes sure the file exists and has been read before writing.
		load();
		try {
			configuration.save(this.file);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private InputStream getResourceAsStream(String resource) {
		return this.plugin.getResource(resource);
	}

	public String getName() {
		return name;
	}

	public File getDataFolder() {
		return DataFolder;
	}

	public File getFile() {
		return file;
	}
	
	public FileConfiguration getConfig() {
		return configuration;
	}
}
