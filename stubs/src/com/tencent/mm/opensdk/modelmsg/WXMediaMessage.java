// Plain stand-in for the WeChat open SDK (sign-in and pay), written for this project: WeChat is never
// installed here, so nothing is sent and the code's not-installed paths run.
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /**
     * Ignores the bitmap here.
     */
    public void setThumbImage(Bitmap thumb) {
    }
}
