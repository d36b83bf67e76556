/*
 * Runs the mine: inside a configured region every block break is cancelled, and a priced ore
 * instead turns to stone, adds a reward to the player's StatsPlayer, and is queued to regrow. Each
 * onTick counts the queued spots down and refills the expired ones with a random priced block;
 * onDisable refills every queued spot at once. Earnings are paid out on a right-click of the mine
 * NPC, or by JobManager's timer when the player leaves the region. MinerBoard shows the pending
 * money, block count, balance, booster and combo from the same StatsPlayer fields.
 */
package ru.calrovel.jobs.miner;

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
import ru.calrovel.structure.gamer.Gamer;
import ru.calrovel.structure.gamer.GamerManager;
import ru.calrovel.structure.utils.EconomyUtil;
import ru.calrovel.structure.utils.Pair;
import ru.calrovel.structure.utils.StringUtil;

/**
 * Данный класс служит для
 * управления шахтой
 */
public class JobMiner extends Job {

    /**
     * @param region регион шахты
     * @param prices все блоки шахты
     * @param toSpawn координаты, где надо респаунить руду
     * @param mineNpc непись
     */
    private final Region region;
    /**
     * Keys are numeric block type ids and values are base rewards; the key set is also the pool of
     * materials for refills.
     */
    private Map<Integer, Integer> prices;
    /**
     * Maps a broken ore location to the onTick calls left before it refills.
     */
    private Map<Location, Integer> toSpawn;
    private final NPC mineNpc;

    /**
     * @param javaPlugin плагин, из конфига которого
     * задаются все параметры класса
     */
    public JobMiner(Jobs javaPlugin) {
        // The corners are parsed from config strings; the world is kept by name and compared by
        // name in onBlockBreak.
        this.region = new Region(javaPlugin.getConfig().getString("miner.region.world"),
                LocationUtil.stringToLocation(javaPlugin.getConfig().getString("miner.region.min"), false),
                LocationUtil.stringToLocation(javaPlugin.getConfig().getString("miner.region.max"), false));
        this.prices = new ConcurrentHashMap<>();
        for (Map.Entry<String, Object> entry : javaPlugin.getConfig().getConfigurationSection("miner.prices").getValues(true).entrySet()) {
            // Config keys are type ids written as strings and are turned into Integers; the values
            // are cast to Integer.
            prices.put(Integer.valueOf(entry.getKey()), (Integer) entry.getValue());
        }
        this.toSpawn = new HashMap<>();

        // The NPC's position and skin come from the npces.mines config section.
        mineNpc = GalaxyAPI.getEntityAPI().createNPC(javaPlugin, LocationUtil.stringToLocation(javaPlugin.getConfig().getString("npces.mines.location"), true), Skin.createSkin(javaPlugin.getConfig().getString("npces.mines.value"), javaPlugin.getConfig().getString("npces.mines.signature")));
        mineNpc.setPublic(true);
        mineNpc.setHeadLook(true);

        // Players already online when the job is built see the NPC right away.
        Bukkit.getOnlinePlayers().forEach(player -> mineNpc.showTo(player));
    }

