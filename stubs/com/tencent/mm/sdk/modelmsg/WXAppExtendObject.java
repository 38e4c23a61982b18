// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: plain app-extend payload.
package com.tencent.mm.sdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
