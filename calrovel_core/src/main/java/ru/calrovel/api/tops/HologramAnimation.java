package ru.calrovel.api.tops;

/**
 * The line of a top's hologram that counts down the minutes to the top's next update, starting over each time.
 */
public class HologramAnimation {

    private static final long TICKS_A_MINUTE = 20 * 60;

    private final long ticks;
    private long left;

    public HologramAnimation(int updateMinutes) {
        this.ticks = updateMinutes * TICKS_A_MINUTE;
        this.left = ticks;
    }

    public String getFrame() {
        return "§7Обновление через " + (left + TICKS_A_MINUTE - 1) / TICKS_A_MINUTE + " мин.";
    }

    /**
     * The frame once that many ticks have passed.
     */
    public String next(long passed) {
        left -= passed;
        if (left <= 0) left += ticks;
        return getFrame();
    }
}
