/*
 * Performs native actions that the page requests under module 3. Action 0 copies text to the
 * clipboard. Action 3 opens a URL in WebViewActivity and then finishes the current screen. The
 * Handler and the clipboard service are obtained in the constructor, so the object must be built
 * on a thread with a Looper, and copyText defers its work to that Handler.
 */
package com.alrario.kuai.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.ClipboardManager;

import com.alrario.kuai.common.WebViewActivity;
import com.alrario.kuai.utils.StringUtils;
import com.alrario.kuai.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeActionHandler {
    private Context context;
    private Handler handler;
    private ClipboardManager clipboard;

    public NativeActionHandler(Context context) {
        this.context = context;
        // The no-argument Handler binds to the constructing thread's Looper, so copy work posted
        // later runs on that thread.
        handler = new Handler();
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public void dispatch(int module, int action, String json) {
        switch (module) {
            case 3:
                dispatchInAction(action, json);
                break;
        }
    }

    private void dispatchInAction(int action, final String json) {
        switch (action) {
            case 0:
                copyText(json);
                break;
            case 3:
                Intent intent = null;
                // A missing "a" key or a non-string value is caught and leaves url empty, so no
                // activity starts.
                String url = "";
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    url = (String) jsonObject.get("a");

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The current screen is finished whether or not a URL was opened. The cast
                // requires context to be an Activity.
                if (!StringUtils.isBlank(url)) {
                    intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("action", 1001);
                    context.startActivity(intent);
                }
                ((Activity) context).finish();
                break;
        }
    }


    /**
     * 复制文本
     */
    private void copyText(final String json) {
        // The success toast is shown before the clipboard write. A missing "words" key raises
        // JSONException and shows the failure toast. A non-string value ends in the generic catch
        // and shows no toast.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String words = (String) jsonObject.get("words");
                    if (words != null) {
                        ToastUtils.show(context, "复制成功");
                        clipboard.setText(String.valueOf(words));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(context, "复制失败，请稍后再试");

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }
}
