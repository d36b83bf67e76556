/*
 * Immutable value holding a box type name and its animation type, both fixed in the constructor
 * and only read through getters.
 */
package ru.calrovel.boxes.data;

import ru.calrovel.boxes.api.AnimationType;

public class BoxType {

    private final String type;
    private final AnimationType animationType;

    public String getType() {
        return type;
    }

    public AnimationType getAnimationType() {
        return animationType;
    }

    public BoxType(String type, AnimationType animationType) {
        this.type = type;
        this.animationType = animationType;
    }

}
