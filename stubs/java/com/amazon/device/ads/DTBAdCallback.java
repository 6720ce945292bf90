/* Stand-in for Amazon APS's DTBAdCallback, not the real SDK: the result of DTBAdRequest.loadAd. */
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse dtbAdResponse);
}
