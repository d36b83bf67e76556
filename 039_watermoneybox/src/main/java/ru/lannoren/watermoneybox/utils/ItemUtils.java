/*
 * Builds a Bukkit ItemStack from a one-line text spec made of space-separated tokens. The first
 * token names the material, by numeric id or by name, with an optional ":data" suffix, and
 * parseItemType turns it into the base stack. Each later token is a "key:value" segment that
 * parseItemString applies to one shared ItemMeta, which is written back to the stack only after
 * every segment is done. A malformed segment or an unknown key is logged and skipped, but a bad
 * number or an unknown potion type throws and aborts the whole parse.
 */
package ru.lannoren.watermoneybox.utils;

import com.google.common.base.Splitter;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.apache.commons.lang3.math.NumberUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;

public class ItemUtils {

    /**
     * Example: "DIAMOND_SWORD e:sharpness;5 n:My_Blade a:2" makes a sword with the enchantment
     * named SHARPNESS at level 5, the display name "My Blade" after a formatting reset, and an
     * amount of 2.
     */
    public static ItemStack parseItemString(String item) {
        Iterator<String> itemIterator = Splitter.on(" ").trimResults().split(item).iterator();
        ItemStack is = parseItemType(itemIterator.next());
        // The meta is changed in place across all segments, and the changes reach the stack only
        // through setItemMeta at the end.
        ItemMeta im = is.getItemMeta();
        while (itemIterator.hasNext()) {
            String segment = itemIterator.next();
            if (!segment.contains(":")) {
                Bukkit.getLogger().severe("Segment splitter not found: " + item);
                continue;
            }
            Iterator<String> paramIterator = Splitter.on(":").trimResults().split(segment).iterator();
            if (!paramIterator.hasNext()) {
                Bukkit.getLogger().severe("Item segment error: " + item);
                continue;
            }
            String key = paramIterator.next();
            // Only the text between the first and second colon is used as the value, so any
            // further ":part" in the segment is dropped.
            String value = paramIterator.next();
            switch (key.toLowerCase()) {
                case "e":
                    String enchantString;
                    // Several enchantments are separated by "|", and each one is written as
                    // "name-or-id;level".
                    Iterator enchantIterator = Splitter.on("|").trimResults().split(value).iterator();
                    while (enchantIterator.hasNext()) {
                        enchantString = (String) enchantIterator.next();
                        if (!enchantString.contains(";")) {
                            Bukkit.getLogger().severe("Enchant params splitter not found " + item);
                            continue;
                        }
                        Iterator<String> enchantData = Splitter.on(";").trimResults().split(enchantString).iterator();
                        String ench = enchantData.next();
                        // An all-digit name is looked up as a numeric enchantment id, and any
                        // other name is uppercased and looked up by name.
                        Enchantment e = NumberUtils.isDigits(ench) ? Enchantment.getById(Integer.parseInt(ench)) : Enchantment.getByName(ench.toUpperCase());
                        if (e == null) {
                            Bukkit.getLogger().severe("Uknown enchant " + item);
                        } else {
                            // Enchanted books keep their enchantments as stored enchantments
                            // rather than active ones. The true flag lets levels go above the
                            // normal maximum.
                            if (is.getType() == Material.ENCHANTED_BOOK) {
                                ((EnchantmentStorageMeta) im).addStoredEnchant(e, Integer.parseInt(enchantData.next()), true);
                            } else {
                                im.addEnchant(e, Integer.parseInt(enchantData.next()), true);
                            }

                        }
                    }
                    break;
                case "p":
                    Iterator potionSegments = Splitter.on("|").trimResults().split(value).iterator();
                    while (potionSegments.hasNext()) {
                        String potionSegment = (String) potionSegments.next();
                        if (!potionSegment.contains(";")) {
                            Bukkit.getLogger().severe("Potion params splitter not found " + item);
                        } else {
                            Iterator<String> potionData = Splitter.on(";").trimResults().split(potionSegment).iterator();
                            PotionEffectType pet = PotionEffectType.getByName(potionData.next().toUpperCase());
                            // An unknown effect name is skipped without logging. The duration is
                            // given in seconds and multiplied by 20 ticks, so "speed;30;1" gives
                            // 600 ticks at amplifier 1.
                            if (pet != null) {
                                ((PotionMeta) im).addCustomEffect(new PotionEffect(pet, Integer.parseInt(potionData.next()) * 20, Integer.parseInt(potionData.next())), true);
                            }
                        }
                    }
                    break;
                case "n":
                    // Underscores stand in for spaces because a space would split the segment. For
                    // example, "n:Gold_Coin" becomes RESET followed by "Gold Coin".
                    im.setDisplayName(ChatColor.RESET + value.replace("_", " "));
                    break;
                case "l":
                    // Lore lines are separated by "|", and each line gets the same
                    // underscore-to-space and reset handling as the name.
                    im.setLore((List) StreamSupport.stream(Splitter.on("|").trimResults().split(value).spliterator(), false).map(x -> ChatColor.RESET + x.replace("_", " ")).collect(Collectors.toList()));
                    break;
                case "c":
                case "color":
                    // The colour is given as "r;g;b", for example "c:255;0;0" for red. A value
                    // with no ";" is ignored, and each channel must be within 0–255 or fromRGB
                    // throws.
                    if (im instanceof PotionMeta) {
                        if (value.contains(";")) {
                            int r = Integer.parseInt(value.split(";")[0]);
                            int g = Integer.parseInt(value.split(";")[1]);
                            int b = Integer.parseInt(value.split(";")[2]);
                            ((PotionMeta) im).setColor(Color.fromRGB(r, g, b));
                        }
                    } else if (im instanceof LeatherArmorMeta && value.contains(";")) {
                        int r = Integer.parseInt(value.split(";")[0]);
                        int g = Integer.parseInt(value.split(";")[1]);
                        int b = Integer.parseInt(value.split(";")[2]);
                        ((LeatherArmorMeta) im).setColor(Color.fromRGB(r, g, b));
                    }
                    break;
                case "texture":
                    if (im instanceof SkullMeta) {
                        // The texture value is stored as the "textures" property of a profile with
                        // a random UUID. The profile is then set reflectively into the skull
                        // meta's "profile" field.
                        GameProfile profile = new GameProfile(UUID.randomUUID(), null);
                        profile.getProperties().put("textures", new Property("textures", value));

                        try {
                            Field profileField = im.getClass().getDeclaredField("profile");
                            profileField.setAccessible(true);
                            profileField.set(im, profile);
                        } catch (SecurityException | NoSuchFieldException | IllegalAccessException ignored) {
                            // skull keeps its default texture
                        }
                    }
                    break;
                case "pd":
                    if (im instanceof PotionMeta) {
                        // valueOf throws for a name that is not a PotionType, which aborts the
                        // whole parse.
                        PotionData pd = new PotionData(PotionType.valueOf(value.toUpperCase()));
                        ((PotionMeta) im).setBasePotionData(pd);
                    }
                    break;
                case "a":
                    is.setAmount(Integer.parseInt(value));
                    break;
                case "d":
                    is.setDurability(Short.parseShort(value));
                    break;
                default:
                    Bukkit.getLogger().severe("Invalid segment type: " + item);
            }

        }
        is.setItemMeta(im);
        return is;
    }

    /**
     * Example: "35:14" gives the material with id 35 and data 14, while "STONE" fails the integer
     * parse and is looked up by name with data 0. The stack always starts with an amount of 1.
     */
    public static ItemStack parseItemType(String s) {
        Material material;
        short data = 0;
        if (s.contains(":")) {
            try {
                // Catching Exception covers the NumberFormatException that a material name causes,
                // which sends the lookup down the by-name path.
                material = Material.getMaterial(Integer.parseInt(s.split(":")[0]));
            } catch (Exception e) {
                material = Material.getMaterial(s.split(":")[0]);
            }
            data = Short.parseShort(s.split(":")[1]);
        } else {
            try {
                material = Material.getMaterial(Integer.parseInt(s));
            } catch (Exception e) {
                material = Material.getMaterial(s);
            }
        }
        ItemStack is = new ItemStack(material, 1, data);
        return is;
    }
}
