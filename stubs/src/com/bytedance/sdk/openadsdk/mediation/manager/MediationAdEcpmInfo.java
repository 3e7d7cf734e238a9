// Plain stand-in for the CSJ/GroMore ad SDK (not served here), written for this project: no ads are
// fetched; loads answer from the main thread with a local ad object, or a failure for an empty slot id.
package com.bytedance.sdk.openadsdk.mediation.manager;

/** Gives back the slot id the ad was loaded with; no bidding, no price. */
public class MediationAdEcpmInfo {
    private final String mSlotId;

    MediationAdEcpmInfo(String slotId) {
        mSlotId = slotId;
    }

    public String getSlotId() {
        return mSlotId;
    }

    public int getReqBiddingType() {
        return 0;
    }

    public String getEcpm() {
        return "0";
    }
}
