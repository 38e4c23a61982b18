/*
 * Implements the object a page in the WebView calls through callNative(type, action, dict),
 * routing each pair of integers to one native effect. These effects include closing or opening
 * screens, returning app and version details, writing preferences, posting EventBus events, saving
 * analytics rows, starting share or login, and clearing the web cache. Some pairs are handed on to
 * AppActionHandler, ImagePickHandler, ShareHandler or EventHandler with the same three arguments.
 * Shared state lives in the PreferenceHelper singleton, which this bridge both reads and writes.
 * The static isAppPage check works apart from any bridge instance and compares only hosts.
 */
package com.alrario.kuai.jsbridge;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.webkit.JavascriptInterface;

import com.avos.avoscloud.AVObject;
import com.alrario.kuai.QLApplication;
import com.alrario.kuai.bean.MainRefreshEvent;
import com.alrario.kuai.bean.StatusEvent;
import com.alrario.kuai.bean.ShareEvent;
import com.alrario.kuai.common.CommentActivity;
import com.alrario.kuai.common.FullScreenTransparentActivity;
import com.alrario.kuai.common.MainActivity;
import com.alrario.kuai.common.PhotoBrowserActivity;
import com.alrario.kuai.common.SearchActivity;
import com.alrario.kuai.common.WebViewActivity;
import com.alrario.kuai.share.CustomerServiceHelper;
import com.alrario.kuai.utils.DeviceCodeUtils;
import com.alrario.kuai.utils.DeviceUtils;
import com.alrario.kuai.utils.FileUtils;
import com.alrario.kuai.utils.GsonUtils;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.PreferenceHelper;
import com.alrario.kuai.utils.ToastUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有js 与 java 交互的主要功能实现
 * <p/>
 * 所有接口暴露
 */
public class WebJsBridge {
    /**
     * Used as a plain Context to start activities, but also cast to Activity for finishing and to
     * WebViewActivity for the camera permission request, so the bridge must be built with a
     * WebViewActivity for every branch to work.
     */
    private Context context;

    /**
     * Only needed for the reload in type 0 action 0 and for passing on to ImagePickHandler.
     */
    private WebView webView;

    /**
     * Only stores the two references; exposing this object to page script is done by whoever
     * constructs it.
     */
    public WebJsBridge(Context c, WebView webView) {
        this.context = c;
        this.webView = webView;
    }

    /**
     * 是否为应用自己的页面(启动接口给的h5或api地址的主机), 只有这些页面在带ktt和文件访问的网页里打开
     */
    public static boolean isAppPage(String url) {
        // getHost returns null for a relative or hostless URL, so such input always yields false.
        String host = Uri.parse(url).getHost();
        PreferenceHelper prefs = PreferenceHelper.getInstance(QLApplication.getContext());
        // Only the host is compared, without case, so a page on a stored host matches even over
        // another scheme or port; equalsIgnoreCase returns false for null, so a stored value with
        // no host never matches.
        return host != null && (host.equalsIgnoreCase(Uri.parse(prefs.getString("web_h5")).getHost())
                || host.equalsIgnoreCase(Uri.parse(prefs.getString("client_api")).getHost()));
    }

