/*
 * Keeps a list of fake tab-list entries and keeps every online player's client in step with the
 * simulated count. A scheduled task sets the target number of fake entries to the OnlineProvider
 * total minus real players. It compares that with the previous target, then creates that many new
 * entries or removes that many at random. The affected entries go out to each connected player in
 * ProtocolLib PLAYER_INFO packets, with the ADD_PLAYER or REMOVE_PLAYER action. Names and prefixes
 * come from the nicknames and prefixes configurations.
 */
package ru.gartalia.smartfakeonline.bukkit;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.PlayerInfoData;
import com.comphenix.protocol.wrappers.WrappedChatComponent;
import com.comphenix.protocol.wrappers.WrappedGameProfile;
import com.comphenix.protocol.wrappers.WrappedSignedProperty;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

import ru.gartalia.smartfakeonline.baseplugin.config.Configuration;

public class PlayerGenerator {

    private static final Random RANDOM = new Random();

    private final Configuration prefixesConfiguration;
    private final Configuration nicknamesConfiguration;

    /**
     * Every fake entry currently announced; additions are appended here and removals are taken
     * from here, and the getter returns this live list.
     */
    private List<PlayerInfoData> onlineFakePlayers = new ArrayList<>();
    /**
     * The last target fake count, used only to work out the next difference.
     */
    private int previousOnline;

    PlayerGenerator(SmartFakeOnlineBukkit smartFakeOnlineBukkit,
                    Configuration prefixesConfiguration,
                    Configuration nicknamesConfiguration) {
        this.prefixesConfiguration = prefixesConfiguration;
        this.nicknamesConfiguration = nicknamesConfiguration;

        this.previousOnline = 0;

        smartFakeOnlineBukkit.getScheduler().schedule(() -> {
            // getCurrentOnline never returns less than the real player count, so this target is
            // zero or more.
            int currentOnline = smartFakeOnlineBukkit.getOnlineProvider().getCurrentOnline()
                    - Bukkit.getOnlinePlayers().size();

            // Example: a previous value of 0 and a target of 2480 adds 2480 entries; a later
            // target of 2450 removes 30.
            int change = currentOnline - this.previousOnline;
            this.previousOnline = currentOnline;

            if (change > 0) {
                List<PlayerInfoData> playerInfoDataList = createPlayers(change);

                smartFakeOnlineBukkit.getServer().getOnlinePlayers().forEach(player ->
                        sendPlayersAddPacket(player, playerInfoDataList));
            } else {
                // A change of zero also lands here, and removePlayers(0) returns an empty list
                // that is still sent.
                List<PlayerInfoData> playerInfoDataList = removePlayers(-change);

                smartFakeOnlineBukkit.getServer().getOnlinePlayers().forEach(player ->
                        sendPlayersRemovePacket(player, playerInfoDataList));
            }
        }, 0, smartFakeOnlineBukkit.getConfiguration()
                .getNode("online-update-time").getAsInt(5) * 30, TimeUnit.SECONDS);
    }

    /**
     * Builds one PLAYER_INFO packet listing all the given entries and sends it to a single player;
     * a send failure is printed, not rethrown.
     */
    public void sendPlayersAddPacket(Player player, List<PlayerInfoData> playerInfoDataList) {
        PacketContainer fakePlayerPacket = ProtocolLibrary.getProtocolManager()
                .createPacket(PacketType.Play.Server.PLAYER_INFO);

        fakePlayerPacket.getPlayerInfoAction().write(0, EnumWrappers.PlayerInfoAction.ADD_PLAYER);
        fakePlayerPacket.getPlayerInfoDataLists().write(0, playerInfoDataList);

        try {
            ProtocolLibrary.getProtocolManager().sendServerPacket(player, fakePlayerPacket);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private void sendPlayersRemovePacket(Player player, List<PlayerInfoData> playerInfoDataList) {
        PacketContainer fakePlayerPacket = ProtocolLibrary.getProtocolManager()
                .createPacket(PacketType.Play.Server.PLAYER_INFO);

        // Same packet shape as sendPlayersAddPacket, but with REMOVE_PLAYER.
        fakePlayerPacket.getPlayerInfoAction().write(0, EnumWrappers.PlayerInfoAction.REMOVE_PLAYER);
        fakePlayerPacket.getPlayerInfoDataLists().write(0, playerInfoDataList);

        try {
            ProtocolLibrary.getProtocolManager().sendServerPacket(player, fakePlayerPacket);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public List<PlayerInfoData> getOnlineFakePlayers() {
        return onlineFakePlayers;
    }

    private List<PlayerInfoData> createPlayers(int count) {
        List<PlayerInfoData> playerInfoDataList = new ArrayList<>();

        while (count > 0) {
            String name = generateNickname();
            String prefix = generatePrefix();

            // Each entry gets a fresh random UUID, so a nickname drawn twice still makes two
            // distinct entries.
            UUID uuid = UUID.randomUUID();
            WrappedGameProfile wrappedGameProfile = new WrappedGameProfile(uuid, name);
            WrappedSignedProperty wrappedSignedProperty = new WrappedSignedProperty(name, "value", "signature");
            wrappedGameProfile.getProperties().put("textures", wrappedSignedProperty);
            // Latency 16 and SURVIVAL mode are fixed; the shown name is the prefix plus the
            // nickname, with & colour codes turned into section-sign codes.
            PlayerInfoData playerInfoData = new PlayerInfoData(wrappedGameProfile, 16, EnumWrappers.NativeGameMode.SURVIVAL,
                    WrappedChatComponent.fromText(ChatColor.translateAlternateColorCodes('&', prefix + name)));

            playerInfoDataList.add(playerInfoData);
            onlineFakePlayers.add(playerInfoData);

            count--;
        }

        return playerInfoDataList;
    }

    private List<PlayerInfoData> removePlayers(int count) {
        List<PlayerInfoData> playerInfoDataList = new ArrayList<>();

        while (count > 0) {
            // Picks a random index on each pass, so the removed entries are a random subset rather
            // than the newest ones.
            PlayerInfoData playerInfoData = onlineFakePlayers.remove(RANDOM.nextInt(onlineFakePlayers.size()));

            if (playerInfoData == null)
                break;

            playerInfoDataList.add(playerInfoData);
            count--;
        }

        return playerInfoDataList;
    }

    private String generatePrefix() {
        // The list is re-read on every call and must not be empty, because Random.nextInt needs a
        // positive bound.
        List<String> prefixes = prefixesConfiguration.getNode("prefixes").getAsStringList();

        return prefixes.get(RANDOM.nextInt(prefixes.size()));
    }

    private String generateNickname() {
        // Same selection as generatePrefix, over the nicknames node.
        List<String> nicknames = nicknamesConfiguration.getNode("nicknames").getAsStringList();

        return nicknames.get(RANDOM.nextInt(nicknames.size()));
    }

}
