/*
 * Holds the reward items for each box name. Single items and whole collections can be added or
 * removed, and removals report a boolean.
 */
package ru.calrovel.boxes.api;

import java.util.Collection;
import java.util.List;

import lombok.NonNull;

public interface ItemManager {

    List<BoxItem> getItems(@NonNull String boxName);
    void addBoxItem(@NonNull String boxName, @NonNull BoxItem boxItem);

    boolean removeBoxItem(@NonNull String boxName, @NonNull BoxItem boxItem);
    void addBoxItems(@NonNull String boxName, @NonNull Collection<BoxItem> boxItems);

    boolean removeBoxItems(@NonNull String boxName, @NonNull Collection<BoxItem> boxItems);
}