    /**
     * условие, которое проверяется в момент,
     * когда игрок ломает блок
     */
    @Override
    public void onBlockBreak(BlockBreakEvent event) {
        // The world name is checked before the region bounds.
        if (event.getBlock().getWorld().getName().equals(region.getWorld())) {
            Region rg = getRegion(event.getBlock().getLocation());
            if (rg != null) {
                // Every break inside the region is cancelled, including non-ore blocks, so players
                // cannot change the mine by hand.
                event.setCancelled(true);
                if (!prices.containsKey(event.getBlock().getTypeId())) {
                    event.getPlayer().sendMessage("§6§lРАБОТА: §fВы можете добывать только §cруду");
                } else if (event.getPlayer().getGameMode() != GameMode.SURVIVAL) {
                    event.getPlayer().sendMessage("§6§lРАБОТА: §fВы должны находиться в режиме §cвыживания");
                } else {
                    // The spot is queued for 15 ticks of onTick, about 15 seconds; queuing the
                    // same location again restarts its count at 15.
                    toSpawn.put(event.getBlock().getLocation(), 15);
                    StatsPlayer statsPlayer = PlayerManager.getPlayer(event.getPlayer().getName());

                    // The base price times the group multiplier is cut to an int, then multiplied
                    // by the combo and cut again. The combo uses the block count before this
                    // break: 1.7 from 1000 blocks, 1.5 from 100, otherwise 1.0. For example, price
                    // 10, multiplier 1.5 and 150 blocks give 15, then 22.
                    int reward = (int) ((int) (prices.get(event.getBlock().getTypeId()) * JobManager.getMultiple(GamerManager.getGamer(event.getPlayer()).getGroup())) * (statsPlayer.getMinesBlocks() >= 1000 ? 1.7d : statsPlayer.getMinesBlocks() >= 100 ? 1.5d : 1.0d));

                    // The block becomes stone only after its type id has been read for the price.
                    event.getBlock().setType(Material.STONE);
                    statsPlayer.setMines(statsPlayer.getMines() + reward);
                    statsPlayer.setMinesBlocks(statsPlayer.getMinesBlocks() + 1);
                    // The message fires when the count reaches exactly 100 or 1000, which is when
                    // the next break first gets the higher combo.
                    if (statsPlayer.getMinesBlocks() == 100 || statsPlayer.getMinesBlocks() == 1000) {
                        event.getPlayer().sendMessage("§6§lРАБОТА: §fВаш комбо повышен до §e§lx" + (statsPlayer.getMinesBlocks() >= 1000 ? 1.7 : statsPlayer.getMinesBlocks() >= 100 ? 1.5d : 1.0));
                    }
                    event.getPlayer().sendMessage("§6§lРАБОТА: §fВы добыли руду и получили §e" + reward + "⛂§f. Получите деньги у шахтера §7(ПКМ)");
                }
            }
        }
    }

    /**
     * условие, которое проверяется в момент,
     * когда игрок взаимодействует с неписью
     */
    @Override
    public void onNpcInteract(PlayerInteractNPCEvent e) {
        // The NPC is compared by identity, so only the NPC created by this job instance matches.
        if (e.getNpc() == mineNpc && e.getClickType() == ClickType.RIGHT) {
            Player player = e.getPlayer();
            StatsPlayer statsPlayer = PlayerManager.getPlayer(player.getName());
            if (statsPlayer.getMines() == 0) {
                player.sendMessage("§6§lРАБОТА: §fУ вас §cнет руды§f для сдачи");
            } else {
                // The stats are stored and deposited first, then the pending money and block count
                // are zeroed, which also resets the combo.
                StatsLoader.updateOrInsertData(statsPlayer, "mines");
                EconomyUtil.deposit(player, statsPlayer.getMines());
                player.sendMessage("§6§lРАБОТА: §fВы сдали руду и получили §e" + statsPlayer.getMines() + "§6⛂§f");
                statsPlayer.setMines(0);
                statsPlayer.setMinesBlocks(0);
            }
        }
    }

    /**
     * вызывается каждую секунду,
     * восстанавливает руду по таймеру
     */
    @Override
    public void onTick() {
        // Expired keys are collected and removed after the loop; replace only changes the value of
        // an existing key, so it can run during iteration.
        List<Location> toRemove = new ArrayList<>();
        for (Map.Entry<Location, Integer> entry : toSpawn.entrySet()) {
            // An entry refills on the tick where its count is 1 or less, so a count of 15 refills
            // on the 15th tick.
            if (entry.getValue() <= 1) {
                // A random key from prices is chosen and turned into a material by its numeric id.
                entry.getKey().getBlock().setType(Material.getMaterial((Integer) prices.keySet().toArray()[ThreadLocalRandom.current().nextInt(prices.keySet().size())]));
                toRemove.add(entry.getKey());
            } else
                toSpawn.replace(entry.getKey(), entry.getValue() - 1);
        }
        toRemove.forEach(loc -> toSpawn.remove(loc));
        toRemove.clear();
    }

    /**
     * при выключении сразу
     * восстанавливает всю руду
     */
    @Override
    public void onDisable() {
        // The map is not cleared here; reload builds a new JobMiner whose map starts empty.
        for (Map.Entry<Location, Integer> entry : toSpawn.entrySet()) {
            entry.getKey().getBlock().setType(Material.getMaterial((Integer) prices.keySet().toArray()[ThreadLocalRandom.current().nextInt(prices.keySet().size())]));
        }
    }

    /**
     * метод, чтобы задать игроку
     * борду шахты
     */
    @Override
    public void setBoard(Player player) {
        // JobManager's timer calls this when a player with the main board steps into the mine
        // region.
        BOARD_MANAGER.setBoard(player.getName(), new MinerBoard(player));
    }

