/* Stand-in for Vungle's MediaView, not the real SDK: an empty FrameLayout where a native ad's media would show. */
package com.vungle.ads.internal.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
