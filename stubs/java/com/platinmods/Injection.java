/* Stand-in for com.platinmods.Injection, outside code that is not to be had here: Start does nothing. */
package com.platinmods;

import android.app.Activity;

public class Injection {
    private Injection() {
    }

    public static void Start(Activity activity) {
    }
}
