/*
 * Checks the /howearmore give command of mArmorUpgrade through the console harness, with Steve
 * opped and Alex joined before every test. The given item is read back from inventory slot 0,
 * including the raw AttributeModifiers NBT list that Attributes.getStack writes. Separate tests
 * cover giving to oneself, giving to another player and the permission nodes each case needs.
 */
package ru.teltelio.mArmorUpgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import net.minecraft.server.v1_12_R1.NBTTagList;

import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArmorUpgradeTest {
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() {
        console = Console.start(dir);
        // Every test starts with Steve allowed to run the command and Alex online as a target.
        console.run("@Steve op", "@Alex join");
    }

    @AfterEach
    void stop() { console.stop(); }

    Player player(String name) { return console.server().getPlayerExact(name); }

    @Test
    void givesTheItemWithItsAttributeModifiersEnchantsAndLore() {
        assertTrue(console.run("@Steve /howearmore speedboots").contains("[Steve] You got speedboots."));
        ItemStack boots = player("Steve").getInventory().getItem(0);
        assertEquals(4, boots.getEnchantmentLevel(Enchantment.PROTECTION_FALL));
        assertEquals("§bRun faster", boots.getItemMeta().getLore().get(0));
        // NBT type 10 is a compound, so getList returns the modifier compounds that getStack
        // wrote.
        NBTTagList modifiers = CraftItemStack.asNMSCopy(boots).getTag().getList("AttributeModifiers", 10);
        // Two modifiers come back in the order they were added: movementSpeed with 1.0 first, then
        // one with 3.0.
        assertEquals(2, modifiers.size());
        assertEquals("generic.movementSpeed", modifiers.get(0).getString("AttributeName"));
        assertEquals(1.0, modifiers.get(0).getDouble("Amount"));
        assertEquals(3.0, modifiers.get(1).getDouble("Amount"));
    }

    @Test
    void givesAnotherPlayerTheItemWithItsFlags() {
        assertTrue(console.run("@Steve /howearmore helmet Alex").contains("[Steve] You gave helmet to Alex."));
        ItemStack helmet = player("Alex").getInventory().getItem(0);
        assertEquals(3, helmet.getEnchantmentLevel(Enchantment.DURABILITY));
        assertTrue(helmet.getItemMeta().hasItemFlag(ItemFlag.HIDE_ENCHANTS));
        // An unknown or offline name only produces a message.
        assertTrue(console.run("@Steve /howearmore helmet Nobody").contains("[Steve] That player is offline."));
    }

    @Test
    void eachGiveNeedsItsPermission() {
        // With only howearmore.give.self, Alex is refused for Steve but may give to himself.
        console.run("@Alex perm howearmore.give.self");
        assertTrue(console.run("@Alex /howearmore helmet Steve").contains("[Alex] You have no permission."));
        assertTrue(console.run("@Alex /howearmore helmet").contains("[Alex] You got helmet."));
        // Bob holds just the wildcard node, and it is enough to give to another player.
        console.run("@Bob perm howearmore.*");
        assertTrue(console.run("@Bob /howearmore helmet Alex").contains("[Bob] You gave helmet to Alex."));
    }
}
