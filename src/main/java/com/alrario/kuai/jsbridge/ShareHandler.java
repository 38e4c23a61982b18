/*
 * Turns the page's share request into a ShareInfo and posts it on EventBus for whichever
 * subscriber performs the share. dispatch accepts module 3 and logs the raw JSON for any other
 * module; within module 3 only action 0 is acted on. Parsing is all-or-nothing: a missing required
 * key throws before the post, so no partial ShareInfo is ever sent.
 */
package com.alrario.kuai.jsbridge;

import android.content.Context;

import com.alrario.kuai.bean.ShareInfo;
import com.alrario.kuai.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareHandler {
    private Context context;

    public ShareHandler(Context context) {
        this.context = context;
    }

    public void dispatch(int module, int action, String json) {
        switch (module) {
            case 3:
                dispatchInAction(action, json);
                break;
            // Other modules are not dropped silently; their JSON is written to the info log.
            default:
                LogUtils.info(json);
                break;
        }
    }

    private void dispatchInAction(int action, final String json) {
        switch (action) {
            case 0:
                try {

                    ShareInfo shareInfo = new ShareInfo();
                    JSONObject jsonObject = new JSONObject(json);
                    // getInt and getString throw JSONException on a missing key, so every key from
                    // shareType to shareShow is required. Only publishTime may be absent.
                    int shareType = jsonObject.getInt("shareType");
                    String shareTitle = jsonObject.getString("shareTitle");
                    String shareDepict = jsonObject.getString("shareDepict");
                    String shareThumbUrl = jsonObject.getString("shareThumbUrl");
                    String shareContent = jsonObject.getString("shareContent");
                    String shareTip = jsonObject.getString("shareTip");
                    String shareUrl = jsonObject.getString("shareUrl");
                    int shareShow = jsonObject.getInt("shareShow");
                    // isNull is true for both a missing key and an explicit JSON null. In that
                    // case the current time in whole seconds is used; for example, 12345678 ms
                    // gives "12345".
                    boolean isNull = jsonObject.isNull("publishTime");
                    if (isNull) {
                        shareInfo.setPublishTime(String.valueOf(System.currentTimeMillis() / 1000));
                    } else {
                        shareInfo.setPublishTime(jsonObject.getString("publishTime"));
                    }

                    shareInfo.setShareType(shareType);
                    shareInfo.setShareTitle(shareTitle);
                    shareInfo.setShareDepict(shareDepict);
                    shareInfo.setShareThumbUrl(shareThumbUrl);
                    shareInfo.setShareContent(shareContent);
                    shareInfo.setShareTip(shareTip);
                    // The page's shareShow goes into shareFlag. The ShareInfo fields shareShow,
                    // shareImagePath, shareCount, shareAsImage and shareStatus keep their
                    // defaults.
                    shareInfo.setShareFlag(shareShow);
                    shareInfo.setShareUrl(shareUrl);

                    EventBus.getDefault().post(shareInfo);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
