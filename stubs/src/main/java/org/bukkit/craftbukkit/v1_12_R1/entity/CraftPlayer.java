// Stand-in for the server's player: what it is sent prints as "[Name] message"; it holds its inventory, the
// inventory it has open, its cursor, game mode, op and permissions. click and portal are the game's actions.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.minecraft.server.v1_12_R1.Container;
import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.InventoryCrafting;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventoryCrafting;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventoryPlayer;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventoryView;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.EntityToggleGlideEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryPostClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerLevelChangeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupArrowEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerShearEntityEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Player that turns each game action into the Bukkit events a server would fire, then applies the
 * result unless cancelled, and prints what a client would see as console lines. The open view,
 * cursor and inventory are shared by click, drag, openInventory and closeInventory, and a listener
 * that closes or swaps the view during a click stops that click's result.
 */
public class CraftPlayer extends CraftLivingEntity implements Player {
    private final String name;
    private String displayName;
    private boolean online;
    private boolean op;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private GameMode gameMode = GameMode.SURVIVAL;
    private final CraftInventoryPlayer inventory = new CraftInventoryPlayer(this);
    private final InventoryView defaultView = new CraftInventoryView(this, new CraftInventory(this, InventoryType.CRAFTING, 5, "Crafting"));
    private InventoryView view = defaultView;
    private ItemStack cursor;
    private boolean flying, allowFlight;
    private final Map<Statistic, Integer> statistics = new EnumMap<>(Statistic.class);
    private final EntityPlayer handle = new EntityPlayer();
    private final Spigot spigot = new Spigot() {
        @Override
        public void sendMessage(BaseComponent... components) { CraftPlayer.this.sendMessage(TextComponent.toLegacyText(components)); }

        @Override
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            if (position == ChatMessageType.ACTION_BAR) server.print("[" + name + "] (action bar) " + TextComponent.toLegacyText(components));
            else sendMessage(components);
        }
    };

    public CraftPlayer(CraftServer server, String name, Location location) {
        super(server, EntityType.PLAYER, location, 20);
        this.name = name;
        this.displayName = name;
        this.handle.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public void setOnline(boolean online) {
        // Only this object going offline makes hasPlayedBefore true; the server reads it from the
        // player's saved data, so a returning player counts as new on its first join here.
        if (this.online && !online) playedBefore = true;
        this.online = online;
    }

    private boolean playedBefore;

    /** Whether it was on the server before this visit. */
    @Override
    public boolean hasPlayedBefore() { return playedBefore; }

    @Override
    public String getName() { return name; }

    @Override
    public String getDisplayName() { return displayName; }

    @Override
    public void setDisplayName(String name) { this.displayName = name == null ? this.name : name; }

    @Override
    public boolean isOnline() { return online; }

    @Override
    public Player getPlayer() { return online ? this : null; }

    @Override
    public CraftServer getServer() { return server; }

    @Override
    public void sendMessage(String message) {
        if (message != null) for (String line : message.split("\n")) server.print("[" + name + "] " + line);
    }

    @Override
    public void sendMessage(String[] messages) {
        for (String m : messages) sendMessage(m);
    }

    @Override
    public boolean performCommand(String command) { return server.dispatchCommand(this, command); }

    @Override
    public void chat(String message) { server.chat(this, message); }

    @Override
    public Spigot spigot() { return spigot; }

    @Override
    public void sendTitle(String title, String subtitle) { sendTitle(title, subtitle, 10, 70, 20); }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        server.print("[" + name + "] (title) " + (title == null ? "" : title) + (subtitle == null || subtitle.isEmpty() ? "" : " / " + subtitle));
    }

    /**
     * Location, volume and pitch are ignored: only the sound's name prints.
     */
    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) { server.print("[" + name + "] (sound) " + sound); }

    @Override
    public void spawnParticle(org.bukkit.Particle particle, Location l, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        server.print("[" + name + "] (particle) " + particle + " x" + count + " at " + l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ());
    }

    @Override
    public boolean isFlying() { return flying; }

    @Override
    public void setFlying(boolean value) {
        if (value && !allowFlight) throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
        this.flying = value;
    }

    @Override
    public boolean getAllowFlight() { return allowFlight; }

    @Override
    public void setAllowFlight(boolean flight) {
        if (!flight) flying = false;
        this.allowFlight = flight;
    }

    @Override
    public int getStatistic(Statistic statistic) { return statistics.getOrDefault(statistic, 0); }

    public void incrementStatistic(Statistic statistic) { statistics.merge(statistic, 1, Integer::sum); }

    /** The game's own player object, which holds the ping. */
    public EntityPlayer getHandle() { return handle; }

    @Override
    public void kickPlayer(String message) {
        if (server.isLeaving(this)) return;
        org.bukkit.event.player.PlayerKickEvent event = new org.bukkit.event.player.PlayerKickEvent(this, message, ChatColor.YELLOW + name + " left the game");
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        server.print("[" + name + " kicked] " + (message == null ? "" : message));
        server.quit(this, null);
    }

    @Override
    public boolean isOp() { return op; }

    @Override
    public void setOp(boolean value) { this.op = value; }

    /** Sets a permission node for this player, as a permissions plug-in would. */
    public void setPermission(String node, boolean value) { permissions.put(node.toLowerCase(), value); }

    @Override
    public boolean isPermissionSet(String name) { return permissions.containsKey(name.toLowerCase()); }

    @Override
    public boolean hasPermission(String name) {
        Boolean set = permissions.get(name.toLowerCase());
        // No attachments or child nodes are looked at: a node set on this player wins, else the
        // server's default for op or not decides.
        return set != null ? set : server.permissionDefault(name, op);
    }

    @Override
    public GameMode getGameMode() { return gameMode; }

    @Override
    public void setGameMode(GameMode mode) { this.gameMode = mode; }

    @Override
    public PlayerInventory getInventory() { return inventory; }

    @Override
    public EntityEquipment getEquipment() { return inventory; }


    @Override
    public ItemStack getItemOnCursor() { return cursor == null ? new ItemStack(org.bukkit.Material.AIR, 0) : cursor; }

    @Override
    public void setItemOnCursor(ItemStack item) { this.cursor = item == null || item.getType() == org.bukkit.Material.AIR ? null : item; }

    @Override
    public InventoryView getOpenInventory() { return view; }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        if (view != defaultView) closeInventory();
        InventoryView opened = new CraftInventoryView(this, inventory);
        InventoryOpenEvent event = new InventoryOpenEvent(opened);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return null;
        view = opened;
        handle.activeContainer = inventory instanceof CraftInventoryCrafting workbench ? ((InventoryCrafting) workbench.getInventory()).container : new Container(handle.nextContainerCounter());
        inventory.getViewers().add(this);
        server.print("[" + name + " opens \"" + inventory.getTitle() + "\" " + inventory.getSize() + "]");
        server.printSlots(inventory);
        return opened;
    }

    @Override
    public void closeInventory() {
        if (view == defaultView) return;
        InventoryView closing = view;
        server.getPluginManager().callEvent(new InventoryCloseEvent(closing));
        closing.getTopInventory().getViewers().remove(this);
        if (view == closing) view = defaultView;
        if (view == defaultView) handle.activeContainer = handle.defaultContainer;
        server.print("[" + name + " closes \"" + closing.getTitle() + "\"]");
    }

    @Override
    public boolean teleport(Location to) { return teleport(to, TeleportCause.PLUGIN); }

    public boolean teleport(Location to, TeleportCause cause) {
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), to.clone(), cause);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled() || event.getTo() == null) return false;
        closeInventory();
        setLocation(event.getTo());
        return true;
    }

    /** The player steps into a nether or end portal: EntityPortalEnterEvent, PlayerPortalEvent, then the trip unless cancelled. */
    public void portal(TeleportCause cause) {
        enterPortal();
        World here = getWorld();
        Location to;
        if (cause == TeleportCause.NETHER_PORTAL) {
            boolean inNether = here.getEnvironment() == World.Environment.NETHER;
            World target = server.getWorld(inNether ? server.getWorlds().get(0).getName() : server.getWorlds().get(0).getName() + "_nether");
            // Overworld x 80 goes to nether x 10 and back to 80; the point is used as it stands,
            // with no portal searched for or built as the server's travel agent does.
            double scale = inNether ? 8 : 1 / 8.0;
            to = target == null ? null : new Location(target, location.getX() * scale, location.getY(), location.getZ() * scale);
        } else {
            boolean inEnd = here.getEnvironment() == World.Environment.THE_END;
            World target = server.getWorld(server.getWorlds().get(0).getName() + (inEnd ? "" : "_the_end"));
            to = target == null ? null : target.getSpawnLocation();
        }
        PlayerPortalEvent event = new PlayerPortalEvent(this, getLocation(), to, cause);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled() && event.getTo() != null) setLocation(event.getTo());
    }

    /** The player clicks a raw slot of the view it has open: the click, then InventoryPostClickEvent if the view is still open. */
    public void click(int rawSlot, ClickType click) {
        InventoryView v = view;
        applyClick(rawSlot, click);
        if (view == v) server.getPluginManager().callEvent(new InventoryPostClickEvent(v, rawSlot));
    }

    /** InventoryClickEvent, then the click's result unless cancelled. */
    private void applyClick(int rawSlot, ClickType click) {
        InventoryView v = view;
        ItemStack current = v.getItem(rawSlot);
        boolean empty = current == null;
        // Only seven actions come out: a stack that would not fit still gives PLACE_ALL, and
        // number keys, drops and double clicks are not told apart as the server does.
        InventoryAction action = click.isShiftClick() ? (empty ? InventoryAction.NOTHING : InventoryAction.MOVE_TO_OTHER_INVENTORY)
                : cursor == null ? (empty ? InventoryAction.NOTHING : click.isRightClick() ? InventoryAction.PICKUP_HALF : InventoryAction.PICKUP_ALL)
                : empty || current.isSimilar(cursor) ? (click.isRightClick() ? InventoryAction.PLACE_ONE : InventoryAction.PLACE_ALL)
                : InventoryAction.SWAP_WITH_CURSOR;
        // Apart from a filled crafting result, top slots are CONTAINER here; the server also gives
        // CRAFTING, ARMOR and OUTSIDE.
        InventoryType.SlotType slotType = rawSlot < v.getTopInventory().getSize() ? InventoryType.SlotType.CONTAINER
                : v.convertSlot(rawSlot) < 9 ? InventoryType.SlotType.QUICKBAR : InventoryType.SlotType.CONTAINER;
        boolean craft = v.getTopInventory() instanceof CraftInventoryCrafting && rawSlot == 0 && !empty;
        InventoryClickEvent event = craft ? new CraftItemEvent(((CraftInventoryCrafting) v.getTopInventory()).getRecipe(), v, InventoryType.SlotType.RESULT, rawSlot, click, action)
                : new InventoryClickEvent(v, slotType, rawSlot, click, action);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled() || view != v) return;
        current = v.getItem(rawSlot);
        switch (action) {
            case PICKUP_ALL -> {
                cursor = current;
                v.setItem(rawSlot, null);
            }
            case PICKUP_HALF -> {
                cursor = current.clone();
                cursor.setAmount((current.getAmount() + 1) / 2);
                current.setAmount(current.getAmount() - cursor.getAmount());
                v.setItem(rawSlot, current);
            }
            case PLACE_ALL, PLACE_ONE -> {
                int room = current == null ? cursor.getMaxStackSize() : current.getMaxStackSize() - current.getAmount();
                int moved = Math.min(room, action == InventoryAction.PLACE_ONE ? 1 : cursor.getAmount());
                ItemStack placed = cursor.clone();
                placed.setAmount((current == null ? 0 : current.getAmount()) + moved);
                v.setItem(rawSlot, placed);
                cursor.setAmount(cursor.getAmount() - moved);
                if (cursor.getAmount() == 0) cursor = null;
            }
            case SWAP_WITH_CURSOR -> {
                v.setItem(rawSlot, cursor);
                cursor = current;
            }
            case MOVE_TO_OTHER_INVENTORY -> {
                Inventory other = v.getInventory(rawSlot) == v.getTopInventory() ? v.getBottomInventory() : v.getTopInventory();
                // With only the player's own 2x2 view open, shift-clicking moves nothing here,
                // where the server moves the stack between hotbar and main inventory or onto
                // armour.
                if (other.getType() == InventoryType.CRAFTING) return;
                v.setItem(rawSlot, null);
                ItemStack left = other.addItem(current).get(0);
                if (left != null) v.setItem(rawSlot, left);
            }
            default -> {
            }
        }
        if (v.getTopInventory() instanceof CraftInventoryCrafting table && rawSlot < 10) {
            if (craft) table.craft(v);
            else table.prepare(v);
        }
    }

    /** The player dies: PlayerDeathEvent, the death message to everyone, its inventory dropped unless kept. */
    @Override
    protected void die() {
        dead = true;
        List<ItemStack> drops = new ArrayList<>();
        for (ItemStack item : inventory.getContents()) if (item != null) drops.add(item);
        String message = name + (killer == null ? " died" : " was slain by " + killer.getName());
        PlayerDeathEvent event = new PlayerDeathEvent(this, drops, 0, message);
        server.getPluginManager().callEvent(event);
        incrementStatistic(Statistic.DEATHS);
        if (killer instanceof CraftPlayer k) k.incrementStatistic(Statistic.PLAYER_KILLS);
        closeInventory();
        if (!event.getKeepInventory()) {
            inventory.clear();
            for (ItemStack drop : event.getDrops()) getWorld().dropItem(getLocation(), drop);
        }
        if (event.getDeathMessage() != null && !event.getDeathMessage().isEmpty()) server.broadcastMessage(event.getDeathMessage());
    }

    /** The dead player comes back: PlayerRespawnEvent, then it stands at the respawn location with full health. */
    public void respawn() {
        if (!dead) return;
        // Always the first world's spawn: a bed is never looked at, unlike the server.
        PlayerRespawnEvent event = new PlayerRespawnEvent(this, server.getWorlds().get(0).getSpawnLocation(), false);
        server.getPluginManager().callEvent(event);
        dead = false;
        killer = null;
        setHealth(getMaxHealth());
        setLocation(event.getRespawnLocation());
    }

    /** The player walks to another spot of its world: PlayerMoveEvent, then the move unless cancelled or a listener teleported it. */
    public void move(double x, double y, double z) {
        PlayerMoveEvent event = new PlayerMoveEvent(this, getLocation(), new Location(getWorld(), x, y, z, location.getYaw(), location.getPitch()));
        server.getPluginManager().callEvent(event);
        if (event.isCancelled() || !location.equals(event.getFrom())) return;
        Location from = getLocation();
        setLocation(event.getTo());
        // On foot the game counts the way walked, in centimetres.
        if (!flying && from.getWorld() == location.getWorld())
            statistics.merge(Statistic.WALK_ONE_CM, (int) Math.round(Math.hypot(location.getX() - from.getX(), location.getZ() - from.getZ()) * 100), Integer::sum);
    }

    /** The player clicks with a hand, at a block or at the air: PlayerInteractEvent; a right click with armour puts it on if that slot is free. */
    public void interact(Action action, Block block, EquipmentSlot hand) {
        ItemStack item = hand == EquipmentSlot.OFF_HAND ? inventory.getItemInOffHand() : inventory.getItemInMainHand();
        PlayerInteractEvent event = new PlayerInteractEvent(this, action, item.getType() == Material.AIR ? null : item, block, hand);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled() && action == Action.RIGHT_CLICK_BLOCK && block.getType() == Material.WORKBENCH) {
            openInventory(new CraftInventoryCrafting(this, new Container(handle.nextContainerCounter())));
            return;
        }
        int slot = 36 + List.of("BOOTS", "LEGGINGS", "CHESTPLATE", "HELMET").indexOf(item.getType() == Material.ELYTRA ? "CHESTPLATE" : item.getType().name().replaceFirst(".*_", ""));
        // Only the main hand puts armour on here; the game also does it from the off hand.
        if (event.isCancelled() || event.useItemInHand() == org.bukkit.event.Event.Result.DENY || slot < 36 || hand != EquipmentSlot.HAND || !action.name().startsWith("RIGHT") || inventory.getItem(slot) != null) return;
        inventory.setItem(slot, item);
        inventory.setItemInMainHand(null);
    }

    /** The player swaps the items in its two hands (the F key). */
    public void swapHands() {
        ItemStack main = inventory.getItemInMainHand();
        inventory.setItemInMainHand(inventory.getItemInOffHand());
        inventory.setItemInOffHand(main);
    }

    /** The player right-clicks an entity: PlayerInteractEntityEvent; a cancelled use prints; shears on a sheep shear it (PlayerShearEntityEvent). */
    public void interact(Entity entity) {
        PlayerInteractEntityEvent event = entity instanceof org.bukkit.entity.ArmorStand a ? new org.bukkit.event.player.PlayerArmorStandManipulateEvent(this, a, EquipmentSlot.HAND)
                : new PlayerInteractEntityEvent(this, entity, EquipmentSlot.HAND);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) server.print("[" + getWorld().getName() + "] " + name + " uses " + entity + " (cancelled)");
        if (event.isCancelled() || inventory.getItemInMainHand().getType() != Material.SHEARS || entity.getType() != EntityType.SHEEP) return;
        PlayerShearEntityEvent shear = new PlayerShearEntityEvent(this, entity);
        server.getPluginManager().callEvent(shear);
        server.print("[" + getWorld().getName() + "] " + name + " shears " + entity + (shear.isCancelled() ? " (cancelled)" : ""));
    }

    private int level, exp;

    @Override
    public int getLevel() { return level; }

    /** The level changes: PlayerLevelChangeEvent, as the game fires it on the player's next tick. */
    @Override
    public void setLevel(int level) {
        int old = this.level;
        this.level = level;
        if (old != level) server.getPluginManager().callEvent(new PlayerLevelChangeEvent(this, old, level));
    }

    /** Experience points: each level takes the game's amount (2L+7 up to 15, 5L-38 up to 30, then 9L-158). */
    @Override
    public void giveExp(int amount) {
        int to = level;
        exp += amount;
        for (int need; exp >= (need = to < 16 ? 2 * to + 7 : to < 31 ? 5 * to - 38 : 9 * to - 158); to++) exp -= need;
        setLevel(to);
    }

    /** The player enchants the item in hand at a table: EnchantItemEvent, then the enchantment unless cancelled. */
    public void enchant(Enchantment enchantment, int enchantLevel) {
        ItemStack item = inventory.getItemInMainHand();
        if (item.getType() == Material.AIR) return;
        // No experience levels are taken, unlike at the game's table.
        EnchantItemEvent event = new EnchantItemEvent(this);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) item.addUnsafeEnchantment(enchantment, enchantLevel);
    }

    /** The player places the block in its hand there: BlockPlaceEvent with the block already set, undone if cancelled. */
    public void place(Block block) {
        ItemStack hand = inventory.getItemInMainHand();
        if (hand.getType() == Material.AIR) return;
        Material old = block.getType();
        block.setType(hand.getType());
        // The block below is always given as the one placed against, whatever face was clicked.
        BlockPlaceEvent event = new BlockPlaceEvent(block, block.getWorld().getBlockAt(block.getX(), block.getY() - 1, block.getZ()), hand, this, true, EquipmentSlot.HAND);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled() || !event.canBuild()) {
            block.setType(old);
        } else if (gameMode != GameMode.CREATIVE) {
            hand.setAmount(hand.getAmount() - 1);
        }
    }

    /** The player throws one of the items in its hand (all of them when whole): PlayerDropItemEvent, kept if cancelled, gone if a listener removed it. */
    public void drop(boolean whole) {
        ItemStack hand = inventory.getItemInMainHand();
        if (hand.getType() == Material.AIR) return;
        ItemStack thrown = hand.clone();
        thrown.setAmount(whole ? hand.getAmount() : 1);
        hand.setAmount(hand.getAmount() - thrown.getAmount());
        CraftItem item = new CraftItem(server, getLocation(), thrown);
        PlayerDropItemEvent event = new PlayerDropItemEvent(this, item);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            inventory.addItem(thrown);
        } else {
            if (!item.isDead()) ((CraftWorld) getWorld()).addEntity(item);
            server.print("[" + getWorld().getName() + "] " + name + " drops " + item + (item.isDead() ? " (removed)" : ""));
        }
    }

    /** The player walks over the items lying near it: PlayerPickupItemEvent for each, then it takes those allowed. */
    public void pickup() {
        for (Entity e : getNearbyEntities(1.5, 1.5, 1.5)) {
            if (e instanceof CraftArrow arrow) pickup(arrow);
            if (!(e instanceof CraftItem item)) continue;
            // Items are taken at once with no pickup delay, remaining is always 0, and what does
            // not fit is dropped as a new item rather than left in the old one.
            PlayerPickupItemEvent event = new PlayerPickupItemEvent(this, item, 0);
            server.getPluginManager().callEvent(event);
            if (event.isCancelled()) continue;
            item.remove();
            inventory.addItem(item.getItemStack()).values().forEach(left -> getWorld().dropItem(getLocation(), left));
        }
    }

    /**
     * The player shoots the bow in its hand: EntityShootBowEvent, then, unless cancelled, one arrow (off hand, hand, then
     * the inventory, as the game looks) is used up and the arrow flies along the look, hitting target (if any) for that damage.
     */
    public void shoot(CraftLivingEntity target, double damage) {
        ItemStack bow = inventory.getItemInMainHand();
        List<Integer> order = new ArrayList<>(List.of(40, inventory.getHeldItemSlot()));
        for (int i = 0; i < 36; i++) order.add(i);
        Integer slot = order.stream().filter(i -> inventory.getItem(i) != null && inventory.getItem(i).getType().name().endsWith("ARROW")).findFirst().orElse(null);
        if (bow.getType() != Material.BOW || slot == null) return;
        CraftArrow arrow = new CraftArrow(server, getLocation().add(0, 1.5, 0));
        arrow.shotBy(this, inventory.getItem(slot));
        // Force is always 1, a full draw.
        EntityShootBowEvent event = new EntityShootBowEvent(this, bow, arrow, 1);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        if (gameMode != GameMode.CREATIVE) {
            inventory.getItem(slot).setAmount(inventory.getItem(slot).getAmount() - 1);
            inventory.setItem(slot, inventory.getItem(slot));
        }
        ((CraftWorld) getWorld()).addEntity(arrow);
        server.print("[" + getWorld().getName() + "] " + name + " shoots " + arrow);
        if (target != null) arrow.hit(target, damage);
    }

    /** The player eats the item in its hand: PlayerItemConsumeEvent, then, unless cancelled, one of it is used up. */
    public void eat() {
        // Any item is eaten and the food level stays as it is, unlike the server.
        ItemStack food = inventory.getItemInMainHand();
        PlayerItemConsumeEvent event = new PlayerItemConsumeEvent(this, food);
        server.getPluginManager().callEvent(event);
        server.print("[" + getWorld().getName() + "] " + name + " eats " + food.getType() + (event.isCancelled() ? " (cancelled)" : ""));
        if (event.isCancelled()) return;
        food.setAmount(food.getAmount() - 1);
        inventory.setItemInMainHand(food.getAmount() > 0 ? food : null);
    }

    /**
     * The player spreads the stack on its cursor evenly over these raw slots of the open view (the rest stays on the
     * cursor): InventoryDragEvent, then the drag unless cancelled.
     */
    public void drag(int... rawSlots) {
        if (cursor == null) return;
        // Example: 10 over 3 slots puts 3 in each and keeps 1 on the cursor; slot totals are not
        // capped at the stack size, and there is no one-each right drag.
        int each = cursor.getAmount() / rawSlots.length;
        Map<Integer, ItemStack> newItems = new HashMap<>();
        for (int rawSlot : rawSlots) {
            ItemStack put = cursor.clone();
            put.setAmount(each + (view.getItem(rawSlot) == null ? 0 : view.getItem(rawSlot).getAmount()));
            newItems.put(rawSlot, put);
        }
        InventoryDragEvent event = new InventoryDragEvent(view, newItems);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        newItems.forEach(view::setItem);
        cursor.setAmount(cursor.getAmount() - each * rawSlots.length);
        if (cursor.getAmount() == 0) cursor = null;
    }

    /** The player, falling with an elytra on, starts to glide: EntityToggleGlideEvent, then it glides unless cancelled. */
    public void glide() {
        EntityToggleGlideEvent event = new EntityToggleGlideEvent(this, true);
        server.getPluginManager().callEvent(event);
        // No gliding state is stored, so allowing the event changes nothing but the printed line.
        server.print("[" + getWorld().getName() + "] " + name + " glides" + (event.isCancelled() ? " (cancelled)" : ""));
    }

    /** What this player's client is shown in place of the real block, until the block changes again. */
    @Override
    public void sendBlockChange(Location l, Material material, byte data) {
        server.print("[" + name + "] (block change) " + material + ":" + data + " at " + l.getWorld().getName() + " " + l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ());
    }

    private final java.util.Set<UUID> hidden = new java.util.HashSet<>();

    @Override
    public void hidePlayer(Player player) {
        if (player != this && hidden.add(player.getUniqueId())) server.print("[" + name + "] (player hidden) " + player.getName());
    }

    /** Where the player connects from: 127.0.0.N, N its entity id, unless set with "@Name ip A.B.C.D". */
    private InetSocketAddress address;

    @Override
    public InetSocketAddress getAddress() { return address != null ? address : new InetSocketAddress("127.0.0." + (getEntityId() % 254 + 1), 25565); }

    public void setAddress(String ip) { this.address = new InetSocketAddress(ip, 25565); }

    /** A plug-in message through this player's connection: "[bungee] " and the strings it holds, for the BungeeCord channel. */
    @Override
    public void sendPluginMessage(org.bukkit.plugin.Plugin source, String channel, byte[] message) {
        if (!server.getMessenger().isOutgoingChannelRegistered(source, channel)) throw new IllegalArgumentException("Plugin not registered to send on " + channel);
        // Reads the bytes as a run of writeUTF strings; data written otherwise, such as an int,
        // prints as odd text or ends with the byte count.
        java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(message));
        List<String> strings = new ArrayList<>();
        try {
            while (in.available() > 0) strings.add(in.readUTF());
        } catch (java.io.IOException e) {
            strings.add("(" + message.length + " bytes)");
        }
        server.print(channel.equals("BungeeCord") ? "[bungee] " + String.join(" ", strings) : "[" + channel + "] " + String.join(" ", strings));
    }

    /** The player breaks that block: BlockBreakEvent, then it is air unless cancelled. */
    public void breakBlock(Block block) {
        org.bukkit.event.block.BlockBreakEvent event = new org.bukkit.event.block.BlockBreakEvent(block, this);
        Material type = block.getType();
        server.getPluginManager().callEvent(event);
        server.print("[" + block.getWorld().getName() + "] " + name + " breaks " + type + " at " + block.getX() + " " + block.getY() + " " + block.getZ() + (event.isCancelled() ? " (cancelled)" : ""));
        if (!event.isCancelled()) block.setType(Material.AIR);
    }

    /** The player pours the water or lava bucket in its hand out at the block: PlayerBucketEmptyEvent, then the liquid is there unless cancelled. */
    public void emptyBucket(Block block) {
        ItemStack hand = inventory.getItemInMainHand();
        if (hand.getType() != Material.WATER_BUCKET && hand.getType() != Material.LAVA_BUCKET) return;
        org.bukkit.event.player.PlayerBucketEmptyEvent event = new org.bukkit.event.player.PlayerBucketEmptyEvent(this, block);
        server.getPluginManager().callEvent(event);
        server.print("[" + getWorld().getName() + "] " + name + " empties " + hand.getType() + " at " + block + (event.isCancelled() ? " (cancelled)" : ""));
        if (event.isCancelled()) return;
        block.setType(hand.getType() == Material.WATER_BUCKET ? Material.WATER : Material.LAVA);
        inventory.setItemInMainHand(new ItemStack(Material.BUCKET));
    }

    /** The player types a name into the open anvil: its result slot shows the left item with that name. */
    public void rename(String text) {
        Inventory anvil = view.getTopInventory();
        // No PrepareAnvilEvent is fired and no cost is set; the name lands straight in the result
        // slot.
        if (anvil.getType() != InventoryType.ANVIL || anvil.getItem(0) == null) return;
        ItemStack result = anvil.getItem(0).clone();
        org.bukkit.inventory.meta.ItemMeta meta = result.getItemMeta();
        meta.setDisplayName(text);
        result.setItemMeta(meta);
        anvil.setItem(2, result);
    }

    @Override
    public void showPlayer(Player player) {
        if (hidden.remove(player.getUniqueId())) server.print("[" + name + "] (player shown) " + player.getName());
    }

    @Override
    public boolean canSee(Player player) { return !hidden.contains(player.getUniqueId()); }

    private int foodLevel = 20;

    @Override
    public int getFoodLevel() { return foodLevel; }

    @Override
    public void setFoodLevel(int value) { this.foodLevel = value; }

    @Override
    public String toString() { return "CraftPlayer{name=" + name + "}"; }

    private final Inventory enderChest = new CraftInventory(this, InventoryType.ENDER_CHEST, 27, "Ender Chest");

    @Override
    public Inventory getEnderChest() { return enderChest; }

    @Override
    public void spawnParticle(Particle particle, Location l, int count, double offsetX, double offsetY, double offsetZ) {
        server.print("[" + name + "] (particles) " + particle + " x" + count);
    }

    /** The player walks over an arrow in the ground: PlayerPickupArrowEvent, then it takes the arrow if it may. */
    private void pickup(CraftArrow arrow) {
        if (!arrow.isInGround()) return;
        PlayerPickupArrowEvent event = new PlayerPickupArrowEvent(this, new CraftItem(server, arrow.getLocation(), arrow.getItem()), arrow);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled() || arrow.isDead() || arrow.getPickupStatus() != org.bukkit.entity.Arrow.PickupStatus.ALLOWED) return;
        arrow.remove();
        inventory.addItem(arrow.getItem());
    }

    private org.bukkit.scoreboard.Scoreboard scoreboard;

    @Override
    public org.bukkit.scoreboard.Scoreboard getScoreboard() { return scoreboard == null ? server.getScoreboardManager().getMainScoreboard() : scoreboard; }

    /** The player is given the scoreboard: its sidebar prints, or "(sidebar gone)" when only the old one had one. */
    @Override
    public void setScoreboard(org.bukkit.scoreboard.Scoreboard board) {
        // A null board fails with a NullPointerException here, where the server rejects it with
        // IllegalArgumentException.
        boolean had = !((org.bukkit.craftbukkit.v1_12_R1.scoreboard.CraftScoreboard) getScoreboard()).sidebar().isEmpty();
        this.scoreboard = board;
        if (!((org.bukkit.craftbukkit.v1_12_R1.scoreboard.CraftScoreboard) board).sidebar().isEmpty()) ((org.bukkit.craftbukkit.v1_12_R1.scoreboard.CraftScoreboard) board).show(this);
        else if (had) server.print("[" + name + "] (sidebar gone)");
    }
}
