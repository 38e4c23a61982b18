/*
 * Passes one page event into the app. For module 4, action 3 it reads "title" from the JSON and
 * posts that String on the default EventBus, where subscribers for String receive it. Other
 * modules and actions are ignored. A missing title or malformed JSON is only printed, so nothing
 * is posted.
 */
package com.alrario.kuai.jsbridge;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EventHandler {
    private Context context;

    public EventHandler(Context context) {
        this.context = context;
    }

    public void dispatch(int module, int action, String json) {
        switch (module) {
            case 4:
                dispatchInAction(action, json);
                break;
        }
    }

    private void dispatchInAction(int action, final String json) {
        switch (action) {
            case 3:
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String title = jsonObject.getString("title");
                    EventBus.getDefault().post(title);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }
}
