/*
 * Shows two kit menus. Each menu is a 45-slot chest inventory framed with orange glass panes,
 * holding two items whose lore tells the viewing player whether that part of the kit can be
 * claimed. onEnable stores the singleton, initialises Storage, registers two listeners and the
 * annotated command methods. The kit.berserk and kit.lord handlers build their menu into the
 * shared static inv field and open it. The item builders combine the player's permission with the
 * player's Storage record to pick one of three statuses. add creates a new InfoKits record and
 * passes it to Storage for keeping and saving.
 */
package ru.dalvevia.dustkits;

import commonlib.com.minnymin.command.Command;
import commonlib.com.minnymin.command.CommandArgs;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginBase;
import org.bukkit.plugin.java.JavaPlugin;

import ru.den_abr.commonlib.CommonLib;
import ru.dalvevia.Listeners.LordListener;
import ru.dalvevia.Listeners.MediaListener;

public class KitsPlugin extends JavaPlugin {
        /**
         * Assigned in onEnable; Storage.getSpecificPunishment logs through it, so it is null until
         * the plugin has been enabled.
         */
        private static KitsPlugin instance;

        public static KitsPlugin getInstance() {
        return instance;
    }
        @Override
    public void onEnable() {
        instance = this;
            
            // Runs before commands are registered so that the Storage set and file exist before
            // any handler below queries them; init also loads saved records from disk.
            Storage.init(this);

                getServer().getPluginManager().registerEvents(new LordListener(), this);
                getServer().getPluginManager().registerEvents(new MediaListener(), this);

                // Scans this object for @Command methods, such as the three handlers below, and
                // registers them with the command framework.
                CommonLib.commands(this).registerCommands(this);

            // Looks up the plugin that loaded this class so that its configured name can prefix
            // the console message.
            PluginBase plugin = KitsPlugin.getProvidingPlugin(getClass());
            String pluginName = plugin.getName();
                Bukkit.getConsoleSender().sendMessage("§r["+pluginName+"] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r");

    }

        /**
         * Only prints hints for the two subcommands; it opens no menu and reads no stored data.
         */
        @Command(name = "kit", aliases = { "kits" })
        public void kits(CommandArgs args) {
                args.sendMessage("§6Кит берсерка §f- /kit berserk");
                args.sendMessage("§6Кит лорда §f- /kit lord");

        }


        /**
         * Serves /kit berserk, as the hint above shows; inGameOnly is needed because
         * args.getPlayer() is used both to build the status items and to open the menu.
         */
        @Command(name = "kit.berserk", inGameOnly = true)
        public void lord(CommandArgs args) {

                // Each call replaces the static inv, so the field refers to the most recently
                // opened kit menu of either kind, for whichever player opened it.
                inv = Bukkit.createInventory(null, 45, "Кит берсерка");

                ItemStack gold = new ItemStack(Material.ORANGE_STAINED_GLASS_PANE);
                ItemMeta meta = gold.getItemMeta();
                // A display name made only of the reset code §r makes the filler pane show no
                // visible name.
                meta.setDisplayName("§r");

                gold.setItemMeta(meta);
                // With 9 columns, slots 0–8 are the top row and slot 9 starts row two; slots 17/18
                // and 26/27 are the right and left edges of rows two to four; slots 35–44 end row
                // four and fill the bottom row, which together form a frame.
                for (int i = 0; i < 10; i++){
                        inv.setItem(i, gold);
                }
                inv.setItem(17, gold);
                inv.setItem(18, gold);
                inv.setItem(26, gold);
                inv.setItem(27, gold);
                for (int i = 35; i < 45; i++) {
                        inv.setItem(i, gold);
                }
                // Slots 21 and 23 are columns 3 and 5 (0-based) of the middle row (slots 18–26),
                // with slot 22 left empty between them.
                inv.setItem(21,lord1(args.getPlayer()));
                inv.setItem(23,lord2(args.getPlayer()));
                args.getPlayer().openInventory(inv);
        }

