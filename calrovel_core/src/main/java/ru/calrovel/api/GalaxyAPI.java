package ru.calrovel.api;

import ru.calrovel.api.hologram.HologramAPI;

/**
 * Where the plug-ins reach the core's services.
 */
public final class GalaxyAPI {

    private static final HologramAPI HOLOGRAM_API = new HologramAPI();

    public static HologramAPI getHologramAPI() {
        return HOLOGRAM_API;
    }

    private GalaxyAPI() {
    }
}
