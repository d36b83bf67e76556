/*
 * A Bukkit listener that creates, guards and upgrades backpack items, each tagged by a lore line
 * made of the formatted "&0BP:" marker followed by a numeric id. Crafting assigns the next id and
 * stores an 18-slot inventory with a locked-slot level of 9 in Main.data. Right-clicking a tagged
 * item in the main hand passes control to BPOpen. Clicking glass panes inside a stored inventory
 * buys slots with shards or money, which lowers the level and redraws the panes through upDate.
 * The Open and Open2 player metadata tell the handlers whether a backpack view or any inventory
 * view is open.
 */
package ru.garnemex.cc.events;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;

import ru.garnemex.cc.backpack.BPOpen;
import ru.garnemex.cc.hook.Money;
import ru.garnemex.cc.hook.Shards;
import ru.garnemex.cc.items.Controller;
import ru.garnemex.cc.main.Main;
import ru.garnemex.cc.tools.Utils;

@SuppressWarnings("deprecation")
public class Events implements Listener {

    @EventHandler
    public void onCraft(CraftItemEvent e) {

        if (!(e.getWhoClicked() instanceof Player))
            return;

        Player p = (Player) e.getWhoClicked();

        if (e.getCurrentItem() == null)
            return;

        if (e.getCurrentItem().getItemMeta() == null)
            return;

        // The crafted result is recognised only by a display name equal to that of the configured
        // backpack item.
        if (!e.getCurrentItem().getItemMeta().getDisplayName().equals(Controller.getItem("backpack.item", Utils.getConfig()).getItemMeta().getDisplayName()))
            return;

        // Only a plain left or right click goes on; shift, number-key and other click types are
        // refused with a message.
        if ((!e.getClick().equals(ClickType.LEFT)) && !e.getClick().equals(ClickType.RIGHT)) {

            e.setCancelled(true);
            Utils.sendMessage(p, Utils.getMessage("no_click"), true);
            return;

        }

        if (!e.getCursor().getType().isAir()) {

            e.setCancelled(true);
            Utils.sendMessage(p, Utils.getMessage("cursor"), true);
            return;

        }

        // The craft is refused when the player's inventory already holds any tagged item, so the
        // player carries at most one backpack from crafting.
        int in = 0;
        for (ItemStack stack : p.getInventory().getContents())
            if (stack != null && !stack.getType().isAir() && stack.hasItemMeta() && stack.getItemMeta().hasLore() && isId(stack)) {

                in++;
                break;

            }

        if (in > 0) {

            Utils.sendMessage(p, Utils.getMessage("alredy"), true);
            e.setCancelled(true);
            return;

        }

        // The tag is appended after the configured lore lines, so isId and getId find it by its
        // prefix rather than by its position.
        List<String> lore = e.getCurrentItem().getItemMeta().getLore();

        // With last_id 4 the new backpack is tagged BP:5, and last_id becomes 5 only after the tag
        // is written.
        int id = Main.data.last_id + 1;

        lore.add(Utils.format("&0BP:" + id));

        ItemMeta meta = e.getCurrentItem().getItemMeta();
        meta.setLore(lore);
        e.getCurrentItem().setItemMeta(meta);

        Main.data.last_id++;

        Inventory i = Bukkit.createInventory(null, 18, Utils.format(Utils.getString("backpack.gui.title")));

        Main.data.backpacks.put(id, i);

        // Level 9 locks nine of the 18 slots (see upDate), so a new backpack holds nine items.
        Main.data.lvl.put(id, 9);

    }

