/*
 * Plays combat scenarios for GlentPvP on a scripted Console server where Steve and Alex are online
 * before each test. It checks the boss bar, chat, title and sound lines each player receives. A
 * hit or arrow tags both sides for 15 seconds, during which commands are refused and golden apples
 * wait. A tag ends when its time runs out, when the player quits (which kills them), or on death.
 */
package elnenor.develop.glentpvp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GlentPvpTest {
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() {
        console = Console.start(dir);
        console.run("@Steve join", "@Alex join");
    }

    @AfterEach
    void stop() { console.stop(); }

    @Test
    void aHitOrAnArrowTagsBothPlayersWhoseCommandsAreThenRefused() {
        // A melee hit for 2 damage tags attacker and victim alike.
        List<String> out = console.run("@Steve attack @Alex 2");
        for (String name : List.of("Steve", "Alex"))
            assertTrue(out.containsAll(List.of("[" + name + "] (boss bar) Режим PvP: 15 секунд", "[" + name + "] [PvP] Вы вошли в режим PvP, не выходите из игры!",
                    "[" + name + "] (title) PvP / не выходите из игры", "[" + name + "] (sound) BLOCK_ANVIL_LAND")), out::toString);
        // Even the plugin's own command is refused while tagged.
        assertEquals(List.of("[Steve] [PvP] Команды недоступны в режиме PvP."), console.run("@Steve /glentpvp reload"));
        assertEquals(List.of("[Alex] (boss bar) Режим PvP: 15 секунд", "[Bob] (boss bar) Режим PvP: 15 секунд"),
                console.run("@Bob hold BOW", "@Bob give ARROW", "@Bob shoot @Alex 1").stream().filter(l -> l.contains("(boss bar)")).toList());
    }

    @Test
    void theBarCountsDownEachSecondAndTheTagEnds() {
        console.run("@Steve attack @Alex 2");
        // 300 ticks are 15 seconds. The bar steps down each second, with the noun agreeing with
        // the number, and Steve's bar is still shown at the end.
        List<String> out = console.run("tick 300");
        assertTrue(out.containsAll(List.of("[Steve] (boss bar) Режим PvP: 14 секунд", "[Steve] (boss bar) Режим PvP: 2 секунды", "[Steve] (boss bar) Режим PvP: 1 секунда")), out::toString);
        assertFalse(out.contains("[Steve] (boss bar gone)"));
        assertEquals(List.of("[Alex] (boss bar gone)", "[Alex] [PvP] Вы вышли из режима PvP.", "[Alex] (title) PvP окончен / можно выходить", "[Alex] (sound) ENTITY_PLAYER_LEVELUP"),
                console.run("tick").subList(0, 4));
        // With the tag gone, the command gets past the PvP check and fails on permission instead.
        assertTrue(console.run("@Steve /glentpvp").contains("[Steve] [PvP] У вас нет прав."));
    }

    @Test
    void aTaggedPlayerWaitsForTheNextGoldenApple() {
        // Untagged, golden apples can be eaten back to back.
        assertEquals(List.of("[world] Steve eats GOLDEN_APPLE", "[world] Steve eats GOLDEN_APPLE"), console.run("@Steve hold GOLDEN_APPLE 4", "@Steve eat", "@Steve eat"));
        console.run("@Steve attack @Alex 2", "@Steve eat");
        List<String> out = console.run("@Steve eat");
        // Once tagged, one apple is eaten. The next is refused with the seconds left, 29 or 30
        // depending on timing.
        assertTrue(out.get(0).matches("\\[Steve] \\[PvP] Золотое яблоко снова можно съесть, осталось: (29|30) секунд\\."), out::toString);
        // The third and fourth lines show the refusal sound and the cancelled eat.
        assertEquals(List.of("[Steve] (sound) ENTITY_VILLAGER_NO", "[world] Steve eats GOLDEN_APPLE (cancelled)"), out.subList(2, 4));
        // Ordinary apples are not limited.
        assertEquals(List.of("[world] Steve eats APPLE", "[world] Steve eats APPLE"), console.run("@Steve hold APPLE 2", "@Steve eat", "@Steve eat"));
    }

    @Test
    void quittingInCombatKillsAndDeathClearsTheTag() {
        console.run("@Steve attack @Alex 2");
        // Quitting while tagged kills the player before the leave broadcast.
        assertEquals(List.of("[Steve] (boss bar gone)", "[broadcast] Steve died", "[broadcast] Steve left the game"), console.run("@Steve quit"));
        // 30 fall damage kills Alex, which clears the tag.
        assertEquals("[Alex] (boss bar gone)", console.run("@Alex damage FALL 30").get(0));
        // With both tags gone, 400 ticks, past 15 seconds, print nothing.
        assertEquals(List.of(), console.run("tick 400"));
    }

    @Test
    void reloadReadsTheEditedConfigAndNeedsThePermission() throws Exception {
        File config = new File(dir, "plugins/GlentPvP/config.yml");
        // Edits the reply in the config.yml on disk, so the new text proves reload rereads the
        // file.
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("Конфиг перезагружен.", "Готово."));
        assertEquals(List.of("[console] [PvP] Готово."), console.run("/glentpvp reload"));
        // Without the reload argument the command returns false, and the console gets the usage
        // line.
        assertEquals(List.of("[console] /glentpvp reload"), console.run("/glentpvp"));
        assertTrue(console.run("@Alex /glentpvp reload").contains("[Alex] [PvP] У вас нет прав."));
        // As op, Alex passes the permission check.
        assertTrue(console.run("@Alex op", "@Alex /glentpvp reload").contains("[Alex] [PvP] Готово."));
    }
}
