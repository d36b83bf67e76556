// Stand-in for HolographicDisplays' TextLine: one line of a hologram.
package com.gmail.filoghost.holographicdisplays.api.line;

import com.gmail.filoghost.holographicdisplays.api.Hologram;

public class TextLine {
    private final Hologram parent;
    private final int index;
    private String text;

    public TextLine(Hologram parent, int index, String text) {
        this.parent = parent;
        this.index = index;
        this.text = text;
    }

    public int getIndex() { return index; }

    public String getText() { return text; }

    public void setText(String text) {
        this.text = text;
        parent.print("line " + index + ": " + text);
    }
}
