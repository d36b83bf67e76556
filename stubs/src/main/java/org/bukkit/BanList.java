// Stand-in for Bukkit's BanList: the server's bans by name (or address), kept by CraftServer.
package org.bukkit;

import java.util.Date;

public interface BanList {
    enum Type { NAME, IP }

    void addBan(String target, String reason, Date expires, String source);
}
