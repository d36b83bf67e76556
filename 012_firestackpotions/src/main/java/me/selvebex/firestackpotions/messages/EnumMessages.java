package me.selvebex.firestackpotions.messages;

/**
 * Файл messages.yml состоит из множества разделов, каждый из которых можно разделить на несколько групп.
 * Этот Enum предназначен для разделения файла на части.
 */

public enum EnumMessages {

    /**
     * Группа {@code messages.commands.*} - сообщения, связанные с командами.
     */
    COMMANDS("messages.commands"),

    /**
     * Группа {@code messages.common-menu.*} - сообщения применяемые во всех меню.
     */
    COMMON_MENU("messages.common-menu"),

    /**
     * Группа {@code messages.main-menu.*} - сообщения применяемые в основном меню.
     */
    MAIN_MENU("messages.main-menu"),

    /**
     * Группа {@code messages.level-menu.*} - сообщения применяемые в меню уровней.
     */
    LEVEL_MENU("messages.level-menu");

    /**
     * Представляет из себя полный путь к секции.
     */
    private final String section;

    /**
     * Each value is a dotted path with no trailing dot. Messages.concat adds the dot before the
     * key.
     */
    EnumMessages(String section) {
        this.section = section;
    }

    /**
     * Возвращает полный путь к секции.
     */
    @Override
    public String toString() {
        // Messages.concat uses this as the path prefix, so changing a value moves every key lookup
        // in that group.
        return section;
    }
}
