// Stand-in for an ad service, which is not rebuilt here: no ad ever loads or shows.
package com.google.android.gms.ads;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "TEST_DEVICE";

    public static class Builder {
        /**
         * Ignores the ID, where the library's Builder marks that device for test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
