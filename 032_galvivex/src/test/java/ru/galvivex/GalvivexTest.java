/*
 * Integration tests that start a fresh server console in a temporary folder before each test, then
 * feed it scripted lines and check the returned output, the saved YAML files and the player state.
 * The setup runs Steve with op and joins Alex as a plain player, which gives each test one player
 * who is allowed and one who is refused. Output lines start with the receiver in brackets, such as
 * [Alex] or [console]. There is one test for each feature: the cheat check, the free kit,
 * granting, join messages, points, flight bans, region command blocks, and the piston and hopper
 * bans.
 */
package ru.galvivex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GalvivexTest {
    /**
     * JUnit gives each test a new empty folder, so no plugin data carries over from one test to
     * another.
     */
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() {
        console = Console.start(dir);
        // Steve gets op so that the commands behind permissions succeed for him, while Alex has
        // none of them for the refusal checks.
        console.run("@Steve op", "@Alex join");
    }

    @AfterEach
    void stop() { console.stop(); }

    @Test
    void checkSendsTheLinesToTheTarget() {
        // The cases are checked in turn: no permission, no argument, a player who is not online,
        // and then success, whose lines reach both the target and the sender.
        assertTrue(console.run("@Alex /check Steve").contains("[Alex] You have no permission."));
        assertTrue(console.run("@Steve /check").contains("[Steve] /check <player>"));
        assertTrue(console.run("@Steve /check Nobody").contains("[Steve] No such player online."));
        List<String> out = console.run("@Steve /check Alex");
        assertTrue(out.containsAll(List.of("[Alex] Steve is checking you for cheats.", "[Alex] Do not leave the server.", "[Steve] The check message went to Alex.")), out::toString);
    }

    @Test
    void freeRunsItsCommandsWithPlaceholders() {
        // The prefix is set through the permissions command first, so /free can show [VIP] in its
        // message.
        console.run("/lp user Alex meta setprefix &a[VIP]");
        List<String> out = console.run("@Alex /free");
        assertTrue(out.containsAll(List.of("[console] CONSOLE issued server command: /lp user Alex permission set kit.free", "[Alex] You got your free kit, [VIP]!")), out::toString);
    }

    @Test
    void grantListsGivesAndCountsDownTheLimit() throws Exception {
        // With only the base grant permission, Bob's list is empty until the per-group permissions
        // are added.
        console.run("@Bob perm galvivex.grant", "@Carl join");
        assertTrue(console.run("@Bob /grant list").contains("[Bob] You may grant no group."));
        console.run("@Bob perm galvivex.grant.vip", "@Bob perm galvivex.grant.premium");
        assertTrue(console.run("@Bob /grant list").containsAll(List.of("[Bob] 1. vip [VIP]", "[Bob] 2. premium [Premium]")));
        // A leading part of a group name such as v is enough to pick vip; later prem and the
        // upper-case PREMIUM also pick premium.
        List<String> out = console.run("@Bob /grant Alex v");
        assertTrue(out.containsAll(List.of("[console] CONSOLE issued server command: /lp user Alex parent set vip", "[Alex] Bob granted Alex the group [VIP]!")), out::toString);
        assertTrue(console.run("@Bob /grant Alex vip").contains("[Bob] The player already has that group."));
        assertTrue(console.run("@Bob /grant Alex prem").contains("[Alex] Bob granted Alex the group [Premium]!"));
        // Bob's two grants have used up his limit, which data.yml then holds as 0 under grant.Bob.
        assertTrue(console.run("@Bob /grant Carl vip").contains("[Bob] You have no grants left."));
        assertEquals(0, YamlConfiguration.loadConfiguration(new File(dir, "plugins/Galvivex/data.yml")).getInt("grant.Bob"));
        // Steve's grants still succeed after Bob's limit has run out, and Carl can move from vip
        // up to premium.
        assertTrue(console.run("@Steve /grant Carl vip").contains("[Carl] Steve granted Carl the group [VIP]!"));
        assertTrue(console.run("@Steve /grant Carl PREMIUM").contains("[Carl] Steve granted Carl the group [Premium]!"));
        // The server is stopped before grant.yml is edited, so the gold group inserted under
        // groups: is read on the next start. Eve then needs both the base permission and the gold
        // one.
        console.stop();
        File grant = new File(dir, "plugins/Galvivex/grant.yml");
        Files.writeString(grant.toPath(), Files.readString(grant.toPath()).replace("groups:", "groups:\n  gold:\n    level: 3\n    prefix: '&6[Gold]'"));
        console = Console.start(dir);
        assertTrue(console.run("@Alex join", "@Eve perm galvivex.grant", "@Eve perm galvivex.grant.gold", "@Eve /grant Alex gold").contains("[Alex] Eve granted Alex the group [Gold]!"));
    }

    @Test
    void grantRefusesMistakes() {
        console.run("@Bob perm galvivex.grant", "@Bob perm galvivex.grant.vip");
        // The refusals come in turn: an unknown group, yourself as target, a player who is not
        // online, a group outside Bob's permissions, and a target already holding a higher group.
        assertTrue(console.run("@Bob /grant Alex gold").contains("[Bob] No such group."));
        assertTrue(console.run("@Bob /grant Bob vip").contains("[Bob] You cannot grant yourself."));
        assertTrue(console.run("@Bob /grant Carl vip").contains("[Bob] No such player online."));
        assertTrue(console.run("@Bob /grant Alex premium").contains("[Bob] You may not grant that group."));
        console.run("/lp user Alex parent set premium");
        assertTrue(console.run("@Bob /grant Alex vip").contains("[Bob] The player has a higher group."));
    }

    @Test
    void joinerSetsTheMessageShownOnJoin() {
        // The message keeps its trailing space and is stored in db.yml under the player's name
        // with a &e prefix; on the next join both online players see it.
        assertTrue(console.run("@Alex /galvivex:joiner set Hello all").contains("[Alex] Your join message is now: Hello all "));
        assertEquals("&eHello all ", YamlConfiguration.loadConfiguration(new File(dir, "plugins/Galvivex/db.yml")).getString("Alex"));
        console.run("@Alex quit");
        assertTrue(console.run("@Alex join").containsAll(List.of("[Steve] Hello all ", "[Alex] Hello all ")));
        assertTrue(console.run("@Alex /galvivex:joiner clear").contains("[Alex] Your join message was cleared."));
    }

    @Test
    void setpointSavesAPointJoinAndRespawnGoThere() {
        // Alex lacks the permission. Steve saves lobby at 10 64 20, and the join and respawn
        // checks below expect exactly that spot.
        assertTrue(console.run("@Alex /setpoint lobby").contains("[Alex] You have no permission."));
        console.run("@Steve tp world 10 64 20");
        assertTrue(console.run("@Steve /setpoint lobby").contains("[Steve] Point lobby set."));
        console.run("@Bob join");
        assertTrue(console.run("who @Bob").get(0).startsWith("[who Bob] world 10.0 64.0 20.0"));
        // The void damage kills Alex away from the point, so the respawn has to land at lobby and
        // not at 50 64 50.
        console.run("@Alex tp world 50 64 50", "@Alex damage void 30", "@Alex respawn");
        assertTrue(console.run("who @Alex").get(0).startsWith("[who Alex] world 10.0 64.0 20.0"));
    }

    @Test
    void flyingIsBannedInListedWorlds() {
        // world_nether is in the flight ban list and world is not, so turning on flight is refused
        // only in the nether.
        assertTrue(console.run("@Alex tp world_nether 0 64 0", "@Alex fly on").contains("[Alex] No flying in this world."));
        assertFalse(console.server().getPlayer("Alex").getAllowFlight());
        console.run("@Alex tp world 0 64 0", "@Alex fly on");
        assertTrue(console.server().getPlayer("Alex").isFlying());
    }

    @Test
    void commandsAreBlockedInListedRegions() {
        // The region spans -5 to 5 on x and z and holds Alex at first. /home and /SetHome are
        // blocked there whatever their letter case, /homes is not, and /home passes once Alex is
        // outside the region.
        console.run("region define spawn world -5 60 -5 5 70 5");
        assertEquals(List.of("[Alex] Not in the spawn region."), console.run("@Alex /home"));
        assertEquals(List.of("[Alex] Not in the spawn region."), console.run("@Alex /SetHome x"));
        assertTrue(console.run("@Alex /homes").contains("[console] Alex issued server command: /homes"));
        console.run("@Alex tp world 20 64 20");
        assertTrue(console.run("@Alex /home").contains("[console] Alex issued server command: /home"));
    }

    @Test
    void pistonsAndHoppersStopInListedWorlds() {
        // world_the_end is in both the piston list and the hopper list and world is in neither, so
        // the same setups in world run without being cancelled.
        assertTrue(console.run("block world_the_end 0 70 0 PISTON_BASE", "power world_the_end 0 70 0").contains("[world_the_end] PISTON_BASE at world_the_end 0 70 0 extends (cancelled)"));
        assertTrue(console.run("block world 0 70 0 PISTON_BASE", "power world 0 70 0").contains("[world] PISTON_BASE at world 0 70 0 extends"));
        console.run("block world_the_end 5 65 5 CHEST", "block world_the_end 5 64 5 HOPPER", "put world_the_end 5 65 5 DIAMOND 2");
        assertTrue(console.run("pull world_the_end 5 64 5").contains("[world_the_end] HOPPER at world_the_end 5 64 5 pulls DIAMOND x1 (cancelled)"));
        console.run("block world 5 65 5 CHEST", "block world 5 64 5 HOPPER", "put world 5 65 5 DIAMOND 2");
        assertTrue(console.run("pull world 5 64 5").contains("[world] HOPPER at world 5 64 5 pulls DIAMOND x1"));
    }
}
