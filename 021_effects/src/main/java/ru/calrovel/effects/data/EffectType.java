package ru.calrovel.effects.data;

/**
 * The kinds of effect a player can own and select, one of each: stored by id, and named as their gui.yml sections.
 */
public enum EffectType {
    ARROWS(0, "arrows"), KILLS(1, "kills"), CRITS(2, "crits");

    private final int id;
    private final String name;

    EffectType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Null for an id with no type.
     */
    public static EffectType getById(int id) {
        for (EffectType type : values()) {
            if (type.id == id) return type;
        }
        return null;
    }
}
