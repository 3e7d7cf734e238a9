// Plain stand-in for the GDT ad SDK (not served here), written for this project: settings are accepted
// and kept nowhere, as no GDT ad is ever loaded.
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
