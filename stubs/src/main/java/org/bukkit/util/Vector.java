// Stand-in for Bukkit's Vector: three doubles, as a direction or a velocity.
package org.bukkit.util;

public class Vector {
    private double x, y, z;

    public Vector() {}

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public Vector setX(double x) {
        this.x = x;
        return this;
    }

    public Vector setY(double y) {
        this.y = y;
        return this;
    }

    public Vector setZ(double z) {
        this.z = z;
        return this;
    }

    public double length() { return Math.sqrt(x * x + y * y + z * z); }

    public Vector add(Vector v) {
        x += v.x;
        y += v.y;
        z += v.z;
        return this;
    }

    public Vector subtract(Vector v) {
        x -= v.x;
        y -= v.y;
        z -= v.z;
        return this;
    }

    public Vector multiply(double m) {
        x *= m;
        y *= m;
        z *= m;
        return this;
    }

    public Vector multiply(int m) { return multiply((double) m); }

    public Vector normalize() { return multiply(1 / length()); }

    /**
     * Coordinates are compared exactly here, while Bukkit's Vector counts them as equal within
     * 0.000001.
     */
    @Override
    public boolean equals(Object o) { return o instanceof Vector v && v.x == x && v.y == y && v.z == z; }

    @Override
    public int hashCode() { return java.util.Objects.hash(x, y, z); }

    @Override
    public String toString() { return x + "," + y + "," + z; }

}
