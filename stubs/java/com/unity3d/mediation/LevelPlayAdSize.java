/* Stand-in for LevelPlay's LevelPlayAdSize, not the real SDK: a custom banner size in dp. */
package com.unity3d.mediation;

public class LevelPlayAdSize {
    private final int width;
    private final int height;

    private LevelPlayAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static LevelPlayAdSize createCustomSize(int width, int height) {
        return new LevelPlayAdSize(width, height);
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
