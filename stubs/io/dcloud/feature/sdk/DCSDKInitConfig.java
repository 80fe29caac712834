/*
 * Stand-in for the mini-program runtime SDK (a host runtime, not rebuilt): its start settings.
 */
package io.dcloud.feature.sdk;

public class DCSDKInitConfig {
    public boolean enableBackground;
    public boolean uniMPFromRecents;
    public boolean capsule;

    public static class Builder {
        private final DCSDKInitConfig config = new DCSDKInitConfig();

        public Builder setEnableBackground(boolean enableBackground) {
            config.enableBackground = enableBackground;
            return this;
        }

        public Builder setUniMPFromRecents(boolean uniMPFromRecents) {
            config.uniMPFromRecents = uniMPFromRecents;
            return this;
        }

        public Builder setCapsule(boolean capsule) {
            config.capsule = capsule;
            return this;
        }

        public DCSDKInitConfig build() {
            return config;
        }
    }
}
