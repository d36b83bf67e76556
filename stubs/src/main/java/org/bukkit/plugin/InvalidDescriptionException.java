// Stand-in for Bukkit's InvalidDescriptionException: plugin.yml can't be read.
package org.bukkit.plugin;

public class InvalidDescriptionException extends Exception {
    public InvalidDescriptionException(String message) { super(message); }
}
