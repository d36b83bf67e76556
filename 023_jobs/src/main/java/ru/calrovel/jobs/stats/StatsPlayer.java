/*
 * Mutable holder of one player's job counters: mines and woods amounts plus a separate block count
 * for each, all starting at zero, with only the name fixed at construction.
 */
package ru.calrovel.jobs.stats;

public class StatsPlayer {

    private final String name;
    /**
     * StatsLoader.updateOrInsertData adds mines or woods to the stored columns; the two block
     * counters are not written by StatsLoader.
     */
    private int mines;
    private int minesBlocks;
    private int woods;
    private int woodsBlocks;

    public String getName() {
        return name;
    }

    public int getMines() {
        return mines;
    }

    public int getMinesBlocks() {
        return minesBlocks;
    }

    public int getWoods() {
        return woods;
    }

    public int getWoodsBlocks() {
        return woodsBlocks;
    }

    public void setMines(int mines) {
        this.mines = mines;
    }

    public void setMinesBlocks(int minesBlocks) {
        this.minesBlocks = minesBlocks;
    }

    public void setWoods(int woods) {
        this.woods = woods;
    }

    public void setWoodsBlocks(int woodsBlocks) {
        this.woodsBlocks = woodsBlocks;
    }

    public StatsPlayer(String name) {
        this.name = name;
    }

}
