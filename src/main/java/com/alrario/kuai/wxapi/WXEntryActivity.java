/*
 * Receives WeChat SDK callbacks and turns a successful authorization code into a server login or
 * an account bind. On creation or a new intent it passes the intent to the shared API object,
 * which calls back onReq or onResp, and then it finishes. Login or bind is chosen by one-shot
 * preference flags that are cleared as soon as they are read. Both requests post an encrypted
 * parameter map with OkGo and get back JSON whose numeric field "c" is 0 on success. On success
 * the token and uid are stored and a record is saved to LeanCloud. Login then opens the next
 * screen, and a bind started from a web page posts a refresh event.
 */
package com.alrario.kuai.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.avos.avoscloud.AVObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.alrario.kuai.QLApplication;
import com.alrario.kuai.R;
import com.alrario.kuai.api.RequestParams;
import com.alrario.kuai.bean.WebRefreshEvent;
import com.alrario.kuai.common.MainActivity;
import com.alrario.kuai.person.activity.RegisterActivity;
import com.alrario.kuai.utils.DeviceCodeUtils;
import com.alrario.kuai.utils.DeviceUtils;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.PreferenceHelper;
import com.alrario.kuai.utils.TimeUtils;
import com.alrario.kuai.utils.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.weixin.callback.WXCallbackActivity;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {
    /**
     * Set to this activity in onCreate and used for toasts inside the network callbacks.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The API object lives in a static application field and is recreated on every onCreate;
        // onNewIntent relies on it having been set here.
        QLApplication.api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // Hands the intent's WeChat payload to this handler's onReq or onResp.
        QLApplication.api.handleIntent(getIntent(), this);
        // The activity shows no screen of its own because finish follows the dispatch directly.
        finish();
    }

    /**
     * Incoming requests from WeChat are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * A non-null message relaunches this app through its own launcher intent; a null message does
     * nothing.
     */
    public void onGetMessageFromWXReq(WXMediaMessage wxMediaMessage) {
        if (wxMediaMessage != null) {
            Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }
    }

    /**
     * Shows the extInfo text of an app-extend message as a short toast; a null message, a null
     * media object or any other media type is ignored.
     */
    public void onShowMessageFromWXReq(WXMediaMessage wxMediaMessage) {
        if (wxMediaMessage != null && wxMediaMessage.mediaObject != null
                && (wxMediaMessage.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject extendObject = (WXAppExtendObject) wxMediaMessage.mediaObject;
            Toast.makeText(this, extendObject.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only ERR_OK is handled; every other error code reaches default and does nothing.
        switch (baseResp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            //用户同意
            //发送请求给服务得到 token
            String code = ((SendAuth.Resp) baseResp).code;
            // The cast requires the response to come from an auth request. The code is saved under
            // wx_code before it is used, so it is kept even when no flag selects a request.
            PreferenceHelper.getInstance(this).putString("wx_code", code);
            handleWxCode(code);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A reused instance receives the new WeChat intent here. setIntent makes getIntent return
        // it, and then it is dispatched and the activity finishes, as in onCreate.
        super.onNewIntent(intent);
        setIntent(intent);
        QLApplication.api.handleIntent(intent, this);
        finish();
    }

    /**
     * The login flag is checked first, so login wins when both flags are set. If neither flag
     * matches, no request is sent.
     */
    private void handleWxCode(String code) {//微信请求 Code 后处理
        //通过微信登陆
        if (PreferenceHelper.getInstance(QLApplication.getContext()).getString("come_from_person").equals("person")) {
            // The flag is cleared before the request, so a later code will not log in again unless
            // the flag is set anew.
            PreferenceHelper.getInstance(QLApplication.getContext()).putString("come_from_person", "");
            // The endpoint is the base stored under client_api plus a fixed path; for example,
            // base B gives B + "/api/c/login".
            String url = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api") + "/api/c/login";
            // The shared helper builds the login parameters from two empty strings and the code.
            HashMap<String, String> params = RequestParams.registerParams(this, "", "", code);
            LogUtils.d("微信请求加密前:" + params);
            // The plain map is logged first, but only the encrypted map is posted.
            HashMap<String, String> finalParams = RequestParams.encryptToMap(params);
            LogUtils.d("微信请求加密后:" + finalParams);
            // Tagged with this activity so OkGo can find or cancel the request by that tag.
            OkGo.<String>post(url).tag(this)
                    .params(finalParams)
                    .execute(new StringCallback() {
                        // Any HTTP success goes to handleLoginResponse, which checks the server's
                        // own status field.
                        public void onSuccess(String s, Call call, Response response) {
                            LogUtils.d("登陆成功");
                            handleLoginResponse(s);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // A transport failure only shows a toast; the stored code and the
                            // cleared flag stay as they are.
                            ToastUtils.show(WXEntryActivity.this, "您的网络好像不太给力，请稍后再试");
                        }
                    });

        } else if (PreferenceHelper.getInstance(QLApplication.getContext()).getString("come_from_bind").equals("bind")) {
            //通过微信绑定
            PreferenceHelper.getInstance(QLApplication.getContext()).putString("come_from_bind", "");
            // The bind flag is cleared above in the same way, so one code drives at most one bind.
            String url = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api") + "/api/c/bind";
            // The bind parameters are built here rather than by the helper: app id, code, empty
            // mobile, password and captcha, platform 2, device code and the current time.
            HashMap<String, String> params = new HashMap<>();
            params.put("wx_aid", "YOUR_WX_APP_ID");
            params.put("wx_code", code);
            params.put("mobile", "");
            params.put("password", "");
            params.put("captcha", "");
            params.put("platform", "2");
            params.put("device_code", DeviceCodeUtils.getDeviceCode(QLApplication.getContext()));
            params.put("time", TimeUtils.getCurrentTime());
            // The map is encrypted the same way as for login before posting.
            HashMap<String, String> finalParams = RequestParams.encryptToMap(params);
            OkGo.<String>post(url).tag(this)
                    .params(finalParams)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            // Malformed JSON or a missing field throws JSONException, which is
                            // only printed, so the user sees no message.
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // This local code shadows the outer WeChat code and holds the
                                // server status, where 0 means the bind succeeded.
                                int code = jsonObject.getInt("c");
                                if (code == 0) {
                                    // Unlike login, bind reads token and uid from the top level of
                                    // the reply, not from a nested d object.
                                    final String token = jsonObject.getString("token");
                                    final String uid = jsonObject.getString("uid");
                                    PreferenceHelper.getInstance(QLApplication.getContext()).putString("token", token);
                                    PreferenceHelper.getInstance(QLApplication.getContext()).putString("uid", uid);
                                    // is_user_save is set only when the stored token reads back
                                    // non-empty; otherwise its earlier value stays.
                                    if (!PreferenceHelper.getInstance(QLApplication.getContext()).getString("token").equals("")) {
                                        PreferenceHelper.getInstance(QLApplication.getContext()).putBoolean("is_user_save", true);
                                    }

                                    /*****************Lean Cloud 数据***************/
                                    AVObject bindwx = new AVObject("BindWX");                    // 构建对象
                                    // Records the bind in the LeanCloud class BindWX with the
                                    // stored uid and bind_mobile plus channel, version and device
                                    // details. saveInBackground does not block, and its result is
                                    // not checked.
                                    bindwx.put("user_uid", PreferenceHelper.getInstance(QLApplication.getContext()).getString("uid"));
                                    bindwx.put("user_phone", PreferenceHelper.getInstance(QLApplication.getContext()).getString("bind_mobile"));
                                    bindwx.put("brand", DeviceUtils.getBrand());
                                    bindwx.put("channel",DeviceUtils.getChannel(QLApplication.getContext()));
                                    bindwx.put("version_code", DeviceUtils.getVersionCode(QLApplication.getContext()));
                                    bindwx.put("version_name", DeviceUtils.getVersionName(QLApplication.getContext()));
                                    bindwx.put("android_id", DeviceUtils.getBuildId());
                                    bindwx.put("device_code", DeviceCodeUtils.getDeviceCode(WXEntryActivity.this));
                                    bindwx.put("device_name", DeviceUtils.getBuildUser());
                                    bindwx.put("option_version", DeviceUtils.getOsVersion());
                                    bindwx.put("phone_model", DeviceUtils.getModel());
                                    bindwx.put("extra", "绑定微信");
                                    bindwx.saveInBackground();
                                    /**************** Lean Cloud *****************/

                                    LogUtils.d("网页触发,wechat,succeed");
                                    // The success toast is shown for every bind, whether it was
                                    // started from a web page or not.
                                    ToastUtils.show(context,"绑定成功");
                                    // Only binds started from a web page set bind_come_form_web.
                                    // The flag is cleared and then a refresh event goes out on the
                                    // default EventBus to any subscriber.
                                    if (PreferenceHelper.getInstance(QLApplication.getContext()).getString("bind_come_form_web").equals("bind")) {
                                        PreferenceHelper.getInstance(QLApplication.getContext()).putString("bind_come_form_web", "");
                                        // 通知网页刷新
                                        WebRefreshEvent refreshEvent = new WebRefreshEvent();
                                        // The event's command field carries "refresh" as the
                                        // event payload.
                                        refreshEvent.setCommand("refresh");
                                        EventBus.getDefault().post(refreshEvent);
                                        LogUtils.d("网页触发,evenbus,post");
                                    }
                                } else {
                                    // A non-zero status shows the server's msg with the code
                                    // appended; for example, msg "x" and c 3 give "x,错误码为:3".
                                    String msg = jsonObject.getString("msg");
                                    ToastUtils.show(context, msg + ",错误码为:" + code);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // Network failures show the shared error string and log the exception.
                            ToastUtils.show(context, getString(R.string.net_error));
                            LogUtils.d("网络错误：" + e);
                        }
                    });
        }
    }

    /**
     * Parses the login reply: status c, then d, which holds token, uid and bmobile. On 0 it stores
     * the credentials, records the login and opens the next screen; otherwise it shows the server
     * message.
     */
    private void handleLoginResponse(String s) {
        //处理返回值
        try {
            JSONObject jsonObject = new JSONObject(s);
            int code = jsonObject.getInt("c");
            if (code == 0) {
                // The value of ct is discarded, but getString still throws if ct is missing, so
                // such a reply is dropped with no message.
                jsonObject.getString("ct");
                // d is read as text and parsed again into its own object.
                String d = jsonObject.getString("d");
                JSONObject data = new JSONObject(d);
                final String token = data.getString("token");
                final String uid = data.getString("uid");
                // A missing or null bmobile counts as 0; for example, {"bmobile":null} gives 0 and
                // {"bmobile":1} gives 1.
                int bmobile = data.isNull("bmobile")?0:data.getInt("bmobile");
                PreferenceHelper.getInstance(QLApplication.getContext()).putString("token", token);
                // Only whether the token is empty is logged; the value itself is masked.
                LogUtils.d("来自微信的token:" + (token.isEmpty() ? "" : "***"));
                PreferenceHelper.getInstance(this).putString("uid", uid);
                if (!PreferenceHelper.getInstance(QLApplication.getContext()).getString("token").equals("")) {
                    PreferenceHelper.getInstance(QLApplication.getContext()).putBoolean("is_user_save", true);
                }
                /*****************Lean Cloud 数据***************/
                AVObject wxlogin = new AVObject("WXLogin");                    // 构建对象
                // Records the login in the LeanCloud class WXLogin with the same fields as a bind;
                // the save runs in the background and is not checked.
                wxlogin.put("user_uid", PreferenceHelper.getInstance(QLApplication.getContext()).getString("uid"));
                wxlogin.put("user_phone", PreferenceHelper.getInstance(QLApplication.getContext()).getString("bind_mobile"));
                wxlogin.put("brand", DeviceUtils.getBrand());
                wxlogin.put("channel",DeviceUtils.getChannel(QLApplication.getContext()));
                wxlogin.put("version_code", DeviceUtils.getVersionCode(QLApplication.getContext()));
                wxlogin.put("version_name", DeviceUtils.getVersionName(QLApplication.getContext()));
                wxlogin.put("android_id", DeviceUtils.getBuildId());
                wxlogin.put("device_code", DeviceCodeUtils.getDeviceCode(WXEntryActivity.this));
                wxlogin.put("device_name", DeviceUtils.getBuildUser());
                wxlogin.put("option_version", DeviceUtils.getOsVersion());
                wxlogin.put("phone_model", DeviceUtils.getModel());
                wxlogin.put("extra", "微信登录");
                wxlogin.saveInBackground();
                /**************** Lean Cloud *****************/
                Intent intent = new Intent();
                // bmobile 0 opens the registration screen with action binding, and any other value
                // opens the main screen with action person. Both paths finish this activity.
                if (bmobile == 0){//同一个微信登陆,需要判断是不是绑定过手机号
                    intent.setClass(WXEntryActivity.this, RegisterActivity.class);
                    intent.putExtra("action","binding");
                    startActivity(intent);
                    finish();
                }
                else {
                    intent.setClass(WXEntryActivity.this, MainActivity.class);
                    intent.putExtra("action", "person");
                    startActivity(intent);
                    finish();
                }
            } else {
                // A non-zero status shows the server msg followed by the code, and nothing is
                // stored.
                String msg = jsonObject.getString("msg");
                ToastUtils.show(context, msg + ",错误码为:" + code);
            }

        } catch (JSONException e) {
            // A parse failure is only printed; no screen opens and no toast appears.
            e.printStackTrace();
        }
    }

}
