/*
 * Keeps kit records in memory as a static concurrent set and persists them as JSON in data.json
 * inside the plugin's data folder. init must run first, because it creates the set and the file
 * reference and then loads from disk. Lookups go through getPunishments, which filters the set by
 * record type, and getSpecificPunishment narrows that result to one player. The file is written
 * only by saveInfo and doAmnesty.
 */
package ru.dalvevia.dustkits;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import ru.den_abr.commonlib.utility.GsonUtil;

public class Storage {

            /**
             * Gson needs this generic type token to turn the file back into InfoKits objects
             * rather than untyped maps.
             */
            private static final Type COLLECTION_PUNISHINFO_TYPE = new TypeToken<Collection<InfoKits>>(){}.getType();

            private static Set<InfoKits> bans;
            private static File bansFile;

            public static void init(KitsPlugin plugin) {
                bans = newConcurrentSet();
                bansFile = new File(plugin.getDataFolder(), "data.json");

                load();
    }

    public static void load() {
                bans.clear();
        // If the file is missing, the set stays empty after the clear.
        if (bansFile.exists())
                    bans.addAll(GsonUtil.GSON.fromJson(GsonUtil.readFile(bansFile), COLLECTION_PUNISHINFO_TYPE));

    }

    public static void removeInfo(InfoKits info) {
                if (info.isBan())
                    bans.remove(info);
    }

    public static void addInfo(InfoKits info) {
          if (info.isBan())
        bans.add(info);

    }

    public static void saveInfo(boolean ban) {
      if (ban)
            GsonUtil.writeAsJsonToFile(bansFile, bans);


    }

    public static Collection<InfoKits> getPlayerPunishments(String player, KType... punishTypes) {
                return getPunishments(punishTypes).stream()
                        .filter(i -> i.getPlayer().equalsIgnoreCase(player))
                        .collect(Collectors.toList());
    }

    /**
     * Returns null when nothing matches; when several records match, it logs a warning and returns
     * the first one in natural sort order.
     */
    public static InfoKits getSpecificPunishment(String player, KType... punishTypes) {
                Collection<InfoKits> infos = getPlayerPunishments(player, punishTypes);
        if (infos.isEmpty())
                    return null;

                if (infos.size() > 1) {
            KitsPlugin.getInstance().getLogger().warning("Multiple punish instances for " + player + ": " + infos);
                    return infos.stream().sorted().findFirst().orElse(null);
        }

                return Iterables.getOnlyElement(infos);
    }

    public static void doAmnesty() {
                bans.clear();

                saveInfo(true);
    }

    public static Collection<InfoKits> getPunishments(KType... punishTypes) {
            ImmutableList.Builder<InfoKits> b = new ImmutableList.Builder<>();
        List<KType> typesList = Arrays.asList(punishTypes);


                // The set is searched only if some requested type other than SPECIAL_BAN is a ban
                // type; otherwise the result is empty, so a request for SPECIAL_BAN alone returns
                // nothing.
                if (typesList.stream().filter(t -> t != KType.SPECIAL_BAN).anyMatch(KType::isBan))
                    bans.stream().filter(p -> typesList.contains(p.getType())).forEach(b::add);

      return b.build();

    }

    private static Set<InfoKits> newConcurrentSet() {
        // The set is backed by a ConcurrentHashMap with initial capacity 16, load factor 0.75 and
        // concurrency level 1.
        return Collections.newSetFromMap(new ConcurrentHashMap<>(16, 0.75f, 1));
    }
}
