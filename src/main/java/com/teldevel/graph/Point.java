/*
 * Vector2D with float getters for Canvas drawing and a bracketed toString; rotate90 returns a new
 * point turned a quarter turn, so (1, 0) becomes (0, 1).
 */
package com.teldevel.graph;

public class Point extends Vector2D {

    private static final long serialVersionUID = -3088493734989773083L;
    private int kind = 1;

    public Point() {
        super();
    }

    public Point(double x, double y) {
        super(x, y);
    }

    public Point rotate90() {
        return new Point(-y, x);
    }

    public float getXFloat() {
        return (float) super.getX();
    }

    public float getYFloat() {
        return (float) super.getY();
    }

    @Override
    public String toString() {
        return "[" + x + "," + y + "]";
    }
}
