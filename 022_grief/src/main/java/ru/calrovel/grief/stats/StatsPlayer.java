/*
 * Holds one player's name together with kill and death counts, which only rise through addKill and
 * addDeath and start from whatever values the constructor receives.
 */
package ru.calrovel.grief.stats;

/**
 * A player's kills and deaths, as StatsLoader reads and saves them.
 */
public class StatsPlayer {

    private final String name;
    private int kills;
    private int deaths;

    public StatsPlayer(String name, int kills, int deaths) {
        this.name = name;
        this.kills = kills;
        this.deaths = deaths;
    }

    public String getName() {
        return name;
    }

    public int getKills() {
        return kills;
    }

    public int getDeaths() {
        return deaths;
    }

    public void addKill() {
        kills++;
    }

    public void addDeath() {
        deaths++;
    }
}
