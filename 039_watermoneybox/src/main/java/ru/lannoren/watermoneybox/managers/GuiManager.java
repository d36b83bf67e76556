/*
 * Builds the chest menus and wires their buttons. The main page links to the case list and to the
 * preview of the first case. Clicking an icon in the case list buys and opens that case. The
 * preview page shows a case's gifts with buy, back and next buttons. Each purchase checks the
 * Vault balance and withdraws the price, and only then calls CaseOpen.openCase. Each navigation
 * click builds and opens a new GuiBuilder.
 */
package ru.lannoren.watermoneybox.managers;

import java.util.List;
import java.util.stream.Collectors;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import ru.lannoren.watermoneybox.Main;
import ru.lannoren.watermoneybox.domain.Case;
import ru.lannoren.watermoneybox.domain.CaseOpen;
import ru.lannoren.watermoneybox.domain.Gift;
import ru.lannoren.watermoneybox.gui.GuiBuilder;
import ru.lannoren.watermoneybox.utils.Config;
import ru.lannoren.watermoneybox.utils.ItemUtils;

public class GuiManager {

    /**
     * Outer ring of a 6-row, 54-slot chest: the top and bottom rows plus the first and last column
     * of each middle row.
     */
    private static int[] borderSlots = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53};
    /**
     * Together the yellow and orange sets cover every slot of the 5-row main page except 21 and
     * 23, which are left for the two buttons.
     */
    private static int[] yellowSlots = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 16, 17, 18, 26, 27, 28, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44};
    private static int[] orangeSlots = {11, 12, 13, 14, 15, 19, 20, 22, 24, 25, 29, 30, 31, 32, 33};

    /**
     * Inner slots of the 6-row preview page that show gifts, 23 in all; a case with more gifts
     * shows only the first 23.
     */
    private static int[] contentsSlots = {10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34, 37, 43};

    private static ItemStack yellowFrame = ItemUtils.parseItemString("160:4 n:§f");
    private static ItemStack orangeFrame = ItemUtils.parseItemString("160:1 n:§f");

    public static void openMainPage(Player player) {
        GuiBuilder gui = new GuiBuilder(5, Main.config.getString("mainPageName"));
        for (int slot : yellowSlots) {
            gui.item(slot, yellowFrame);
        }
        for (int slot : orangeSlots) {
            gui.item(slot, orangeFrame);
        }
        gui.item(21, ItemUtils.parseItemString(Main.config.getString("caseListIcon")), () -> openCasesList(player));
        // The preview button always starts browsing from the first case in the loaded order.
        gui.item(23, ItemUtils.parseItemString(Main.config.getString("casePreviewIcon")), () -> openCaseContents(player, CaseManager.getInstance().getCases().get(0)));
        gui.open(player);
    }

    private static void openCasesList(Player player) {
        GuiBuilder gui = new GuiBuilder(6, "Кейсы");
        // Every slot is filled orange first, then the border loop overwrites the ring with yellow.
        for (int i = 0; i < gui.getInventory().getSize(); i++) {
            gui.item(i, orangeFrame);
        }
        for (int i = 0; i < borderSlots.length; i++) {
            gui.item(borderSlots[i], yellowFrame);
        }

        for (Case x : CaseManager.getInstance().getCases()) {
            // Configured slots are 1-based, so a case with slot 1 goes to index 0; an icon on a
            // border slot replaces the frame there.
            gui.item(x.getGuiSlot() - 1, x.getIcon(player), () -> {
                // The case opens only if the balance check passes and the withdrawal reports
                // success; either failure sends a message with its placeholders filled.
                if (!Main.economy.has(player, x.getPrice())) {
                    player.sendMessage(Config.getMessage("noMoney")
                            .replace("%balance%", Double.toString(Main.economy.getBalance(player)))
                            .replace("%money_need%", Integer.toString(x.getPrice())));
                    return;
                }
                EconomyResponse response = Main.economy.withdrawPlayer(player, x.getPrice());
                if (!response.transactionSuccess()) {
                    player.sendMessage(Config.getMessage("errorTransaction").replace("%error%", response.errorMessage));
                    return;
                }

                CaseOpen.openCase(player, x);
            });
        }
        gui.open(player);
    }

    public static void openCaseContents(Player player, Case caze) {
        GuiBuilder gui = new GuiBuilder(6, ChatColor.BLACK + "" + ChatColor.BOLD + ChatColor.stripColor(caze.getName()));
        for (int i = 0; i < gui.getInventory().getSize(); i++) {
            gui.item(i, yellowFrame);
        }
        List<Gift> contents = caze.getGifts();
        if (contents.size() > contentsSlots.length) {
            contents = contents.stream().limit(contentsSlots.length).collect(Collectors.toList());
        }

        for (int i = 0; i < contentsSlots.length; i++) {
            int slot = contentsSlots[i];
            // Stops once the gifts run out: with five gifts, slots 10 to 14 get items and the rest
            // keep the yellow frame.
            if (i > contents.size() - 1) break;
            // Gift items get no click action, so clicking them does nothing.
            gui.item(slot, contents.get(i).getItem());
        }

        gui.item(49, caze.getIcon(player), () -> {
            if (!Main.economy.has(player, caze.getPrice())) {
                player.sendMessage(Config.getMessage("noMoney")
                        .replace("%balance%", Double.toString(Main.economy.getBalance(player)))
                        .replace("%money_need%", Integer.toString(caze.getPrice())));
                return;
            }
            EconomyResponse response = Main.economy.withdrawPlayer(player, caze.getPrice());
            if (!response.transactionSuccess()) {
                player.sendMessage(Config.getMessage("errorTransaction").replace("%error%", response.errorMessage));
                return;
            }
            CaseOpen.openCase(player, caze);
        });

        // Back and next reopen this page for the neighbouring case; back stays on the first case
        // and next wraps from the last to the first.
        gui.item(48, ItemUtils.parseItemString(Main.config.getString("backIcon")), () -> openCaseContents(player, CaseManager.getInstance().getPreviousCase(caze)));
        gui.item(50, ItemUtils.parseItemString(Main.config.getString("nextIcon")), () -> openCaseContents(player, CaseManager.getInstance().getNextCase(caze)));

        gui.open(player);
    }

}
