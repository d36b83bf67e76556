/*
 * Static holder for the shared box places, box manager and GUI manager. GUI_MANAGER takes
 * Boxes.getInstance() during class initialisation, so this class must not be touched before the
 * plugin's onLoad. The returned list is the live one and loadBoxes adds to it directly.
 */
package ru.calrovel.boxes.api;

import java.util.ArrayList;
import java.util.List;

import ru.calrovel.boxes.Boxes;
import ru.calrovel.boxes.data.Box;
import ru.calrovel.boxes.data.BoxManagerImpl;
import ru.calrovel.boxes.gui.GuiManager;

public final class BoxAPI {

    private static final List<Box> BOXES_PLACES = new ArrayList<>();
    private static final BoxManager BOX_MANAGER = new BoxManagerImpl();
    private static final GuiManager GUI_MANAGER = new GuiManager(Boxes.getInstance());

    private BoxAPI() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static List<Box> getBoxesPlaces() {
        return BOXES_PLACES;
    }

    public static BoxManager getBoxManager() {
        return BOX_MANAGER;
    }

    public static GuiManager getGuiManager() {
        return GUI_MANAGER;
    }
}
