/*
 * Builds and opens a player's profile menu when they run the profile command or one of its
 * aliases. On each run it gathers kill and death counts, rank and rating from PlayerManager,
 * group, coins and online time from the Gamer record, and the money balance from the Vault economy
 * held in Main.econ. From these it builds lore for a player-head item and a fixed information
 * head. It places both in a 27-slot menu framed by two colours of glass panes. It depends on Main
 * having set up the economy before any player runs the command.
 */
package ua.dallenor.account.Commands;

import java.util.ArrayList;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

import ru.calrovel.api.GalaxyAPI;
import ru.calrovel.api.commands.CommandSource;
import ru.calrovel.api.commands.depend.CommandIssuer;
import ru.calrovel.api.inventory.GItem;
import ru.calrovel.api.inventory.type.GInventory;
import ru.calrovel.api.util.Head;
import ru.calrovel.structure.gamer.Gamer;
import ru.calrovel.structure.gamer.GamerManager;
import ru.calrovel.structure.utils.TimeLeftFormat;
import ru.calrovel.structure.utils.TimeUtil;

import ua.dallenor.account.Data.PlayerManager;
import ua.dallenor.account.Main;

public class AccountCommand implements CommandIssuer {
    /**
     * These fields are overwritten on every execute call, so they only hold the values computed
     * for the most recent player.
     */
    double kd;
    int rating;
    String rank;

    /**
     * Registers this object as the handler for the command name and its four aliases, limited to
     * players.
     */
    public AccountCommand(Main plugin) {
        CommandSource command = GalaxyAPI.getCommandsAPI().register("profile", this,
                "account", "профиль", "lk", "stats");
        command.setOnlyPlayers(true);
    }

