/*
 * Wraps one Bukkit ItemStack and edits it through chained setters that each return the same
 * wrapper. Constructors build the stack from a numeric id, data byte and amount, take an existing
 * stack, or build a head and write a texture url into its profile. Every meta edit follows the
 * same order: read the ItemMeta, change it, then write it back with setItemMeta, because changing
 * the read meta alone does not change the stack. Naming, description, lore replacement and
 * enchanting first hide every item flag when the stack has none set yet.
 */
package elnenor.develop.glentrewards.utils;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.apache.commons.codec.binary.Base64;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class CustomItem {
    ItemStack itemStack;
	/**
	 * Builds one item from a fixed id and data, then applies the url as a skin; the cast in
	 * setSkull needs that item's meta to be a SkullMeta.
	 */
	public CustomItem(String url) {
		registerCustomItem(397, (byte)3, 1);
		setSkull(url);
	}
	public CustomItem(ItemStack itemStack) {
		this.itemStack = itemStack;
	}
	public CustomItem(int id) {
		registerCustomItem(id, (byte)0, 1);
	}
	public CustomItem(int id, byte data) {
		registerCustomItem(id, data, 1);
	}
	public CustomItem(int id, int amount) {
		registerCustomItem(id, (byte)0, amount);
	}
	public CustomItem(int id, int data, int amount) {
		registerCustomItem(id, (byte)data, amount);
	}
	private void registerCustomItem(int id, byte data, int amount) {
		itemStack = new ItemStack(Material.getMaterial(id), amount, (short)0, Byte.valueOf(data));
	}
	/**
	 * A null or empty url leaves the stack untouched. The url is put into a small JSON text and
	 * Base64 encoded. It is stored as the textures property of a profile with a random UUID, and
	 * reflection writes that profile into the meta's declared field named profile. If the field
	 * cannot be set, the error is printed and the meta is stored without the profile.
	 */
	private void setSkull(String url) {
		if(url != null && !url.isEmpty()) {
	        SkullMeta headMeta = (SkullMeta) itemStack.getItemMeta();
	        GameProfile profile = new GameProfile(UUID.randomUUID(), null);
	        byte[] encodedData = Base64.encodeBase64(String.format("{textures:{SKIN:{url:\"%s\"}}}", url).getBytes());
	        profile.getProperties().put("textures", new Property("textures", new String(encodedData)));
	        Field profileField = null;
	        try {
	        	profileField = headMeta.getClass().getDeclaredField("profile");
	        	profileField.setAccessible(true);
	        	profileField.set(headMeta, profile);
	        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e1) {
	            e1.printStackTrace();
	        }
	        itemStack.setItemMeta(headMeta);
		}
    }
	public ItemStack get() {
		return itemStack;
	}
	@Override
	public CustomItem clone() {
		return new CustomItem(itemStack);
	}
	public CustomItem setAmount(int amount) {
		itemStack.setAmount(amount);
		return this;
	}
	public CustomItem hideFlags() {
		return hideFlag(ItemFlag.values());
	}
	public CustomItem hideFlag(ItemFlag...itemFlag) {
		ItemMeta itemMeta = itemStack.getItemMeta();
		itemMeta.addItemFlags(itemFlag);
		itemStack.setItemMeta(itemMeta);
		return this;
	}
	public CustomItem setEnchant() {
		// Hides all flags only when none are set yet, so flags the caller chose are kept; then
		// adds a level 1 durability enchantment through the unsafe call, which skips the usual
		// enchantment checks.
		if(itemStack.getItemMeta().getItemFlags().size() == 0) hideFlags();
		itemStack.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
		return this;
	}
	public CustomItem setDesc(String...description) {
		return setDesc(new ArrayList<String>(Arrays.asList(description)));
	}
	/**
	 * The first line becomes the display name and the rest become the lore. The first element is
	 * removed from the given list itself, and an empty list makes get(0) throw. With a single line
	 * the existing lore is left as it was.
	 */
	public CustomItem setDesc(List<String> description) {
		if(itemStack.getItemMeta().getItemFlags().size() == 0) hideFlags();
		ItemMeta itemMeta = itemStack.getItemMeta();
		itemMeta.setDisplayName(description.get(0));
		if (description.size() > 1) {
			description.remove(0);
			itemMeta.setLore(description);
		}
		itemStack.setItemMeta(itemMeta);
		return this;
	}
	public CustomItem setLore(String...lore) {
		return setLore(new ArrayList<String>(Arrays.asList(lore)));
	}
	public CustomItem setLore(List<String> lore) {
		if(itemStack.getItemMeta().getItemFlags().size() == 0) hideFlags();
		ItemMeta itemMeta = itemStack.getItemMeta();
		itemMeta.setLore(lore);
		itemStack.setItemMeta(itemMeta);
		return this;
	}
	public CustomItem addLore(int index, String...lore) {
		return addLore(index, new ArrayList<String>(Arrays.asList(lore)));
	}
	/**
	 * Inserts the lines at index into the existing lore. If either list is null, the given list
	 * replaces the lore outright, so passing null clears it.
	 */
	public CustomItem addLore(int index, List<String> lore) {
		ItemMeta itemMeta = itemStack.getItemMeta();
		List<String> loreItem = itemMeta.getLore();
		if(lore == null || loreItem == null) loreItem = lore;
		else loreItem.addAll(index, lore);
		itemMeta.setLore(loreItem);
		itemStack.setItemMeta(itemMeta);
		return this;
	}
	/**
	 * Each line break starts a new lore line, so "a\nb" appends two lines.
	 */
	public CustomItem addLore(String lore) {
		return addLore(lore.split("\n"));
	}
	public CustomItem addLore(String[] lore) {
		return addLore(new ArrayList<String>(Arrays.asList(lore)));
	}
	/**
	 * Appends to the existing lore. If either list is null, the given list replaces the lore, as
	 * in the indexed version.
	 */
	public CustomItem addLore(List<String> lore) {
		ItemMeta itemMeta = itemStack.getItemMeta();
		List<String> loreItem = itemMeta.getLore();
		if(lore == null || loreItem == null) loreItem = lore;
		else loreItem.addAll(lore);
		itemMeta.setLore(loreItem);
		itemStack.setItemMeta(itemMeta);
		return this;
	}
	public CustomItem removeInLore(int...index) {
		ItemMeta itemMeta = itemStack.getItemMeta();
		List<String> loreItem = itemMeta.getLore();
		for(int i = 0;i<index.length;i++) loreItem.remove(index[i]-i);
		itemMeta.setLore(loreItem);
		itemStack.setItemMeta(itemMeta);
		return this;
	}
	public List<String> getLore(){
		return itemStack.getItemMeta().getLore();
	}
	public CustomItem setName(String name) {
		if(itemStack.getItemMeta().getItemFlags().size() == 0) hideFlags();
		ItemMeta itemMeta = itemStack.getItemMeta();
		itemMeta.setDisplayName(name);
		itemStack.setItemMeta(itemMeta);
		return this;
	}
	public String getName(){
		return itemStack.getItemMeta().getDisplayName();
	}
}
