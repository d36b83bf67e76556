/*
 * Holds the plugin settings and the Users section as static fields, each read once from
 * ConfigUtils.getConfig() when the class is first loaded; nothing here reads them again.
 */
package ru.braverex.msprotect.configs;

import org.bukkit.configuration.ConfigurationSection;

import ru.braverex.msprotect.methods.ConfigUtils;

public class Config {

    public static String Settings_Type = ConfigUtils.getConfig().getString("Settings.Type");
    public static String Settings_Token = ConfigUtils.getConfig().getString("Settings.Token");
    public static String Settings_APIVersion = ConfigUtils.getConfig().getString("Settings.APIVersion");
    /**
     * Shared password handed to every protected player when Type is "Config".
     */
    public static String Settings_Password = ConfigUtils.getConfig().getString("Settings.Password");
    /**
     * Number of wrong /pass tries allowed before a kick.
     */
    public static int Settings_Attempts = ConfigUtils.getConfig().getInt("Settings.Attempts");
    public static ConfigurationSection Users = ConfigUtils.getConfig().getConfigurationSection("Users");

}
