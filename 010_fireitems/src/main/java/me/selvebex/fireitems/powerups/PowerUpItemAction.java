package me.selvebex.fireitems.powerups;

/**
 * The item power-ups, each under its key name in the config's power-ups.items, e.g. ITEM_VELOCITY_UP under
 * "velocity-up".
 */
public enum PowerUpItemAction {

    ITEM_ENDERCHEST, ITEM_GLASS_PICKAXE, ITEM_SAND_SHOVEL, ITEM_VELOCITY_UP, ITEM_SUPERCHORUS, ITEM_ENDERPEARL;

    public String keyName() {
        return name().substring("ITEM_".length()).toLowerCase().replace('_', '-');
    }
}
