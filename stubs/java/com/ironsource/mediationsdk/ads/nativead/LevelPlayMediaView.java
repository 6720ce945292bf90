/* Stand-in for ironSource's LevelPlayMediaView, not the real SDK: an empty FrameLayout where media would show. */
package com.ironsource.mediationsdk.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class LevelPlayMediaView extends FrameLayout {
    public LevelPlayMediaView(Context context) {
        super(context);
    }
}
