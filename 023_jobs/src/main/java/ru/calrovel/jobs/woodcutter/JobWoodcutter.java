/*
 * Runs the wood job in the configured forest region. Every block break inside the region is
 * cancelled. For a priced block broken in survival mode, the block becomes air, a randomized and
 * group-boosted reward is added to the player's held woods total, and the spot is queued in
 * toSpawn. A right click on the woods NPC deposits the held total as money and then zeroes it.
 * onTick counts each queued spot down once per call and refills it when its count runs out, while
 * onDisable refills every queued spot at once. The region, the prices, the NPC and the board lines
 * all come from the plugin config.
 */
package ru.calrovel.jobs.woodcutter;

import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;

import ru.calrovel.api.GalaxyAPI;
import ru.calrovel.api.depend.ClickType;
import ru.calrovel.api.depend.Skin;
import ru.calrovel.api.entity.npc.NPC;
import ru.calrovel.api.event.player.PlayerInteractNPCEvent;
import ru.calrovel.api.util.LocationUtil;
import ru.calrovel.grief.board.AbstractBoard;
import ru.calrovel.jobs.Jobs;
import ru.calrovel.jobs.data.Job;
import ru.calrovel.jobs.data.JobManager;
import ru.calrovel.jobs.data.Region;
import ru.calrovel.jobs.stats.PlayerManager;
import ru.calrovel.jobs.stats.StatsLoader;
import ru.calrovel.jobs.stats.StatsPlayer;
import ru.calrovel.jobs.utils.MathUtil;
import ru.calrovel.structure.gamer.Gamer;
import ru.calrovel.structure.gamer.GamerManager;
import ru.calrovel.structure.utils.EconomyUtil;
import ru.calrovel.structure.utils.Pair;
import ru.calrovel.structure.utils.StringUtil;

/**
 * Данный класс служит для
 * управления лесопилкой
 */
public class JobWoodcutter extends Job {

    /**
     * @param region регион леса
     * @param prices все блоки леса (id блока и цена)
     * @param toSpawn координаты, где надо вернуть дерево
     * @param woodsNpc непись
     */
    private final Region region;
    /**
     * Block type id to base price, filled from the keys and values under woodcutter.prices; a
     * nested section would give a dotted key that Integer.valueOf rejects, and a non-integer value
     * fails the cast, either way stopping construction.
     */
    private final Map<Integer, Integer> prices;
    /**
     * Location of each broken block to the number of onTick calls left before it is refilled; keys
     * match by Location equality, so putting the same spot again resets its count.
     */
    private final Map<Location, Integer> toSpawn;
    /**
     * Compared by reference in onNpcInteract, so only this exact NPC instance pays out.
     */
    private final NPC woodsNpc;

    /**
     * @param javaPlugin плагин, из конфига которого
     * задаются все параметры класса
     */
    public JobWoodcutter(Jobs javaPlugin) {
        // Region.isInRegion compares each axis without sorting, so the configured min must be no
        // greater than max on every axis or no block can match.
        this.region = new Region(javaPlugin.getConfig().getString("woodcutter.region.world"),
                LocationUtil.stringToLocation(javaPlugin.getConfig().getString("woodcutter.region.min"), false),
                LocationUtil.stringToLocation(javaPlugin.getConfig().getString("woodcutter.region.max"), false));
        this.prices = new ConcurrentHashMap<>();
        // getValues(true) walks nested sections too, which is why each key must still parse as a
        // whole number.
        for (Map.Entry<String, Object> entry : javaPlugin.getConfig().getConfigurationSection("woodcutter.prices").getValues(true).entrySet()) {
            prices.put(Integer.valueOf(entry.getKey()), (Integer) entry.getValue());
        }
        this.toSpawn = new HashMap<>();

        // NPC position comes from npces.woods.location, and its skin from the value and signature
        // strings beside it.
        woodsNpc = GalaxyAPI.getEntityAPI().createNPC(javaPlugin, LocationUtil.stringToLocation(javaPlugin.getConfig().getString("npces.woods.location"), true), Skin.createSkin(javaPlugin.getConfig().getString("npces.woods.value"), javaPlugin.getConfig().getString("npces.woods.signature")));
        woodsNpc.setPublic(true);
        woodsNpc.setHeadLook(true);

        // Shows the NPC to each player already online when the job is constructed.
        Bukkit.getOnlinePlayers().forEach(player -> woodsNpc.showTo(player));
    }

