/*
 * Builds a Sobot Information object from the app key and the uid and user name stored in
 * preferences, then opens the chat with it.
 */
package com.alrario.kuai.share;

import android.content.Context;

import com.alrario.kuai.utils.PreferenceHelper;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

/**
 * 联系客服:打开智齿(Sobot)客服会话，带上当前用户
 */
public class CustomerServiceHelper {

    private static final String SOBOT_APP_KEY = "YOUR_SOBOT_APP_KEY";

    public static void openCustomerService(Context context) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        Information info = new Information();
        info.setAppkey(SOBOT_APP_KEY);
        // Read on every call, so the chat always gets the user currently stored in preferences.
        info.setUid(prefs.getString(PreferenceHelper.uid));
        info.setUname(prefs.getString(PreferenceHelper.userName));
        SobotApi.startSobotChat(context, info);
    }
}
