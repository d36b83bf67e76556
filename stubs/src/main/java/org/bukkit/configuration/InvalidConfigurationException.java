// Stand-in for Bukkit's InvalidConfigurationException: the text is not valid YAML for a configuration.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(String message) { super(message); }

    public InvalidConfigurationException(Throwable cause) { super(cause); }
}
