/* Stand-in for Google Mobile Ads' MediaView (not the real SDK): an empty view for a native ad's media. */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
