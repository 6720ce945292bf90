/* Stand-in for LevelPlay's LevelPlayInitListener, not the real SDK: the result of LevelPlay.init. */
package com.unity3d.mediation;

public interface LevelPlayInitListener {
    void onInitSuccess(LevelPlayConfiguration configuration);

    void onInitFailed(LevelPlayInitError error);
}
