/*
 * Offers three PlaceholderAPI values under the identifier mbattle: a player's gem count, their
 * level and how many rewards they have received, all read from the files held by Main.
 */
package ru.teltelio.mBattle;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

public class Placeholders extends PlaceholderExpansion {
    public Placeholders() {

    }

    public boolean canRegister() {
        return true;
    }

    public String getAuthor() {
        return "BattleDev";
    }

    public String getIdentifier() {
        return "mbattle";
    }

    public String getVersion() {
        return "1.0.0";
    }

    public String onPlaceholderRequest(Player p, String identifier) {
        // A request with no player returns an empty string before any data is read.
        if (p == null) {
            return "";
        } if(identifier.equals("gems_count")){
            return String.valueOf(Main.getGemsPlayer(p.getName()));
        } if (identifier.equals("level")) {
            return String.valueOf(Main.getLevel(p));
        } if (identifier.equals("received_rewards")) {
            // The received-rewards count is the number of entries in received.<player>, and an
            // empty or absent list gives "0".
            if (Main.data.getStringList("received." +p.getName()).isEmpty()) {
                return String.valueOf("0");
            }

            int count = 0;

            for (String s : Main.data.getStringList("received." +p.getName())) {
                count++;
            }

            return String.valueOf(count);
        }
        // Any identifier other than the three handled ones returns this fixed text.
        return "Неизвестный плэйсхолдер";
    }
}
