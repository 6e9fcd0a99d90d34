// Stand-in for an ad service, which is not rebuilt here: no ad ever loads or shows.
package unnamed;

public class AdRequestSpec {
    public static final String DEFAULT_TEST_DEVICE = "TEST_DEVICE";

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequestSpec build() {
            return new AdRequestSpec();
        }
    }
}
