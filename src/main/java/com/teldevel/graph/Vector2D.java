/*
 * Mutable two-component double vector: add, subtract, scale and normalize change this instance,
 * while dot, length and angleTo compute values. equals compares coordinates exactly and accepts
 * any Vector2D, subclasses included.
 */
package com.teldevel.graph;

import java.io.Serializable;
import java.util.ResourceBundle;

public class Vector2D implements Serializable, Cloneable {

    private static final long serialVersionUID = 9999L;
    public double x;
    public double y;

    public Vector2D(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public Vector2D() {
        x = 0.0d;
        y = 0.0d;
    }

    public final void setXY(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public final void add(Vector2D vec) {
        x += vec.x;
        y += vec.y;
    }

    public final void subtract(Vector2D vec) {
        x -= vec.x;
        y -= vec.y;
    }

    public final void scale(double num) {
        x *= num;
        y *= num;
    }
    
    /**
     * A null or non-Vector2D argument ends in a caught exception and returns false.
     */
    @Override
    public boolean equals(Object obj) {
        Vector2D v;
        boolean out = false;
        try {
            v = (Vector2D) obj;
            if (x == v.x && y == v.y) {
                out = true;
            }
        } catch (NullPointerException e) {
        } catch (ClassCastException e) {
        }
        return out;
    }

    @Override
    public int hashCode() {
        int code = 7;
        code = 97 * code + (int) (Double.doubleToLongBits(x) ^ (Double.doubleToLongBits(x) >>> 32));
        code = 97 * code + (int) (Double.doubleToLongBits(y) ^ (Double.doubleToLongBits(y) >>> 32));
        return code;
    }

    @Override
    public String toString() {
        // The brackets and separator come from the resource bundle named Bundle; if that bundle is
        // missing, getBundle throws MissingResourceException.
        return (ResourceBundle.getBundle("Bundle").getString("(")) + x + (ResourceBundle.getBundle("Bundle").getString(", ")) + y + (ResourceBundle.getBundle("Bundle").getString(")"));
    }

    public final double getX() {
        return x;
    }

    public final double getY() {
        return y;
    }

    public final double dot(Vector2D vec) {
        return (x * vec.x + y * vec.y);
    }

    public final double length() {
        return Math.sqrt(x * x + y * y);
    }

    /**
     * Divides by the length in place; a zero vector becomes NaN in both components, since 0 times
     * infinity is NaN.
     */
    public final void normalize() {
        double den = (1 / Math.sqrt(x * x + y * y));
        x *= den;
        y *= den;
    }

    /**
     * Returns the unsigned angle in radians, from 0 to pi: (1, 0) and (0, 1) give pi/2. Rounding
     * can push the ratio just past ±1, which is why it is clamped.
     */
    public final double angleTo(Vector2D vec) {
        double den = dot(vec) / (length() * vec.length());
        // clamp to the domain of acos
        if (den < -1.0) {
            den = -1.0;
        }
        if (den > 1.0) {
            den = 1.0;
        }
        return Math.acos(den);
    }

    /**
     * Makes a field-by-field copy through Object.clone; the fields are primitives, so the copy
     * changes independently.
     */
    @Override
    public Object clone() {
        Vector2D result;
        try {
            result = (Vector2D) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
        return result;
    }
}
