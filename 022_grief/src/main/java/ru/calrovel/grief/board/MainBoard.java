/*
 * Builds the main sidebar for one player from the "board" config section. The config is parsed
 * once, when the class loads, into immutable maps. Static lines are filled with the player's stats
 * once, in the constructor. Dynamic lines are refilled by the board's updater.
 */
package ru.calrovel.grief.board;

import com.google.common.collect.ImmutableMap;

import org.bukkit.entity.Player;

import ru.calrovel.grief.Grief;
import ru.calrovel.grief.utils.VariableUtil;
import ru.calrovel.structure.gamer.Gamer;
import ru.calrovel.structure.gamer.GamerManager;
import ru.calrovel.structure.utils.Pair;

public class MainBoard extends AbstractBoard {
    public MainBoard(Player owner) {
        super(owner);

        // An offline or null owner, or one without a Gamer, leaves a created board that has no
        // title or lines and is never shown.
        if (owner == null || !owner.isOnline()) {
            return;
        }

        Gamer gamer = GamerManager.getGamer(owner.getName());

        if (gamer == null) {
            return;
        }

        board.setDisplayName(DISPLAY_NAME);

        STATIC_LINES.forEach((lineNumber, lineContent) -> board.setLine(lineNumber, VariableUtil.replaceVariables(statsPlayer, lineContent)));

        // On each updater run, every dynamic line is rebuilt from the current statsPlayer values,
        // with an interval argument of 100.
        board.updater(() -> DYNAMIC_LINES.entrySet().forEach(entry -> board.setDynamicLine(entry.getKey(), entry.getValue().getFirst(), VariableUtil.replaceVariables(statsPlayer, entry.getValue().getSecond()))), 100L);

        board.showTo(owner);
    }

    private static final ImmutableMap<Integer, String> STATIC_LINES;
    private static final ImmutableMap<Integer, Pair<String, String>> DYNAMIC_LINES;
    private static final String DISPLAY_NAME;

    static {
        ImmutableMap.Builder<Integer, String> builder = ImmutableMap.builder();
        ImmutableMap.Builder<Integer, Pair<String, String>> dynamicBuilder = ImmutableMap.builder();
       Grief.getInstance().getConfig().getConfigurationSection("board.static_lines").getValues(true).entrySet().forEach(entry -> builder.put(Integer.parseInt(entry.getKey()), (String) entry.getValue()));
       // Each value is split on ';'. For "a;b", "a" goes to setDynamicLine as its second argument
       // and "b" is the text that receives the variables. A value without ';' throws
       // ArrayIndexOutOfBoundsException.
       Grief.getInstance().getConfig().getConfigurationSection("board.dynamic_lines").getValues(true).entrySet().forEach(entry -> dynamicBuilder.put(Integer.parseInt(entry.getKey()), new Pair(((String) entry.getValue()).split(";")[0], ((String) entry.getValue()).split(";")[1])));
        STATIC_LINES = builder.build();
        DYNAMIC_LINES = dynamicBuilder.build();
        DISPLAY_NAME = Grief.getInstance().getConfig().getString("board.display_name");
    }
}
