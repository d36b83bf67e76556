/*
 * Runs the king-of-the-hill point on a fresh server with two players. A lone holder at 10.5 64
 * 10.5 is counted down, crowned, paid 70, shown as a skull on an armour stand, and then refused a
 * second crown. A flying player cannot claim, and neither can anyone when only one player is
 * online. Two players on the point stop the claim and are both pushed off.
 */
package ru.calrovel.koth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftArmorStand;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KothTest {
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() {
        console = Console.start(dir);
        console.run("@Steve join", "@Alex join", "tick");
    }

    @AfterEach
    void stop() { console.stop(); }

    @Test
    void aLonePlayerHoldingThePointIsCrownedPaidAndThenBarred() {
        // 210 ticks cover the whole countdown down to its last second and the crowning.
        List<String> out = console.run("@Steve tp world 10.5 64 10.5", "tick 210");
        assertTrue(out.stream().anyMatch(l -> l.endsWith("\"Сейчас царь горы - Steve\" at 10.0 67.5 10.0")), out::toString);
        assertTrue(out.containsAll(List.of("[Steve] До короны осталось 10 сек.", "[Steve] До короны осталось 1 сек.", "[Steve] Вы стали царём горы и получили 70$!",
                "[broadcast] Steve теперь царь горы!", "[Steve] (title) Царь горы / Steve")), out::toString);
        assertTrue(console.run("who @Steve").get(0).endsWith("balance 70.0"));
        // The first armour stand wearing a helmet; get() fails the test when none exists.
        CraftArmorStand head = (CraftArmorStand) console.server().getWorld("world").getEntities().stream().filter(e -> e instanceof CraftArmorStand s && s.getHelmet() != null).findFirst().get();
        assertEquals("Steve", ((SkullMeta) head.getHelmet().getItemMeta()).getOwner());
        // A crowned player staying on the point is refused within ten more ticks.
        assertTrue(console.run("tick 10").contains("[Steve] Вы уже царь горы, дайте шанс другим."));
    }

    @Test
    void flyersAndTooFewPlayersCannotClaim() {
        console.run("@Alex fly on", "@Alex tp world 10.5 65 10.5");
        assertTrue(console.run("tick 50").contains("[Alex] В полёте, в бессмертии, в ванише или в креативе гору не взять."));
        // After the quit only one player remains, which is below the number needed to claim.
        List<String> out = console.run("@Alex fly off", "@Steve quit", "tick 10");
        assertEquals(List.of("[broadcast] Steve left the game", "[Alex] На сервере слишком мало игроков, чтобы брать гору."), out);
    }

    @Test
    void aSharedPointFreezesTheClaimThenPushesEveryoneOff() {
        // The second player arrives ten ticks after the first, while a claim is already under way.
        console.run("@Steve tp world 10.5 64 10.5", "tick 10", "@Alex tp world 10.5 64 10.5");
        List<String> out = console.run("tick 200");
        assertTrue(out.containsAll(List.of("[Alex] Гору уже захватывает Steve.", "[Steve] На горе чужие! Через 9 сек. вы потеряете захват.",
                "[Steve] Вы потеряли захват горы.", "[Steve] На горе больше одного игрока!", "[Alex] На горе больше одного игрока!")), out::toString);
        // Because the point was shared, no crown line for the first player ever appears.
        assertFalse(out.stream().anyMatch(l -> l.contains("царь горы - Steve")), out::toString);
    }
}
