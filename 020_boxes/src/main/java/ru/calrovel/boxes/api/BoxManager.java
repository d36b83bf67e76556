/*
 * Maps box names to animation types and exposes the item manager holding their rewards.
 */
package ru.calrovel.boxes.api;

import java.util.Set;

import lombok.NonNull;

public interface BoxManager {

    ItemManager getItemManager();

    Set<String> getBoxes();
    AnimationType getAnimationType(@NonNull String boxName);

    void setAnimationType(@NonNull String boxName, @NonNull AnimationType animationType);
}
