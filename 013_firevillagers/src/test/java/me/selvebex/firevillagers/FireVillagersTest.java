/*
 * Tests FireVillagers through the Console harness, and every test first calls start with Steve's
 * progress YAML. That YAML is written to plugins/FireVillagers/players/steve.yml before the server
 * boots, and then Steve joins. The start records the ids of Steve's butcher at 5 64 5 and chemist
 * at -6 64 5 from their spawn lines, so later commands can target them as "#ID". The tests cover
 * per-player villagers, removal on quit and disable, unlocking a locked level with items in a
 * grid, the level menu, tasks counted from kills, items and distance, and the money shop. Several
 * tests read the progress file back to check what was saved.
 */
package me.selvebex.firevillagers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.bukkit.entity.Villager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FireVillagersTest {
    @TempDir
    File dir;
    Console console;
    /** Steve's butcher and chemist, as "#ID". */
    String butcher, chemist;

    /** Starts the server with Steve's progress file (storage: config) holding the given YAML, and Steve online. */
    void start(String steve) throws Exception {
        // The file is written before Console.start, so it is already in place when Steve joins.
        File players = new File(dir, "plugins/FireVillagers/players");
        players.mkdirs();
        Files.writeString(new File(players, "steve.yml").toPath(), steve);
        console = Console.start(dir);
        // Steve's villagers are spawned by the join and the tick that follows it.
        List<String> out = console.run("@Steve join", "tick");
        butcher = id(out, " spawned at 5 64 5");
        chemist = id(out, " spawned at -6 64 5");
    }

    /**
     * Takes the first line ending with end and cuts from '#' to the next space, so "... VILLAGER
     * #42 spawned at 5 64 5" gives "#42"; orElseThrow fails the test when no line matches.
     */
    static String id(List<String> out, String end) {
        String line = out.stream().filter(l -> l.endsWith(end)).findFirst().orElseThrow();
        return line.substring(line.indexOf('#'), line.indexOf(' ', line.indexOf('#')));
    }

    @AfterEach
    void stop() { console.stop(); }

    @Test
    void eachPlayerGetsItsOwnVillagersDressedForItsLevelAndOnlyItsOwnAnswer() throws Exception {
        start("butcher: {level: 2}\n");
        List<String> out = console.run("@Alex join", "tick");
        // Alex gets his own pair at the same two spots, both plain NORMAL villagers.
        assertTrue(out.containsAll(List.of("[world] VILLAGER " + id(out, " spawned at 5 64 5") + " is a NORMAL",
                "[world] VILLAGER " + id(out, " spawned at -6 64 5") + " is a NORMAL")), out::toString);
        // substring(1) drops the '#'; Steve's butcher at level 2 is dressed as a BLACKSMITH.
        assertEquals(Villager.Profession.BLACKSMITH, ((Villager) console.server().getEntity(Integer.parseInt(butcher.substring(1)))).getProfession());
        // Interacting with Steve's villager gives Alex no output at all, while Steve gets the
        // 27-slot menu.
        assertEquals(List.of(), console.run("@Alex interact " + butcher));
        assertTrue(console.run("@Steve interact " + butcher).contains("[Steve opens \"Житель\" 27]"));
    }

    @Test
    void quittingAndStoppingRemoveTheVillagers() throws Exception {
        start("");
        console.run("@Alex join", "tick", "@Steve quit");
        // After Steve quits, only Alex's two villagers are left.
        assertEquals(2, console.server().getWorld("world").getEntities().stream().filter(e -> e instanceof Villager).count());
        assertTrue(console.run("@Alex interact " + butcher).get(0).endsWith("no entity " + butcher));
        console.server().getPluginManager().disablePlugin(console.server().getPluginManager().getPlugin("FireVillagers"));
        // Disabling the plugin removes every villager.
        assertEquals(0, console.server().getWorld("world").getEntities().stream().filter(e -> e instanceof Villager).count());
    }

    @Test
    void aLockedVillagerTakesItsRecipeIntoTheGridAndUnlocks() throws Exception {
        start("");
        console.run("@Steve give EMERALD 20", "@Steve interact " + butcher, "@Steve click 21", "@Steve give EMERALD 10");
        Thread.sleep(150);
        console.run("@Steve click 21");
        // The second click moves all 30 emeralds into grid slot 21.
        assertTrue(console.run("look @Steve").contains("  21: EMERALD x30 {SILK_TOUCH=1}"));
        Thread.sleep(150);
        // A right click takes them back into slot 0 of the inventory.
        assertEquals("  0: EMERALD x30", console.run("@Steve click 21 right", "inv @Steve").get(1));
        Thread.sleep(150);
        console.run("@Steve give RED_ROSE:1 32", "@Steve give SKULL_ITEM:1 1", "@Steve give RED_ROSE:5 32", "@Steve give EMERALD 98", "@Steve give EGG 1",
                "@Steve give YELLOW_FLOWER 32", "@Steve give OBSIDIAN 64");
        // Slots 12 to 14, 21 to 23 and 30 to 32 form the 3x3 grid.
        List<String> out = console.run("@Steve click 12", "@Steve click 13", "@Steve click 14", "@Steve click 21", "@Steve click 22", "@Steve click 23",
                "@Steve click 30", "@Steve click 31", "@Steve click 32", "look @Steve");
        // The map in slot 49 lists what is still missing, here 32 flowers.
        assertTrue(out.contains("  49: EMPTY_MAP x1 \"Ещё нужно\" [- Цветок x32]"), out::toString);
        out = console.run("@Steve give RED_ROSE:7 32", "@Steve click 32");
        // The last 32 flowers complete the grid, so the villager reaches level 1 and its menu
        // reopens.
        assertTrue(out.containsAll(List.of("[Steve opens \"Житель\" 27]", "[Steve] Житель достиг уровня 1!")), out::toString);
        // Only the header line is left, so every item placed in the grid was used.
        assertEquals(1, console.run("inv @Steve").size());
        // The unlocked level is saved as butcher level 1.
        assertTrue(Files.readString(new File(dir, "plugins/FireVillagers/players/steve.yml").toPath()).startsWith("butcher:\n  level: 1\n"));
    }

    @Test
    void whatIsTakenBackFromTheGridIntoAFullInventoryDropsAtThePlayer() throws Exception {
        start("");
        // 2304 stone is 36 stacks of 64, which fills all 36 inventory slots while the 20 emeralds
        // sit in the grid.
        console.run("@Steve give EMERALD 20", "@Steve interact " + butcher, "@Steve click 21", "@Steve give STONE 2304");
        Thread.sleep(150);
        List<String> out = console.run("@Steve click 21 right");
        // With no room left, the emeralds taken back drop at Steve.
        assertTrue(out.stream().anyMatch(l -> l.contains("EMERALD x20 drops at")), out::toString);
    }

    @Test
    void theMainMenuShowsEachLevelAsLockedNextOrUnlocked() throws Exception {
        start("butcher: {level: 1}\n");
        List<String> out = console.run("@Steve interact " + butcher);
        // At level 1, slot 11 offers the level's tasks and slot 13 shows level 2 as closed.
        assertTrue(out.containsAll(List.of("  11: BOOK x1 \"Уровень 1\" [Задания уровня]", "  13: STAINED_GLASS_PANE:14 x1 \"Уровень 2\" [Закрыт]")), out::toString);
        assertEquals(List.of("[Steve] Этот уровень ещё закрыт.", "[Steve] (sound) ENTITY_VILLAGER_NO"), console.run("@Steve click 13"));
        assertTrue(console.run("@Steve click 15").contains("[console] Steve issued server command: /spawn"));
        assertTrue(console.run("@Steve interact " + butcher, "@Steve click 11").contains("[Steve opens \"Задания жителя\" 27]"));
    }

    @Test
    void tasksAreTakenAndCompletedFromWhatWasKilledBroughtAndWalkedSinceAndTheLastRaisesTheLevel() throws Exception {
        start("butcher: {level: 1}\n");
        console.run("@Steve interact " + butcher, "@Steve click 11");
        // Taking a task answers in chat and closes the menu.
        assertEquals(List.of("[Steve] Вы взяли задание «Охота».", "[Steve closes \"Задания жителя\"]"), console.run("@Steve click 12"));
        String zombie = id(console.run("spawn ZOMBIE world 3 64 3"), " at 3 64 3");
        List<String> out = console.run("@Steve attack " + zombie + " 20", "@Steve give APPLE 3", "@Steve interact " + butcher, "@Steve click 11");
        // One kill of the two needed is shown, while the three apples Steve holds still count as 0
        // of 4.
        assertTrue(out.contains("  12: STAINED_GLASS_PANE:4 x1 \"Охота (выполняется)\" [Статус: выполняется, Убить:, - Zombie: 1/2, Принести:, - Apple: 0/4]"), out::toString);
        // Checking counts the held apples, so 4 - 3 leaves Apple x1, and one zombie is still
        // missing.
        assertEquals(List.of("[Steve] Ещё нужно: Apple x1", "[Steve] Ещё нужно: Zombie x1", "[Steve closes \"Задания жителя\"]"), console.run("@Steve click 12"));
        zombie = id(console.run("spawn ZOMBIE world 3 64 3"), " at 3 64 3");
        console.run("@Steve attack " + zombie + " 20", "@Steve give APPLE 1", "@Steve interact " + butcher, "@Steve click 11");
        assertEquals(List.of("[Steve] Задание «Охота» выполнено!"), console.run("@Steve click 12"));
        // Finishing the task takes the four apples, leaving only the header line.
        assertEquals(1, console.run("inv @Steve").size());
        console.run("@Steve move 30.5 64 0.5", "@Steve click 14", "@Steve move 0.5 64 0.5", "@Steve interact " + butcher, "@Steve click 11");
        out = console.run("@Steve click 14");
        // Moving out before the task at slot 14 is taken and back afterwards still leaves 20
        // blocks to run.
        assertEquals("[Steve] Ещё нужно: Пробежать x20", out.get(0));
        // The seconds still needed are 59 or 60, depending on timing.
        assertTrue(out.get(1).matches("\\[Steve] Ещё нужно: Секунд в игре x(59|60)"), out::toString);
        out = console.run("@Steve move 20.5 64 0.5", "@Steve interact " + butcher, "@Steve click 11", "@Steve click 14");
        // After the 20 blocks, only the play-time line remains, second from the end.
        assertTrue(out.get(out.size() - 2).startsWith("[Steve] Ещё нужно: Секунд в игре x"), out::toString);
    }

    @Test
    void aTaskTakenAMinuteOfPlayAgoIsDoneOnceWalkedAndTheLastRaisesTheLevel() throws Exception {
        // The file marks task 1 as taken and a task as completed, with time-offset -60.
        start("butcher: {level: 1, task-active: 1, task-completed: 1}\ntime-offset: -60\n");
        List<String> out = console.run("@Steve move 50.5 64 0.5", "@Steve interact " + butcher, "@Steve click 11", "@Steve click 14");
        // Walking 50 blocks finishes the task, which raises the butcher to level 2, and slot 11
        // then shows the level-1 shop.
        assertTrue(out.containsAll(List.of("  11: ENCHANTED_BOOK x1 \"Уровень 1\" [Лавка уровня]", "[Steve] Житель достиг уровня 2!", "[Steve] Задание «Прогулка» выполнено!")), out::toString);
    }

    @Test
    void aTaskTakesTheItemsItAsksForThoughBoughtWithAName() throws Exception {
        start("butcher: {level: 2}\nchemist: {level: 1}\n");
        // Steve buys the 16 named breads for 50$ from the butcher's level-2 shop.
        console.run("@Steve money 50", "@Steve interact " + butcher, "@Steve click 11", "@Steve click 10");
        console.run("@Steve interact " + chemist, "@Steve click 11", "@Steve click 12", "@Steve interact " + chemist, "@Steve click 11");
        assertTrue(console.run("@Steve click 12").contains("[Steve] Задание «Хлеб» выполнено!"));
        // Steve bought 16 breads and 13 are left, so the chemist's task took 3 named breads.
        assertEquals(List.of("[inv Steve] held slot 0", "  0: BREAD x13 \"Хлеб\""), console.run("inv @Steve"));
    }

    @Test
    void aTaskOfAnotherTypeBusyKeepsTheTasksClosed() throws Exception {
        start("butcher: {level: 1}\nchemist: {level: 1, task-active: 0}\n");
        List<String> out = console.run("@Steve interact " + butcher, "@Steve click 11");
        // While the chemist's task 0 is active, the butcher's tasks show as busy.
        assertTrue(out.contains("  12: STAINED_GLASS_PANE:7 x1 \"Охота (занят заданием другого жителя)\" [Статус: занят заданием другого жителя, Убить:, - Zombie: 0/2, Принести:, - Apple: 0/4]"), out::toString);
        // Clicking a busy task does nothing.
        assertEquals(List.of(), console.run("@Steve click 12"));
    }

    @Test
    void theLevelShopSellsItemsAndCommandsForMoney() throws Exception {
        start("butcher: {level: 2}\n");
        List<String> out = console.run("@Steve interact " + butcher, "@Steve click 11");
        assertTrue(out.contains("  10: BREAD x16 \"Хлеб\" [Bread x16, Цена: 50$]"), out::toString);
        // With 30$, the 50$ bread is short by 20$.
        assertEquals(List.of("[Steve] На Bread не хватает 20$."), console.run("@Steve money 30", "@Steve click 10"));
        assertEquals("[Steve] Вы купили Bread за 50$.", console.run("@Steve money 150", "@Steve click 10").get(0));
        // The emerald item costs 100$ and runs its "say" command through the console, which
        // broadcasts it.
        assertTrue(console.run("@Steve click 12").containsAll(List.of("[console] [FireVillagers] dispatch: 'say Steve купил набор изумрудов'",
                "[broadcast] [Server] Steve купил набор изумрудов", "[Steve] Вы купили Emerald за 100$.")));
        assertEquals(List.of("[inv Steve] held slot 0", "  0: BREAD x16 \"Хлеб\""), console.run("inv @Steve"));
        // The 50$ plus 100$ purchases use up the whole 150$.
        assertTrue(console.run("who @Steve").get(0).endsWith("balance 0.0"));
        // 2240 stone is 35 stacks of 64, which with the bread in slot 0 fills all 36 slots, so the
        // purchase is refused.
        assertEquals(List.of("[Steve] Нет места для Bread (50$)."), console.run("@Steve give STONE 2240", "@Steve money 50", "@Steve click 10"));
    }

    @Test
    void killsCountOnlyWhileATaskRunsAndAgainAfterOneIsDone() throws Exception {
        start("butcher: {level: 1}\n");
        File steve = new File(dir, "plugins/FireVillagers/players/steve.yml");
        console.run("@Steve attack " + id(console.run("spawn ZOMBIE world 3 64 3"), " at 3 64 3") + " 20");
        // A kill made while no task is running is not saved.
        assertFalse(Files.readString(steve.toPath()).contains("ZOMBIE"));
        console.run("@Steve interact " + butcher, "@Steve click 11", "@Steve click 12", "@Steve give APPLE 4");
        for (int i = 0; i < 2; i++) console.run("@Steve attack " + id(console.run("spawn ZOMBIE world 3 64 3"), " at 3 64 3") + " 20");
        // Both kills made after taking the task are saved as ZOMBIE: 2.
        assertTrue(Files.readString(steve.toPath()).contains("kills:\n  ZOMBIE: 2\n"));
        console.run("@Steve interact " + butcher, "@Steve click 11", "@Steve click 12", "@Steve click 14");
        List<String> out = console.run("@Steve attack " + id(console.run("spawn ZOMBIE world 3 64 3"), " at 3 64 3") + " 20");
        assertEquals(1, out.size(), out::toString);
        // Once the task is done and the next one taken, the count starts again at 1.
        assertTrue(Files.readString(steve.toPath()).contains("kills:\n  ZOMBIE: 1\n"));
    }
}
