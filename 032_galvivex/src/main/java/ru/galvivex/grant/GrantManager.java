/*
 * Reads the grant config's groups section, where each key holds a level, a prefix and aliases, and
 * the data file's per-sender count of remaining grants. A single instance is shared through a
 * static field, and its one mutable field, group, is set by the command and read by the
 * no-argument getters. The value persists on the shared object between command calls until the
 * next setGroup.
 */
package ru.galvivex.grant;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

import ru.galvivex.utils.Config;

public class GrantManager {

	/**
	 * Overwritten by every constructor call, so the most recently built instance is the one
	 * returned.
	 */
	public static GrantManager instance;
	/**
	 * Null until setGroup; before that the no-argument getters read paths under "groups.null".
	 */
	String group;

	public GrantManager() {
		instance = this;
	}

	public static GrantManager getInstance() {
		// The fallback constructor assigns instance itself, so later calls return that same
		// object.
		return instance != null ? instance : new GrantManager();
	}

	public List<String> getPermissionGroups(CommandSender player){
		final List<String> list = new ArrayList<>();
		// getKeys(false) yields only top-level group keys; if groups is missing,
		// getConfigurationSection returns null and this throws.
		for (String names : Config.getGrant().getConfigurationSection("groups").getKeys(false)) {
			if (player.hasPermission("galvivex.grant." + names)) {
				list.add(names);
			}
		}

		return list;
	}

	/**
	 * Maps a group key or an alias to the key as the config writes it, ignoring case. Text that
	 * matches neither is returned unchanged.
	 */
	public String getLabel(String text) {
		// Each key is tested before its own aliases, in key order, so when aliases clash the first
		// group met wins.
		for (String string : Config.getGrant().getConfigurationSection("groups").getKeys(false)) {
			if (string.equalsIgnoreCase(text)) return string;
			for (String strs : Config.getGrant().getStringList("groups." + string + ".aliases")) {
				if (strs.equalsIgnoreCase(text)) return string;
			}
		}

		return text;
	}

	public int getPlayerLimit(String name) {
		// A missing entry is seeded with the configured limit and saved: with limit 3, a new
		// sender is stored as 3 and 3 is returned.
		if (Config.getData().getString("grant." + name) == null) {
			Config.getData().set("grant." + name, getLimit());
			Config.saveData();
		}
		return Config.getData().getInt("grant." + name);
	}

	public void setPlayerLimit(String name) {
		// Here the seed is not saved on its own; it is written together with the decrement, so a
		// new sender with limit 3 ends saved at 2.
		if (Config.getData().getString("grant." + name) == null) {
			Config.getData().set("grant." + name, getLimit());
		}

		Config.getData().set("grant." + name, Config.getData().getInt("grant." + name) - 1);
		Config.saveData();
	}

	public int getLevel() {
		// getInt gives 0 when the group or its level is absent.
		return Config.getGrant().getInt("groups." + group + ".level");
	}

	public int getLevel(String group) {
		return Config.getGrant().getInt("groups." + group + ".level");
	}

	public int getLimit() {
		return Config.getGrant().getInt("limit");
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getGroup() {
		return group;
	}

	public String getPrefix() {
		return Config.getGrant().getString("groups." + group + ".prefix");
	}

	public String getPrefix(String group) {
		return Config.getGrant().getString("groups." + group + ".prefix");
	}

	public List<String> getAliases() {
		return Config.getGrant().getStringList("groups." + group + ".aliases");
	}

	public List<String> getAliases(String group) {
		return Config.getGrant().getStringList("groups." + group + ".aliases");
	}

	/**
	 * Same matching as getExists(String), applied to the stored group; with group still null every
	 * equalsIgnoreCase is false and this returns false.
	 */
	public boolean getExists() {
		for (String names : Config.getGrant().getConfigurationSection("groups").getKeys(false)) {
			if (names.equalsIgnoreCase(group)) return true;
			for (String aliases : Config.getGrant().getStringList("groups." + names + ".aliases")) {
				if (aliases.equalsIgnoreCase(group)) return true;
			}
		}

		return false;
	}

	/**
	 * Matches a group key or an alias, ignoring case.
	 */
	public boolean getExists(String text) {
		for (String names : Config.getGrant().getConfigurationSection("groups").getKeys(false)) {
			if (names.equalsIgnoreCase(text)) return true;
			for (String aliases : Config.getGrant().getStringList("groups." + names + ".aliases")) {
				if (aliases.equalsIgnoreCase(text)) return true;
			}
		}

		return false;
	}


}
