/* Stand-in for Google Mobile Ads' MediaContent (not the real SDK): used only as a type. */
package com.google.android.gms.ads;

public interface MediaContent {
}
