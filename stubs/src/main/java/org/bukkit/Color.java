// Stand-in for Bukkit's Color: an RGB colour, as a potion or a tipped arrow has.
package org.bukkit;

public final class Color {
    private final int rgb;

    private Color(int rgb) { this.rgb = rgb; }

    public static Color fromRGB(int rgb) {
        if ((rgb & 0xFFFFFF) != rgb) throw new IllegalArgumentException("Extraneous data in: " + rgb);
        return new Color(rgb);
    }

    public int asRGB() { return rgb; }

    @Override
    public boolean equals(Object o) { return o instanceof Color c && c.rgb == rgb; }

    @Override
    public int hashCode() { return rgb; }

    @Override
    public String toString() { return String.format("#%06X", rgb); }
}