        /**
         * Same frame layout as the handler above, but serves /kit lord and is filled by media1 and
         * media2, which test the kits.lord permission.
         */
        @Command(name = "kit.lord", inGameOnly = true)
        public void media(CommandArgs args) {

                inv = Bukkit.createInventory(null, 45, "Кит лорда");

                ItemStack gold = new ItemStack(Material.ORANGE_STAINED_GLASS_PANE);
                ItemMeta meta = gold.getItemMeta();
                meta.setDisplayName("§r");

                gold.setItemMeta(meta);
                for (int i = 0; i < 10; i++){
                        inv.setItem(i, gold);
                }
                inv.setItem(17, gold);
                inv.setItem(18, gold);
                inv.setItem(26, gold);
                inv.setItem(27, gold);
                for (int i = 35; i < 45; i++) {
                        inv.setItem(i, gold);
                }
                inv.setItem(21,media1(args.getPlayer()));
                inv.setItem(23,media2(args.getPlayer()));
                args.getPlayer().openInventory(inv);
        }

        /**
         * Written by both command handlers on every call; nothing else in this class reads it.
         */
        public static Inventory inv;

        /**
         * Builds the spawn-egg icon for the berserk kit. The status is chosen in order: without
         * kits.berserk it reports missing rights; otherwise, if a stored record exists and its
         * lord spawner set has at least one entry, it reports already received; otherwise it
         * reports available.
         */
        public ItemStack lord2(Player p) {
                final ItemStack item = new ItemStack(Material.CREEPER_SPAWN_EGG);
                final ItemMeta meta = item.getItemMeta();
                meta.setDisplayName("§6Яйца призыва");
                List<String> lore = new ArrayList<>();
                lore.add("");
                // Null when Storage has no matching record, and a player with no record then falls
                // through to the available status.
                InfoKits info = Storage.getSpecificPunishment(p.getName(), KType.ALL_KITS);
                if(!p.hasPermission("kits.berserk")) {
                        lore.add("§f Статус: §c✘ недостаточно прав");
                        lore.add("");
                        lore.add("§6§l| §fВыберете одно яйцо для призыва:");
                        lore.add("§6§l| §fкурица, свинья, зомби, скелет, паук");
                }
                else if (p.hasPermission("kits.berserk") && info != null && info.getLordSpawners().size() >= 1) {
                        lore.add("§f Статус: §c✘ уже получен");
                        lore.add("");
                        lore.add("§6§l| §fВыберете одно яйцо для призыва:");
                        lore.add("§6§l| §fкурица, свинья, зомби, скелет, паук");
                }
                else {
                        lore.add("§f Статус: §a✔ доступно");
                        lore.add("");
                        lore.add("§6§l| §fВыберете одно яйцо для призыва:");
                        lore.add("§6§l| §fкурица, свинья, зомби, скелет, паук");

                }

                meta.setLore(lore);
                item.setItemMeta(meta);
                return item;
        }
        /**
         * Same three-way status as lord2, but already received depends on the boolean getLordItems
         * flag instead of a spawner count.
         */
        public ItemStack lord1(Player p) {
                final ItemStack item = new ItemStack(Material.RED_SHULKER_BOX);
                final ItemMeta meta = item.getItemMeta();
                meta.setDisplayName("§6Разные предметы");
                List<String> lore = new ArrayList<>();
                lore.add("");
                InfoKits info = Storage.getSpecificPunishment(p.getName(), KType.ALL_KITS);
                if(!p.hasPermission("kits.berserk")) {
                        lore.add("§f Статус: §c✘ недостаточно прав");
                        lore.add("");
                        lore.add("§6§l| §fВ данную часть набора входит:");
                        lore.add("§6§l| §fалмазная кирка на удачу III, спавнер");
                }
                else if (p.hasPermission("kits.berserk") && info != null && info.getLordItems()) {
                        lore.add("§f Статус: §c✘ уже получен");
                        lore.add("");
                        lore.add("§6§l| §fВ данную часть набора входит:");
                        lore.add("§6§l| §fалмазная кирка на удачу III, спавнер");
                }
                else {
                        lore.add("§f Статус: §a✔ доступно");
                        lore.add("");
                        lore.add("§6§l| §fВ данную часть набора входит:");
                        lore.add("§6§l| §fалмазная кирка на удачу III, спавнер");

                }
                meta.setLore(lore);
                item.setItemMeta(meta);
                return item;
        }
        /**
         * Builds a record from the given flags and spawner sets. Storage.addInfo keeps it only
         * when info.isBan() is true, and the file is rewritten only when the type is a ban type
         * other than SPECIAL_BAN.
         */
        public void add(String name, boolean lorditems,boolean mediaitems, Set<String> lordspawners, Set<String> mediaspawners, KType[] check, KType type) {
                final String nick = name;
                InfoKits info = new InfoKits(nick, lorditems, mediaitems, lordspawners, mediaspawners, type);
                Storage.addInfo(info);
                Storage.saveInfo(type.isBan() && type != KType.SPECIAL_BAN); // Don't save bans for SPECIAL_BAN's
        }