    /**
     * условие, которое проверяется в момент,
     * когда игрок ломает блок: в лесу рубится
     * только дерево, за которое платят цену
     * от -10% до +20% с бустером группы
     */
    @Override
    public void onBlockBreak(BlockBreakEvent event) {
        // Both the world name and the inclusive block bounds must match; the world check also
        // repeats inside isInRegion.
        if (event.getBlock().getWorld().getName().equals(region.getWorld()) && region.isInRegion(event.getBlock().getLocation())) {
            // Cancelled before any branch, so no vanilla break happens in the forest; a paid block
            // is removed below by setType instead, which yields no drop.
            event.setCancelled(true);
            if (!prices.containsKey(event.getBlock().getTypeId())) {
                event.getPlayer().sendMessage("§6§lРАБОТА: §fВы можете рубить только §cдеревья");
            } else if (event.getPlayer().getGameMode() != GameMode.SURVIVAL) {
                event.getPlayer().sendMessage("§6§lРАБОТА: §fВы должны находиться в режиме §cвыживания");
            } else {
                // With one onTick call per second, a count of 15 is decremented on calls 1 to 14
                // down to 1, and the 15th call refills the block.
                toSpawn.put(event.getBlock().getLocation(), 15);
                StatsPlayer statsPlayer = PlayerManager.getPlayer(event.getPlayer().getName());

                // The price is read while the block still has its type, which is why setType(AIR)
                // comes after. The (int) cast truncates the product: for example, a randomized
                // value of 3.4 times a multiple of 1.0 gives 3.
                int reward = (int) (MathUtil.randomizeValue(prices.get(event.getBlock().getTypeId()), 0.1, 0.2) * JobManager.getMultiple(GamerManager.getGamer(event.getPlayer()).getGroup()));

                event.getBlock().setType(Material.AIR);
                // Only the held total grows here; no money moves until the player right-clicks the
                // NPC.
                statsPlayer.setWoods(statsPlayer.getWoods() + reward);
                statsPlayer.setWoodsBlocks(statsPlayer.getWoodsBlocks() + 1);
                event.getPlayer().sendMessage("§6§lРАБОТА: §fВы срубили дерево и получили §e" + reward + "⛂§f. Получите деньги у лесоруба §7(ПКМ)");
            }
        }
    }

    /**
     * условие, которое проверяется в момент,
     * когда игрок взаимодействует с неписью
     */
    @Override
    public void onNpcInteract(PlayerInteractNPCEvent e) {
        // Left clicks and other NPCs are ignored.
        if (e.getNpc() == woodsNpc && e.getClickType() == ClickType.RIGHT) {
            Player player = e.getPlayer();
            StatsPlayer statsPlayer = PlayerManager.getPlayer(player.getName());
            // A zero total ends with a message and nothing is saved or deposited.
            if (statsPlayer.getWoods() == 0) {
                player.sendMessage("§6§lРАБОТА: §fУ вас §cнет дерева§f для сдачи");
            } else {
                // Stats are passed on before zeroing, so the row written still carries the amount
                // being paid.
                StatsLoader.updateOrInsertData(statsPlayer, "woods");
                EconomyUtil.deposit(player, statsPlayer.getWoods());
                player.sendMessage("§6§lРАБОТА: §fВы сдали деревья и получили §e" + statsPlayer.getWoods() + "§6⛂§f");
                // Zeroed after the message, since the message reads getWoods; the block count
                // resets with it.
                statsPlayer.setWoods(0);
                statsPlayer.setWoodsBlocks(0);
            }
        }
    }

    /**
     * вызывается каждую секунду,
     * возвращает дерево через 15 секунд
     */
    @Override
    public void onTick() {
        // Finished spots are collected first and removed after the loop, because removing from the
        // HashMap while iterating its entry set would throw; replace on an existing key is not a
        // structural change, so it is allowed inside the loop.
        List<Location> toRemove = new ArrayList<>();
        for (Map.Entry<Location, Integer> entry : toSpawn.entrySet()) {
            if (entry.getValue() <= 1) {
                // A random priced type is chosen by indexing the key array, so a spot may come
                // back as a different wood than was cut. An empty prices map never queues a spot,
                // so nextInt is never called with zero.
                entry.getKey().getBlock().setType(Material.getMaterial((Integer) prices.keySet().toArray()[ThreadLocalRandom.current().nextInt(prices.keySet().size())]));
                toRemove.add(entry.getKey());
            } else
                toSpawn.replace(entry.getKey(), entry.getValue() - 1);
        }
        toRemove.forEach(toSpawn::remove);
    }

