/*
 * Collects string key-value pairs in a builder and gives them out as a Bundle.
 */
package com.bralerix.analytics;

import android.os.Bundle;

/**
 * The string fields of one logged event.
 */
public final class EventParams {

    public static Builder create() {
        return new Builder();
    }

    public static final class Builder {
        private final Bundle bundle = new Bundle();

        public Builder put(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public Bundle build() {
            // Returns a copy, so later put calls on the same builder leave Bundles already built
            // unchanged.
            return new Bundle(bundle);
        }
    }
}
