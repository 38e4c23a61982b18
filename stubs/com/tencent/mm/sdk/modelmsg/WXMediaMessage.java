// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: plain message holder.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