    /**
     * при выключении сразу
     * возвращает все деревья
     */
    @Override
    public void onDisable() {
        // Refills every queued spot whatever its remaining count, using the same random pick as
        // onTick.
        for (Location location : toSpawn.keySet()) {
            location.getBlock().setType(Material.getMaterial((Integer) prices.keySet().toArray()[ThreadLocalRandom.current().nextInt(prices.keySet().size())]));
        }
    }

    /**
     * метод, чтобы задать игроку
     * борду леса
     */
    @Override
    public void setBoard(Player player) {
        // Replaces whatever board the inherited BOARD_MANAGER holds for this player name.
        BOARD_MANAGER.setBoard(player.getName(), new WoodcutterBoard(player));
    }

    /**
     * @return регион леса
     */
    @Override
    public Region getRegion() {
        return region;
    }

    /**
     * Данный класс служит для
     * придания борды леса
     */
    public static final class WoodcutterBoard extends AbstractBoard {

        /**
         * Line number to fixed text, already prefixed with that line's code from
         * StringUtil.getLineCode.
         */
        private static final ImmutableMap<Integer, String> STATIC_LINES;
        /**
         * Line number to a pair: the prefixed text before the first ';' in the config value, and
         * the placeholder template after it.
         */
        private static final ImmutableMap<Integer, Pair<String, String>> DYNAMIC_LINES;
        private static final String DISPLAY_NAME;

        public WoodcutterBoard(Player owner) {
            super(owner);
            // When the owner is offline or has no Gamer, the board is created but left blank and
            // not shown.
            if (owner != null && owner.isOnline()) {
                Gamer gamer = GamerManager.getGamer(owner.getName());
                if (gamer != null) {
                    StatsPlayer player = PlayerManager.getPlayer(owner.getName());

                    board.setDisplayName(DISPLAY_NAME);
                    // {player} and {group} are filled once here, since the name and group prefix
                    // are taken from the Gamer at construction.
                    STATIC_LINES.forEach((line, text) -> board.setLine(line, text
                            .replace("{player}", gamer.getName())
                            .replace("{group}", gamer.getGroup().getChatPrefix())));
                    // Each run of the updater re-reads held woods, block count, balance and
                    // booster, so dynamic lines track the stats; 20L is passed to
                    // AbstractBoard.updater with the task.
                    board.updater(() -> DYNAMIC_LINES.forEach((line, text) ->
                            board.setDynamicLine(line, text.getFirst(), text.getSecond()
                                    .replace("{waiting_money}", StringUtil.getNumberFormat(player.getWoods()))
                                    .replace("{blocks}", StringUtil.getNumberFormat(player.getWoodsBlocks()))
                                    .replace("{balance}", StringUtil.getNumberFormat(EconomyUtil.getBalance(owner)))
                                    .replace("{booster}", String.valueOf(JobManager.getMultiple(gamer.getGroup())))
                            )), 20L);

                    board.showTo(owner);
                }
            }
        }

        /**
         * создание необходимых параметров для борды
         */
        static {
            // Runs when the class is first loaded, so the Jobs instance and its config must be
            // ready by then. A key like "01" beside "1" parses to the same line number, and the
            // builder rejects the duplicate.
            ImmutableMap.Builder<Integer, String> builder = ImmutableMap.builder();
            ImmutableMap.Builder<Integer, Pair<String, String>> dynamicBuilder = ImmutableMap.builder();

            Jobs.getInstance().getConfig().getConfigurationSection("woodcutter_board.static_lines").getValues(true).forEach((key, value) ->
                    builder.put(Integer.parseInt(key), StringUtil.getLineCode(Integer.valueOf(key)) + value));
            Jobs.getInstance().getConfig().getConfigurationSection("woodcutter_board.dynamic_lines").getValues(true).forEach((key, value) ->
                    dynamicBuilder.put(Integer.parseInt(key), new Pair<>(StringUtil.getLineCode(Integer.valueOf(key)) + ((String) value).split(";")[0], ((String) value).split(";")[1])));

            STATIC_LINES = builder.build();
            DYNAMIC_LINES = dynamicBuilder.build();
            DISPLAY_NAME = Jobs.getInstance().getConfig().getString("woodcutter_board.display_name");
        }
    }
}
