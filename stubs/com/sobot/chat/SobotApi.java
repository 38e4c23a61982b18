// Stand-in for the Sobot customer-service SDK (com.sobot.chat), which no registry serves. There is
// no chat service here: opening a chat shows nothing and only keeps its user's Information, which
// exitSobotChat (leaving the chat, as at logout) forgets.
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;

public class SobotApi {
    private static Information user;

    public static void startSobotChat(Context context, Information info) {
        user = info;
    }

    public static void exitSobotChat(Context context) {
        user = null;
    }
}
