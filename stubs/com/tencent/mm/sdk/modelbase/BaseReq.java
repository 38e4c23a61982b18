// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: plain request base.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
