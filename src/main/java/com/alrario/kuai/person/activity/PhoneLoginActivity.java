/*
 * Signs a user in with a mobile number and password. Two text watchers set up in initData keep
 * phoneNum and password at the last valid entry and set the phoneValid and pwdValid flags. The
 * login button calls doLogin only when both flags are true. doLogin posts the request and hands
 * the reply to handleLoginResponse. On success that method stores the token, uid and number in
 * preferences, saves a log record and opens MainActivity. The other clicks open RegisterActivity
 * with an "action" extra, open customer service, or go back.
 */
package com.alrario.kuai.person.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.avos.avoscloud.AVObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.alrario.kuai.QLApplication;
import com.alrario.kuai.R;
import com.alrario.kuai.api.RequestParams;
import com.alrario.kuai.base.BaseActivity;
import com.alrario.kuai.common.MainActivity;
import com.alrario.kuai.share.CustomerServiceHelper;
import com.alrario.kuai.utils.DeviceCodeUtils;
import com.alrario.kuai.utils.DeviceUtils;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.PreferenceHelper;
import com.alrario.kuai.utils.StringUtils;
import com.alrario.kuai.utils.ToastUtils;
import com.alrario.kuai.utils.ValidateUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机登录
 */
public class PhoneLoginActivity extends BaseActivity {
    @BindView(R.id.base_bar_title_tv)
    TextView titleTv;
    @BindView(R.id.register_phone_num_et)
    MaterialEditText registerPhoneNumEt;
    @BindView(R.id.register_phone_pwd_et)
    MaterialEditText registerPhonePwdEt;
    @BindView(R.id.register_phone_forget_ll)
    LinearLayout registerPhoneForgetLl;
    @BindView(R.id.register_phone_login_btn)
    Button registerPhoneLoginBtn;
    @BindView(R.id.register_phone_new_btn)
    Button registerPhoneNewBtn;
    @BindView(R.id.register_phone_contact_us)
    LinearLayout registerPhoneContactUs;

