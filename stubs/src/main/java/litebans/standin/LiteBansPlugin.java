// Stand-in for the LiteBans plug-in ("LiteBans"): its commands record a punishment and tell the API's listeners
// (litebans.api.Events) of the new entry; a ban goes into the server's bans (its ban command gives way to this one),
// and a ban or a kick kicks the player if online.
//   /ban PLAYER [DURATION] [REASON]   /mute PLAYER [DURATION] [REASON]   (DURATION: 30d, 12h, 5m, 10s; none: permanent)
//   /warn PLAYER [REASON]             /kick PLAYER [REASON]
package litebans.standin;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import litebans.api.Entry;
import litebans.api.Events;

import org.bukkit.BanList;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_12_R1.StandInPlugin;
import org.bukkit.entity.Player;

public class LiteBansPlugin extends StandInPlugin {
    private static final Map<Character, Long> UNITS = Map.of('s', 1000L, 'm', 60_000L, 'h', 3_600_000L, 'd', 86_400_000L);

    public LiteBansPlugin() { super("LiteBans", "ban", "mute", "warn", "kick"); }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        String type = command.getName();
        if (args.length == 0) {
            sender.sendMessage("Usage: /" + type + " <player> " + (type.matches("ban|mute") ? "[duration] " : "") + "[reason]");
            return true;
        }
        OfflinePlayer target = getServer().getOfflinePlayer(args[0]);
        boolean timed = type.matches("ban|mute") && args.length > 1 && args[1].matches("\\d+[smhd]");
        String reason = String.join(" ", Arrays.copyOfRange(args, timed ? 2 : 1, args.length));
        long start = System.currentTimeMillis();
        long end = timed ? start + Long.parseLong(args[1].substring(0, args[1].length() - 1)) * UNITS.get(args[1].charAt(args[1].length() - 1)) : -1;
        String executor = sender instanceof Player ? sender.getName() : "Console";
        Entry entry = new Entry(type, executor, target.getUniqueId().toString(), reason, timed ? args[1] : "permanent", start, end);
        String done = Map.of("ban", "Banned", "mute", "Muted", "warn", "Warned", "kick", "Kicked").get(type);
        sender.sendMessage(done + " player " + target.getName() + (timed ? " for " + args[1] : "") + (reason.isEmpty() ? "" : ": " + reason));
        Events.get().entryAdded(entry);
        if (type.equals("ban")) getServer().getBanList(BanList.Type.NAME).addBan(target.getName(), reason, end == -1 ? null : new Date(end), executor);
        if (type.matches("ban|kick") && target.getPlayer() != null) target.getPlayer().kickPlayer((type.equals("ban") ? "Banned" : "Kicked") + " by " + executor + (reason.isEmpty() ? "" : ": " + reason));
        return true;
    }
}
