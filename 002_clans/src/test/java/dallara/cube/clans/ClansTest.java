/*
 * Drives the CubeClans plug-in through Console and checks what players see. Covered areas are clan
 * creation, join requests, ranks, home, bank and upgrades, holograms, clan chat, PvP and kill
 * stats, settings, admin commands, menus and placeholders. Every test starts from the same setup,
 * which builds two clans, and reads the printed lines that each command produces. Menu slots are
 * clicked by number, so the expected replies depend on the menus' layout.
 */
package dallara.cube.clans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

/** Two clans: WOLF (leader Steve, member Bob) and BEAR (leader Alex). */
class ClansTest {
    /**
     * A new folder per test, so clans.db starts empty; the hologram test restarts on the same
     * folder to see stored data come back.
     */
    @TempDir
    File dir;
    Console console;
    /**
     * The output of the setup, kept for the creation and request checks.
     */
    List<String> made;

    @BeforeEach
    void start() {
        console = Console.start(dir);
        // Steve opens the clan menu, creates WOLF through the rename prompt and confirms, and Alex
        // does the same for BEAR. Bob then clicks slot 10 of the list, the oldest clan by date,
        // which is WOLF. Steve opens his requests and accepts Bob with a second click on 10.
        made = console.run("@Steve money 50000", "@Alex money 3000", "@Steve /clan", "@Steve click 13", "@Steve rename &cWOLF", "@Steve click 2",
                "@Alex /clan create", "@Alex rename BEAR", "@Alex click 2", "@Bob /clan list", "@Bob click 10", "@Steve /clan", "@Steve click 10", "@Steve click 10", "@Steve close");
    }

    @AfterEach
    void stop() { console.stop(); }

    /**
     * Exact match on one whole line; has below matches only a line's end.
     */
    private boolean says(List<String> out, String line) { return out.contains(line); }

    @Test
    void createPaysAnnouncesAndRefusesALongTagOrNoMoney() {
        assertTrue(says(made, "[broadcast] Steve создал клан WOLF"), made::toString);
        assertTrue(says(made, "[Steve] (title) Клан создан / WOLF"));
        // Creating the clan cost Steve 1 000 of his 50 000.
        assertTrue(says(console.run("who @Steve"), "[who Steve] world 0.5 64.0 0.5, health 20.0, SURVIVAL, balance 49000.0"));
        assertTrue(says(console.run("@Carl /clan create", "@Carl rename AVERYLONGCLANTAGINDEED", "@Carl click 2"), "[Carl] Тег слишком длинный."));
        // Carl was given no money, so he passes the tag check and fails on price.
        assertTrue(says(console.run("@Carl /clan create", "@Carl rename FOX", "@Carl click 2"), "[Carl] Не хватает денег на создание клана."));
        assertTrue(says(console.run("@Steve /clan create"), "[Steve] Вы уже состоите в клане."));
    }

    @Test
    void aRequestIsAcceptedOrDeniedFromTheRequestsMenu() {
        assertTrue(says(made, "[Bob] Заявка в клан WOLF отправлена."));
        assertTrue(says(made, "[Bob] Bob принят в клан по решению лидера Steve"));
        assertTrue(says(console.run("@Bob /clan"), "[Bob opens \"Клан WOLF\" 45]"));
        // Slot 11 of the list is the second clan by date, BEAR; Alex opens its requests and
        // right-clicks Carl to deny.
        console.run("@Carl /clan list", "@Carl click 11", "@Alex /clan", "@Alex click 10");
        List<String> out = console.run("@Alex click 10 right");
        assertTrue(says(out, "[Carl] Ваша заявка отклонена лидером Alex") && says(out, "[Alex] Заявка Carl отклонена."), out::toString);
        // A denied request leaves Carl in no clan, so clan chat refuses him.
        assertTrue(says(console.run("@Carl /cc hi"), "[Carl] Вы не состоите в клане."));
    }

