/*
 * Simulates an online player count that random-walks inside a configured range, with separate day
 * and night ranges chosen by the local clock hour. The constructor reads settings with defaults,
 * checks them, and schedules runUpdate with no initial delay and a delay of online-update-time
 * seconds (default 5). Each update picks a direction, draws a step size and moves currentOnline,
 * reflecting overshoots back into range. getCurrentOnline reads that value, which the scheduled
 * task writes.
 */
package ru.gartalia.smartfakeonline;

import com.google.common.base.Preconditions;
import com.google.common.base.Supplier;

import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import ru.gartalia.smartfakeonline.baseplugin.config.Configuration;
import ru.gartalia.smartfakeonline.baseplugin.config.ConfigurationNode;
import ru.gartalia.smartfakeonline.baseplugin.plugin.BasePlugin;

public class OnlineProvider {

    private static final Random RANDOM = new Random();
    /**
     * A single shared Date that each getPeriod call resets to the current time, instead of
     * allocating a new one.
     */
    private static final Date DATE = new Date();

    private final int dayPeriodHourFrom, dayPeriodMinOnline, dayPeriodMaxOnline;
    private final int nightPeriodHourFrom, nightPeriodMinOnline, nightPeriodMaxOnline;
    private final int minOnlineChangeCount, maxOnlineChangeCount;

    private final Supplier<Integer> onlineSupplier;
    /**
     * Zero means not yet seeded, and runUpdate then replaces it with the current period's minimum.
     */
    private int currentOnline;

    public OnlineProvider(BasePlugin basePlugin, Supplier<Integer> onlineSupplier) {
        Configuration configuration = basePlugin.getConfiguration();

        ConfigurationNode daySection = configuration.getNode("periods.day");
        this.dayPeriodHourFrom = daySection.getNode("hour-from").getAsInt(8);
        this.dayPeriodMinOnline = daySection.getNode("online.min").getAsInt(2500);
        this.dayPeriodMaxOnline = daySection.getNode("online.max").getAsInt(3000);

        ConfigurationNode nightSection = configuration.getNode("periods.night");
        this.nightPeriodHourFrom = nightSection.getNode("hour-from").getAsInt(23);
        this.nightPeriodMinOnline = nightSection.getNode("online.min").getAsInt(500);
        this.nightPeriodMaxOnline = nightSection.getNode("online.max").getAsInt(1000);

        this.minOnlineChangeCount = configuration.getNode("online-change-count.min").getAsInt(1);
        this.maxOnlineChangeCount = configuration.getNode("online-change-count.max").getAsInt(30);

        this.onlineSupplier = onlineSupplier;

        // The day runs from dayPeriodHourFrom up to but not including nightPeriodHourFrom, so the
        // day must start first.
        Preconditions.checkArgument(this.dayPeriodHourFrom < this.nightPeriodHourFrom,
                "\"dayPeriodHourFrom\" must be lower than \"nightPeriodHourFrom\"");
        Preconditions.checkArgument(!(this.dayPeriodHourFrom >= 24) && !(this.dayPeriodHourFrom < 0),
                "\"dayPeriodHourFrom\" cannot be larger than 23 or lower than 0");
        // Min must be strictly below max, so equal bounds are rejected.
        Preconditions.checkArgument(!(this.dayPeriodMinOnline >= this.dayPeriodMaxOnline),
                "\"dayPeriodMinOnline\" cannot be equal or lower than \"dayPeriodMaxOnline\"");

        Preconditions.checkArgument(!(this.nightPeriodHourFrom >= 24),
                "\"nightPeriodHourFrom\" cannot be larger than 23 or lower than 0");
        Preconditions.checkArgument(!(this.nightPeriodMinOnline >= this.nightPeriodMaxOnline),
                "\"nightPeriodMinOnline\" cannot be equal or lower than \"nightPeriodMaxOnline\"");

        Preconditions.checkArgument(this.minOnlineChangeCount >= 0, "\"minOnlineChangeCount\" must be larger than zero");
        Preconditions.checkArgument(this.maxOnlineChangeCount >= 0, "\"maxOnlineChangeCount\" must be larger than zero");
        // Steps are drawn from min to max inclusive, so equal bounds give a fixed step and zero is
        // allowed.
        Preconditions.checkArgument(this.minOnlineChangeCount <= this.maxOnlineChangeCount,
                "\"minOnlineChangeCount\" must be equal or lower than \"maxOnlineChangeCount\"");

        basePlugin.getScheduler().schedule(this::runUpdate, 0, configuration
                .getNode("online-update-time").getAsInt(5), TimeUnit.SECONDS);
    }

    private void runUpdate() {
        Period period = getPeriod();

        // Seeds the walk on the first run; with defaults at 10:00 it starts at 2500.
        if (currentOnline == 0) {
            this.currentOnline = period == Period.DAY ?
                    this.dayPeriodMinOnline : this.nightPeriodMinOnline;
        }

        int minOnline;
        int maxOnline;
        if (period == Period.DAY) {
            minOnline = this.dayPeriodMinOnline;
            maxOnline = this.dayPeriodMaxOnline;
        } else {
            minOnline = this.nightPeriodMinOnline;
            maxOnline = this.nightPeriodMaxOnline;
        }

        // Outside the range, move back towards it with a 90% chance
        Action action;
        // nextDouble() > 0.1 is true about 90% of the time. Being out of range is normal after a
        // period switch, e.g. 2700 at 23:00 against a night maximum of 1000, so the value drifts
        // down over several updates.
        if (this.currentOnline < minOnline) {
            action = RANDOM.nextDouble() > 0.1 ? Action.RAISE : Action.LOWER;
        } else if (this.currentOnline > maxOnline) {
            action = RANDOM.nextDouble() > 0.1 ? Action.LOWER : Action.RAISE;
        } else {
            action = RANDOM.nextBoolean() ? Action.RAISE : Action.LOWER;
        }

        // nextInt(max - min + 1) yields 0 to max - min, so with defaults 1 and 30 the step is
        // uniform in 1..30.
        int changeValue = this.minOnlineChangeCount + RANDOM.nextInt(
                this.maxOnlineChangeCount - this.minOnlineChangeCount + 1
        );

        if (action == Action.RAISE) {
            this.currentOnline += changeValue;

            // Reflects an overshoot: at 2990 with step 20 the value reaches 3010, above 3000, and
            // becomes 2970.
            if (this.currentOnline > maxOnline) {
                this.currentOnline -= changeValue * 2;
            }
        } else {
            this.currentOnline -= changeValue;

            // Mirror of the raise case: 2510 minus 20 is 2490, below 2500, so it becomes 2530.
            if (this.currentOnline < minOnline) {
                this.currentOnline += changeValue * 2;
            }
        }
    }

    private Period getPeriod() {
        DATE.setTime(System.currentTimeMillis());
        int currentHour = DATE.getHours();

        // With defaults 8 and 23, hours 8 through 22 are DAY, and 23 plus 0 through 7 are NIGHT;
        // getHours uses the JVM default time zone.
        return currentHour < this.nightPeriodHourFrom && currentHour >= this.dayPeriodHourFrom ?
                Period.DAY : Period.NIGHT;
    }

    public int getCurrentOnline() {
        // Never reports fewer than the real player count from the supplier.
        return Math.max(this.currentOnline, onlineSupplier.get());
    }

    public enum Period {

        DAY,
        NIGHT

    }

    public enum Action {

        LOWER,
        RAISE

    }

}
