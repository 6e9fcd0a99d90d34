// Stand-in for an ad service, which is not rebuilt here: no ad ever loads or shows.
package unnamed;

public class AdRequest {
    public static final String REQUEST_FLAG = "TEST_DEVICE";

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
