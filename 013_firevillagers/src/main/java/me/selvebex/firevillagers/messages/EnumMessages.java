/*
 * Names the top-level sections of messages.yml; toString gives the dotted config path that
 * Messages puts in front of every key.
 */
package me.selvebex.firevillagers.messages;

public enum  EnumMessages{
    COMMANDS("messages.commands"),
    COMMON_MENU("messages.common-menu"),
    MAIN_MENU("messages.main-menu"),
    LEVEL_MENU("messages.level-menu"),
    TASKS_MENU("messages.tasks-menu");

    private final String section;

    @Override
    public String toString() {
        return section;
    }

    EnumMessages(String section) {
        this.section = section;
    }
}
