/*
 * Stores lists of box items grouped by key type. The add methods create the list the first time a
 * key type is seen, while reads and removals throw NullPointerException for a key type that was
 * never added. getItems hands out the stored list itself, so changes made through it change the
 * store.
 */
package ru.calrovel.boxes.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.calrovel.boxes.api.BoxItem;
import ru.calrovel.boxes.api.ItemManager;

public class ItemManagerImpl implements ItemManager {

    private final Map<String, List<BoxItem>> items;

    public ItemManagerImpl() {
        items = new ConcurrentHashMap<>();
    }

    @Override
    public List<BoxItem> getItems(String keyType) {
        if (!items.containsKey(keyType)) {
            throw new NullPointerException("KeyType " + keyType + " not found in item manager");
        }

        return items.get(keyType);
    }

    @Override
    public void addBoxItem(String keyType, BoxItem boxItem) {
        if (!items.containsKey(keyType)) {
            // The first item for a key type starts a new one-element list.
            ArrayList<BoxItem> itemsList = new ArrayList<>();
            itemsList.add(boxItem);
            items.put(keyType, itemsList);
        } else {
            items.get(keyType).add(boxItem);
        }
    }



    @Override
    public boolean removeBoxItem(String keyType, BoxItem boxItem) {
        if (!items.containsKey(keyType)) {
            throw new NullPointerException("KeyType " + keyType + " not found in ItemManager");
        }
        // List.remove drops only the first equal item and returns false if none matched; an
        // emptied list stays in the map.
        return items.get(keyType).remove(boxItem);
    }

    @Override
    public void addBoxItems(String keyType, Collection<BoxItem> boxItems) {
        if (!items.containsKey(keyType)) {
            // Copies the given items into a new list. An empty collection still registers the key
            // type, so getItems then returns an empty list instead of throwing.
            items.put(keyType, new ArrayList<>(boxItems));
        } else {
            items.get(keyType).addAll(boxItems);
        }
    }

    @Override
    public boolean removeBoxItems(String keyType, Collection<BoxItem> boxItems) {
        if (!items.containsKey(keyType)) {
            throw new NullPointerException("KeyType " + keyType + " not found in ItemManager");
        }

        // removeAll drops every occurrence of each given item and returns true if the list
        // changed.
        return items.get(keyType).removeAll(boxItems);
    }

}
