// Plain stand-in for the CSJ/GroMore ad SDK (not served here), written for this project: no ads are
// fetched; loads answer from the main thread with a local ad object, or a failure for an empty slot id.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

public class AdSlot {
    private final String mCodeId;

    private AdSlot(String codeId) {
        mCodeId = codeId;
    }

    public String getCodeId() {
        return mCodeId;
    }

    public static class Builder {
        private String mCodeId;

        public Builder setCodeId(String codeId) {
            mCodeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setMediationAdSlot(MediationAdSlot mediationAdSlot) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        /**
         * Only the code id survives; the SDK keeps size, count and orientation too.
         */
        public AdSlot build() {
            return new AdSlot(mCodeId);
        }
    }
}
