/*
 * Drives JetBank on a scripted server where Steve starts each test with 100000 through Vault. It
 * checks menu slots, bank replies, Vault balances and the data.yml the plugin writes. It covers
 * deposit limits, donations that raise the server rate, the top list, storage upgrades and
 * sharing, and the banker point. The interest test ends the JETBANK cooldown early through
 * reflection so interest is paid.
 */
package m.JetBank;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.Vault;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.Console;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BankTest {
    /**
     * Prefix of Steve's bank replies.
     */
    static final String P = "[Steve] [Банк] ";
    @TempDir
    File dir;
    Console console;

    @BeforeEach
    void start() {
        console = Console.start(dir);
        // Setting 100000, above the default storage of 15000, makes "deposit all" fail at first.
        console.run("@Steve money 100000");
    }

    @AfterEach
    void stop() { console.stop(); }

    private double balance(String name) { return ((Vault) console.server().getPluginManager().getPlugin("Vault")).getBalance(console.server().getOfflinePlayer(name)); }

    /**
     * Rereads the file on each call, so it shows what the plugin last saved.
     */
    private YamlConfiguration data() { return YamlConfiguration.loadConfiguration(new File(dir, "plugins/JetBank/data.yml")); }

    @Test
    void depositAndWithdrawByCommandAndMenu() {
        List<String> out = console.run("@Steve /bank");
        assertTrue(out.containsAll(List.of("  20: GOLD_INGOT x1 \"Положить всё\" [На счёте: 0 из 15000, Ставка: 1% в час]", "  40: STAINED_GLASS_PANE:14 x1 \"Закрыть\"")), out::toString);
        // 100000 exceeds the 15000 storage, so deposit all is refused.
        assertTrue(console.run("@Steve click 20").contains(P + "Ваш баланс превышает объём хранилища!"));
        // The reply is the second output line of each command.
        assertEquals(List.of(P + "Введённая сумма должна быть числом!"), console.run("@Steve /bank deposit abc").subList(1, 2));
        assertEquals(List.of(P + "Ваш максимальный депозит может быть 15000"), console.run("@Steve /bank deposit 20000").subList(1, 2));
        // 500 goes in: 100000 - 500 = 99500 left in the wallet.
        assertEquals(List.of(P + "Вы зачислили на свой банковский счет 500"), console.run("@Steve /bank deposit 500").subList(1, 2));
        assertEquals(99500, balance("Steve"));
        assertTrue(console.run("@Steve /bank", "@Steve click 24").contains(P + "Вы успешно сняли все деньги со счета!"));
        assertEquals(100000, balance("Steve"));
        assertEquals(List.of(P + "На вашем депозите ничего нету!"), console.run("@Steve /bank withdraw").subList(1, 2));
        // With 700 in the wallet, deposit all moves 700, and the later 100 finds the wallet empty,
        // so the account holds 700.
        console.run("@Steve money 700", "@Steve /bank", "@Steve click 20", "@Steve /bank deposit 100");
        assertEquals(700, data().getInt("Steve.balance"));
        assertEquals(List.of(P + "Вы успешно вывели все деньги с депозита!"), console.run("@Steve /bank withdraw").subList(1, 2));
        assertEquals(700, balance("Steve"));
        PlayerInventory inventory = console.server().getPlayerExact("Steve").getInventory();
        console.run("@Steve give DIAMOND 5", "@Steve /bank", "@Steve click 72 shift", "@Steve close");
        // The shift-clicked diamonds are back in the inventory once the menu closes.
        assertTrue(inventory.contains(Material.DIAMOND, 5));
        console.run("@Steve /bank", "@Steve click 72", "@Steve click 9", "@Steve click 72", "@Steve close");
        // The same holds for diamonds carried to slot 9 by hand.
        assertTrue(inventory.contains(Material.DIAMOND, 5));
    }

    @Test
    void donationsFillThePoolAndRaiseTheRate() {
        // The pool lacks 20000, so 20001 is refused with what remains.
        assertEquals(List.of(P + "Внести осталось всего 20000"), console.run("@Steve /bank donate 20001").subList(1, 2));
        assertEquals(List.of(P + "Вы пожертвовали на банковскую ставку 5000"), console.run("@Steve /bank donate 5000").subList(1, 2));
        console.run("@Steve /bank", "@Steve click 31");
        // Slot 31 asks for the amount in chat, and a word is rejected.
        assertTrue(console.run("@Steve chat five").contains(P + "Введённая сумма должна быть числом!"));
        // 15000 completes the 20000 and the rate goes to 2; the reply arrives after a tick.
        assertEquals(List.of(P + "Вы пожертвовали на банковскую ставку 15000"), console.run("@Steve chat 15000", "tick"));
        assertEquals(2, data().getInt("server.bet"));
        // The step to 3% again needs 20000.
        assertTrue(console.run("@Steve /bank").contains("  31: EMERALD x1 \"Пожертвовать на ставку\" [До ставки 3% осталось собрать 20000]"));
        assertTrue(console.run("@Steve click 31", "@Steve /bank cancel").contains(P + "Вы успешно отменили свое пожертвование"));
        // After cancelling, chat text is ordinary chat again.
        assertTrue(console.run("@Steve chat 100").contains("[chat] <Steve> 100"));
        // 100000 - 5000 - 15000 = 80000.
        assertEquals(80000, balance("Steve"));
    }

    @Test
    void topListsTheLargestDeposits() {
        // Bob never deposits and is left off the list, which runs largest first.
        console.run("@Alex money 100", "@Alex /bank deposit 100", "@Steve /bank deposit 3000", "@Bob join");
        assertEquals(List.of("[Steve] --- Топ вкладчиков ---", "[Steve] 1. Steve - 3000", "[Steve] 2. Alex - 100", "[Steve] ---------------------"),
                console.run("@Steve /bank top").subList(1, 5));
        console.run("@Steve /bank withdraw");
        // After withdrawing, Steve's zero account drops off the list.
        assertEquals(List.of("[Steve] --- Топ вкладчиков ---", "[Steve] 1. Alex - 100", "[Steve] ---------------------"),
                console.run("@Steve /bank top").subList(1, 4));
    }

    @Test
    void storageUpgradesAreBoughtUpToTheCapAndShared() throws Exception {
        console.run("@Steve money 200000", "@Steve /bank", "@Steve click 22");
        assertTrue(console.run("@Steve click 24").contains(P + "Вы улучшили свое хранилише на 100%!"));
        // Three upgrades each double the storage: 15000, 30000, 60000, 120000.
        console.run("@Steve click 24", "@Steve click 24");
        assertEquals(120000, data().getInt("Steve.max"));
        // Sharing needs the target online.
        assertEquals(List.of(P + "Игрок Bob должен быть в сети!"), console.run("@Steve /bank pay Bob 50000").subList(1, 2));
        assertEquals(List.of(P + "Вы поделились 50000 хранилища с игроком Bob"), console.run("@Bob join", "@Steve /bank pay Bob 50000").subList(2, 3));
        // Bob's 15000 plus the 50000 shared is 65000.
        assertEquals(65000, data().getInt("Bob.max"));
        // Bob's 65000 is below the 100000 needed to share.
        assertEquals(List.of("[Bob] [Банк] Для перевода игроку в вашем хранилище нужно иметь как минимум 100 000"), console.run("@Bob /bank pay Steve 5").subList(1, 2));
        // data.yml is edited while the server is stopped, so the restart reads the new max.
        console.stop();
        YamlConfiguration data = data();
        data.set("Steve.max", 60000000);
        data.save(new File(dir, "plugins/JetBank/data.yml"));
        console = Console.start(dir);
        console.run("@Steve money 40000", "@Steve /bank", "@Steve click 22");
        // At 60000000 the upgrade is refused and the 40000 balance is untouched.
        assertTrue(console.run("@Steve click 24").contains(P + "Вы достигли максимального уровня прокачки хранилища!"));
        assertEquals(40000, balance("Steve"));
        // Slot 36 returns to the 45-slot main menu.
        assertTrue(console.run("@Steve click 36").contains("[Steve opens \"Банк\" 45]"));
    }

    @Test
    void farFromTheBankersPointTheBankIsShut() {
        console.run("@Bob money 100", "@Steve op", "@Steve tp world 100 64 100");
        assertTrue(console.run("@Steve /bank setpoint").contains(P + "Вы успешно назначили точку!"));
        // Bob's setpoint gives a single line and no confirmation.
        assertTrue(console.run("@Bob /bank setpoint").size() == 1);
        String far = "[Bob] Подойдите к банкиру, чтобы пользоваться банком!";
        assertEquals(List.of(far), console.run("@Bob /bank"));
        assertEquals(List.of(far), console.run("@Bob /bank deposit 5"));
        assertEquals(List.of(far), console.run("@Bob tp world_nether 100 64 100", "@Bob /bank top"));
        // 5 blocks from the point in the same world is near enough; the other world counts as far.
        assertTrue(console.run("@Bob tp world 105 64 100", "@Bob /bank deposit 5").contains("[Bob] [Банк] Вы зачислили на свой банковский счет 5"));
        // Steve, who is op, deposits from far away.
        assertTrue(console.run("@Steve tp world 0 64 0", "@Steve /bank deposit 5").contains(P + "Вы зачислили на свой банковский счет 5"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void hourlyInterestIsPaidUpToTheStorage() throws Exception {
        console.run("@Steve /bank deposit 10000", "@Steve /bank titles on", "@Alex money 15000", "@Alex /bank deposit 15000");
        // Nothing is paid while the JETBANK cooldown is running.
        assertTrue(console.run("tick 20").isEmpty());
        Field cooldowns = console.server().getPluginManager().getPlugin("JetBank").getClass().getClassLoader().loadClass("m.JetBank.Cooldowns").getDeclaredField("cooldowns");
        cooldowns.setAccessible(true);
        ((Map<String, Long>) cooldowns.get(null)).put("JETBANK", 0L);
        List<String> out = console.run("tick 20");
        // Steve's 1% of 10000 is 100, making 10100; Alex, at full storage, is told it overflows.
        assertTrue(out.containsAll(List.of("[Steve] (title) Банк / Начислено 1% на депозит", P + "Что бы отключить титлы, введите /bank titles!", P + "Ваш банковский депозит был обновлен!",
                "[Alex] [Банк] Что бы включить титлы, введите /bank titles!", "[Alex] [Банк] Ваше хранилище переполено!")), out::toString);
        assertEquals(10100, data().getInt("Steve.balance"));
        // The cooldown is running again, so the next second is quiet.
        assertTrue(console.run("tick 20").isEmpty());
    }
}
