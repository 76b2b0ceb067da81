// Stand-in for Google Mobile Ads (an ad service, not served): only the members GAdv calls.
package com.google.android.gms.ads;

public class AdRequest {

    public static final class Builder {
        /**
         * Drops the device id; the real builder records it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
