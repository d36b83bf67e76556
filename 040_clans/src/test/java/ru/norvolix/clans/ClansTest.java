/*
 * Drives the clans plugin through a scripted server. It checks creating a clan, with its price and
 * refusals, then clan chat for members, invites, leaving and disbanding. It also checks the menu
 * that buys tag upgrades from the treasury. Each test starts with Steve holding 500 and Alex
 * holding 10.
 */
package ru.norvolix.clans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClansTest {
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() {
        console = Console.start(dir);
        console.run("@Steve money 500", "@Alex money 10");
    }

    @AfterEach
    void stop() { console.stop(); }

    @Test
    void createChargesThePriceAnnouncesAndRefusesAMemberOrTooLittleMoney() {
        // Alex's 10 is not enough. The output is just the command echo and the refusal, and
        // nothing is charged.
        assertEquals(List.of("[console] Alex issued server command: /clan create FOX", "[Alex] You need more money to found a clan."), console.run("@Alex /clan create FOX"));
        List<String> out = console.run("@Steve /clan create WOLF");
        // The founding is announced to every online player, Alex included. It costs 100, so the
        // next line finds Steve at 400.0.
        assertTrue(out.containsAll(List.of("[Steve] Your clan is founded.", "[Steve] Steve founded the clan WOLF!", "[Alex] Steve founded the clan WOLF!")), out::toString);
        assertTrue(console.run("who @Steve").get(0).endsWith("balance 400.0"));
        assertTrue(console.run("@Steve /clan create BEAR").contains("[Steve] You are already in a clan."));
        // /clan from the console gets the players-only message.
        assertEquals(List.of("[console] Only players can use /clan."), console.run("/clan"));
    }

    @Test
    void membersGetTheClanChatUntilTheyLeaveOrTheOwnerDisbands() {
        // Eve joins but stays out of the clan, to show what non-members see. Steve's [VIP] prefix
        // shows where clan chat puts the chat prefix.
        console.run("@Steve /clan create WOLF", "@Eve join", "@Steve prefix [VIP] ");
        assertTrue(console.run("@Alex /clan invite Eve").contains("[Alex] You are not in a clan."));
        assertTrue(console.run("@Steve /clan invite Alex").contains("[Alex] You joined the clan WOLF."));
        // A member's message starting with @ goes only to clan members, tagged [Clan] with the
        // prefix and no space before the name. The same text from Eve, who has no clan, is plain
        // public chat.
        assertEquals(List.of("[Steve] [Clan] [VIP]Steve: @hi", "[Alex] [Clan] [VIP]Steve: @hi"), console.run("@Steve chat @hi"));
        assertEquals(List.of("[chat] <Eve> @hi"), console.run("@Eve chat @hi"));
        assertTrue(console.run("@Alex /clan delete").contains("[Alex] You do not own a clan."));
        assertTrue(console.run("@Alex /clan leave").contains("[Alex] You left the clan WOLF."));
        // After Alex leaves, only Steve gets the clan message.
        assertEquals(List.of("[Steve] [Clan] [VIP]Steve: @hi"), console.run("@Steve chat @hi"));
        assertTrue(console.run("@Steve /clan delete").contains("[Steve] Your clan is disbanded."));
        // Once the clan is disbanded Steve has no clan, so menu stops at the no-clan message.
        assertTrue(console.run("@Steve /clan menu").contains("[Steve] You are not in a clan."));
    }

    @Test
    void theMenuBuysTagStylesAndColoursFromTheTreasury() {
        console.run("@Steve /clan create WOLF");
        // Steve holds 400 after founding, so 1000 fails and 150 succeeds, leaving him the 250.0
        // shown on the member item below.
        assertTrue(console.run("@Steve /clan deposit 1000").contains("[Steve] You do not have that much money."));
        assertTrue(console.run("@Steve /clan deposit 150").contains("[Steve] You put 150.0 into the treasury; it holds 150.0."));
        // After a shift-click on slot 72 and closing, all 5 diamonds are still in the player's
        // slot 0, so the menu moves nothing out of the inventory.
        console.run("@Steve give DIAMOND 5", "@Steve /clan", "@Steve click 72 shift", "@Steve close");
        assertEquals(5, console.server().getPlayerExact("Steve").getInventory().getItem(0).getAmount());
        // Two of these clicks buy upgrades and a third is refused. The 150 in the treasury pays
        // for the bold and the coloured tag and leaves 0.0, which the info book later shows with 2
        // upgrades.
        List<String> out = console.run("@Steve /clan", "@Steve click 42", "@Steve click 11", "@Steve click 15", "@Steve click 12", "@Steve click 12");
        assertTrue(out.contains("  0: SKULL_ITEM:3 x1 \"Member\" [Name: Steve, Money: 250.0] owner=Steve"), out::toString);
        assertEquals(List.of("[Steve] Bought: Bold tag", "[Steve] Bought: Coloured tag", "[Steve] The treasury does not hold enough."),
                out.stream().filter(l -> l.startsWith("[Steve] ")).toList());
        // Two clicks on 27 reach the page whose book at 38 sums up the clan.
        out = console.run("@Steve click 27", "@Steve click 27");
        assertTrue(out.contains("  38: BOOK x1 \"Clan info\" [Tag: WOLF, Owner: Steve, Members: 1, Treasury: 0.0, Upgrades: 2, Points: 4]"), out::toString);
        // The lore keeps section-sign codes: §7 for the grey label, then §c and §l, red and bold,
        // on the tag, so both bought styles are applied.
        assertEquals("§7Tag: §c§lWOLF", console.server().getPlayerExact("Steve").getOpenInventory().getTopInventory().getItem(38).getItemMeta().getLore().get(0));
    }
}
