// Stand-in for the Sobot SDK's chat screen (com.sobot.chat.activity), which no registry serves: it
// names the user it was opened for and says that no customer-service line is connected here.
package com.sobot.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.sobot.chat.api.model.Information;

public class SobotChatActivity extends Activity {
    public static final String INFO = "info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Information info = (Information) getIntent().getSerializableExtra(INFO);
        TextView text = new TextView(this);
        text.setPadding(40, 40, 40, 40);
        text.setText("在线客服" + (info == null || info.getUid() == null || info.getUid().isEmpty() ? "" : " (用户 " + info.getUid() + ")")
                + "\n客服暂时无法连接");
        setContentView(text);
    }
}
