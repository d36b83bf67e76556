/*
 * Exercises the mBattle battle pass through the console harness: gem commands, the menus opened by
 * /battle and clicked by slot, claiming rewards and quests, and the game events that award gems.
 * Each test starts a fresh server in its own folder, and gem totals are read from
 * plugins/mBattle/gems.yml on disk, so they show what the plugin saved. Menu contents appear in
 * the output as slot lines with material, amount, name and lore, and the tests match these
 * exactly.
 */
package ru.teltelio.mBattle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import net.milkbowl.vault.Vault;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BattleTest {
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() { console = Console.start(dir); }

    @AfterEach
    void stop() { console.stop(); }

    /**
     * The file is reloaded on each call. An absent key reads as 0, which is how a player who never
     * earned gems shows.
     */
    private int gems() { return YamlConfiguration.loadConfiguration(new File(dir, "plugins/mBattle/gems.yml")).getInt("Steve.gems"); }

    /** Spawns the mob and returns its #ID. */
    private String spawn(String line) {
        // The first output line carries the mob's id between '#' and " spawned". The '#' is kept
        // because the attack and interact commands take the id with it.
        String out = console.run("spawn " + line).get(0);
        return out.substring(out.indexOf('#'), out.indexOf(" spawned"));
    }

    @Test
    void commandsGiveTakeSetAndResetGems() {
        assertEquals(List.of("[console] /battle - меню батл-пасса", "[console] /battle give|take|set <игрок> <количество> - самоцветы игрока",
                "[console] /battle reset <игрок> - обнулить самоцветы", "[console] /battle"), console.run("/battle help"));
        // Bob is neither op nor permitted, so he is refused.
        assertTrue(console.run("@Bob /battle give Steve 10").contains("[Bob] Недостаточно прав."));
        assertEquals(List.of("[console] Нужно целое число."), console.run("/battle give Steve ten"));
        // 1001 is over the most gems a player may hold, so the give is refused.
        assertEquals(List.of("[console] Столько самоцветов у игрока быть не может."), console.run("/battle give Steve 1001"));
        // The rewards page is opened first so the level-up redraws slot 28 in the open menu.
        // Giving 150 gems reaches level 1 and leaves 50, so this level used 100.
        List<String> out = console.run("@Steve /battle", "@Steve click 15", "/battle give Steve 150");
        assertTrue(out.containsAll(List.of("[Steve] [Battle] Вы достигли 1 уровня!", "[Steve] (title) Новый уровень! / Уровень 1",
                "  28: CHEST x1 \"Награда 1 уровня\" [Доступно, Нажмите, чтобы забрать]", "[Steve] +150 самоцветов")), out::toString);
        assertEquals(List.of("[console] Готово."), out.subList(out.size() - 1, out.size()));
        assertEquals(50, gems());
        // Taking 60 from 50 leaves 0 rather than -10, so the total stops at zero.
        assertTrue(console.run("@Alex op", "@Alex /battle take Steve 60").containsAll(List.of("[Steve] -60 самоцветов", "[Alex] Готово.")));
        assertEquals(0, gems());
        console.run("/battle set Steve 70");
        assertEquals(70, gems());
        assertTrue(console.run("/battle reset Steve").contains("[Steve] Ваши самоцветы обнулены."));
        assertEquals(0, gems());
    }

    @Test
    void theMainMenuShowsThePassAndOpensItsMenus() {
        List<String> out = console.run("@Steve /battle");
        assertTrue(out.contains("  13: SKULL_ITEM:3 x1 \"Ваш пропуск\" [Уровень: 0, Самоцветы: 0, Получено наград: 0] owner=Steve"), out::toString);
        // Slot 11 opens the quests menu, and slot 12 there is the nether skeleton quest at 0 of 1.
        assertTrue(console.run("@Steve click 11").contains("  12: SKULL_ITEM:1 x1 \"Убить скелета в аду\" [Недоступно: 0/1, Задание не выполнено]"));
        assertTrue(console.run("@Steve click 45").contains("[Steve opens \"Батл-пасс\" 27]"));
        assertTrue(console.run("@Steve click 15").contains("[Steve opens \"Награды\" 54]"));
        // Stopping the server closes Steve's open rewards menu.
        assertTrue(console.run("stop").indexOf("[Steve closes \"Награды\"]") >= 0);
    }

    @Test
    void rewardsAreClaimedOnceByLevelAndPremium() {
        // 100 gems is exactly the cost of level 1, so only the first reward is open.
        console.run("/battle give Steve 100", "@Steve /battle", "@Steve click 15");
        assertTrue(console.run("@Steve click 29").contains("[Steve] Ваш уровень слишком мал для этой награды."));
        List<String> out = console.run("@Steve click 28");
        // Claiming runs the reward's console command and redraws slot 28 as claimed.
        assertTrue(out.containsAll(List.of("[console] CONSOLE issued server command: /give Steve iron_ingot 5", "[Steve] Награда 1 уровня получена!",
                "  28: STAINED_GLASS_PANE:5 x1 \"Награда 1 уровня\" [Получено, Награда уже у вас]")), out::toString);
        assertEquals(List.of("[Steve] Вы уже забрали эту награду."), console.run("@Steve click 28"));
        // Slot 10 is the premium row, and it needs the mbattle.premium permission given below.
        assertEquals(List.of("[Steve] Эта награда только для премиум-пропуска."), console.run("@Steve click 10"));
        assertTrue(console.run("@Steve perm mbattle.premium", "@Steve click 10").contains("[Steve] Премиум-награда получена!"));
        // Slot 53 pages forward, so slot 28 now shows the level 8 reward. A second click on 53
        // gives no output.
        assertTrue(console.run("@Steve click 53").contains("  28: STAINED_GLASS_PANE:14 x1 \"Награда 8 уровня\" [Недоступно, Нужен уровень выше]"));
        assertTrue(console.run("@Steve click 53").isEmpty());
        // Slot 45 goes back, and the premium reward claimed above now shows as claimed.
        assertTrue(console.run("@Steve click 45").contains("  10: STAINED_GLASS_PANE:5 x1 \"Премиум: 1 уровень\" [Получено, Награда уже у вас]"));
        // After all these clicks the cursor is empty, so no menu item was picked up.
        assertEquals(Material.AIR, console.server().getPlayerExact("Steve").getItemOnCursor().getType());
    }

    @Test
    void questsAreCompletedOnceEach() {
        // The second click on 11 tries the kill-2-zombies quest, which is not done yet.
        console.run("@Steve give BREAD 12", "@Steve /battle", "@Steve click 11");
        assertTrue(console.run("@Steve click 11").contains("[Steve] Вы убили слишком мало мобов."));
        // Handing in the bread quest takes 10 of the 12 loaves and gives 500 money and 3 levels.
        console.run("@Steve /battle", "@Steve click 11", "@Steve click 10");
        Player steve = console.server().getPlayerExact("Steve");
        assertTrue(steve.getInventory().contains(Material.BREAD, 2) && !steve.getInventory().contains(Material.BREAD, 3));
        assertEquals(500, ((Vault) console.server().getPluginManager().getPlugin("Vault")).getBalance(steve));
        assertEquals(3, steve.getLevel());
        List<String> out = console.run("@Steve /battle", "@Steve click 11");
        assertTrue(out.containsAll(List.of("  10: BREAD x1 \"Сдать 10 хлеба\" [Недоступно: 10/10, Выполнено]",
                "  13: COMPASS x1 \"Играть 1 минуту\" [Недоступно: 0/1, Задание не выполнено]")), out::toString);
        assertEquals(List.of("[Steve] Вы уже выполнили это задание."), console.run("@Steve click 10"));
        assertEquals(List.of("[Steve] Вы наиграли слишком мало."), console.run("@Steve click 13"));
        // After 1200 ticks of play the minute quest can be claimed. Claiming closes the menu and
        // adds 100 money, so the balance goes from 500 to 600.
        console.run("tick 1200");
        assertTrue(console.run("@Steve click 13").contains("[Steve closes \"Задания\"]"));
        assertEquals(600, ((Vault) console.server().getPluginManager().getPlugin("Vault")).getBalance(steve));
    }

    @Test
    void killsCountTowardsQuestsUnderTheirConditions() {
        // The skeleton is killed in the nether before Steve returns to the main world.
        console.run("@Steve tp world_nether 0 64 0", "@Steve attack " + spawn("SKELETON world_nether 3 64 3") + " 30", "@Steve tp world 0 64 0");
        // Three zombies die, one of them from a spawner, and the zombie quest below shows 2 of 2.
        console.run("@Steve attack " + spawn("ZOMBIE world 3 64 3 spawner") + " 30", "@Steve attack " + spawn("ZOMBIE world 3 64 3") + " 30");
        console.run("@Steve attack " + spawn("ZOMBIE world 3 64 3") + " 30", "@Steve attack " + spawn("SKELETON world 3 64 3") + " 30");
        List<String> out = console.run("@Steve /battle", "@Steve click 11");
        assertTrue(out.containsAll(List.of("  11: SKULL_ITEM:2 x1 \"Убить 2 зомби\" [Доступно: 2/2, Нажмите, чтобы получить награду]",
                "  12: SKULL_ITEM:1 x1 \"Убить скелета в аду\" [Доступно: 1/1, Нажмите, чтобы получить награду]")), out::toString);
        // Claiming the zombie quest gives 10 gems, and Steve ends at level 10.
        assertTrue(console.run("@Steve click 11").contains("[Steve] +10 самоцветов"));
        assertEquals(10, console.server().getPlayerExact("Steve").getLevel());
        assertTrue(console.run("@Steve /battle", "@Steve click 11", "@Steve click 12").contains("[console] CONSOLE issued server command: /say Steve прошёл ад"));
    }

    @Test
    void killsEnchantsShearsAndLevelsGiveGems() {
        // A zombie from a spawner gives no gems. A plain zombie gives 5, enchanting 3 and shearing
        // 2, reaching level 10 gives 10 and level 25 gives 5, for a total of 25.
        console.run("@Steve attack " + spawn("ZOMBIE world 3 64 3 spawner") + " 30");
        assertEquals(0, gems());
        assertTrue(console.run("@Steve attack " + spawn("ZOMBIE world 3 64 3") + " 30").contains("[Steve] +5 самоцветов"));
        assertTrue(console.run("@Steve hold DIAMOND_SWORD", "@Steve enchant damage_all 2").contains("[Steve] +3 самоцветов"));
        assertTrue(console.run("@Steve hold SHEARS", "@Steve interact " + spawn("SHEEP world 1 64 1")).contains("[Steve] +2 самоцветов"));
        assertTrue(console.run("@Steve level 9").isEmpty());
        assertEquals(List.of("[Steve] +10 самоцветов"), console.run("@Steve level 10"));
        assertEquals(List.of("[Steve] +5 самоцветов"), console.run("@Steve level 25"));
        // Dropping back to level 24 gives nothing.
        assertTrue(console.run("@Steve level 24").isEmpty());
        assertEquals(25, gems());
    }
}