    /**
     * This is set to the activity in initViews and used inside the anonymous watchers and
     * callbacks, where this would mean the inner object.
     */
    private Context activityContext;
    private String password;
    /**
     * Both flags start false and change only in the watchers, or in initData for a remembered
     * number, so login stays blocked until each field has held a valid value.
     */
    private boolean pwdValid;
    private boolean phoneValid;
    /**
     * Holds the last number that passed validation. An invalid edit leaves the old value here but
     * clears phoneValid.
     */
    private String phoneNum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_login_activity;
    }

    @Override
    protected void initViews() {
        activityContext = this;


        titleTv.setText("手机登录");
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initData() {
        //获取上一次登录成功的手机号
        String rememberPhoneNum = PreferenceHelper.getInstance(QLApplication.getContext()).getString("rememmber_phone_num");
        // A number from the last successful login is shown and taken as valid. The watcher is
        // added after setText, so setText does not run it, and phoneNum and phoneValid are set by
        // hand. The password still has to be typed.
        if (!StringUtils.isEmptyOrBlank(rememberPhoneNum)) {
            registerPhoneNumEt.setText(rememberPhoneNum);
            phoneNum = rememberPhoneNum;
            phoneValid = true;
        }
        registerPhoneNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // MaterialEditText clears the error in its own afterTextChanged, which runs before
            // this one: an error set earlier, in onTextChanged, would never show.
            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means spaces at either end don't fail the check, and the trimmed text
                // is what gets stored.
                String phone = s.toString().trim();
                phoneValid = ValidateUtils.isMobileNumber(phone);
                if (phoneValid) {
                    phoneNum = phone;
                    LogUtils.d("电话号码为:" + phoneNum);
                } else {
                    //输入非法手机号
                    registerPhoneNumEt.setError("请输入正确的手机号码");
                    phoneValid = false;
                }
            }
        });
        registerPhonePwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = registerPhonePwdEt.getText().toString().trim();
                // Lengths are counted after trimming and both bounds are strict: "12345" (5 chars)
                // fails and "123456" (6 chars) passes.
                pwdValid = pwd.length() > 5 && pwd.length() < 20;
                if (pwdValid) {
                    // password keeps the last value that passed. An invalid edit only clears
                    // pwdValid, and that flag is what the login button checks.
                    password = pwd;
                } else {
                    //密码长度不合法
                    registerPhonePwdEt.setError("密码的合法长度为6~20位");
                    pwdValid = false;
                }
            }
        });
    }



    @OnClick({R.id.base_bar_back_iv, R.id.register_phone_forget_ll, R.id.register_phone_login_btn, R.id.register_phone_new_btn, R.id.register_phone_contact_us})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_bar_back_iv:
                onBackPressed();
                break;
            case R.id.register_phone_forget_ll:
                //忘记密码
                Intent forgetIntent = new Intent(activityContext, RegisterActivity.class);
                forgetIntent.putExtra("action", "forget");
                startActivity(forgetIntent);
                finish();
                break;
            case R.id.register_phone_login_btn:
                //登录按钮
                if (pwdValid && phoneValid) {//电话号码 密码都合法 去登陆按钮去登陆
                    LogUtils.d("密码合法："+pwdValid+"手机合法"+phoneValid);
                    doLogin();
                }else{
                    showToast("请输入正确的手机号码与密码");
                }
                break;
            case R.id.register_phone_new_btn:
                //新建账号
                Intent intent=new Intent();
                intent.putExtra("action","phone");
                intent.setClass(activityContext,RegisterActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.register_phone_contact_us:
                //联系我们
                CustomerServiceHelper.openCustomerService(activityContext);
                break;
        }

    }

    /**
     * Sends the login request. The inputs and buttons are disabled while it is in flight to
     * prevent a second submit. They are enabled again on a network error, a non-zero result
     * code or an answer that can't be read. On success the activity finishes.
     */
    private void doLogin() {
        registerPhoneNumEt.setEnabled(false);
        registerPhonePwdEt.setEnabled(false);
        registerPhoneNewBtn.setEnabled(false);
        registerPhoneLoginBtn.setEnabled(false);

        // The base address is read from the "client_api" preference on every login, and
        // "/api/c/login" is appended to it.
        String client_api = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api");
        String url = client_api + "/api/c/login";
        //手机登录
        HashMap<String, String> registerParams = RequestParams.registerParams(activityContext, phoneNum, password, "");
        // The parameters are encrypted before posting. The raw map is not sent.
        HashMap<String, String> encryptedParams = RequestParams.encryptToMap(registerParams);
        // tag(this) marks the request so that onDestroy can cancel it by the same tag.
        OkGo.post(url).tag(this).params(encryptedParams).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleLoginResponse(s, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtils.show(activityContext, "网络拥堵，请检查网络");
                registerPhoneNumEt.setEnabled(true);
                registerPhonePwdEt.setEnabled(true);
                registerPhoneNewBtn.setEnabled(true);
                registerPhoneLoginBtn.setEnabled(true);
            }
        });
    }

    private void handleLoginResponse(String s, Call call, Response response) {
        JSONObject jsonObject = null;
        try {
            // A body that is not JSON, or any missing key, throws JSONException and goes to the
            // catch below. That includes a missing "msg" on the failure path.
            jsonObject = new JSONObject(s);
            int code = jsonObject.getInt("c");
            // A "c" of 0 means success. "d" holds a JSON string, which is parsed a second time to
            // read token and uid.
            if (code == 0) {
                String d = jsonObject.getString("d");
                JSONObject jsonObjectData = new JSONObject(d);
                String token = jsonObjectData.getString("token");
                String uid = jsonObjectData.getString("uid");


                PreferenceHelper.getInstance(QLApplication.getContext()).putString("token", token);
                PreferenceHelper.getInstance(QLApplication.getContext()).putString("uid", uid);
                // The number is stored under two keys. "rememmber_phone_num" is the key initData
                // reads to refill the field on the next visit.
                PreferenceHelper.getInstance(QLApplication.getContext()).putString("bind_mobile", phoneNum);
                PreferenceHelper.getInstance(QLApplication.getContext()).putString("rememmber_phone_num", phoneNum);

                // is_user_save is set only when the token read back from preferences is not the
                // empty string.
                if (!PreferenceHelper.getInstance(QLApplication.getContext()).getString("token").equals("")) {
                    PreferenceHelper.getInstance(QLApplication.getContext()).putBoolean("is_user_save", true);
                }

                //登录成功后存入日志表
                AVObject phoneLoginObject = new AVObject("PhoneLogin");
                phoneLoginObject.put("user_uid", PreferenceHelper.getInstance(QLApplication.getContext()).getString("uid"));
                phoneLoginObject.put("user_phone", PreferenceHelper.getInstance(QLApplication.getContext()).getString("bind_mobile"));//电话
                phoneLoginObject.put("brand", DeviceUtils.getBrand());// 设备品牌
                phoneLoginObject.put("channel", DeviceUtils.getChannel(QLApplication.getContext()));// channel
                phoneLoginObject.put("device_name", DeviceUtils.getBuildUser());// device_name
                phoneLoginObject.put("device_code", DeviceCodeUtils.getDeviceCode(activityContext));// device_code
                phoneLoginObject.put("option_version", DeviceUtils.getOsVersion());// option_version
                phoneLoginObject.put("version_code", DeviceUtils.getVersionCode(activityContext));// version_code
                phoneLoginObject.put("version_name", DeviceUtils.getVersionName(activityContext));// version_name
                phoneLoginObject.put("android_id", DeviceUtils.getBuildId());// android_id
                phoneLoginObject.put("phone_model", DeviceUtils.getModel());// phone_model
                phoneLoginObject.put("extra", "手机登录");
                phoneLoginObject.saveInBackground();

                // Calling finish after startActivity removes the login screen, so going back from
                // MainActivity does not return here.
                Intent intent = new Intent(activityContext, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                // The server's msg is shown together with the code, so code 3 gives
                // "<msg>,错误码为:3". The controls are then enabled again for another try.
                String msg = jsonObject.getString("msg");
                showToast(msg + ",错误码为:" + code);
                registerPhoneNumEt.setEnabled(true);
                registerPhonePwdEt.setEnabled(true);
                registerPhoneNewBtn.setEnabled(true);
                registerPhoneLoginBtn.setEnabled(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // an answer that can't be read is refused like a network error, so the user can retry
            ToastUtils.show(activityContext, "网络拥堵，请检查网络");
            registerPhoneNumEt.setEnabled(true);
            registerPhonePwdEt.setEnabled(true);
            registerPhoneNewBtn.setEnabled(true);
            registerPhoneLoginBtn.setEnabled(true);
        }

    }

    @Override
    protected void onDestroy() {
        // Cancels any login request still tagged with this activity before the base class tears
        // down.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
