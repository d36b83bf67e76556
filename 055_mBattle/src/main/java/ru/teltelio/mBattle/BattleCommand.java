/*
 * Handles the plugin's main command, which manages per-player gem balances through Main's give,
 * take, set and reset helpers. Behaviour splits on whether the sender is a Player or another
 * sender such as the console. Players need an mbattle.commands.* permission per subcommand, and
 * bare or unmatched arguments open the main GUI. Other senders get no permission checks, and bare
 * or unmatched arguments print the configured help list instead. After a balance change, an online
 * target with the rewards or quests menu open has that menu drawn again, and the target and the
 * sender are both messaged.
 */
package ru.teltelio.mBattle;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BattleCommand implements CommandExecutor {	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		
		// Permission checks exist only in this branch; the else branch lets any non-player sender
		// run every subcommand unchecked.
		if (sender instanceof Player) {
			Player p = (Player) sender;
			if (args.length == 0) {
				// A player with no arguments goes straight to the main menu rather than to help.
				MainGui.maingui(p);
			} else {
				// The one- and two-argument give, take and set forms only print their usage text
				// after the permission check; a two-argument reset is the only short form that
				// changes data.
				if (args.length == 1 && args[0].equals("give")) {
					if (!p.hasPermission("mbattle.commands.give")) {
						p.sendMessage(Main.getMessage("noPermMessage"));
						return true;
					}
					p.sendMessage(Main.getMessage("usageGiveMessage"));
				} else if (args.length == 1 && args[0].equals("take")) {
					if (!p.hasPermission("mbattle.commands.take")) {
						p.sendMessage(Main.getMessage("noPermMessage"));
						return true;
					}
					p.sendMessage(Main.getMessage("usageTakeMessage"));
				} else if (args.length == 1 && args[0].equals("set")) {
					if (!p.hasPermission("mbattle.commands.set")) {
						p.sendMessage(Main.getMessage("noPermMessage"));
						return true;
					}
					p.sendMessage(Main.getMessage("usageSetMessage"));
				} else if (args.length == 1 && args[0].equals("reset")) {
					if (!p.hasPermission("mbattle.commands.reset")) {
						p.sendMessage(Main.getMessage("noPermMessage"));
						return true;
					}
					p.sendMessage(Main.getMessage("usageResetMessage"));
				} else if (args.length == 1 && args[0].equals("help")) {
					// Colour codes in the help lines are converted by swapping every '&' for '§';
					// returning false makes Bukkit also send the command's usage string from
					// plugin.yml.
					for (String s : Main.inst.getConfig().getStringList("helpMessages")) {
		                p.sendMessage(s.replace("&", "§"));
		            }
		            return false;
				} else if (args.length == 2 && args[0].equals("give")) {
					if (!p.hasPermission("mbattle.commands.give")) {
						p.sendMessage(Main.getMessage("noPermMessage"));
						return true;
					}
					p.sendMessage(Main.getMessage("usageGiveMessage"));
				} else if (args.length == 2 && args[0].equals("take")) {
					if (!p.hasPermission("mbattle.commands.take")) {
						p.sendMessage(Main.getMessage("noPermMessage"));
						return true;
					}
					p.sendMessage(Main.getMessage("usageTakeMessage"));
				} else if (args.length == 2 && args[0].equals("set")) {
					if (!p.hasPermission("mbattle.commands.set")) {
						p.sendMessage(Main.getMessage("noPermMessage"));
						return true;
					}
					p.sendMessage(Main.getMessage("usageSetMessage"));
				} else if (args.length == 2 && args[0].equals("reset")) {
					if (!p.hasPermission("mbattle.commands.reset")) {
						p.sendMessage(Main.getMessage("noPermMessage"));
						return true;
					}
					// The target is looked up only to notify them; the reset itself goes by the
					// typed name, so an offline player's stored gems are reset too.
					Player o = Bukkit.getPlayer(args[1]);
					Main.resetGemsPlayer(args[1]);
					if (o != null) {
						o.sendMessage(Main.getMessage("resetGemsMessage"));
					}
					p.sendMessage(Main.getMessage("successMessage"));
				} else if (args.length == 3 && args[0].equals("give")) {
					if (!p.hasPermission("mbattle.commands.give")) {
						p.sendMessage(Main.getMessage("noPermMessage"));
						return true;
					}
					if (!IntUtil.isInt(args[2])) {
						p.sendMessage(Main.getMessage("needIntegerMessage"));
						return true;
					}
					int add = Integer.parseInt(args[2]);
					// Zero passes this check, so giving 0 still succeeds and notifies the target;
					// only negative amounts are refused.
					if (add < 0) {
						p.sendMessage(Main.getMessage("IntegerLessZeroMessage"));
						return true;
					}
					Player o = Bukkit.getPlayer(args[1]);
					// The cap applies to the resulting total, so with maxGemsAtPlayer 100 and a
					// balance of 95, giving 5 is allowed (100) but giving 10 is refused (105).
					if (Main.getGemsPlayer(args[1]) + add > Main.getCfg().getInt("maxGemsAtPlayer")) {
						p.sendMessage(Main.getMessage("WillBeMaxGemsMessage"));
						return true;
					}
					Main.addGemsPlayer(args[1], add);
					if (o != null) {
						// Only a view whose title equals the rewards or quests GUI title gets
						// MainGui called again, so other open inventories are left untouched.
						if (o.getOpenInventory() != null) {
							String title = o.getOpenInventory().getTitle();
							if (title.equals(Main.getMessageGui("rewards.title"))) {
								MainGui.rewardsmenu(o);
							} else if (title.equals(Main.getMessageGui("quests.title"))) {
								MainGui.QuestsMenu(o);
							}
						}
						o.sendMessage(Main.getMessage("addGemsMessage").replace("%gems%", add +""));
					}
					p.sendMessage(Main.getMessage("successMessage"));
				} else if (args.length == 3 && args[0].equals("take")) {
					if (!p.hasPermission("mbattle.commands.take")) {
						p.sendMessage(Main.getMessage("noPermMessage"));
						return true;
					}
					if (!IntUtil.isInt(args[2])) {
						p.sendMessage(Main.getMessage("needIntegerMessage"));
						return true;
					}
					// Take runs no cap or balance check before the call; whatever removeGemsPlayer
					// does with an amount larger than the balance decides the outcome.
					int remove = Integer.parseInt(args[2]);
					if (remove < 0) {
						p.sendMessage(Main.getMessage("IntegerLessZeroMessage"));
						return true;
					}
					Player o = Bukkit.getPlayer(args[1]);
					Main.removeGemsPlayer(args[1], remove);
					if (o != null) {
						// Here the target is messaged before the menu is redrawn, the reverse of
						// the give branch.
						o.sendMessage(Main.getMessage("takeGemsMessage").replace("%gems%", remove +""));
						if (o.getOpenInventory() != null) {
							String title = o.getOpenInventory().getTitle();
							if (title.equals(Main.getMessageGui("rewards.title"))) {
								MainGui.rewardsmenu(o);
							} else if (title.equals(Main.getMessageGui("quests.title"))) {
								MainGui.QuestsMenu(o);
							}
						}
					}
					p.sendMessage(Main.getMessage("successMessage"));
				} else if (args.length == 3 && args[0].equals("set")) {
					if (!p.hasPermission("mbattle.commands.set")) {
						p.sendMessage(Main.getMessage("noPermMessage"));
						return true;
					}
					if (!IntUtil.isInt(args[2])) {
						p.sendMessage(Main.getMessage("needIntegerMessage"));
						return true;
					}
					int set = Integer.parseInt(args[2]);
					if (set < 0) {
						p.sendMessage(Main.getMessage("IntegerLessZeroMessage"));
						return true;
					}
					// getPlayerExact needs the full name to notify the target, whereas the other
					// branches use getPlayer; the stored balance is set by args[1] either way.
					Player o = Bukkit.getPlayerExact(args[1]);
					// Set checks the new value alone against the cap, so with a cap of 100,
					// setting 100 is accepted and 101 is refused, whatever the current balance.
					if (set > Main.getCfg().getInt("maxGemsAtPlayer")) {
						p.sendMessage(Main.getMessage("WillBeMaxGemsMessage"));
						return true;
					}
					Main.setGemsPlayer(args[1], set);
					if (o != null) {
						o.sendMessage(Main.getMessage("setGemsMessage").replace("%gems%", set +""));
						if (o.getOpenInventory() != null) {
							String title = o.getOpenInventory().getTitle();
							if (title.equals(Main.getMessageGui("rewards.title"))) {
								MainGui.rewardsmenu(o);
							} else if (title.equals(Main.getMessageGui("quests.title"))) {
								MainGui.QuestsMenu(o);
							}
						}
					}
					p.sendMessage(Main.getMessage("successMessage"));
                } else {
                	// Any argument combination not matched above falls back to opening the main
                	// menu for a player.
                	MainGui.maingui(p);
                }
            }
        } else {
			// A non-player with no arguments receives the help lines, and the false return adds
			// the plugin.yml usage.
			if (args.length == 0) {
	            for (String s : Main.inst.getConfig().getStringList("helpMessages")) {
	                sender.sendMessage(s.replace("&", "§"));
	            }
	            return false;
			} else {
				if (args.length == 1 && args[0].equals("give")) {
					sender.sendMessage(Main.getMessage("usageGiveMessage"));
				} else if (args.length == 1 && args[0].equals("take")) {
					sender.sendMessage(Main.getMessage("usageTakeMessage"));
				} else if (args.length == 1 && args[0].equals("set")) {
					sender.sendMessage(Main.getMessage("usageSetMessage"));
				} else if (args.length == 1 && args[0].equals("reset")) {
					sender.sendMessage(Main.getMessage("usageResetMessage"));
				} else if (args.length == 1 && args[0].equals("help")) {
					for (String s : Main.inst.getConfig().getStringList("helpMessages")) {
		                sender.sendMessage(s.replace("&", "§"));
		            }
		            return false;
				} else if (args.length == 2 && args[0].equals("give")) {
					sender.sendMessage(Main.getMessage("usageGiveMessage"));
				} else if (args.length == 2 && args[0].equals("take")) {
					sender.sendMessage(Main.getMessage("usageTakeMessage"));
				} else if (args.length == 2 && args[0].equals("set")) {
					sender.sendMessage(Main.getMessage("usageSetMessage"));
				} else if (args.length == 2 && args[0].equals("reset")) {
					// Console reset mirrors the player branch minus the permission check.
					Player o = Bukkit.getPlayer(args[1]);
					Main.resetGemsPlayer(args[1]);
					if (o != null) {
						o.sendMessage(Main.getMessage("resetGemsMessage"));
					}
					sender.sendMessage(Main.getMessage("successMessage"));
				} else if (args.length == 3 && args[0].equals("give")) {
					if (!IntUtil.isInt(args[2])) {
						sender.sendMessage(Main.getMessage("needIntegerMessage"));
						return true;
					}
					int add = Integer.parseInt(args[2]);
					if (add < 0) {
						sender.sendMessage(Main.getMessage("IntegerLessZeroMessage"));
						return true;
					}
					Player o = Bukkit.getPlayer(args[1]);
					// Same total-against-cap rule as the player give branch.
					if (Main.getGemsPlayer(args[1]) + add > Main.getCfg().getInt("maxGemsAtPlayer")) {
						sender.sendMessage(Main.getMessage("WillBeMaxGemsMessage"));
						return true;
					}
					Main.addGemsPlayer(args[1], add);
					if (o != null) {
						if (o.getOpenInventory() != null) {
							String title = o.getOpenInventory().getTitle();
							if (title.equals(Main.getMessageGui("rewards.title"))) {
								MainGui.rewardsmenu(o);
							} else if (title.equals(Main.getMessageGui("quests.title"))) {
								MainGui.QuestsMenu(o);
							}
						}
						o.sendMessage(Main.getMessage("addGemsMessage").replace("%gems%", add +""));
					}
					sender.sendMessage(Main.getMessage("successMessage"));
				} else if (args.length == 3 && args[0].equals("take")) {
					if (!IntUtil.isInt(args[2])) {
						sender.sendMessage(Main.getMessage("needIntegerMessage"));
						return true;
					}
					int remove = Integer.parseInt(args[2]);
					if (remove < 0) {
						sender.sendMessage(Main.getMessage("IntegerLessZeroMessage"));
						return true;
					}
					Player o = Bukkit.getPlayer(args[1]);
					Main.removeGemsPlayer(args[1], remove);
					if (o != null) {
						if (o.getOpenInventory() != null) {
							String title = o.getOpenInventory().getTitle();
							if (title.equals(Main.getMessageGui("rewards.title"))) {
								MainGui.rewardsmenu(o);
							} else if (title.equals(Main.getMessageGui("quests.title"))) {
								MainGui.QuestsMenu(o);
							}
						}
						o.sendMessage(Main.getMessage("takeGemsMessage").replace("%gems%", remove +""));
					}
					sender.sendMessage(Main.getMessage("successMessage"));
				} else if (args.length == 3 && args[0].equals("set")) {
					if (!IntUtil.isInt(args[2])) {
						sender.sendMessage(Main.getMessage("needIntegerMessage"));
						return true;
					}
					int set = Integer.parseInt(args[2]);
					if (set < 0) {
						sender.sendMessage(Main.getMessage("IntegerLessZeroMessage"));
						return true;
					}
					Player o = Bukkit.getPlayer(args[1]);
					if (set > Main.getCfg().getInt("maxGemsAtPlayer")) {
						sender.sendMessage(Main.getMessage("WillBeMaxGemsMessage"));
						return true;
					}
					Main.setGemsPlayer(args[1], set);
					if (o != null) {
						if (o.getOpenInventory() != null) {
							String title = o.getOpenInventory().getTitle();
							if (title.equals(Main.getMessageGui("rewards.title"))) {
								MainGui.rewardsmenu(o);
							} else if (title.equals(Main.getMessageGui("quests.title"))) {
								MainGui.QuestsMenu(o);
							}
						}
						o.sendMessage(Main.getMessage("setGemsMessage").replace("%gems%", set +""));
					}
					sender.sendMessage(Main.getMessage("successMessage"));
                } else {
	                // Unmatched console arguments show help rather than a GUI, since a non-player
	                // cannot open one.
	                for (String s : Main.inst.getConfig().getStringList("helpMessages")) {
	                    sender.sendMessage(s.replace("&", "§"));
	                }
	                return false;
	            }
            }
			
		}
		// Returning true tells Bukkit the command was handled, so no usage string is appended.
		return true;
	}
}
