// Stand-in for Bukkit's Player: a connected player.
package org.bukkit.entity;

import java.net.InetSocketAddress;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.EntityEquipment;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
    @Override
    String getName();

    String getDisplayName();

    void setDisplayName(String name);

    boolean performCommand(String command);

    void kickPlayer(String message);

    void chat(String message);

    boolean isFlying();

    void setFlying(boolean value);

    boolean getAllowFlight();

    void setAllowFlight(boolean flight);

    int getStatistic(Statistic statistic);

    void sendTitle(String title, String subtitle);

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    void playSound(Location location, Sound sound, float volume, float pitch);

    InetSocketAddress getAddress();

    void sendPluginMessage(org.bukkit.plugin.Plugin source, String channel, byte[] message);

    void spawnParticle(org.bukkit.Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);

    int getLevel();

    void setLevel(int level);

    void giveExp(int amount);

    Spigot spigot();

    /** The armour it wears. */
    EntityEquipment getEquipment();

    void sendBlockChange(Location location, Material material, byte data);

    void hidePlayer(Player player);

    void showPlayer(Player player);

    boolean canSee(Player player);

    int getFoodLevel();

    void setFoodLevel(int value);

    /** What Spigot adds to a player: chat components, on the chat line or the action bar. */
    class Spigot {
        /**
         * Both sendMessage methods drop their components in this stub, whereas on a running Spigot
         * server they reach the player's chat or action bar.
         */
        public void sendMessage(BaseComponent... components) {}

        public void sendMessage(ChatMessageType position, BaseComponent... components) {}
    }

    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ);

    org.bukkit.scoreboard.Scoreboard getScoreboard();

    void setScoreboard(org.bukkit.scoreboard.Scoreboard scoreboard);
}