    /**
     * Cancels the pickup of any player head while a tagged item is in the player's inventory or on
     * their cursor; both checks add to the same counter.
     */
    @EventHandler
    public void pickupitem(PlayerPickupItemEvent e) {

        int in = 0;

        for (ItemStack stack : e.getPlayer().getInventory().getContents()) {

            if (stack != null && !stack.getType().isAir() && stack.hasItemMeta() && stack.getItemMeta().hasLore() && isId(stack)) {
                in++;
                break;
            }

        }

        if (!e.getPlayer().getItemOnCursor().getType().isAir()) {

            ItemStack stack = e.getPlayer().getItemOnCursor();

            if (stack.hasItemMeta() && stack.getItemMeta().hasLore() && isId(stack))
                in++;

        }

        if (in > 0 && e.getItem().getItemStack().getType().equals(Material.PLAYER_HEAD)) {

            e.setCancelled(true);

        }
    }


    /**
     * Acts only on right clicks with a main-hand item that has lore and a display name; cancelling
     * stops the item's normal use before BPOpen runs its own checks.
     */
    @EventHandler
    public void onInteract(PlayerInteractEvent e) {

        Player p = e.getPlayer();

        if (e.getPlayer().getInventory().getItemInMainHand().getType().equals(Material.AIR))
            return;

        if (!e.getAction().equals(Action.RIGHT_CLICK_AIR) && !e.getAction().equals(Action.RIGHT_CLICK_BLOCK))
            return;

        ItemStack i = e.getPlayer().getInventory().getItemInMainHand();

        if (!i.hasItemMeta())
            return;

        if (!i.getItemMeta().hasLore())
            return;

        if (!i.getItemMeta().hasDisplayName())
            return;

        if (isId(i)) {

            int id = getId(i.getItemMeta().getLore());

            e.setCancelled(true);

            new BPOpen(p, id);

        }
    }

    /**
     * Open2 is set for any inventory view, not only a backpack; onClick uses it to stop a tagged
     * backpack from being clicked while such a view is open.
     */
    @EventHandler
    public void onOpen(InventoryOpenEvent e) {

        Player p = (Player) e.getPlayer();

        p.setMetadata("Open2", new FixedMetadataValue(Main.getInstance(), p));

    }

    @EventHandler
    public void onClose(InventoryCloseEvent e) {

        if (!(e.getPlayer() instanceof Player))
            return;

        Player p = (Player) e.getPlayer();

        if (p.hasMetadata("Open")) {

            // The panes are removed by material; BPOpen or upDate redraws them from the stored
            // level the next time they run.
            Inventory inventory = e.getInventory();

            inventory.remove(Material.RED_STAINED_GLASS_PANE);
            inventory.remove(Material.BLACK_STAINED_GLASS_PANE);

            p.removeMetadata("Open", Main.getInstance());

        }

        if (p.hasMetadata("Open2"))
            p.removeMetadata("Open2", Main.getInstance());

    }

    /**
     * Cancels an inventory's item pickup whenever that inventory already holds a tagged item.
     */
    @EventHandler
    public void onPick(InventoryPickupItemEvent e) {

        int in = 0;

        for (ItemStack stack : e.getInventory().getContents())
            if (stack != null && !stack.getType().isAir() && stack.hasItemMeta() && stack.getItemMeta().hasLore() && isId(stack)) {

                in++;
                break;

            }

        if (in > 0)
            e.setCancelled(true);

    }


    /**
     * Blocks right-clicking an item frame while holding any player head, tagged or not.
     */
    @EventHandler
    public void onInteractEntity(PlayerInteractEntityEvent e) {

        Player player = e.getPlayer();

        if (!e.getRightClicked().getType().equals(EntityType.ITEM_FRAME) && !e.getRightClicked().getType().equals(EntityType.GLOW_ITEM_FRAME))
            return;

        if (player.getInventory().getItemInMainHand().getType().equals(Material.PLAYER_HEAD))
            e.setCancelled(true);

    }

