/*
 * Maps player names to their boards in a concurrent map, so the async join task, event handlers
 * and shutdown can all add, look up and remove boards.
 */
package ru.calrovel.grief.board;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BoardManager {
    public Collection<AbstractBoard> getBoards() {
        return BOARDS.values();
    }

    public AbstractBoard getBoard(String name) {
        return BOARDS.get(name);
    }

    public void setBoard(String name, AbstractBoard board) {
        BOARDS.put(name, board);
    }

    public void removeBoard(String name) {
        BOARDS.remove(name);
    }

    private final Map<String, AbstractBoard> BOARDS = new ConcurrentHashMap<>();
}
