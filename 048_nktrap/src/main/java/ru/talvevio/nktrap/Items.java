/*
 * Holds one trap entry from the config: a name, an item, two numbers, a sound, potion effects and
 * commands. The constructor tags the stack with the entry's UUID string before storing it. getItem
 * hands out clones, so the stored tagged stack is never handed out itself.
 */
package ru.talvevio.nktrap;

import java.util.List;
import java.util.UUID;

import org.bukkit.Sound;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

import ru.talvevio.nktrap.item.ItemNBTWrapper;

/**
 * One trap item of the config. Its stack carries the entry's UUID under the "nktrap-uuid" tag,
 * which is how ItemsManager recognises it.
 */
public class Items {

    private final String name;
    private final ItemStack item;
    private final double height;
    private final double multiply;
    private final Sound sound;
    private final List<PotionEffect> effects;
    private final List<String> commands;
    private final UUID uuid;

    public Items(String name, ItemStack item, double height, double multiply, Sound sound, List<PotionEffect> effects, List<String> commands, UUID uuid) {
        this.name = name;
        ItemNBTWrapper wrapper = new ItemNBTWrapper(item);
        // uuid must not be null, because toString() on it throws NullPointerException before the
        // object is built.
        wrapper.setValue("nktrap-uuid", uuid.toString());
        this.item = wrapper.getItem();
        this.height = height;
        this.multiply = multiply;
        this.sound = sound;
        // The effect and command lists are stored as passed and returned as they are, so a
        // caller's changes to them show through.
        this.effects = effects;
        this.commands = commands;
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    /**
     * A copy of the tagged stack, one item.
     */
    public ItemStack getItem() {
        return item.clone();
    }

    public double getHeight() {
        return height;
    }

    public double getMultiply() {
        return multiply;
    }

    public Sound getSound() {
        return sound;
    }

    public List<PotionEffect> getEffects() {
        return effects;
    }

    public List<String> getCommands() {
        return commands;
    }

    public UUID getUUID() {
        return uuid;
    }

}
