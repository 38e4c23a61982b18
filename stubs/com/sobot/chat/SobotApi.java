// Stand-in for the Sobot customer-service SDK (com.sobot.chat), which no registry serves. There is
// no chat service here: opening the chat shows the SDK's chat screen stand-in with the user's details
// and keeps its user's Information, which exitSobotChat (leaving the chat, as at logout) forgets.
package com.sobot.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sobot.chat.activity.SobotChatActivity;
import com.sobot.chat.api.model.Information;

public class SobotApi {
    private static Information user;

    public static void startSobotChat(Context context, Information info) {
        user = info;
        Intent intent = new Intent(context, SobotChatActivity.class);
        intent.putExtra(SobotChatActivity.INFO, info);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void exitSobotChat(Context context) {
        // Only forgets the stored Information; the SDK's exitSobotChat also ends the chat session
        // it keeps for the user.
        user = null;
    }
}
