/*
 * Tests MSProtect's lock on ops. A password is sent at join, or in Config mode a fixed password
 * applies. Wrong tries are limited, ops edit the Users list, and known addresses skip the login.
 * Until /pass, the player is frozen. opJoins and config are the shared helpers, and each test
 * starts a fresh server.
 */
package ru.braverex.msprotect;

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

class MSProtectTest {
    static final String ENTER = "[Steve] MSProtect › Enter your password: /pass <password>";
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() { console = Console.start(dir); }

    @AfterEach
    void stop() { console.stop(); }

    /** Steve, listed under Users, joins as an op; the password VK was sent. */
    private String opJoins() {
        List<String> out = console.run("@Steve op", "@Steve quit", "@Steve join");
        // Takes the first [vk] line and keeps the word after Your password:. It throws if no such
        // line was logged.
        return out.stream().filter(l -> l.startsWith("[vk] ")).findFirst().orElseThrow().replaceAll(".*Your password: (\\w+).*", "$1");
    }

    private String config() throws Exception { return Files.readString(new File(dir, "plugins/MSProtect/config.yml").toPath()); }

    @Test
    void anOpJoiningGetsARandomPasswordByVkAndLogsInWithItStoringTheAddress() throws Exception {
        List<String> out = console.run("@Steve op", "@Steve quit", "@Steve join");
        // The third line carries eight letters, user_id 1001 and the joining address.
        assertTrue(out.get(2).matches("\\[vk] messages.send \\{user_id=1001, random_id=0, message=Your password: [A-Za-z]{8}\\\\nLogin from 127\\.0\\.0\\.\\d+\\\\nDo not share it.\\\\n, v=5.131, access_token=stand-in}"), out::toString);
        String password = out.get(2).replaceAll(".*Your password: (\\w+).*", "$1");
        // The upper-cased password still logs in, so case is ignored.
        assertTrue(console.run("@Steve /pass " + password.toUpperCase()).contains("[Steve] MSProtect › You are logged in."));
        // The joining address is stored in Steve's IP list.
        assertTrue(config().contains("IP:\n    - 127.0.0."), this::toString);
        assertTrue(console.run("@Steve /pass x").contains("[Steve] MSProtect › You are already logged in."));
    }

    @Test
    void inConfigModeEveryoneLogsInWithTheConfiguredPassword() throws Exception {
        console.stop();
        // The server is stopped, the config edited, then started again, so the new Type is read at
        // startup.
        Files.writeString(new File(dir, "plugins/MSProtect/config.yml").toPath(), config().replace("Type: VK", "Type: Config"));
        console = Console.start(dir);
        assertFalse(console.run("@Steve op", "@Steve quit", "@Steve join").toString().contains("[vk]"));
        assertTrue(console.run("@Steve /pass ABCDefgh").contains("[Steve] MSProtect › You are logged in."));
    }

    @Test
    void wrongPasswordsCountDownAndTheLastKicks() {
        opJoins();
        // There are three tries in all: each wrong one counts down, and the third kicks.
        assertTrue(console.run("@Steve /pass x").contains("[Steve] MSProtect › Wrong password, 2 attempts left."));
        console.run("@Steve /pass x");
        assertTrue(console.run("@Steve /pass x").contains("[Steve kicked] Too many wrong passwords (3 attempts).\n"));
        // After a rejoin the count starts over at 2 left.
        console.run("@Steve join");
        assertTrue(console.run("@Steve /pass x").contains("[Steve] MSProtect › Wrong password, 2 attempts left."));
    }

    @Test
    void addRemAndHelpEditTheUsersOfOpsOnly() throws Exception {
        console.run("@Steve /pass " + opJoins());
        // subList(1, 2) skips the logged command and keeps the reply.
        assertEquals(List.of("[Steve] Protected Alex."), console.run("@Steve /msprotect add Alex 2002").subList(1, 2));
        assertTrue(config().contains("Alex:\n    ID: 2002\n    IP: []"));
        assertTrue(console.run("@Steve /msprotect rem Alex").contains("[Steve] Removed Alex."));
        assertFalse(config().contains("Alex"));
        // A missing or non-numeric ID gets the usage text.
        assertTrue(console.run("@Steve /msprotect add Alex").contains("[Steve] /msprotect rem <nick>"));
        assertTrue(console.run("@Steve /msprotect add Alex abc").contains("[Steve] /msprotect rem <nick>"));
        console.run("@Bob join");
        // Bob is not an op, so only his command is logged and nothing is stored.
        assertEquals(List.of("[console] Bob issued server command: /msprotect add Bob 1"), console.run("@Bob /msprotect add Bob 1"));
        assertFalse(config().contains("Bob"));
    }

    @Test
    void remipLogsTheOwnerOutWithANewPassword() throws Exception {
        console.run("@Steve /pass " + opJoins());
        // From the console, remip clears Steve's addresses and sends a new password at once.
        List<String> out = console.run("/msprotect remip Steve");
        assertTrue(out.contains("[console] Cleared the addresses of Steve.") && out.get(1).startsWith("[vk] messages.send {user_id=1001"), out::toString);
        assertTrue(config().contains("IP: []"));
        // 20 ticks are one second, and the reminder shows Steve is locked again.
        assertTrue(console.run("tick 20").contains(ENTER));
    }

    @Test
    void aKnownAddressLogsInAtJoinAndAnUnlistedOpIsKicked() {
        console.run("@Steve /pass " + opJoins(), "@Steve quit", "@Steve join");
        // Rejoining from a stored address logs in at once, so no reminder comes.
        assertFalse(console.run("tick 20").contains(ENTER));
        List<String> out = console.run("@Alex op", "@Alex quit", "@Alex join");
        assertTrue(out.contains("[Alex kicked] This account is not protected by MSProtect.\nAsk the owner to add it.\n"), out::toString);
    }

    @Test
    void untilLoginAnOpCannotMoveChatBuildDropOrRunCommandsButPass() {
        String password = opJoins();
        // Before login Steve stays at x 0.5, and nothing is placed at 1 64 1.
        console.run("@Steve move 3 64 3", "@Steve give STONE", "@Steve hold STONE", "@Steve drop", "@Steve place 1 64 1");
        assertEquals(0.5, console.server().getPlayerExact("Steve").getLocation().getX());
        assertEquals("[world] Steve breaks GRASS at 0 63 0 (cancelled)", console.run("@Steve break 0 63 0").get(0));
        // Chat and other commands give no output at all.
        assertEquals(List.of(), console.run("@Steve chat hi", "@Steve /msprotect"));
        assertEquals("AIR", console.server().getWorld("world").getBlockAt(1, 64, 1).getType().name());
        console.run("@Steve /pass " + password, "@Steve move 3 64 3");
        assertEquals(3, console.server().getPlayerExact("Steve").getLocation().getX());
        assertEquals(List.of("[chat] <Steve> hi"), console.run("@Steve chat hi"));
    }

    @Test
    void quittingForgetsTheLoginAndTheTaskRemindsEverySecond() {
        console.run("@Steve /pass " + opJoins(), "@Steve /msprotect remip Steve", "@Steve /pass x", "@Steve quit");
        // With no stored address, the rejoin sends a new password first.
        String password = console.run("@Steve join").get(0).replaceAll(".*Your password: (\\w+).*", "$1");
        assertTrue(console.run("tick 20").contains(ENTER));
        assertTrue(console.run("@Steve /pass x").contains("[Steve] MSProtect › Wrong password, 2 attempts left."));
        console.run("@Steve /pass " + password);
        assertFalse(console.run("tick 20").contains(ENTER));
    }
}
