/*
 * Routes actions from a web page by module and action numbers. Only module 2 with action 0 does
 * anything: it reads a package name from the JSON and launches that app, or opens the app market
 * for it. All other numbers are ignored without any error.
 */
package com.alrario.kuai.jsbridge;

import android.content.Context;
import android.content.Intent;

import com.alrario.kuai.utils.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页打开其他应用: 已安装就启动, 没有安装就去应用市场
 */
public class AppActionHandler {
    private Context context;

    public AppActionHandler(Context context) {
        this.context = context;
    }

    public void dispatch(int module, int action, String json) {
        // Any module other than 2 falls through with no effect.
        switch (module) {
            case 2:
                dispatchInAction(action, json);
                break;
        }
    }

    private void dispatchInAction(int action, String json) {
        switch (action) {
            case 0:
                try {
                    // a: 应用包名
                    String packageName = new JSONObject(json).getString("a");
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                    // getLaunchIntentForPackage returns null when the package has no launchable
                    // activity, so both checks must pass before the activity is started. Otherwise
                    // the market page opens.
                    if (DeviceUtils.isPackageInstalled(context, packageName) && intent != null) {
                        context.startActivity(intent);
                    } else {
                        DeviceUtils.openMarket(context, packageName);
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key "a" only prints the trace, and nothing is
                    // launched.
                    e.printStackTrace();
                }
                break;
        }
    }
}
