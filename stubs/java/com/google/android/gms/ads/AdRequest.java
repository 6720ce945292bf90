/*
 * Stand-in for Google Mobile Ads' AdRequest (not the real SDK): what a load was asked with. A plain
 * AdRequest carries no targeting; AdManagerAdRequest adds custom targeting and a publisher-provided
 * id, readable here so that tests can see what reached a load.
 */
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Map<String, Object> customTargeting;
    private final String publisherProvidedId;

    protected AdRequest(Map<String, Object> customTargeting, String publisherProvidedId) {
        this.customTargeting = Collections.unmodifiableMap(new LinkedHashMap<>(customTargeting));
        this.publisherProvidedId = publisherProvidedId;
    }

    /** Key to a String or a List of Strings; empty for a plain AdRequest. */
    public Map<String, Object> getCustomTargeting() {
        return customTargeting;
    }

    public String getPublisherProvidedId() {
        return publisherProvidedId;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(Collections.<String, Object>emptyMap(), null);
        }
    }
}
