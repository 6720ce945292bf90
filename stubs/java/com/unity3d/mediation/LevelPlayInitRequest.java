/* Stand-in for LevelPlay's LevelPlayInitRequest, not the real SDK: the app key and the legacy ad formats. */
package com.unity3d.mediation;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder gathers an app key and ad formats, skipping a null list; build() copies them, so later
 * builder calls leave built requests unchanged.
 */
public class LevelPlayInitRequest {
    private final String appKey;
    private final List<LevelPlay.AdFormat> legacyAdFormats;

    private LevelPlayInitRequest(String appKey, List<LevelPlay.AdFormat> legacyAdFormats) {
        this.appKey = appKey;
        this.legacyAdFormats = legacyAdFormats;
    }

    String getAppKey() {
        return appKey;
    }

    public static class Builder {
        private final String appKey;
        private final List<LevelPlay.AdFormat> legacyAdFormats = new ArrayList<>();

        public Builder(String appKey) {
            this.appKey = appKey;
        }

        public Builder withLegacyAdFormats(List<LevelPlay.AdFormat> adFormats) {
            if (adFormats != null) legacyAdFormats.addAll(adFormats);
            return this;
        }

        public LevelPlayInitRequest build() {
            return new LevelPlayInitRequest(appKey, new ArrayList<>(legacyAdFormats));
        }
    }
}
