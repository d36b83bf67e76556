/*
 * Integration tests for player titles. The console grants a title with /sendtag, and the target's
 * next valid chat line becomes the title instead of going to chat. /tags opens a paged menu, and
 * clicking a title there makes it the player's only suffix or, on a second click, takes it off.
 * Other tests check that titles survive a restart, that players who leave before typing get shards
 * back, and that titles spill onto a second page.
 */
package ru.garnemex.cc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TitlesTest {
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() { console = Console.start(dir); }

    @AfterEach
    void stop() { console.stop(); }

    /** The console sends Name a title for each text, and Name types it. */
    private void titles(String name, String... texts) {
        // Each text gets its own /sendtag, because one grant is used up by the next accepted chat
        // line.
        for (String text : texts) console.run("/sendtag " + name, "@" + name + " chat " + text);
    }

    @Test
    void aSentTitleIsTheNextChatLineAndIsKept() {
        // Steve lacks permission, the bare command and an offline name get errors, and "Ste"
        // reaches Steve. Then a too-long text and one with quotes are each refused, which gives
        // the two refusal lines counted below.
        List<String> out = console.run("@Steve /sendtag Alex", "/sendtag", "/sendtag Nobody", "/sendtag Ste", "@Steve chat &6Legend_of_the_north", "@Steve chat say \"hi\"");
        assertTrue(out.containsAll(List.of("[Steve] [Титулы] Недостаточно прав.", "[console] [Титулы] Используйте: /sendtag <игрок>",
                "[console] [Титулы] Игрок не в сети.", "[Steve] [Титулы] Напишите в чат свой новый титул (до 16 символов, без кавычек).")), out.toString());
        assertEquals(2, out.stream().filter(s -> s.equals("[Steve] [Титулы] Титул должен быть не длиннее 16 символов и без кавычек.")).count());
        // Refused lines are kept out of chat as well.
        assertTrue(out.stream().noneMatch(s -> s.startsWith("[chat]")), out.toString());
        // "&6Legend" fits the limit, and the line after it, hello, is ordinary chat again.
        out = console.run("@Steve chat &6Legend", "@Steve chat hello");
        assertTrue(out.contains("[Steve] [Титулы] Титул добавлен: /tags") && out.contains("[chat] <Steve> hello"), out.toString());
        console.stop();
        // After the restart the saved title is back, unselected, in slot 10.
        console = Console.start(dir);
        assertTrue(console.run("@Steve /tags").contains("  10: RED_STAINED_GLASS_PANE x1 \"Legend\" [Не выбрано]"));
    }

    @Test
    void shardsComeBackOnceToWhoLeavesBeforeTyping() throws Exception {
        // Steve quits and Alex is kicked while each still has a title pending, so each gets 50
        // shards once. Bob had nothing pending and is not written to shards.yml.
        console.run("@Steve join", "@Alex join", "/sendtag Steve", "/sendtag Alex", "@Steve quit", "/kick Alex bye", "@Bob join", "@Bob quit");
        assertEquals(List.of("Steve: 50", "Alex: 50"), Files.readAllLines(new File(dir, "plugins/Shards/shards.yml").toPath()));
    }

    @Test
    void aClickedTitleBecomesTheOnlySuffixAndAgainTakesItOff() {
        assertTrue(console.run("@Steve /tags").contains("[Steve] [Титулы] У вас нет титулов."));
        titles("Steve", "&aOne", "&bTwo");
        // Clicking slot 11 after slot 10 moves the selection, so only Two is left among the
        // permission nodes, as suffix.1.
        List<String> out = console.run("@Steve /tags", "@Steve click 10", "tick", "@Steve click 11", "tick", "/lp user Steve info");
        assertTrue(out.containsAll(List.of("  10: RED_STAINED_GLASS_PANE x1 \"One\" [Не выбрано]", "  10: LIME_STAINED_GLASS_PANE x1 \"One\" [Выбрано!]",
                "  11: LIME_STAINED_GLASS_PANE x1 \"Two\" [Выбрано!]", "[Steve] (sound) BLOCK_NOTE_BLOCK_PLING")), out.toString());
        assertTrue(out.contains("[console] Steve's nodes: [suffix.1. Two = true]"), out.toString());
        // A second click on the selected title removes the suffix. Once the menu is closed, clicks
        // change nothing and play no sound.
        out = console.run("@Steve click 11", "tick", "/lp user Steve info");
        assertTrue(out.contains("  11: RED_STAINED_GLASS_PANE x1 \"Two\" [Не выбрано]") && out.contains("[console] Steve's nodes: []"), out.toString());
        out = console.run("@Steve close", "@Steve click 11", "tick", "/lp user Steve info");
        assertTrue(out.contains("[console] Steve's nodes: []") && out.stream().noneMatch(s -> s.contains("(sound)")), out.toString());
    }

    @Test
    void twentyTwoTitlesMakeASecondPage() {
        List<String> texts = new ArrayList<>();
        // 22 titles overflow page one, whose last title slot is 34 holding T21, so T22 opens page
        // 2 at slot 10, with arrows in slots 45 and 53.
        for (int i = 1; i <= 22; i++) texts.add("T" + i);
        console.run("@Alex join");
        titles("Alex", texts.toArray(new String[0]));
        List<String> out = console.run("@Alex /tags", "@Alex click 45", "@Alex click 53");
        assertTrue(out.containsAll(List.of("  34: RED_STAINED_GLASS_PANE x1 \"T21\" [Не выбрано]", "  53: ARROW x1 \"Вперед\"", "[Alex opens \"Титулы (стр. 2)\" 54]",
                "  10: RED_STAINED_GLASS_PANE x1 \"T22\" [Не выбрано]", "  45: ARROW x1 \"Назад\"")), out.toString());
        // Page 1 is opened only once, so clicking slot 45 on the first page does not reopen it.
        assertEquals(1, out.stream().filter(s -> s.equals("[Alex opens \"Титулы (стр. 1)\" 54]")).count());
        assertTrue(console.run("@Alex click 45").contains("[Alex opens \"Титулы (стр. 1)\" 54]"));
    }
}