    @Override
    public void execute(CommandSender cs, String str, String[] args) {
        Economy eco = Main.econ;

        // The cast relies on the players-only restriction set in the constructor.
        Player player = (Player) cs;
        Gamer gamer = GamerManager.getGamer(player);

        // With zero deaths, K/D is the raw kill count, which avoids dividing by zero. For example,
        // 15 kills and 0 deaths gives 15.0.
        if (PlayerManager.getStatsDeaths(player) == 0) {
            kd = PlayerManager.getStatsKills(player);
        }
        else {
            // The cast to double keeps the fraction. For 15 kills and 6 deaths this gives 2.5,
            // where integer division would give 2.
            kd = (double) PlayerManager.getStatsKills(player) / PlayerManager.getStatsDeaths(player);
        }

        // A null or empty stored rank is shown as a yellow placeholder word instead of a blank
        // line.
        if (PlayerManager.getRank(cs.getName()) == null || PlayerManager.getRank(cs.getName()).isEmpty()) { rank = "§eнету"; }
        else {rank = PlayerManager.getRank(cs.getName()); }

        //         - - - - - - Информация - - - - - -

        ItemStack info = Head.getHeadByValue("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDAxYWZlOTczYzU0ODJmZGM3MWU2YWExMDY5ODgzM2M3OWM0MzdmMjEzMDhlYTlhMWEwOTU3NDZlYzI3NGEwZiJ9fX0=");
        // The info head's lore is static text describing the rating rules and rank thresholds. It
        // does not depend on the player.
        ItemMeta infoMeta = info.getItemMeta();
        infoMeta.setDisplayName("§c§l◆ §6§lИ§e§lНФОРМАЦИЯ");
        List<String> infolore = new ArrayList<>();

        infolore.add("");
        infolore.add(" §c• §fЗа каждые §a10 убийств§f Вы будете получать §6рейтинг");
        infolore.add(" §c• §fПервый ранг вы получите сразу после §a10 киллов");
        infolore.add("");
        infolore.add(" §c• §fСписок рангов:");
        infolore.add("     §8- §f§lРекрут §7► §6§l1000§6 рейтинга");
        infolore.add("     §8- §5§lСтраж §7► §6§l5000§6 рейтинга");
        infolore.add("     §8- §a§lРыцарь §7► §6§l10000§6 рейтинга");
        infolore.add("     §8- §e§lГерой §7► §6§l20000§6 рейтинга");
        infolore.add("     §8- §b§lЛегенда §7► §6§l25000§6 рейтинга");
        infolore.add("     §8- §4§lВластелин §7► §6§l30000§6 рейтинга");
        infolore.add("     §8- §6§lБожество §7► §6§l40000§6 рейтинга");
        infolore.add("");
        infolore.add(" §c• §a§lВНИМАНИЕ!§f Если вы убиваете за 1 день одного и того же");
        infolore.add(" §c• §fигрока, минимум §65 раз§f, то рейтинг начисляться §cне будет!");
        infolore.add(" §c• §fТакже, для получение рейтинга нужно убивать игроков в §bалмазной броне");
        infolore.add(" §c• §fс любыми наложенными зачарами, и также, без них");
        infolore.add("");


        infoMeta.setLore(infolore);
        info.setItemMeta(infoMeta);

        GItem iitem = new GItem(info);

        //         - - - - - - Профиль - - - - - -

        GInventory menu = GalaxyAPI.getInventoryAPI().createInventory("§6§lＦ§c§lＧ §8§l› §8Профиль", 3);

        // Damage value 3 on the legacy skull item selects the player-head variant, so setOwner can
        // show this player's skin.
        ItemStack skullItem = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
        SkullMeta skullMeta = (SkullMeta) skullItem.getItemMeta();
        skullMeta.setOwner(player.getName());
        skullMeta.setDisplayName("§7" + player.getName());
        List<String> skulllore = new ArrayList<>();
        skulllore.add("");
        skulllore.add("§f §a⤷§f Донат: " + gamer.getGroup().getChatPrefix());
        skulllore.add("§f §a⤷§f Рейтинг: §6" + PlayerManager.getRating(player.getName()) + "§c§l♦");
        skulllore.add("§f §a⤷§f Ранг: " + rank);
        skulllore.add("");
        skulllore.add("§f §a⤷§f К.Д: §6" + kd + "§c§l♨");
        skulllore.add("§f §a⤷§f Виртов: §6" + eco.getBalance(cs.getName()) + "§c§l$");
        skulllore.add("§f §a⤷§f Рублей: §6" + gamer.getCoins() + "§c§l₱");
        skulllore.add("");
        skulllore.add("§f §a⤷§f Онлайн: §6" + TimeUtil.getTimeLeft(gamer.getOnline(), TimeLeftFormat.HOURS));
        skulllore.add("§f §a⤷§f Онлайн со входа: §6" + TimeUtil.getTimeLeft((System.currentTimeMillis() - gamer.getPlaySeconds()) / 1000L, TimeLeftFormat.HOURS));
        skulllore.add("");
        skullMeta.setLore(skulllore);

        skullItem.setItemMeta(skullMeta);
        GItem sItem = new GItem(skullItem);

        //         - - - - - - Стекло - - - - - -
        ItemStack glass1 = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
        ItemMeta glass1Meta = glass1.getItemMeta();
        glass1Meta.setDisplayName("§c§lSERVER.EXAMPLE");
        glass1.setItemMeta(glass1Meta);

        GItem gglass1 = new GItem(glass1);

        ItemStack glass2 = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 1);
        ItemMeta glass2Meta = glass1.getItemMeta();
        glass2Meta.setDisplayName("§6§lSERVER.EXAMPLE");
        glass2.setItemMeta(glass2Meta);

        GItem gglass2 = new GItem(glass2);

        // Every one of the 27 slots in the 3-row menu is first filled with the red pane. Later
        // calls overwrite chosen slots.
        for (int i = 0; i < 27; i++) {
            menu.setItem(i, gglass1);
        }
        // Slots are numbered row * 9 + column, so 0, 1, 7, 8 sit at the top corners and 18, 19,
        // 25, 26 at the bottom corners. These get the orange pane.
        menu.setItem(0, gglass2);
        menu.setItem(1, gglass2);
        menu.setItem(7, gglass2);
        menu.setItem(8, gglass2);
        menu.setItem(9, gglass2);
        menu.setItem(0, gglass2);
        // Slot 12 is row 1, column 3, which leaves slot 13 as a gap before the info head in slot
        // 14.
        menu.setItem(12, sItem);
        menu.setItem(17, gglass2);
        menu.setItem(18, gglass2);
        menu.setItem(19, gglass2);
        menu.setItem(25, gglass2);
        menu.setItem(26, gglass2);

        menu.setItem(14, iitem);

        menu.openInventory(player);

    }
}
