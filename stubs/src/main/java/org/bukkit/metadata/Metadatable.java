// Stand-in for Bukkit's Metadatable: what plug-ins can attach metadata values to, by key.
package org.bukkit.metadata;

public interface Metadatable {
    void setMetadata(String key, MetadataValue value);

    boolean hasMetadata(String key);
}
