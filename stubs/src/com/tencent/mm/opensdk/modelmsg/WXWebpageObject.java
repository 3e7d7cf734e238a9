// Plain stand-in for the WeChat open SDK (sign-in and pay), written for this project: WeChat is never
// installed here, so nothing is sent and the code's not-installed paths run.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
