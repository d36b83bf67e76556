package ru.calrovel.api.customitem;

/**
 * The core's custom items. 022_grief keeps a reference to it and calls none of it yet, so it holds nothing.
 */
public class CustomItemAPI {
}
