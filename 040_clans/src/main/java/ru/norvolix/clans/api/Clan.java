/*
 * Holds one clan's in-memory state: the tag kept in two copies, a treasury amount, the founding
 * owner's name, a mutable list of member names and an upgrade count. After construction only the
 * display tag, treasury and upgrade count have setters; members are changed through the list that
 * getPlayers returns.
 */
package ru.norvolix.clans.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Clan {

    private String tagWithoutColor;
    private String tag;
    private double cazna;
    private String mainowner;
    private List<String> players;
    private int upgrades;

    public Clan(String tag, String mainowner) {
        // Both tag fields start equal; setTag later changes only the display copy.
        this.tagWithoutColor = tag;
        this.tag = tag;
        this.mainowner = mainowner;
        this.players = new ArrayList<>(Arrays.asList(mainowner));
        this.cazna = 0;
        this.upgrades = 0;
    }

    public String getTagWithoutColor() {
        return tagWithoutColor;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Counts one base point plus each upgrade and each member, so a fresh clan with only its owner
     * scores 1 + 0 + 1 = 2.
     */
    public int getBals() {
        return 1 + upgrades + players.size();
    }

    public String getMainowner() {
        return mainowner;
    }

    public List<String> getPlayers() {
        return players;
    }

    public double getCazna() {
        return cazna;
    }

    public void setCazna(double cazna) {
        this.cazna = cazna;
    }

    public int getUpgrades() {
        return upgrades;
    }

    public void addUpgrade() {
        upgrades++;
    }

}
