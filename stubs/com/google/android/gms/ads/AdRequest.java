/*
 * Stand-in for the ad SDK's ad request, which no registry here serves: the builder takes the app's
 * test device and builds a request that no ad service ever reads.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * Ignores deviceId, whereas the SDK builder records it as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
