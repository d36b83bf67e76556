/*
 * Contract for an action that runs when its registered GUI slot is clicked.
 */
package ru.lannoren.watermoneybox.gui;

public interface ClickHolder {

    void click();

}