    /**
     * Clears all red and black panes and redraws them from the level stored for id, so a purchase
     * shows at once while the inventory stays open. For example, lvl 9 gives red at 13 to 17 and
     * black at 9 to 12, lvl 6 gives red at 13 to 17 and black at 12, lvl 5 gives only black at 13
     * to 17, and lvl 0 gives no panes.
     */
    public static void upDate(Inventory e, Integer id) {

        Inventory inventory = e;

        inventory.remove(Material.RED_STAINED_GLASS_PANE);
        inventory.remove(Material.BLACK_STAINED_GLASS_PANE);

        Integer lvl = Main.data.getLvl().get(id);

        if (lvl != 0) {

            if (lvl <= 5) {

                ItemStack bay = new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1);
                ItemMeta baymeta = bay.getItemMeta();
                baymeta.setDisplayName(Utils.format("&fКупить за &e30 &fосколков."));
                List<String> lore = new ArrayList<>();
                lore.add(Utils.format("&0BP:" + id));
                baymeta.setLore(lore);
                bay.setItemMeta(baymeta);

                for (int inner = 17; inner >= 18 - lvl; inner--)
                    inventory.setItem(inner, bay);


            } else {

                ItemStack block = new ItemStack(Material.RED_STAINED_GLASS_PANE, 1);
                ItemMeta blockmeta = block.getItemMeta();
                blockmeta.setDisplayName(Utils.format("&cНедоступно"));
                List<String> lore = new ArrayList<>();
                lore.add(Utils.format("&0BP:" + id));
                blockmeta.setLore(lore);
                block.setItemMeta(blockmeta);

                for (int inner = 17; inner >= 13; inner--)
                    inventory.setItem(inner, block);

                // bayer is the number of coin panes left, filled from slot 12 downward, so lvl 7
                // covers slots 12 and 11.
                Integer bayer = lvl - 5;

                ItemStack bay = new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1);
                ItemMeta baymeta = bay.getItemMeta();
                baymeta.setDisplayName(Utils.format("&fКупить за &e3000 &fмонет."));
                List<String> lore2 = new ArrayList<>();
                lore2.add(Utils.format("&0BP:" + id));
                baymeta.setLore(lore2);
                bay.setItemMeta(baymeta);

                for (int inner = 12; inner >= 13 - bayer; inner--)
                    inventory.setItem(inner, bay);

            }
        }
    }

    /**
     * Stops a tagged item from being placed as a block.
     */
    @EventHandler
    public void onPlace(BlockPlaceEvent e) {

        ItemStack stack = e.getItemInHand();

        if (stack.hasItemMeta() && stack.getItemMeta().hasLore() && isId(stack))
            e.setCancelled(true);

    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {

        if (!(e.getWhoClicked() instanceof Player))
            return;

        Player p = (Player) e.getWhoClicked();

        // A tagged item anywhere in the player's inventory blocks number-key clicks in every
        // inventory, not only in the backpack.
        int in = 0;

        for (ItemStack stack : p.getInventory().getContents())
            if (stack != null && !stack.getType().isAir() && stack.hasItemMeta() && stack.getItemMeta().hasLore() && isId(stack)) {

                in++;
                break;

            }

        if (in > 0)
            if (e.getClick().equals(ClickType.NUMBER_KEY))
                e.setCancelled(true);

        // A clicked inventory counts as a backpack only when it equals one of the stored inventory
        // objects in the map.
        if (Main.data.getBackpacks().containsValue(e.getClickedInventory())) {

            Inventory inventory = e.getClickedInventory();

            if (e.getCurrentItem() == null)
                return;

            if (!e.getCurrentItem().hasItemMeta())
                return;

            // Red panes can't be bought; they turn into shard panes once the coin panes are gone
            // and the level falls to 5.
            if (e.getCurrentItem().getType().equals(Material.RED_STAINED_GLASS_PANE)) {

                e.setCancelled(true);
                return;

            }

            if (e.getCurrentItem().getType().equals(Material.BLACK_STAINED_GLASS_PANE)) {

                e.setCancelled(true);

                ItemStack stack = e.getCurrentItem();

                // The pane's display name decides the price: the shard-pane name costs 30 shards,
                // and any other black pane costs 3000 money.
                if (stack.getItemMeta().getDisplayName().equalsIgnoreCase(Utils.format("&fКупить за &e30 &fосколков."))) {

                    Shards shards = new Shards(p);

                    if (!shards.has(30)) {

                        Utils.sendMessage(p, Utils.getMessage("shards"), true);
                        return;

                    }

                    shards.take(30);

                    // The id comes from the pane's own lore tag, which the drawing code writes;
                    // each purchase lowers the level by one, so going from 9 to 8 leaves coin
                    // panes on slots 12 to 10 after upDate.
                    Integer un = getId(stack.getItemMeta().getLore());

                    Main.data.lvl.put(un, Main.data.getLvl().get(un) - 1);

                    upDate(inventory, un);

                } else {

                    Money money = new Money(p);

                    if (!money.has(3000.0)) {

                        Utils.sendMessage(p, Utils.getMessage("money"), true);
                        return;

                    }

                    money.take(3000.0);
                    Integer un = getId(stack.getItemMeta().getLore());

                    Main.data.lvl.put(un, Main.data.getLvl().get(un) - 1);

                    upDate(inventory, un);

                }

            }
        }

        if (e.getClickedInventory() instanceof PlayerInventory) {

            // While a backpack view is open, an item whose material is listed in
            // backpack.black_list can't be clicked in the player's own inventory.
            if (p.hasMetadata("Open") && e.getCurrentItem() != null)
                if (Utils.getStringList("backpack.black_list").contains(e.getCurrentItem().getType().name())) {

                    Utils.sendMessage(p, Utils.getMessage("no_put"), true);
                    e.setCancelled(true);

                }

            // While any inventory view is open, a tagged item of the configured backpack material
            // can't be clicked in the player's inventory; the early return on an empty slot is the
            // handler's last step.
            if (p.hasMetadata("Open2")) {

                if (e.getCurrentItem() == null)
                    return;

                if (e.getCurrentItem().getType().equals(Material.valueOf(Utils.getString("backpack.item.Material")))) {

                    ItemStack i = e.getCurrentItem();

                    if (!i.hasItemMeta())
                        return;

                    if (!i.getItemMeta().hasLore())
                        return;

                    if (!isId(i))
                        return;

                    e.setCancelled(true);

                    Utils.sendMessage(p, Utils.getMessage("no_chest"), true);

                }
            }
        }

    }

    /**
     * Whenever the crafting grid changes, each tagged item in it is dropped at the player's
     * location and removed from the grid, so a backpack can't become an ingredient.
     */
    @EventHandler
    public void oncc(PrepareItemCraftEvent e) {

        for (ItemStack stack : e.getInventory().getContents())
            if (stack != null && !stack.getType().isAir() && stack.hasItemMeta() && stack.getItemMeta().hasLore() && isId(stack)) {

                e.getView().getPlayer().getWorld().dropItem(e.getView().getPlayer().getLocation(), stack);
                e.getInventory().remove(stack);

            }

    }

    /**
     * Checks every lore line for the formatted marker prefix; callers first make sure the item has
     * meta with lore.
     */
    public boolean isId(ItemStack i) {

        boolean is = false;

        for (String str : i.getItemMeta().getLore())
            if (str.startsWith(Utils.format("&0BP:"))) {

                is = true;
                break;

            }

        return is;

    }

    /**
     * Parses the text after the marker on the first tagged line and returns 0 when no line is
     * tagged; Integer.parseInt throws NumberFormatException when the rest is not a plain integer.
     */
    public Integer getId(List<String> list) {

        int id = 0;

        for (String str : list)
            if (str.startsWith(Utils.format("&0BP:"))) {

                id = Integer.parseInt(str.replace(Utils.format("&0BP:"), ""));
                break;

            }

        return id;

    }
}