    @Test
    void theLeaderPromotesDemotesHandsOverAndKicks() {
        // Slot 16 opens the members menu, where slot 11 is Bob; a left click promotes him and a
        // right click demotes him.
        console.run("@Steve /clan", "@Steve click 16");
        assertTrue(says(console.run("@Steve click 11"), "[Bob] Steve повысил Bob до старосты."));
        assertTrue(says(console.run("@Steve click 11 right"), "[Bob] Steve понизил Bob до участника."));
        // Two more promotions make Bob deputy (rank 2); the next click hands over leadership, and
        // Steve steps down to deputy.
        console.run("@Steve click 11", "@Steve click 11");
        assertTrue(says(console.run("@Steve click 11"), "[Bob] Steve передал лидерство Bob"));
        assertTrue(says(console.run("@Steve /clan leave"), "[Bob] Заместитель Steve покинул клан."));
        // Bob is now leader with no deputy left, so he may not leave.
        assertTrue(says(console.run("@Bob /clan leave"), "[Bob] Лидеру уйти нельзя: нет заместителя, которому передать клан. Удалите клан: /clan delete"));
        // Carl asks to join BEAR and Alex accepts him with a left click; shift and right click in
        // the members menu kicks him.
        console.run("@Carl /clan list", "@Carl click 11", "@Alex /clan", "@Alex click 10", "@Alex click 10", "@Alex /clan", "@Alex click 16");
        assertTrue(says(console.run("@Alex click 11 shift_right"), "[Carl] Лидер Alex исключил участника Carl"));
        // Without a clan, /clan opens the 27-slot clans menu instead of a clan's own.
        assertTrue(says(console.run("@Carl /clan"), "[Carl opens \"Кланы\" 27]"));
    }

    @Test
    void theHomeIsSetOnlyInOwnRegionAndTakesMembersThere() {
        // Bob holds rank 0, below the deputy rank that sethome needs.
        assertTrue(says(console.run("@Bob /clan sethome"), "[Bob] Нужен ранг заместителя."));
        // A region exists there, but Steve does not own it yet.
        assertTrue(says(console.run("region define base world -5 60 -5 5 70 5", "@Steve /clan sethome"), "[Steve] Встаньте в свой регион."));
        assertTrue(says(console.run("region addowner base world Steve", "@Steve /clan sethome"), "[Bob] Лидер Steve установил дом клана."));
        console.run("@Bob tp world 100 64 100", "@Bob /clan home");
        // Bob returns to the spot where Steve set the home.
        assertTrue(console.run("who @Bob").get(0).startsWith("[who Bob] world 0.5 64.0 0.5"));
        assertTrue(says(console.run("@Steve /clan delhome"), "[Bob] Лидер Steve удалил дом клана."));
        assertTrue(says(console.run("@Bob /clan home"), "[Bob] Дом клана не установлен."));
    }

    @Test
    void theBankTakesDepositsUpToItsLevelAndPaysForUpgrades() {
        // Only 10 000 fit at level 0, so only that much is taken from the 20 000 offered.
        assertTrue(says(console.run("@Steve /clan deposit 20000"), "[Bob] Лидер Steve положил в казну 10 000"));
        assertTrue(says(console.run("@Steve /clan deposit 5"), "[Steve] Казна клана полна."));
        assertTrue(says(console.run("@Steve /clan take 1000"), "[Bob] Лидер Steve взял из казны 1 000"));
        assertTrue(says(console.run("@Bob /clan take 10"), "[Bob] Нужен ранг заместителя."));
        // The 1 000 upgrade is paid from the bank, not from Steve's own money.
        assertTrue(says(console.run("@Steve /clan upgrade"), "[Bob] Лидер Steve поднял клан до уровня I за 1 000: казна до 20 000, мест 6"));
        console.run("@Steve /clan", "@Steve click 28", "@Steve click 13");
        // Slot 28 opens settings, 13 the upgrades, and 21 buys level II for 2 000.
        assertTrue(says(console.run("@Steve click 21"), "[Steve] Лидер Steve поднял клан до уровня II за 2 000: казна до 30 000, мест 7"));
        assertTrue(says(console.run("@Steve /clan upgrade", "@Steve /clan upgrade"), "[Steve] В казне не хватает 1 000"));
        // Steve paid 10 000 in and took 1 000 out: 49 000 - 10 000 + 1 000 = 40 000.
        assertTrue(console.run("who @Steve").get(0).endsWith("balance 40000.0"));
    }

    private boolean has(List<String> out, String end) { return out.stream().anyMatch(l -> l.endsWith(end)); }

