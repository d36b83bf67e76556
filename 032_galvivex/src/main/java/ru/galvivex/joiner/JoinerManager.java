package ru.galvivex.joiner;

import ru.galvivex.utils.Config;

/**
 * The players' join messages, kept in db.yml (written by /joiner, read on join).
 */
public class JoinerManager {

    /**
     * Loads db.yml, creating it empty when it is missing.
     */
    public void loadData() {
        Config.create("db.yml");
    }
}
