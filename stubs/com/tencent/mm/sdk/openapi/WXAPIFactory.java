// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves. There is no WeChat
// app here: registering succeeds and nothing is sent. An intent that carries a WeChat answer (an
// authorisation, in the SDK's bundle keys) is handed to the handler, as the SDK does.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                // Only authorisation answers reach the handler here; the SDK also dispatches other
                // response types, and requests from WeChat go to onReq.
                if (extras == null || extras.getInt("_wxapi_command_type") != SendAuth.COMMAND_SENDAUTH) {
                    return false;
                }
                handler.onResp(new SendAuth.Resp(extras));
                return true;
            }

            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
