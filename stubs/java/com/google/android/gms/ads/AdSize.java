/*
 * Stand-in for Google Mobile Ads' AdSize (not the real SDK): a width and height in dp. The adaptive
 * factories compute the height from the width, nothing more:
 * - anchored: height = max(50, round(width * 0.15));
 * - inline: height = max(50, round(width * 0.15)), capped at maxHeight;
 * - current-orientation inline: as inline, with the screen height (dp) of the context as maxHeight.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, proportionalHeight(width));
    }

    public static AdSize getCurrentOrientationInlineAdaptiveBannerAdSize(Context context, int width) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenHeightDp = Math.round(metrics.heightPixels / metrics.density);
        return getInlineAdaptiveBannerAdSize(width, screenHeightDp);
    }

    public static AdSize getInlineAdaptiveBannerAdSize(int width, int maxHeight) {
        return new AdSize(width, Math.min(maxHeight, proportionalHeight(width)));
    }

    private static int proportionalHeight(int width) {
        return Math.max(50, Math.round(width * 0.15f));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AdSize && ((AdSize) other).width == width && ((AdSize) other).height == height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
