/*
 * Pays a server-wide reward when a join brings the online count to exactly one of sixteen
 * milestones, 50 through 200 in steps of ten. Each milestone has a key in cooldowns: a join
 * landing on a milestone whose key is absent adds the key, calls RewardUtils.onlineReward with the
 * configured points, and schedules a server-thread task that removes the key 20000 ticks later.
 * Counts between or above the milestones, and player quits, never trigger anything.
 */
package me.dallara.cubecore.Modules.AutoRewards;

import java.util.ArrayList;
import java.util.List;

import me.dallara.cubecore.CoreMain;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class RewardEvents implements Listener {
    /**
     * Locked milestone keys as the decimal strings "50" to "200", so it holds at most sixteen
     * entries. It lives only in this listener object, so a restart starts with every milestone
     * armed.
     */
    List<String> cooldowns = new ArrayList<>();

    // Rewards everyone when online reaches a milestone; each milestone re-arms after 20000 ticks
    @EventHandler
    public void online(PlayerJoinEvent e) {

        // Only exact matches reach a case: with 55 or 205 players online nothing happens. A count
        // that dips and returns, say 50 to 49 to 50, pays again only if the 50 key has already
        // been removed.
        switch (Bukkit.getOnlinePlayers().size()) {
            // The break sits outside the if, so a locked milestone neither pays nor falls through
            // to the next case.
            case 50:
                // Both this check-and-add and the delayed removal run on the server thread, so
                // cooldowns is only changed there.
                if (!cooldowns.contains("50")) {
                    cooldowns.add("50");
                    // Points are read from the loaded config at each payout; a missing
                    // AutoReward_MODULE.points key reads as 0.
                    RewardUtils.onlineReward(CoreMain.getInstance().getConfig().getInt("AutoReward_MODULE.points"), 50);
                    // 20000 ticks at the normal 20 ticks per second is 1000 seconds, about 16
                    // minutes 40 seconds; a server running below 20 ticks per second stretches it.
                    Bukkit.getScheduler().scheduleSyncDelayedTask(CoreMain.getInstance(), new Runnable() {
                        @Override
                        public void run() {
                            // Re-arms milestone 50; until this runs, every join that lands on 50
                            // is ignored.
                            cooldowns.remove("50");
                        }
                    }, 20000);
                }break;
            // A climb from 59 to 60 pays even while 50 is still locked, since each milestone has
            // its own key.
            case 60:
                if (!cooldowns.contains("60")) {
                    cooldowns.add("60");
                    RewardUtils.onlineReward(CoreMain.getInstance().getConfig().getInt("AutoReward_MODULE.points"), 60);
                    Bukkit.getScheduler().scheduleSyncDelayedTask(CoreMain.getInstance(), new Runnable() {
                        @Override
                        public void run() {
                            cooldowns.remove("60");
                        }
                    }, 20000);
                }break;
            // At 70 online, onlineReward messages all 70 players and then dispatches its payout
            // command once.
            case 70:
                if (!cooldowns.contains("70")) {
                    cooldowns.add("70");
                    RewardUtils.onlineReward(CoreMain.getInstance().getConfig().getInt("AutoReward_MODULE.points"), 70);
                    Bukkit.getScheduler().scheduleSyncDelayedTask(CoreMain.getInstance(), new Runnable() {
                        @Override
                        public void run() {
                            cooldowns.remove("70");
                        }
                    }, 20000);
                }break;
            // The string added here must equal the one the task removes, or 80 would stay locked
            // until the list is recreated.
            case 80:
                if (!cooldowns.contains("80")) {
                    cooldowns.add("80");
                    RewardUtils.onlineReward(CoreMain.getInstance().getConfig().getInt("AutoReward_MODULE.points"), 80);
                    Bukkit.getScheduler().scheduleSyncDelayedTask(CoreMain.getInstance(), new Runnable() {
                        @Override
                        public void run() {
                            cooldowns.remove("80");
                        }
                    }, 20000);
                }break;
            case 90:
                if (!cooldowns.contains("90")) {
                    cooldowns.add("90");
                    RewardUtils.onlineReward(CoreMain.getInstance().getConfig().getInt("AutoReward_MODULE.points"), 90);
                    Bukkit.getScheduler().scheduleSyncDelayedTask(CoreMain.getInstance(), new Runnable() {
                        @Override
                        public void run() {
                            cooldowns.remove("90");
                        }
                    }, 20000);
                }break;
            // If 100 pays at tick t, the key stays until t + 20000; any join landing on 100 in
            // between is ignored.
            case 100:
                if (!cooldowns.contains("100")) {
                    cooldowns.add("100");
                    RewardUtils.onlineReward(CoreMain.getInstance().getConfig().getInt("AutoReward_MODULE.points"), 100);
                    Bukkit.getScheduler().scheduleSyncDelayedTask(CoreMain.getInstance(), new Runnable() {
                        @Override
                        public void run() {
                            cooldowns.remove("100");
                        }
                    }, 20000);
                }break;
            // A removal task is scheduled only when its key was absent, and the key leaves only
            // through that task, so at most sixteen removal tasks are pending at once.
            case 110:
                if (!cooldowns.contains("110")) {
                    cooldowns.add("110");
                    RewardUtils.onlineReward(CoreMain.getInstance().getConfig().getInt("AutoReward_MODULE.points"), 110);
                    Bukkit.getScheduler().scheduleSyncDelayedTask(CoreMain.getInstance(), new Runnable() {
                        @Override
                        public void run() {
                            cooldowns.remove("110");
                        }
                    }, 20000);
                }break;
            // Quits never run this handler, so dropping from 121 to 120 pays nothing; only a join
            // that lands on 120 does.
            case 120:
                if (!cooldowns.contains("120")) {
                    cooldowns.add("120");
                    RewardUtils.onlineReward(CoreMain.getInstance().getConfig().getInt("AutoReward_MODULE.points"), 120);
                    Bukkit.getScheduler().scheduleSyncDelayedTask(CoreMain.getInstance(), new Runnable() {
                        @Override
                        public void run() {
                            cooldowns.remove("120");
                        }
                    }, 20000);
                }break;
            case 130:
                if (!cooldowns.contains("130")) {
                    cooldowns.add("130");
                    RewardUtils.onlineReward(CoreMain.getInstance().getConfig().getInt("AutoReward_MODULE.points"), 130);
                    Bukkit.getScheduler().scheduleSyncDelayedTask(CoreMain.getInstance(), new Runnable() {
                        @Override
                        public void run() {
                            cooldowns.remove("130");
                        }
                    }, 20000);
                }break;
            case 140:
                if (!cooldowns.contains("140")) {
                    cooldowns.add("140");
                    RewardUtils.onlineReward(CoreMain.getInstance().getConfig().getInt("AutoReward_MODULE.points"), 140);
                    Bukkit.getScheduler().scheduleSyncDelayedTask(CoreMain.getInstance(), new Runnable() {
                        @Override
                        public void run() {
                            cooldowns.remove("140");
                        }
                    }, 20000);
                }break;
            case 150:
                if (!cooldowns.contains("150")) {
                    cooldowns.add("150");
                    RewardUtils.onlineReward(CoreMain.getInstance().getConfig().getInt("AutoReward_MODULE.points"), 150);
                    Bukkit.getScheduler().scheduleSyncDelayedTask(CoreMain.getInstance(), new Runnable() {
                        @Override
                        public void run() {
                            cooldowns.remove("150");
                        }
                    }, 20000);
                }break;
            // Keys are not cleared by a quit or by shutdown; only the scheduled task for that
            // exact key removes 160.
            case 160:
                if (!cooldowns.contains("160")) {
                    cooldowns.add("160");
                    RewardUtils.onlineReward(CoreMain.getInstance().getConfig().getInt("AutoReward_MODULE.points"), 160);
                    Bukkit.getScheduler().scheduleSyncDelayedTask(CoreMain.getInstance(), new Runnable() {
                        @Override
                        public void run() {
                            cooldowns.remove("160");
                        }
                    }, 20000);
                }break;
            case 170:
                if (!cooldowns.contains("170")) {
                    cooldowns.add("170");
                    RewardUtils.onlineReward(CoreMain.getInstance().getConfig().getInt("AutoReward_MODULE.points"), 170);
                    Bukkit.getScheduler().scheduleSyncDelayedTask(CoreMain.getInstance(), new Runnable() {
                        @Override
                        public void run() {
                            cooldowns.remove("170");
                        }
                    }, 20000);
                }break;
            case 180:
                if (!cooldowns.contains("180")) {
                    cooldowns.add("180");
                    RewardUtils.onlineReward(CoreMain.getInstance().getConfig().getInt("AutoReward_MODULE.points"), 180);
                    Bukkit.getScheduler().scheduleSyncDelayedTask(CoreMain.getInstance(), new Runnable() {
                        @Override
                        public void run() {
                            cooldowns.remove("180");
                        }
                    }, 20000);
                }break;
            case 190:
                if (!cooldowns.contains("190")) {
                    cooldowns.add("190");
                    RewardUtils.onlineReward(CoreMain.getInstance().getConfig().getInt("AutoReward_MODULE.points"), 190);
                    Bukkit.getScheduler().scheduleSyncDelayedTask(CoreMain.getInstance(), new Runnable() {
                        @Override
                        public void run() {
                            cooldowns.remove("190");
                        }
                    }, 20000);
                }break;
            // Highest milestone: with 201 or more online no case matches, so no further rewards
            // are paid.
            case 200:
                if (!cooldowns.contains("200")) {
                    cooldowns.add("200");
                    RewardUtils.onlineReward(CoreMain.getInstance().getConfig().getInt("AutoReward_MODULE.points"), 200);
                    Bukkit.getScheduler().scheduleSyncDelayedTask(CoreMain.getInstance(), new Runnable() {
                        @Override
                        public void run() {
                            // Tasks belong to the plugin passed to scheduleSyncDelayedTask and are
                            // cancelled if it is disabled first.
                            cooldowns.remove("200");
                        }
                    }, 20000);
                }break;
        }

    }
}
