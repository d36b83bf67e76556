/*
 * Runs the grant plugin in a scripted server that writes its counts to MariaDB, and checks /grant.
 * It covers the per-giver limit of each present, the messages for wrong use, a missing permission
 * and an offline target, and tab completion. Before each test a dropped table and a config
 * rewritten to name it give a fresh start, with Steve op and Alex online.
 */
package ru.garnemex.cc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Needs MariaDB on localhost (.ci/mariadb); the counts go to a table of their own, emptied first. */
class GrantTest {
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() throws Exception {
        // Dropping the table before the server starts means no count from an earlier test carries
        // over.
        try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/presents", "minecraft", "minecraft")) {
            c.createStatement().executeUpdate("DROP TABLE IF EXISTS presents_test");
        }
        new File(dir, "plugins/Presents").mkdirs();
        String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8);
        // Only the table name of the bundled config is swapped, so the counts go to presents_test.
        // If the text "table: presents" is absent, replace leaves the config unchanged.
        Files.writeString(new File(dir, "plugins/Presents/config.yml").toPath(), config.replace("table: presents", "table: presents_test"));
        console = Console.start(dir);
        console.run("@Steve op", "@Alex join");
    }

    @AfterEach
    void stop() { console.stop(); }

    @Test
    void aPresentIsGivenUpToItsLimitPerGiver() {
        // Both of the first two grants run the /lp command, even the one spelled VIP, so present
        // names match regardless of case and vip allows two per giver. The third grant is refused.
        List<String> out = console.run("@Steve /grant Alex VIP", "@Steve /grant Alex vip", "@Steve /grant Alex vip");
        assertEquals(2, out.stream().filter(s -> s.equals("[console] CONSOLE issued server command: /lp user Alex parent set vip")).count());
        assertTrue(out.contains("[Steve] [Подарки] Вы уже выдали все такие подарки."));
        // The usage line must show exactly once in the output of the three grants, not once per
        // grant.
        assertEquals(1, out.stream().filter(s -> s.equals("[Steve] /grant <player> <present>")).count());
        // With no arguments, /grant lists what remains for Steve: vip at 0 after its two grants,
        // fly still at 1. Bob never joined, so granting to him gets the offline message.
        out = console.run("@Steve /grant", "@Steve /grant Bob vip");
        assertTrue(out.containsAll(List.of("[Steve] - vip: осталось 0", "[Steve] - fly: осталось 1", "[Steve] [Подарки] Игрок не в сети.")), out.toString());
    }

    @Test
    void withoutThePermissionsNothingIsGiven() {
        console.run("@Bob perm presents.grant");
        List<String> out = console.run("@Bob /grant Alex vip", "@Bob /grant");
        assertTrue(out.contains("[Bob] [Подарки] Недостаточно прав."), out.toString());
        // A refused call must neither run an /lp command nor print a list line starting with "- ".
        assertTrue(out.stream().noneMatch(s -> s.contains("issued server command: /lp") || s.startsWith("[Bob] - ")), out.toString());
    }

    @Test
    void tabOffersPlayersThenPresents() {
        // Steve is offered after typing "A", and fly after typing "v", so the candidates are not
        // narrowed by the typed prefix.
        assertTrue(console.run("@Steve tab /grant A").contains("[Steve tab] [Steve, Alex]"));
        assertTrue(console.run("@Steve tab /grant Alex v").contains("[Steve tab] [vip, fly]"));
    }
}
