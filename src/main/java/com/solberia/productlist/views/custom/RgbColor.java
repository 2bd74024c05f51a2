package com.solberia.productlist.views.custom;

/**
 * A colour as its red, green and blue parts, each 0 to 255.
 */
public class RgbColor {

    private final int r;
    private final int g;
    private final int b;

    public RgbColor(int r, int g, int b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    public int getR() {
        return r;
    }

    public int getG() {
        return g;
    }

    public int getB() {
        return b;
    }
}
