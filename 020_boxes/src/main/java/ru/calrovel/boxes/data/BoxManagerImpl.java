/*
 * Keeps an in-memory map from box type names to the animation each box uses, and owns one item
 * manager created together with it. Setting an animation adds or replaces the entry, while a
 * lookup of an unknown box type throws NullPointerException instead of returning null.
 */
package ru.calrovel.boxes.data;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import lombok.NonNull;

import ru.calrovel.boxes.api.AnimationType;
import ru.calrovel.boxes.api.BoxManager;
import ru.calrovel.boxes.api.ItemManager;

public class BoxManagerImpl implements BoxManager {

    private final Map<String, AnimationType> boxesAnimations;
    private final ItemManager itemManager;

    public BoxManagerImpl() {
        boxesAnimations = new HashMap<>();
        itemManager = new ItemManagerImpl();
    }



    @Override
    public Set<String> getBoxes() {
        // Returns the map's live key set view, so later setAnimationType calls show up in a set
        // obtained earlier.
        return boxesAnimations.keySet();
    }

    @Override
    public AnimationType getAnimationType(@NonNull String boxType) {
        // Lombok's @NonNull on setAnimationType rejects null values, so any stored key maps to a
        // non-null animation.
        if (!boxesAnimations.containsKey(boxType)) {
            throw new NullPointerException("Box type " + boxType + " not found in box manager");
        }
        return boxesAnimations.get(boxType);
    }

    @Override
    public void setAnimationType(@NonNull String boxType, @NonNull AnimationType animationType) {
        boxesAnimations.put(boxType, animationType);
    }

    @Override
    public ItemManager getItemManager() {
        return itemManager;
    }

}