    @Test
    void theHologramIsMadeEditedMovedFlickersAndComesBackAfterARestart() {
        // A hologram needs a home, so the home is set before any create succeeds.
        assertTrue(says(console.run("@Steve /clan holo create hi"), "[Steve] Сначала установите дом клана."));
        console.run("region define base world -5 60 -5 5 70 5", "region addowner base world Steve", "@Steve /clan sethome");
        List<String> out = console.run("@Steve /clan holo create Welcome to the wolf pack, the strongest clan here");
        // The long text is split over two lines and placed above the home at 0.5 64 0.5.
        assertTrue(has(out, "line 1: Welcome to the wolf pack,") && has(out, "line 2: the strongest clan here") && has(out, "moved to world 0.5 65.75 0.5"), out::toString);
        Hologram hd = HologramsAPI.getHolograms(console.server().getPluginManager().getPlugin("CubeClans")).iterator().next();
        console.run("tick");
        // The trailing colour code of the second line differs between these two reads, which is
        // the flicker.
        assertTrue(hd.getLine(1).getText().endsWith("§0"));
        console.run("tick 100");
        assertTrue(hd.getLine(1).getText().endsWith("§1"));
        assertTrue(has(console.run("@Steve /clan holo edit New text"), "line 1: New text"));
        // Refused because the nether is not the home's world.
        assertTrue(has(console.run("@Steve tp world_nether 0 64 0", "@Steve /clan holo move"), "Голограмма ставится в мире дома клана, не дальше 12 блоков от него."));
        assertTrue(has(console.run("@Steve tp world 3 64 3", "@Steve /clan holo move"), "moved to world 3.0 65.5 3.0"));
        console.stop();
        console = Console.start(dir);
        // After the restart the hologram is built again from the stored text.
        assertTrue(has(console.server().getOutput(), "line 1: New text"));
        assertTrue(says(console.run("@Steve /clan holo delete"), "[Steve] Лидер Steve убрал голограмму клана."));
        assertEquals(0, HologramsAPI.getHolograms(console.server().getPluginManager().getPlugin("CubeClans")).size());
    }

    @Test
    void clanChatColoursOnlyForHighRanks() {
        // A member's & codes pass through as typed; the leader's are turned into colours and
        // vanish from the printed line.
        assertTrue(says(console.run("@Bob /cc hi &cthere"), "[Steve] [Клан] [Участник] Bob: hi &cthere"));
        assertTrue(says(console.run("@Steve /cc hi &cthere"), "[Bob] [Клан] [Лидер] Steve: hi there"));
        // Alex belongs to BEAR, so WOLF's chat does not reach him.
        assertFalse(console.run("@Steve /cc x").stream().anyMatch(l -> l.startsWith("[Alex]")));
        assertTrue(says(console.run("@Steve /cc"), "[Steve] Использование: /cc <сообщение>"));
    }

    @Test
    void pvpInTheClanIsOffUntilSwitchedOnAndKillsCountPerClan() {
        // The pvp column starts at 0, so a hit inside WOLF is refused.
        assertTrue(says(console.run("@Bob attack @Steve 30"), "[Bob] PvP в клане выключено."));
        console.run("@Steve /clan", "@Steve click 28");
        assertTrue(says(console.run("@Steve click 10"), "[Bob] Лидер Steve включил PvP в клане."));
        assertEquals(List.of(), console.run("@Steve click 28"));
        // Alex and Bob share one address. The stats in the top show that this kill counts for
        // neither clan, nor does Bob's kill of his own clan mate.
        console.run("@Alex ip 10.0.0.7", "@Bob ip 10.0.0.7", "@Alex attack @Bob 30", "@Bob respawn");
        console.run("@Steve attack @Alex 30", "@Alex respawn", "@Bob attack @Steve 30");
        List<String> out = console.run("@Carl /clan top");
        // Steve's kill of Alex gives WOLF 1 kill and 0 deaths, so reputation is 0 + 1 - 0 + 0
        // hours = 1. With no deaths, efficiency shows the kills as 1.00. Each head's stack size
        // matches its place.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  13: SKULL_ITEM:3 x1 \"WOLF - КЛАН №1\"") && l.contains("Репутация: 1,") && l.contains("Убийства: 1 Смерти: 0 (1.00)")));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  21: SKULL_ITEM:3 x2 \"BEAR - КЛАН №2\"") && l.contains("Убийства: 0 Смерти: 1 (0.00)")));
    }

    @Test
    void settingsSellIconsAndRenameFromTheBank() {
        console.run("@Steve /clan", "@Steve click 28", "@Steve click 11");
        // The icon shop takes 100 from the bank, which is still empty.
        assertTrue(says(console.run("@Steve click 11"), "[Steve] В казне не хватает 100"));
        console.run("@Steve /clan deposit 1000", "@Steve /clan", "@Steve click 28", "@Steve click 11");
        assertTrue(says(console.run("@Steve click 12"), "[Bob] Лидер Steve купил клану новую иконку за 100"));
        // Slot 12 of settings opens the rename prompt, paid 500 from the bank.
        console.run("@Steve /clan", "@Steve click 28", "@Steve click 12", "@Steve rename LYNX");
        assertTrue(says(console.run("@Steve click 2"), "[Bob] Лидер Steve переименовал клан в LYNX за 500"));
        assertTrue(says(console.run("@Steve /clan"), "[Steve opens \"Клан LYNX\" 45]"));
        assertTrue(says(console.run("@Steve click 13", "@Steve click 40"), "[Steve opens \"Клан LYNX\" 45]"));
        console.run("@Steve click 28");
        // Settings slot 16 disbands the clan and tells its members.
        assertTrue(says(console.run("@Steve click 16"), "[Bob] Клан LYNX распущен (Steve)."));
    }

