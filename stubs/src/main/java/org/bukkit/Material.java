// Stand-in for Bukkit's Material: the item and block kinds our plug-ins name (both the 1.12 and the later names), with
// the old numeric id and the stack size.
package org.bukkit;

/**
 * Old numeric ids and stack sizes are fixed in this stub; the later names carry id -1, so
 * getMaterial(int) never finds them.
 */
public enum Material {
    AIR(0, 64), ANVIL(145, 64), APPLE(260, 64), ARROW(262, 64), BED(355, 1), BEDROCK(7, 64), BED_BLOCK(26, 64),
    BLACK_SHULKER_BOX(234, 1), BLACK_STAINED_GLASS_PANE(-1, 64), BLUE_SHULKER_BOX(230, 1), BOOK(340, 64),
    BOW(261, 1), BREAD(297, 64), BROWN_SHULKER_BOX(231, 1), BUCKET(325, 16), CHEST(54, 64),
    CHICKEN_SPAWN_EGG(-1, 64), CHORUS_FRUIT(432, 64), CLOCK(-1, 64), COBBLESTONE(4, 64), COMPASS(345, 64),
    CREEPER_SPAWN_EGG(-1, 64), CYAN_SHULKER_BOX(228, 1), DIAMOND(264, 64), DIAMOND_BLOCK(57, 64),
    DIAMOND_BOOTS(313, 1), DIAMOND_CHESTPLATE(311, 1), DIAMOND_HELMET(310, 1), DIAMOND_LEGGINGS(312, 1),
    DIAMOND_PICKAXE(278, 1), DIAMOND_SWORD(276, 1), DIRT(3, 64), DISPENSER(23, 64), DOUBLE_PLANT(175, 64),
    DROPPER(158, 64), EGG(344, 16), ELYTRA(443, 1), EMERALD(388, 64), EMPTY_MAP(395, 64), ENCHANTED_BOOK(403, 1),
    ENCHANTMENT_TABLE(116, 64), ENDER_PEARL(368, 16), ENDER_PORTAL(119, 64), END_CRYSTAL(426, 64),
    END_PORTAL_FRAME(-1, 64), EXP_BOTTLE(384, 64), FIREBALL(385, 64), GLASS(20, 64), GOLDEN_APPLE(322, 64),
    GOLD_BLOCK(41, 64), GOLD_INGOT(266, 64), GOLD_PICKAXE(285, 1), GOLD_SPADE(284, 1), GOLD_SWORD(283, 1),
    GRASS(2, 64), GRAVEL(13, 64), GRAY_SHULKER_BOX(226, 1), GREEN_SHULKER_BOX(232, 1), HOPPER(154, 64), INK_SACK(351, 64),
    IRON_BLOCK(42, 64), IRON_INGOT(265, 64), IRON_SWORD(267, 1), LAVA(10, 64), LEATHER_BOOTS(301, 1),
    LEATHER_CHESTPLATE(299, 1), LEATHER_HELMET(298, 1), LEATHER_LEGGINGS(300, 1), LIGHT_BLUE_SHULKER_BOX(222, 1),
    LIME_SHULKER_BOX(224, 1), LIME_STAINED_GLASS_PANE(-1, 64), LOG(17, 64), MAGENTA_SHULKER_BOX(221, 1),
    NAME_TAG(421, 64), NETHER_STAR(399, 64), OBSIDIAN(49, 64), ORANGE_SHULKER_BOX(220, 1),
    ORANGE_STAINED_GLASS_PANE(-1, 64), PAPER(339, 64), PIG_SPAWN_EGG(-1, 64), PINK_SHULKER_BOX(225, 1),
    PLAYER_HEAD(-1, 64), PORTAL(90, 64), PURPLE_SHULKER_BOX(229, 1), REDSTONE_LAMP_OFF(123, 64), RED_ROSE(38, 64),
    RED_SHULKER_BOX(233, 1), RED_STAINED_GLASS_PANE(-1, 64), SAND(12, 64), SHIELD(442, 1), SHULKER_SPAWN_EGG(-1, 64),
    SIGN(323, 16), SILVER_SHULKER_BOX(227, 1), SKELETON_SPAWN_EGG(-1, 64), SKULL_ITEM(397, 64), SNOW_BALL(332, 16),
    SPAWNER(-1, 64), SPIDER_SPAWN_EGG(-1, 64), STAINED_GLASS_PANE(160, 64), STICK(280, 64), STONE(1, 64), TNT(46, 64),
    STONE_SWORD(272, 1), TIPPED_ARROW(440, 64), TORCH(50, 64), TOTEM(449, 1), TRIPWIRE_HOOK(131, 64), WATER(8, 64),
    WHITE_SHULKER_BOX(219, 1), WITHER_SKELETON_SPAWN_EGG(-1, 64), WOOD(5, 64), WOOD_SWORD(268, 1), WOOL(35, 64),
    YELLOW_FLOWER(37, 64), YELLOW_SHULKER_BOX(223, 1), ZOMBIE_SPAWN_EGG(-1, 64),
    ICE(79, 64),
    PISTON_BASE(33, 64), PISTON_EXTENSION(34, 64), WATER_BUCKET(326, 1), LAVA_BUCKET(327, 1),
    // 033-037 (ru.garnemex.cc), 016_world
    SULPHUR(289, 64),
    POTION(373, 1), SHEARS(359, 1),
    WORKBENCH(58, 64),
    SPLASH_POTION(438, 1),
    // 023_jobs
    GOLD_ORE(14, 64),
    IRON_ORE(15, 64),
    COAL_ORE(16, 64),
    ;

    private final int id;
    private final int maxStack;

    Material(int id, int maxStack) {
        this.id = id;
        this.maxStack = maxStack;
    }

    /** The game's old numeric id; -1 for the later names, which have none. */
    public int getId() { return id; }

    public int getMaxStackSize() { return maxStack; }

    /** A block that things stand on and stop at: a block kind (id under 256) but for air, liquids and plants. */
    public boolean isSolid() {
        // Decided here from the id and a short exclusion list, not Bukkit's per-material table, so
        // a name with id -1 such as SPAWNER or END_PORTAL_FRAME is never solid here, though Bukkit
        // counts both as solid.
        return id > 0 && id < 256 && !java.util.EnumSet.of(WATER, LAVA, TORCH, RED_ROSE, YELLOW_FLOWER, DOUBLE_PLANT, PORTAL, ENDER_PORTAL, TRIPWIRE_HOOK).contains(this);
    }

    public boolean isAir() { return this == AIR; }

    public static Material getMaterial(int id) {
        for (Material m : values()) if (m.id == id && id >= 0) return m;
        return null;
    }

    public static Material getMaterial(String name) {
        try {
            return name == null ? null : valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static Material matchMaterial(String name) {
        return name == null ? null : getMaterial(name.toUpperCase(java.util.Locale.ROOT).replaceFirst("^MINECRAFT:", "").replaceAll("[ -]", "_"));
    }
}
