// Plain stand-in for the CSJ/GroMore ad SDK (not served here), written for this project: no ads are
// fetched; loads answer from the main thread with a local ad object, or a failure for an empty slot id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