        /**
         * Spawn-egg icon for the lord kit; unlike lord2, it reports already received only once two
         * media spawners are stored, so a record with one spawner still shows available.
         */
        public ItemStack media2(Player p) {
                final ItemStack item = new ItemStack(Material.CREEPER_SPAWN_EGG);
                final ItemMeta meta = item.getItemMeta();
                meta.setDisplayName("§6Яйца призыва");
                List<String> lore = new ArrayList<>();
                lore.add("");
                InfoKits info = Storage.getSpecificPunishment(p.getName(), KType.ALL_KITS);
                if(!p.hasPermission("kits.lord")) {
                        lore.add("§f Статус: §c✘ недостаточно прав");
                        lore.add("");
                        lore.add("§6§l| §fВыберете два яйца для призыва:");
                        lore.add("§6§l| §fкрипер, скелет-иссушитель, шалкер");
                }
                else if (p.hasPermission("kits.lord") && (info != null) && info.getMediaSpawners().size()>=2) {
                        lore.add("§f Статус: §c✘ уже получен");
                        lore.add("");
                        lore.add("§6§l| §fВыберете два яйца для призыва:");
                        lore.add("§6§l| §fкрипер, скелет-иссушитель, шалкер");
                }
                else {
                        lore.add("§f Статус: §a✔ доступно");
                        lore.add("");
                        lore.add("§6§l| §fВыберете два яйца для призыва:");
                        lore.add("§6§l| §fкрипер, скелет-иссушитель, шалкер");

                }
                meta.setLore(lore);
                item.setItemMeta(meta);
                return item;
        }
        /**
         * Item part of the lord kit, using the same status order as lord1 but keyed on
         * getMediaItems and the kits.lord permission.
         */
        public ItemStack media1(Player p) {
                final ItemStack item = new ItemStack(Material.PURPLE_SHULKER_BOX);
                final ItemMeta meta = item.getItemMeta();
                meta.setDisplayName("§6Разные предметы");
                List<String> lore = new ArrayList<>();
                lore.add("");
                InfoKits info = Storage.getSpecificPunishment(p.getName(), KType.ALL_KITS);
                if(!p.hasPermission("kits.lord")) {
                        lore.add("§f Статус: §c✘ недостаточно прав");
                        lore.add("");
                        lore.add("§6§l| §fВ данную часть набора входит:");
                        lore.add("§6§l| §f2 спавнера, Портал края");
                }
                else if (p.hasPermission("kits.lord") && info != null && info.getMediaItems()) {
                        lore.add("§f Статус: §c✘ уже получен");
                        lore.add("");
                        lore.add("§6§l| §fВ данную часть набора входит:");
                        lore.add("§6§l| §f2 спавнера, Портал края");
                }
                else {
                        lore.add("§f Статус: §a✔ доступно");
                        lore.add("");
                        lore.add("§6§l| §fВ данную часть набора входит:");
                        lore.add("§6§l| §f2 спавнера, Портал края");

                }
                meta.setLore(lore);
                item.setItemMeta(meta);
                return item;
        }

}
