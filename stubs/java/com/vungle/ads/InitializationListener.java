/* Stand-in for Vungle's InitializationListener, not the real SDK: the result of VungleAds.init. */
package com.vungle.ads;

public interface InitializationListener {
    void onSuccess();

    void onError(VungleError vungleError);
}
