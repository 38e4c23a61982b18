// Stand-in for the Sobot customer-service SDK (com.sobot.chat), which no registry serves. There is
// no chat service here: opening and leaving the chat are accepted and show nothing.
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;

public class SobotApi {
    public static void startSobotChat(Context context, Information info) {
    }

    public static void exitSobotChat(Context context) {
    }
}