    /**
     * @return регион шахты или null,
     * если локация вне его
     */
    public Region getRegion(Location location) {
        // Returns null outside the region; onBlockBreak treats null as "not in the mine".
        return region.isInRegion(location) ? region : null;
    }

    /**
     * @return регион шахты
     */
    @Override
    public Region getRegion() {
        return region;
    }

    /**
     * Данный класс служит для
     * придание борды шахты
     */
    public static final class MinerBoard extends AbstractBoard {

        /**
         * @param STATIC_LINES cтатические надписи борды
         * @param DYNAMIC_LINES динамические надписи борды
         * (обновляются каждые 20 тиков)
         * @param DISPLAY_NAME заголовок борды
         */
        private static final ImmutableMap<Integer, String> STATIC_LINES;
        /**
         * For each line number, the first element is the fixed part and the second is the text
         * whose placeholders are filled on every update.
         */
        private static final ImmutableMap<Integer, Pair<String, String>> DYNAMIC_LINES;
        private static final String DISPLAY_NAME;

        /**
         * создание обьекта борда
         * покажется если зайти на шахту
         */
        public MinerBoard(Player owner) {
            super(owner);
            // If the owner is null, offline or has no Gamer, the board is made but never filled or
            // shown.
            if (owner != null && owner.isOnline()) {
                Gamer gamer = GamerManager.getGamer(owner.getName());
                if (gamer != null) {
                    StatsPlayer player = PlayerManager.getPlayer(owner.getName());

                    board.setDisplayName(DISPLAY_NAME);
                    // Static lines fill {player} and {group} once, when the board is created.
                    STATIC_LINES.entrySet().forEach(entry -> board.setLine(entry.getKey(), entry.getValue()
                            .replace("{player}", gamer.getName())
                            .replace("{group}", gamer.getGroup().getChatPrefix())));
                    // Every 20 ticks the dynamic lines are rebuilt from the live StatsPlayer and
                    // balance; the combo uses the same thresholds as onBlockBreak.
                    board.updater(() -> DYNAMIC_LINES.entrySet().forEach(entry ->
                            board.setDynamicLine(entry.getKey(), entry.getValue().getFirst(), entry.getValue().getSecond()
                                    .replace("{waiting_money}", StringUtil.getNumberFormat(player.getMines()))
                                    .replace("{blocks}", StringUtil.getNumberFormat(player.getMinesBlocks()))
                                    .replace("{balance}", StringUtil.getNumberFormat(EconomyUtil.getBalance(owner)))
                                    .replace("{booster}", String.valueOf(JobManager.getMultiple(gamer.getGroup())))
                                    .replace("{combo}", String.valueOf(player.getMinesBlocks() >= 1000 ? 1.7 : player.getMinesBlocks() >= 100 ? 1.5d : 1.0))
                            )), 20L);

                    board.showTo(owner);
                }
            }
        }

        /**
         * создание необходимых параметров для борды
         */
        static {
            // Runs the first time MinerBoard is used and reads Jobs.getInstance()'s config, so it
            // needs the plugin loaded.
            ImmutableMap.Builder<Integer, String> builder = ImmutableMap.builder();
            ImmutableMap.Builder<Integer, Pair<String, String>> dynamicBuilder = ImmutableMap.builder();

            Jobs.getInstance().getConfig().getConfigurationSection("miner_board.static_lines").getValues(true).entrySet().forEach(entry -> {
                // Each line's text is prefixed with StringUtil.getLineCode for its line number.
                builder.put(Integer.parseInt(entry.getKey()), StringUtil.getLineCode(Integer.valueOf(entry.getKey())) + (String) entry.getValue());
            });
            Jobs.getInstance().getConfig().getConfigurationSection("miner_board.dynamic_lines").getValues(true).entrySet().forEach(entry -> {
                // A dynamic value is split on ';': for "a;b" the first element is the line code
                // plus "a" and the second is "b"; any text after a second ';' is dropped.
                dynamicBuilder.put(Integer.parseInt(entry.getKey()), new Pair(StringUtil.getLineCode(Integer.valueOf(entry.getKey())) + ((String) entry.getValue()).split(";")[0], ((String) entry.getValue()).split(";")[1]));
            });

            STATIC_LINES = builder.build();
            DYNAMIC_LINES = dynamicBuilder.build();
            // The board title comes from miner_board.display_name.
            DISPLAY_NAME = Jobs.getInstance().getConfig().getString("miner_board.display_name");
        }
    }
}
