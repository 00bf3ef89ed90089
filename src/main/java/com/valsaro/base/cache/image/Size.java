/*
 * Immutable width and height pair that also carries the DecodeOptions it was created for. toString
 * renders it as "WxH", for example "200x100".
 */
package com.valsaro.base.cache.image;

public class Size {
    private final int width;

    private final int height;

    final DecodeOptions options;

    public Size(DecodeOptions options, int width, int height) {
        this.options = options;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return String.format("%sx%s", width, height);
    }
}