    @Test
    void theAdminListsDeletesRunsSqlAndReplacesInFiles() throws Exception {
        // Alex lacks the admin permission.
        assertTrue(says(console.run("@Alex /cubeclans delete"), "[Alex] Нет прав."));
        // Without a date, one line per clan is listed, with the date as the second word.
        List<String> list = console.run("/cubeclans delete");
        assertEquals(2, list.size());
        String bear = list.stream().filter(l -> l.endsWith(" - BEAR [Alex]")).findFirst().get();
        String date = bear.split(" ")[1];
        assertTrue(says(console.run("/cubeclans delete " + date), "[console] Клан date=" + date + " успешно удалён"));
        // The clan is already gone, so the second delete finds nothing.
        assertTrue(says(console.run("/cubeclans delete " + date), "[console] Клан date=" + date + " не найден"));
        // The statement runs as typed and sets kills on every clan.
        console.run("/cubeclans sql UPDATE clans SET kills = 9");
        assertTrue(console.run("@Steve /clan list").stream().anyMatch(l -> l.contains("Убийства: 9")));
        File lang = new File(dir, "plugins/CubeClans/lang");
        lang.mkdirs();
        Files.writeString(new File(lang, "a.yml").toPath(), "x: WOLF pack\n");
        // Replaces the text in each file under the plug-in's lang folder; only one file is there.
        assertTrue(says(console.run("/cubeclans files CubeClans lang WOLF LYNX"), "[console] Затронуто файлов: 1"));
        assertEquals("x: LYNX pack", Files.readString(new File(lang, "a.yml").toPath()).trim());
        assertTrue(says(console.run("@Bob /clan delete"), "[Bob] Это может только лидер."));
    }

    @Test
    void theListClearsRequestsAndTheTopRanksClans() {
        console.run("@Carl /clan list", "@Carl click 10");
        // Slot 4 shows Carl's requests, here WOLF and then an empty place.
        assertTrue(console.run("@Carl /clan list").stream().anyMatch(l -> l.startsWith("  4: BOOK x1 \"Ваши заявки\" [1: WOLF, 2: нет заявки")));
        // Clicking the book drops all of Carl's requests.
        console.run("@Carl click 4");
        assertTrue(console.run("@Carl /clan list").stream().anyMatch(l -> l.startsWith("  4: BOOK x1 \"Ваши заявки\" [1: нет заявки")));
        assertTrue(says(console.run("@Carl click 49"), "[Carl opens \"Кланы\" 27]"));
        // Slot 15 of the clans menu opens the top, and slot 49 of either menu leads back.
        assertTrue(says(console.run("@Carl click 15"), "[Carl opens \"Топ кланов\" 54]"));
        assertTrue(says(console.run("@Carl click 49"), "[Carl opens \"Кланы\" 27]"));
    }

    @Test
    void placeholdersGiveTheTagAndOnlineTimeIsCountedOnQuit() throws Exception {
        org.bukkit.entity.Player steve = console.server().getPlayer("Steve");
        String date = console.run("/cubeclans delete").stream().filter(l -> l.endsWith(" - BEAR [Alex]")).findFirst().get().split(" ")[1];
        // The clan placeholder gives the tag as chat formats it, clansb the bare tag, and tag_
        // followed by a date gives that clan's tag.
        assertEquals("[WOLF] |WOLF|BEAR", org.bukkit.ChatColor.stripColor(PlaceholderAPI.setPlaceholders(steve, "%cubeclans_clan%|%cubeclans_clansb%|%cubeclans_tag_" + date + "%")));
        // Carl has just joined and belongs to no clan, so he gets an empty string.
        assertEquals("", PlaceholderAPI.setPlaceholders(console.server().join("Carl"), "%cubeclans_clan%"));
        console.run("@Steve quit", "@Steve join");
        // The sleep keeps Steve online for at least 30 ms, which his quit adds to WOLF's online
        // total.
        Thread.sleep(30);
        console.run("@Steve quit");
        try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:sqlite:" + new File(dir, "plugins/CubeClans/clans.db"));
                java.sql.ResultSet rs = c.createStatement().executeQuery("SELECT online FROM clans WHERE leader = 'Steve'")) {
            assertTrue(rs.next() && rs.getLong(1) >= 30);
        }
    }
}
