// Stand-in for Bukkit's MemoryConfiguration: a root section with defaults and options.
package org.bukkit.configuration;

public class MemoryConfiguration extends MemorySection implements Configuration {
    private Configuration defaults;
    private ConfigurationOptions options;

    @Override
    public void addDefault(String path, Object value) {
        if (defaults == null) defaults = new MemoryConfiguration();
        defaults.set(path, value);
    }

    /**
     * A null is accepted here; Bukkit rejects it.
     */
    @Override
    public void setDefaults(Configuration defaults) { this.defaults = defaults; }

    @Override
    public Configuration getDefaults() { return defaults; }

    @Override
    public ConfigurationOptions options() {
        if (options == null) options = new ConfigurationOptions();
        return options;
    }
}
