// Stand-in for Spigot's server settings (spigot.yml): the text a player gets for a command the server does not know.
package org.spigotmc;

public class SpigotConfig {
    public static String unknownCommandMessage = "Unknown command. Type \"/help\" for help.";
}
