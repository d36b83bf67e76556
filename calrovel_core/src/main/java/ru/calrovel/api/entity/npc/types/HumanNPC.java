package ru.calrovel.api.entity.npc.types;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.scoreboard.Team;

import ru.calrovel.api.depend.Skin;
import ru.calrovel.api.entity.npc.NPC;
import ru.calrovel.api.entity.npc.NpcType;
import ru.calrovel.api.util.Head;

/**
 * A human NPC with a player's skin: here its stand wears the head of that skin.
 */
public class HumanNPC extends NPC {

    private final Skin skin;

    public HumanNPC(Location location, Skin skin) {
        super(location, NpcType.HUMAN);
        this.skin = skin;
    }

    /**
     * Glows in that colour, the colour of its team on the main scoreboard.
     */
    public void setGlowing(ChatColor color) {
        Team team = Bukkit.getScoreboardManager().getMainScoreboard().getTeam("npc" + getEntity().getEntityId());
        if (team == null) team = Bukkit.getScoreboardManager().getMainScoreboard().registerNewTeam("npc" + getEntity().getEntityId());
        team.setPrefix(color.toString());
        team.addEntry(getEntity().getUniqueId().toString());
        setGlowing(true);
    }

    @Override
    protected Entity spawn(Location location) {
        ArmorStand stand = location.getWorld().spawn(location, ArmorStand.class);
        stand.setGravity(false);
        if (skin != null) stand.setHelmet(Head.getHeadByValue(skin.getValue()));
        return stand;
    }
}
