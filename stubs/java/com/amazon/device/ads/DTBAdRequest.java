/* Stand-in for Amazon APS's DTBAdRequest, not the real SDK: no network. loadAd answers on the main looper for
   the slot of the first size: onSuccess with a DTBAdResponse, or onFailure("No fill") when the slot id
   contains "nofill" (onFailure("No slot") when no size was set). */
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DTBAdRequest {
    private final List<DTBAdSize> sizes = new ArrayList<>();

    public DTBAdRequest() {
    }

    public void setSizes(DTBAdSize... sizes) {
        this.sizes.clear();
        if (sizes != null) this.sizes.addAll(Arrays.asList(sizes));
    }

    public void loadAd(DTBAdCallback callback) {
        String slot = sizes.isEmpty() || sizes.get(0) == null ? null : sizes.get(0).getSlotUUID();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            if (slot == null) {
                callback.onFailure(new AdError("No slot"));
            } else if (slot.contains("nofill")) {
                callback.onFailure(new AdError("No fill"));
            } else {
                callback.onSuccess(new DTBAdResponse(slot));
            }
        });
    }
}