    /**
     * 处理js的不同请求
     *
     * @param type:   请求的js功能类型，如share，login等
     * @param action: 具体的动作
     * @param dict:   参数，使用json
     * @return 返回给js的结果，多数情况为空字符串
     */
    @JavascriptInterface
    public String callNative(final int type, final int action, String dict) {
        // The raw dict is logged before parsing, so even malformed input shows up in the log.
        LogUtils.d("P参数:" + dict);
        // Type selects a feature group: 0 page navigation, 1 app info and settings, 2 media,
        // status and statistics, 3 share, toast and login, 4 native screens and cache; an unknown
        // type or action does nothing and returns an empty string.
        switch (type) {
            case 0:
                switch (action) {
                    case 1:
                        //结束页面
                        ((Activity) context).finish();
                        break;
                    case 2:
                        //在新窗口打开a
                        String newUrl = "";
                        try {
                            JSONObject object = new JSONObject(dict);
                            newUrl = object.getString("a");
                            LogUtils.log("webview", newUrl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", newUrl);
                        intent.putExtra("action", 1001);
                        context.startActivity(intent);
                        break;
                    case 3:
                        // Same pattern as action 2: a parse failure still opens
                        // FullScreenTransparentActivity, with an empty url.
                        String openUrl = "";
                        try {
                            JSONObject object = new JSONObject(dict);
                            openUrl = object.getString("a");
                        } catch (JSONException e) {
                            LogUtils.log("webview", "");
                            e.printStackTrace();
                        }
                        Intent fullScreenIntent = new Intent(context, FullScreenTransparentActivity.class);
                        fullScreenIntent.putExtra("url", openUrl);
                        context.startActivity(fullScreenIntent);
                        break;
                    case 4:
                        String subjectUrl = "";
                        try {
                            JSONObject object = new JSONObject(dict);
                            subjectUrl = object.getString("a");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        Uri uri = Uri.parse(subjectUrl);
                        // The link is handed to whichever installed app handles ACTION_VIEW for
                        // its scheme, so the user leaves this app rather than opening a new
                        // WebView.
                        Intent viewIntent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                        context.startActivity(viewIntent);
                        break;
                    case 5:
                        DeviceUtils.switchOrientation(context);
                        break;
                    case 0://重新加载h5(桥在后台线程,网页的方法要在UI线程调用)
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Loading a javascript: URL runs the script in the current page
                                // instead of navigating away, so the page reloads itself.
                                webView.loadUrl("javascript:window.location.reload(true)");
                            }
                        });
                        break;
                    default:
                        break;
                }

                break;
            case 1://h5获取用户信息
                switch (action) {
                    case 0:
                        // Every value is read fresh on each call, so nothing is cached between
                        // requests from the page.
                        int channelCode = DeviceUtils.getChannelInt(context);
                        String channel = DeviceUtils.getChannel(context);
                        int versionCode = DeviceUtils.getVersionCode(context);
                        String versionName = DeviceUtils.getVersionName(context);
                        // Values mix types: versionCode goes in as a number, while cne,
                        // ser_versionCode and pending are turned into strings with + "". For
                        // example, a stored ser_version_code of 12 is sent as "12" but versionCode
                        // 12 as 12.
                        Map<String, Object> map = new HashMap<>();
                        try {
                            map.put("father", channelCode);
                            map.put("fatherName", channel);
                            map.put("versionCode", versionCode);
                            map.put("versionName", versionName);
                            map.put("cne", DeviceUtils.getChannelInt(context) + "");
                            map.put("ser_versionCode", PreferenceHelper.getInstance(QLApplication.getContext()).getInt("ser_version_code") + "");
                            map.put("ser_versionName", PreferenceHelper.getInstance(QLApplication.getContext()).getString("ser_version_name"));
                            map.put("pending", PreferenceHelper.getInstance(QLApplication.getContext()).getInt("ser_pending") + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This is the only branch that returns something other than the empty
                        // string at the end.
                        return GsonUtils.toJson(map);

                    case 1:
                        try {
                            JSONObject object = new JSONObject(dict);
                            // getInt throws if "c" is missing or not numeric; that is caught, so
                            // the preference keeps its old value. Any non-zero value, including a
                            // negative one, turns auto refresh on.
                            int refresh = object.getInt("c");
                            if (refresh == 0) {
                                PreferenceHelper.getInstance(QLApplication.getContext()).putBoolean("is_auto_refresh", false);
                            } else {
                                PreferenceHelper.getInstance(QLApplication.getContext()).putBoolean("is_auto_refresh", true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                    default:
                        break;
                }
                break;
            case 2:
                switch (action) {
                    case 0:
                        new AppActionHandler(context).dispatch(type, action, dict);
                        break;
                    case 1:
                        // When the camera permission is missing, this call only requests it and
                        // does not pick an image, so the page has to call again once the
                        // permission is granted.
                        boolean hasPermission = ContextCompat.checkSelfPermission(QLApplication.getContext(),
                                Manifest.permission.CAMERA)
                                == PackageManager.PERMISSION_GRANTED;
                        if (!hasPermission) {
                            ActivityCompat.requestPermissions((WebViewActivity) context,
                                    new String[]{Manifest.permission.CAMERA}, WebViewActivity.MY_PERMISSIONS_REQUEST_CAMERA);
                        } else {
                            new ImagePickHandler(context, webView).dispatch(type, action, dict);
                        }
                        break;
                    case 2:
                        //网页返回的状态通过事件分发
                        try {
                            JSONObject statusObj = new JSONObject(dict);
                            // The status code is posted as-is on the default EventBus; which
                            // subscribers react is decided by them, not here.
                            int status = statusObj.getInt("c");
                            LogUtils.d("网页返回状态：" + dict);
                            StatusEvent statusEvent = new StatusEvent();
                            statusEvent.setStatus(status);
                            EventBus.getDefault().post(statusEvent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        //放大图片显示
                        try {
                            JSONObject photoObj = new JSONObject(dict);
                            LogUtils.d("图片返回:" + photoObj);
                            // Only c == 0 opens the browser, and an empty imageUrls array is
                            // skipped; curImageUrl is passed without checking that it is one of
                            // the listed URLs.
                            int c = photoObj.getInt("c");
                            if (c == 0) {
                                String curImageUrl = photoObj.getString("curImageUrl");
                                JSONArray imageUrlArray = photoObj.getJSONArray("imageUrls");
                                if (imageUrlArray.length() > 0) {
                                    String[] imgUrls = new String[imageUrlArray.length()];
                                    for (int i = 0; i < imageUrlArray.length(); i++) {
                                        imgUrls[i] = imageUrlArray.getString(i);
                                    }

                                    Intent photoIntent = new Intent(context, PhotoBrowserActivity.class);
                                    photoIntent.putExtra("curImageUrl", curImageUrl);
                                    photoIntent.putExtra("imageUrls", imgUrls);
                                    context.startActivity(photoIntent);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                    case 4://上报统计数据
                        try {
                            JSONObject statObj = new JSONObject(dict);
                            JSONArray keys = statObj.getJSONArray("key");
                            JSONArray values = statObj.getJSONArray("value");
                            // Both extra and tbName are required: a missing one throws before
                            // anything is built.
                            String extra = statObj.getString("extra");
                            String tableName = statObj.getString("tbName");
                            if (keys != null && values != null && keys.length() > 0 && values.length() > 0) {
                                LogUtils.d("统计:" + statObj);
                                AVObject avObject = new AVObject(tableName);
                                // The loop runs over keys, so values needs at least as many
                                // entries. With 3 keys and 2 values, getString(2) throws, the
                                // exception is caught, and saveInBackground is never reached.
                                for (int i = 0; i < keys.length(); i++) {
                                    avObject.put(keys.getString(i), values.getString(i));
                                }
                                // User and device fields are added after the page's own pairs.
                                avObject.put("user_uid", PreferenceHelper.getInstance(QLApplication.getContext()).getString("uid"));
                                avObject.put("user_phone", PreferenceHelper.getInstance(QLApplication.getContext()).getString("bind_mobile"));
                                avObject.put("brand", DeviceUtils.getBrand());
                                avObject.put("channel", DeviceUtils.getChannel(QLApplication.getContext()));
                                avObject.put("device_name", DeviceUtils.getBuildUser());
                                avObject.put("device_code", DeviceCodeUtils.getDeviceCode(context));
                                avObject.put("option_version", DeviceUtils.getOsVersion());
                                avObject.put("phone_model", DeviceUtils.getModel());
                                avObject.put("extra", extra);
                                // Saving is asynchronous, so the bridge returns without knowing
                                // whether the row was stored.
                                avObject.saveInBackground();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 3:

                switch (action) {
                    case 0: //分享功能
                        new ShareHandler(context).dispatch(type, action, dict);
                        break;
                    case 1: //toast显示信息
                        String words = null;
                        try {
                            JSONObject object = new JSONObject(dict);
                            // The toast is shown only when "words" parses; a parse failure shows
                            // nothing.
                            words = object.getString("words");
                            ToastUtils.show(context, words);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        // Posts a ShareEvent carrying a fixed command text and no data from dict.
                        ShareEvent shareEvent = new ShareEvent();
                        shareEvent.setCommand("分享");
                        EventBus.getDefault().post(shareEvent);
                        break;
                    case 3:
                        // Both flags are written before sendReq, so they are already stored when
                        // any response to this request is handled.
                        PreferenceHelper.getInstance(QLApplication.getContext()).putString("come_from_bind", "bind");
                        PreferenceHelper.getInstance(QLApplication.getContext()).putString("bind_come_form_web", "bind");
                        SendAuth.Req req = new SendAuth.Req();
                        // Scope and state are fixed strings, so every request from this branch
                        // looks the same.
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_kuai";
                        QLApplication.api.sendReq(req);
                        LogUtils.d("网页触发,wechat,login");
                        break;
                    default:
                        break;
                }

                break;
            case 4:
                switch (action) {
                    case 1:
                        Intent mainIntent = new Intent();
                        mainIntent.setClass(context, MainActivity.class);
                        // The refresh event is posted before MainActivity is started, so only
                        // subscribers already registered at that moment receive it.
                        MainRefreshEvent refreshEvent = new MainRefreshEvent();
                        refreshEvent.setCode("freshMain");
                        EventBus.getDefault().post(refreshEvent);
                        context.startActivity(mainIntent);
                        break;
                    case 2:
                        CustomerServiceHelper.openCustomerService(context);
                        break;
                    case 3:
                        new EventHandler(context).dispatch(type, action, dict);
                        break;
                    case 0:
                        //调用原生评论页面
                        JSONObject object = null;
                        try {
                            object = new JSONObject(dict);
                            LogUtils.d("网页端传过来的文章id:" + dict);
                            // content_id must be numeric; a missing or non-numeric value throws,
                            // is caught, and no comment screen opens.
                            int id = object.getInt("content_id");
                            Intent commentIntent = new Intent(context, CommentActivity.class);
                            commentIntent.putExtra("id", id);
                            context.startActivity(commentIntent);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                    case 4:
                        //调用原生搜索也页面
                        try {
                            JSONObject searchObj = new JSONObject(dict);
                            LogUtils.d("网页端传过来的参数:" + dict);
                            // Both key and content_type must be present, or the search screen is
                            // not opened.
                            String key = searchObj.getString("key");
                            String contentType = searchObj.getString("content_type");
                            Intent searchIntent = new Intent();
                            searchIntent.setClass(context, SearchActivity.class);
                            searchIntent.putExtra("key", key);
                            searchIntent.putExtra("content_type", contentType);
                            context.startActivity(searchIntent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 5:
                        // Only the webview folder under the app cache directory is removed; other
                        // cache files stay.
                        FileUtils.deleteRecursive(context.getCacheDir().getAbsolutePath() + "/webview", true);
                        break;
                    default:
                        break;
                }

                break;
            default:
                break;
        }
        // Every branch except type 1 action 0 ends here, so the page gets an empty string back
        // whatever happened above.
        return "";
    }
}
