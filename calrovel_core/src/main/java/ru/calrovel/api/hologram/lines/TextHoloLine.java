/*
 * A hologram line that shows its text as the visible custom name of its stand.
 */
package ru.calrovel.api.hologram.lines;

/**
 * A line of text: the stand's name.
 */
public class TextHoloLine extends HoloLine {

    private String text;

    public TextHoloLine(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        // Without a stand, the text waits until spawn calls show.
        if (stand != null) show();
    }

    @Override
    protected void show() {
        stand.setCustomName(text);
        stand.setCustomNameVisible(true);
    }
}
