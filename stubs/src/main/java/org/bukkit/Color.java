// Stand-in for Bukkit's Color: an RGB colour, as a potion, a tipped arrow or dyed leather has.
package org.bukkit;

public final class Color {
    private final int rgb;

    private Color(int rgb) { this.rgb = rgb; }

    public static Color fromRGB(int rgb) {
        if ((rgb & 0xFFFFFF) != rgb) throw new IllegalArgumentException("Extraneous data in: " + rgb);
        return new Color(rgb);
    }

    public static Color fromRGB(int red, int green, int blue) {
        if ((red | green | blue) < 0 || red > 255 || green > 255 || blue > 255) throw new IllegalArgumentException("Colour out of range: " + red + ", " + green + ", " + blue);
        return new Color((red << 16) | (green << 8) | blue);
    }

    public int asRGB() { return rgb; }

    public int getRed() { return rgb >> 16; }

    public int getGreen() { return (rgb >> 8) & 0xFF; }

    public int getBlue() { return rgb & 0xFF; }

    @Override
    public boolean equals(Object o) { return o instanceof Color c && c.rgb == rgb; }

    @Override
    public int hashCode() { return rgb; }

    /**
     * Prints as #RRGGBB here, unlike Bukkit's Color, whose text is in another form.
     */
    @Override
    public String toString() { return String.format("#%06X", rgb); }
}
