// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: plain response base.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
    }
}
