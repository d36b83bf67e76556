/*
 * Tests that each punishment is posted as a messages.send request, which appears as the [vk]
 * output line. Punishments by an online operator are also logged in
 * plugins/SyrariaPunish/logs/<name>.yml.
 */
package ru.syraria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PunishTest {
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() { console = Console.start(dir); }

    @AfterEach
    void stop() { console.stop(); }

    @Test
    void eachPunishmentIsSentToTheVkChat() {
        console.run("@Bob join");
        // Index 0 holds an earlier line, so the request is read at index 1.
        String sent = console.run("/ban Bob cheating").get(1);
        assertTrue(sent.startsWith("[vk] messages.send {access_token=stand-in, group_id=1, v=5.131, random_id="), sent);
        // The message lists type, moderator, offender, reason and time, each ended by a literal
        // backslash-n. A ban given with no time reads permanent with end date NEVER, while a 1h
        // mute carries its time and no NEVER.
        assertTrue(sent.contains("message=Произошла выдача наказания:\\nТип: BAN\\nМодератор: Console\\nНарушитель: Bob\\nПричина: cheating\\nВремя: permanent\\n"), sent);
        assertTrue(sent.endsWith("\\nДата окончания: NEVER, peer_id=2000000001}"), sent);
        sent = console.run("/mute Bob 1h spam").get(1);
        assertTrue(sent.contains("Время: 1h") && !sent.contains("NEVER"), sent);
    }

    @Test
    void anOnlineModeratorsPunishmentsAreLoggedInItsOwnFile() {
        console.run("@Mod op", "@Bob join", "@Mod /ban Bob cheating", "@Mod /mute Bob 1h spam", "@Helper /warn Bob rude", "/kick Bob");
        YamlConfiguration log = YamlConfiguration.loadConfiguration(new File(dir, "plugins/SyrariaPunish/logs/Mod.yml"));
        assertEquals("cheating", ((Map<?, ?>) log.getList("bans").get(0)).get("reason"));
        assertEquals("Bob", ((Map<?, ?>) log.getList("mutes").get(0)).get("target"));
        // Only Mod is op. Helper's warn does not appear in Mod's log, and no file is made for
        // Helper or for the console's kick.
        assertEquals(List.of(), log.getList("warns"));
        assertFalse(new File(dir, "plugins/SyrariaPunish/logs/Helper.yml").exists());
        assertFalse(new File(dir, "plugins/SyrariaPunish/logs/Console.yml").exists());
    }
}
