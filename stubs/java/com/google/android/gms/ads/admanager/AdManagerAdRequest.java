/*
 * Stand-in for Google Mobile Ads' AdManagerAdRequest (not the real SDK): an AdRequest built with
 * custom targeting (String or List<String> values) and a publisher-provided id.
 */
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds requests with custom targeting and a publisher-provided id; a repeated key replaces its
 * earlier value, and built requests ignore later builder calls.
 */
public class AdManagerAdRequest extends AdRequest {
    AdManagerAdRequest(Map<String, Object> customTargeting, String publisherProvidedId) {
        super(customTargeting, publisherProvidedId);
    }

    public static class Builder {
        private final Map<String, Object> customTargeting = new LinkedHashMap<>();
        private String publisherProvidedId;

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, value);
            return this;
        }

        public Builder addCustomTargeting(String key, List<String> values) {
            customTargeting.put(key, Collections.unmodifiableList(new ArrayList<>(values)));
            return this;
        }

        public Builder setPublisherProvidedId(String publisherProvidedId) {
            this.publisherProvidedId = publisherProvidedId;
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(customTargeting, publisherProvidedId);
        }
    }
}
