package me.selvebex.fireitems.messages;

/**
 * The groups of messages.yml, each a dotted path.
 */
public enum EnumMessages {

    COMMANDS("messages.commands");

    private final String section;

    EnumMessages(String section) {
        this.section = section;
    }

    @Override
    public String toString() {
        return section;
    }
}
