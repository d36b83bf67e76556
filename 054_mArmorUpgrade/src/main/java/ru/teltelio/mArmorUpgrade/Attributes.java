package ru.teltelio.mArmorUpgrade;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.v1_12_R1.NBTTagCompound;
import net.minecraft.server.v1_12_R1.NBTTagList;

import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;

/**
 * Attribute modifiers for an item. They are written into the item's AttributeModifiers tag when
 * getStack is called, on a copy of the item as it is then, so meta set on it meanwhile is kept.
 */
public class Attributes {
    private final ItemStack item;
    private final List<Attribute> attributes = new ArrayList<>();

    public Attributes(ItemStack item) {
        this.item = item;
    }

    public void add(Attribute attribute) {
        attributes.add(attribute);
    }

    public ItemStack getStack() {
        net.minecraft.server.v1_12_R1.ItemStack nms = CraftItemStack.asNMSCopy(item);
        NBTTagCompound tag = nms.hasTag() ? nms.getTag() : new NBTTagCompound();
        NBTTagList modifiers = new NBTTagList();
        for (Attribute a : attributes) {
            NBTTagCompound modifier = new NBTTagCompound();
            modifier.setString("AttributeName", a.type.minecraftId);
            modifier.setString("Name", a.type.minecraftId);
            modifier.setDouble("Amount", a.amount);
            modifier.setInt("Operation", 0);
            modifier.setLong("UUIDMost", a.uuid.getMostSignificantBits());
            modifier.setLong("UUIDLeast", a.uuid.getLeastSignificantBits());
            modifiers.add(modifier);
        }
        tag.set("AttributeModifiers", modifiers);
        nms.setTag(tag);
        return CraftItemStack.asBukkitCopy(nms);
    }

    /** One modifier: an amount added to an attribute, under an id of its own. */
    public static class Attribute {
        private final AttributeType type;
        private final double amount;
        private final UUID uuid = UUID.randomUUID();

        private Attribute(AttributeType type, double amount) {
            this.type = type;
            this.amount = amount;
        }

        public static Builder newBuilder() {
            return new Builder();
        }
    }

    public static class Builder {
        private AttributeType type;
        private double amount;

        public Builder type(AttributeType type) {
            this.type = type;
            return this;
        }

        public Builder amount(double amount) {
            this.amount = amount;
            return this;
        }

        public Attribute build() {
            return new Attribute(type, amount);
        }
    }

    /** An attribute by the game's id, such as generic.movementSpeed. */
    public static class AttributeType {
        private final String minecraftId;

        private AttributeType(String minecraftId) {
            this.minecraftId = minecraftId;
        }

        public static AttributeType fromId(String minecraftId) {
            return new AttributeType(minecraftId);
        }
    }
}
