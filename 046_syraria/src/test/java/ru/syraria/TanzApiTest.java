/*
 * Tests for the TanzAPI commands and listeners: /tapi, /theal, /broadcast, /near, both random
 * teleports, /check, the chat filter, regions, portals, join and quit, dispensers and the world
 * save. Before each test Steve is op and Alex joins without permissions. Output lines arrive with
 * their § codes dropped, so INFO holds the chat prefix as plain text. Index 0 of a player
 * command's output is the issued-command line, so many checks start at index 1.
 */
package ru.syraria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TanzApiTest {
    static final String INFO = "ИНФОРМАЦИЯ ";
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() {
        console = Console.start(dir);
        console.run("@Steve op", "@Alex join");
    }

    @AfterEach
    void stop() { console.stop(); }

    Player player(String name) { return console.server().getPlayerExact(name); }

    @Test
    void tapiShowsHelpStatusReloadsAndSendsMessages() throws Exception {
        assertTrue(console.run("/tapi").contains("[console] | |         /check - Вызвать игрока на проверку"));
        // Online counts Steve and Alex, and TPS shows the capped 20.0 with 0% lag. The team count
        // of 1 is the number of online operators, here only Steve.
        assertEquals(List.of("[Steve] Сервер: CraftBukkit", "[Steve] Онлайн: 2", "[Steve] TPS: 20.0 (лаг 0%)", "[Steve] Команда проекта: 1"),
                console.run("@Steve /tapi status").subList(1, 5));
        File config = new File(dir, "plugins/TanzAPI/config.yml");
        // Renaming the label in config.yml and reloading proves that /tapi reload rereads the
        // file, because the next status uses the new label.
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("Сервер:", "Server:"));
        assertEquals(List.of("[console] " + INFO + "Конфиг успешно перезагружен."), console.run("/tapi reload"));
        assertEquals("[console] Server: CraftBukkit", console.run("/tapi status").get(0));
        // The &a code is dropped from the output. "all" sends both a chat line and a title, "ab"
        // sends to the action bar, and a msg with no text prints the usage line.
        assertEquals(List.of("[Alex] (title) Hi"), console.run("/tapi msg title Alex &aHi"));
        assertEquals(List.of("[Alex] Hi", "[Alex] (title) Hi"), console.run("/tapi msg all Alex Hi"));
        assertEquals(List.of("[Alex] (action bar) Hi"), console.run("/tapi msg ab Alex &cHi"));
        assertEquals(List.of("[console] /tapi [status|reload|msg]"), console.run("/tapi msg title Alex"));
    }

    @Test
    void healFeedsAndBroadcastWaitsForItsCooldown() {
        player("Steve").setFoodLevel(3);
        player("Alex").setHealth(5);
        List<String> out = console.run("@Steve /theal Alex");
        // The 18 hearts come from CreateEffect.spawnSphere: 3 rings at 45, 90 and 135 degrees (the
        // loop stops before 180), times 6 points around each ring, at 0 to 300 degrees in
        // 60-degree steps.
        assertEquals(18, out.stream().filter(l -> l.startsWith("[world] (particle) HEART")).count());
        assertEquals("[Steve] Вы успешно вылечили себя", out.get(out.size() - 1));
        assertEquals(20, player("Steve").getFoodLevel());
        assertEquals(20, player("Alex").getHealth());
        assertEquals(List.of("[Alex] f"), console.run("@Alex /theal").subList(1, 2));
        player("Alex").setHealth(5);
        console.run("/theal Alex");
        assertEquals(20, player("Alex").getHealth());
        assertEquals(List.of("[Steve] [Объявление] Hi all", "[Steve] Автор: Steve", "[Alex] [Объявление] Hi all", "[Alex] Автор: Steve"),
                console.run("@Steve /broadcast Hi all").subList(1, 5));
        List<String> again = console.run("@Steve /broadcast again");
        // The second broadcast falls inside the cooldown. The pattern accepts 58 to 60 seconds so
        // the check holds however much time passed between the two calls.
        assertTrue(again.get(1).matches("\\[Steve\\] Подождите (5[89]|60) сек\\."), again::toString);
        assertEquals("[Alex] У вас нет прав.", console.run("@Alex /broadcast Hi").get(1));
        // The console's broadcast goes out straight after Steve's, so Steve's cooldown does not
        // hold it back.
        assertTrue(console.run("/broadcast From console").contains("[Alex] [Объявление] From console"));
    }

    @Test
    void nearTellsWhereThePlayersAre() {
        console.run("@Alex perm tapi.near", "@Alex tp world 20 64 0", "@Bob tp world 0 64 30");
        // Steve at spawn is 19.5 m away on Alex's -X side, shown as 19, which is to the right when
        // facing yaw 0. Bob at 0 64 30 is about 36.1 m away, ahead right. Turning to yaw 180 moves
        // both to the left and puts Bob behind.
        assertEquals("[Alex] Игроки рядом: Steve (справа, 19 м), Bob (впереди справа, 36 м)", console.run("@Alex /near").get(1));
        assertEquals("[Alex] Игроки рядом: Steve (слева, 19 м), Bob (сзади слева, 36 м)", console.run("@Alex tp world 20 64 0 180 0", "@Alex /near").get(1));
        assertTrue(console.run("@Eve tp world 500 64 0", "@Eve /near").contains("[Eve] Получи права, гей."));
        assertEquals("[Eve] Рядом никого нет.", console.run("@Eve perm tapi.near", "@Eve /near").get(1));
    }

    @Test
    void rtpdefCostsFoodAndLandsHighAtRandom() {
        player("Alex").setFoodLevel(6);
        assertTrue(console.run("@Alex /rtpdef").contains("[Alex] " + INFO.trim() + " | Уровень вашего голода должен быть полон."));
        console.run("@Steve /rtpdef");
        // A full bar of 20 pays 6 food, leaving 14, and levitation starts. 60 ticks later Steve
        // lands at Y 150 on random X and Z from 1 to 1000, with resistance added.
        assertEquals(14, player("Steve").getFoodLevel());
        assertTrue(player("Steve").hasPotionEffect(PotionEffectType.LEVITATION));
        assertTrue(console.run("tick 60").contains("[Steve] (title) Успешно / Вы успешно телепортированы."));
        Location l = player("Steve").getLocation();
        assertTrue(l.getY() == 150 && l.getX() >= 1 && l.getX() <= 1000 && l.getZ() >= 1 && l.getZ() <= 1000, l::toString);
        assertTrue(player("Steve").hasPotionEffect(PotionEffectType.DAMAGE_RESISTANCE));
    }

    @Test
    void rtpnewStrikesLightningOnceThenTeleportsThere() {
        assertEquals(List.of("[console] Steve issued server command: /rtpnew"), console.run("@Steve /rtpnew"));
        String strike = console.run("tick").get(0);
        // The strike falls on the tick after the command, at Y 65 on random X and Z. The teleport
        // comes 100 ticks later, onto the struck block, and no second strike follows.
        assertTrue(strike.matches("\\[world\\] \\(lightning\\) at \\d+ 65 \\d+"), strike);
        assertEquals(List.of(), console.run("tick 99"));
        console.run("tick");
        Location l = player("Steve").getLocation();
        assertEquals(strike, "[world] (lightning) at " + l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ());
        assertFalse(console.run("tick 200").stream().anyMatch(s -> s.contains("lightning")));
    }

    @Test
    void checkHoldsThePlayerAndLeavingBans() {
        assertEquals("[Alex] " + INFO + "У вас нет прав.", console.run("@Alex /check Steve").get(1));
        assertEquals("[Steve] " + INFO + "Нельзя вызвать на проверку себя.", console.run("@Steve /check Steve").get(1));
        assertEquals("[Steve] " + INFO + "Игрок Bob не в сети.", console.run("@Steve /check Bob").get(1));
        assertTrue(console.run("@Steve /check Alex").contains("[Alex] (title) Проверка / Не выходите с сервера"));
        assertEquals(List.of("[Alex] " + INFO + "Вы на проверке, двигаться нельзя."), console.run("@Alex move 5 64 5"));
        // Index 1 holds Alex's release title, which is sent before Steve's reply, so the reply is
        // at index 2.
        assertEquals("[Steve] " + INFO + "Игрок Alex отпущен с проверки.", console.run("@Steve /check Alex").get(2));
        console.run("@Alex move 5 64 5", "@Steve /check Alex");
        // Once released, Alex moves to X 5. The next /check puts Alex under check again, so
        // quitting makes the console run ban.
        assertEquals(5, player("Alex").getLocation().getX());
        assertEquals(List.of("[console] CONSOLE issued server command: /ban Alex", "[console] Banned player Alex"), console.run("@Alex quit"));
    }

    @Test
    void bannedWordsAndFloodAreStoppedAndStaffAlerted() {
        console.run("@Mod perm tapi.chatbypass");
        List<String> out = console.run("@Alex chat such a BadWord");
        // Alex gets the refusal and the action bar, and Mod, holding tapi.chatbypass, gets the
        // alert. No [chat] line appears, so the message was not delivered. The word is matched
        // regardless of case, in /msg as well.
        assertTrue(out.containsAll(List.of("[Alex] " + INFO + " В вашем сообщении запрещенные слова.", "[Alex] (action bar) Ошибка",
                "[Mod] " + INFO + " Игрок Alex отправляет в чат запрещенные слова.")), out::toString);
        assertFalse(out.stream().anyMatch(l -> l.startsWith("[chat]")));
        assertTrue(console.run("@Alex /msg Mod badword").contains("[Alex] (action bar) Ошибка"));
        assertEquals(List.of("[chat] <Bob> hello"), console.run("@Bob join", "@Bob chat hello").subList(2, 3));
        // A second message straight after the first is stopped as flood even though its text
        // differs. Mod's bypass lets the same hi through twice.
        assertEquals(List.of("[Bob] " + INFO + "Не флудите!", "[Bob] (action bar) СТОП ФЛУД"), console.run("@Bob chat hello again"));
        assertEquals(List.of("[chat] <Mod> hi", "[chat] <Mod> hi"), console.run("@Mod chat hi", "@Mod chat hi"));
    }

    @Test
    void regionsStopFlyingAndListedCommandsAndSomeCommandsAreBlockedEverywhere() {
        console.run("region define spawn world -10 0 -10 10 255 10", "@Alex fly on");
        assertEquals(List.of("[Alex] " + INFO + "В регионе spawn летать нельзя."), console.run("@Alex move 1 66 1"));
        // Flying into region spawn turns flight off. /home is refused there for Alex but allowed
        // outside the region and for Steve, who is op. /pl is refused even for Steve.
        assertFalse(player("Alex").isFlying());
        assertEquals(List.of("[Alex] " + INFO + "Команда /home запрещена в регионе spawn."), console.run("@Alex /home"));
        assertTrue(console.run("@Alex tp world 50 64 50", "@Alex /home").contains("[console] Alex issued server command: /home"));
        assertTrue(console.run("@Steve /home").contains("[console] Steve issued server command: /home"));
        assertEquals(List.of("[Steve] " + INFO + "Эта команда запрещена."), console.run("@Steve /pl"));
    }

    @Test
    void portalsAreForPlayersAndLitOnlyInTheEnd() {
        String pig = console.run("block world 30 64 30 PORTAL", "spawn PIG world 30 64 30").get(0).replaceAll(".*(#\\d+).*", "$1");
        assertEquals(List.of("[world] PIG " + pig + " stays by the portal (cancelled)"), console.run("portal " + pig));
        assertEquals(List.of("[world] a portal lights at world 5 64 5 (cancelled)"), console.run("light world 5 64 5"));
        // Lighting a portal is cancelled in the overworld but allowed in world_the_end.
        assertEquals(List.of("[world_the_end] a portal lights at world_the_end 5 64 5"), console.run("light world_the_end 5 64 5"));
    }

    @Test
    void joinQuitAndDeathAreQuietAndQuittersLeaveCreative() {
        assertEquals(List.of("[Bob] Добро пожаловать на сервер!", "[Bob] (title) Привет / Рады вас видеть"), console.run("@Bob join"));
        assertEquals(List.of("[Bob] (title) Вы умерли / Не сдавайтесь"), console.run("@Bob damage lava 30"));
        console.run("@Bob gamemode creative", "@Sample_Owner gamemode creative");
        // Quitting prints nothing. Bob is set back to survival, while the other quitter keeps
        // creative.
        assertEquals(List.of(), console.run("@Bob quit", "@Sample_Owner quit"));
        assertEquals(GameMode.SURVIVAL, ((Player) console.server().getOfflinePlayer("Bob")).getGameMode());
        assertEquals(GameMode.CREATIVE, ((Player) console.server().getOfflinePlayer("Sample_Owner")).getGameMode());
        assertEquals("false", console.server().getWorld("world_nether").getGameRuleValue("announceAdvancements"));
    }

    @Test
    void shulkerBoxesAreNotDispensedAtTheBottomAndWorldsAreSavedEveryQuarterHour() {
        console.run("block world 0 0 0 DISPENSER", "put world 0 0 0 RED_SHULKER_BOX", "block world 0 9 0 DISPENSER", "put world 0 9 0 RED_SHULKER_BOX");
        // The same dispenser and shulker box are cancelled at Y 0 but dispense at Y 9.
        assertEquals(List.of("[world] DISPENSER at world 0 0 0 gives out nothing (cancelled)"), console.run("power world 0 0 0"));
        assertEquals(List.of("[world] DISPENSER at world 0 9 0 gives out RED_SHULKER_BOX x1"), console.run("power world 0 9 0"));
        assertTrue(console.run("tick 200").containsAll(List.of("[world] saved", "[world_the_end] saved", "[Alex] ИНФОРМАЦИЯ Миры сохранены успешно.")));
        // The worlds save within the first 200 ticks, stay silent for the next 17999, and save on
        // the tick after that. That is an 18000-tick period, fifteen minutes at 20 ticks a second.
        assertTrue(console.run("tick 17999").isEmpty());
        assertTrue(console.run("tick").contains("[world] saved"));
    }
}
