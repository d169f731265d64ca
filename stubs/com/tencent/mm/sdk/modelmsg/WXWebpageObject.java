// Stands in for the WeChat SDK's web page share object.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    public WXWebpageObject(String url) {
        webpageUrl = url;
    }
}
