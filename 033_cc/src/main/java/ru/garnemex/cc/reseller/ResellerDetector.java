/*
 * Each run spawns a new Reseller and stores it in Main.reseller.
 */
package ru.garnemex.cc.reseller;

import org.bukkit.scheduler.BukkitRunnable;

import ru.garnemex.cc.main.Main;

public class ResellerDetector extends BukkitRunnable
{
    @Override
    public void run() {
        Main.reseller = new Reseller();
    }
}
