/*
 * Runs one phone-number form in three modes, chosen by the "action" intent extra: account
 * registration, password reset ("forget") and phone binding ("bind" or "binding"). Text watchers
 * check the phone and password as they are typed and keep the last accepted values in fields, and
 * initData loads an image captcha for the user to copy. The SMS button is limited to one accepted
 * tap per ten seconds; it starts a countdown and sends the request, and any answer from the server
 * sets smsSent. Submitting needs smsSent and posts to either the bind or the register endpoint. It
 * locks the inputs while waiting, stores the returned token and uid on success and unlocks the
 * inputs on a server or network failure. onBackPressed clears stored credentials when a "binding"
 * flow is left without success, and onDestroy cancels every request tagged with this activity.
 */
package com.alrario.kuai.person.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.alrario.kuai.utils.IdentifyCodeTimer;
import com.alrario.kuai.utils.ImageUtils;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.PreferenceHelper;
import com.alrario.kuai.utils.TimeUtils;
import com.alrario.kuai.utils.ToastUtils;
import com.alrario.kuai.utils.ValidateUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.base_bar_title_tv)
    TextView titleTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @BindView(R.id.register_phone_et)
    MaterialEditText registerPhoneEt;
    @BindView(R.id.register_password_et)
    MaterialEditText registerPasswordEt;
    @BindView(R.id.register_calTime_btn)
    TextView registerCountTimeTV;
    @BindView(R.id.register_code_iv)
    ImageView registerCodeIv;
    @BindView(R.id.register_eyes)
    ImageView registerEyes;
    @BindView(R.id.register_contact_us)
    LinearLayout registerContactUs;
    /**
     * Set once in initViews from the intent. submitRegister, sendSmsCode and onBackPressed all
     * call equals on it, so the activity expects the extra to be present.
     */
    private String action;
    private String phone;
    private String password;
    private String imageCode;
    private String smsCode;
    @BindView(R.id.register_phone_login_btn)
    Button registerPhoneLoginBtn;
    @BindView(R.id.register_imageViri_et)
    MaterialEditText registerImageViriEt;
    @BindView(R.id.register_numViri_et)
    MaterialEditText registerNumViriEt;
    /**
     * Starts true, so the first tap on the eye icon switches the password to plain text.
     */
    private boolean passwordVisible = true;
    private String successTip;
    /**
     * Starts true, so submit is blocked until the password watcher has accepted a value of valid
     * length.
     */
    private boolean passwordIllegal = true;
    /**
     * Defaults to false and is set on every phone edit; together with passwordIllegal it gates the
     * submit button.
     */
    private boolean phoneLegal;
    /**
     * Becomes true when any SMS response reaches onSuccess and false on a network error;
     * submitRegister refuses to send anything while it is false.
     */
    private boolean smsSent;
    /**
     * A new timer is created on each accepted SMS tap, and the callbacks read this field, so
     * cancel and onFinish act on the most recent timer.
     */
    private IdentifyCodeTimer countDownTimer;
    /**
     * Created during field initialisation on the thread that builds the activity; startCountDown
     * posts the timer start through it.
     */
    private Handler handler = new Handler();
    private Context context;
    /**
     * Epoch milliseconds of the last accepted SMS tap. Starting at 0 lets the first tap always
     * pass the ten-second check.
     */
    private long lastSmsTime = 0;
    /**
     * Only the bind callback writes this; onBackPressed reads it to decide whether to wipe
     * credentials in "binding" mode.
     */
    private boolean bindSuccess;
    @BindView(R.id.register_bind_tip_tv)
    TextView bindTips;

    @Override
    protected void initViews() {
        // Kept as a field because inside the anonymous callbacks "this" is the callback, not the
        // activity.
        context = this;
        Intent intent = getIntent();
        titleTv.setText("");
        // 根据 action 判断以什么状态进入该页面：绑定、忘记密码或注册
        if (intent != null) {
            action = intent.getStringExtra("action");
            // The binding tip shows only for "binding", while the branch below treats "bind" and
            // "binding" the same way.
            if (action.equals("binding")){
                bindTips.setVisibility(View.VISIBLE);
            }else{
                bindTips.setVisibility(View.GONE);
            }
            if (action.equals("bind") || action.equals("binding")) {
                registerContactUs.setVisibility(View.GONE);//隐藏
                registerPhoneLoginBtn.setText("");
                successTip = "";
                titleTv.setText("");
            } else if (action.equals("forget")) {
                registerContactUs.setVisibility(View.GONE);
                registerPhoneLoginBtn.setText("");
                successTip = "";
                titleTv.setText("");
            } else {
                successTip = "";
            }
        }
    }

    @Override
    protected void initData() {
        registerPhoneEt.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Runs after every edit, so a number typed digit by digit is flagged until
                        // it is complete. When the input turns illegal, phone keeps the last legal
                        // number, but phoneLegal becomes false and blocks submit.
                        String inputPhone = registerPhoneEt.getText().toString().trim();
                        phoneLegal = ValidateUtils.isMobileNumber(inputPhone);
                        LogUtils.d("isLegal:" + phoneLegal);
                        if (phoneLegal) {
                            phone = inputPhone;
                            LogUtils.d("phone:" + phone);
                        } else {
                            registerPhoneEt.setError("请输入正确的手机号码");
                        }
                    }
                });
        registerPasswordEt.addTextChangedListener(
                (new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Trimming comes first, so surrounding spaces do not count toward the
                        // length.
                        String inputPassWord = registerPasswordEt.getText().toString().trim();
                        // Legal length is 6 to 20 after trimming. For example "abc12" (5
                        // characters) sets passwordIllegal to true and shows the error, while
                        // "abc123" (6 characters) is accepted and stored in password.
                        passwordIllegal = inputPassWord == null || inputPassWord.length() < 6 || inputPassWord.length() > 20;
                        LogUtils.d("isLegal:" + passwordIllegal);
                        if (passwordIllegal) {
                            registerPasswordEt.setError("密码的长度为6~20位");
                        } else {
                            password = inputPassWord;
                            LogUtils.d("password length:" + password.length());
                        }
                    }
                })
        );
        // The captcha is fetched once when the screen opens; tapping the image fetches a new one
        // through the same method.
        loadImageCaptcha();
    }

    // 请求并显示图形验证码
    private void loadImageCaptcha() {
        String path = "/api/c/get_img_captcha?";
        String baseUrl = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api");
        // The base URL comes from preferences under "client_api", so it must have been stored
        // before this screen opens.
        String identifyCodeUrl = baseUrl + path;
        HashMap<String, String> identifyParam = new HashMap<>();
        identifyParam.put("", DeviceUtils.getOsVersion());
        identifyParam.put("device_code", DeviceCodeUtils.getDeviceCode(context));
        LogUtils.d("device_code:" + DeviceCodeUtils.getDeviceCode(context));
        identifyParam.put("time", TimeUtils.getCurrentTime());
        // This full URL goes only into the log; the request below uses the bare URL and lets OkGo
        // append the encrypted parameter.
        String fullIdentifyCodeUrl = identifyCodeUrl + RequestParams.encryptToQuery(identifyParam);
        LogUtils.d("" + fullIdentifyCodeUrl);
        OkGo.get(identifyCodeUrl)
                .tag(this)
                .params("", RequestParams.encrypt(identifyParam))
                .execute(new StringCallback() {
                    public void onSuccess(String s, Call call, Response response) {
                        // parseResponse is a helper of this callback rather than a library
                        // override; onSuccess hands it the body.
                        this.parseResponse(s, call, response);
                    }

                    public void parseResponse(String body, Call call, Response response) {
                        LogUtils.d("" + response);
                        try {
                            JSONObject responseJsonObject = new JSONObject(body);
                            int responseCode = responseJsonObject.getInt("");
                            // Code 0 means the data object carries a base64 image, which is
                            // decoded and shown, along with an id saved to preferences. Any other
                            // code shows the server message followed by the code.
                            if (responseCode == 0) {
                                JSONObject dataJsonObject = responseJsonObject.getJSONObject("");
                                String imgbase64 = dataJsonObject.getString("data");
                                String captchaId = dataJsonObject.getString("");
                                PreferenceHelper.getInstance(RegisterActivity.this).putString("", captchaId);
                                Bitmap captchaBitmap = ImageUtils.decodeBase64Bitmap(imgbase64);
                                registerCodeIv.setImageBitmap(captchaBitmap);
                                LogUtils.d("data:" + imgbase64);
                            } else {
                                String msg = responseJsonObject.getString("msg");
                                showToast(msg + "" + responseCode);
                                LogUtils.d(msg + "" + responseCode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    public void onError(Call call, Response response, Exception e) {
                        ToastUtils.show(context, "");
                    }
                });
    }

    @Override
    protected void initEvents() {


    }

    /**
     * A single ButterKnife handler serves all six clickable views and dispatches on the view id.
     */
    @OnClick({R.id.register_phone_login_btn, R.id.register_eyes, R.id.register_contact_us, R.id.register_code_iv
            , R.id.register_calTime_btn, R.id.base_bar_back_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_phone_login_btn://注册
                // Invalid input makes the click do nothing, because the watchers have already
                // shown the error. The SMS code is read only at the moment of the click.
                if (!passwordIllegal && phoneLegal) {
                    smsCode = registerNumViriEt.getText().toString().trim();
                    // 发送注册的消息经行注册
                    submitRegister();
                }
                break;
            case R.id.register_eyes://密文
                if (passwordVisible) {
                    // 设置为明文
                    registerPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    registerEyes.setImageResource(R.drawable.icon_yincan);
                } else {
                    // 设置为暗文
                    registerPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    registerEyes.setImageResource(R.drawable.icon_buyincan);
                }
                // Flipped after the change, so the flag always says what the next tap will do.
                passwordVisible = !passwordVisible;
                break;
            case R.id.register_contact_us://在线客服
                CustomerServiceHelper.openCustomerService(context);
                break;
            case R.id.register_code_iv://点击获取图形验证
                loadImageCaptcha();
                break;
            case R.id.register_calTime_btn://获取短信验证码
                long millis = System.currentTimeMillis();
                // The comparison is strict. With lastSmsTime at 20000, a tap at 29000 (9000 ms
                // later) or at 30000 (exactly 10000 ms later) is refused, while a tap at 30001 is
                // accepted. lastSmsTime moves only on accepted taps.
                if (millis - lastSmsTime > 10000) {
                    sendSmsCode();
                    lastSmsTime = millis;
                } else {
                    showToast("客官不要着急");
                }
                break;
            case R.id.base_bar_back_iv://点击左上角返回
                onBackPressed();
                break;
        }
    }

    /**
     * Sends the bind or the register/reset request, depending on action, but only after an SMS
     * request has been answered; otherwise it only shows a toast.
     */
    private void submitRegister() {
        if (smsSent) {
            // The five inputs are disabled so the form cannot be edited or submitted twice while
            // the request is in flight. The server-failure and network-error branches enable them
            // again.
            registerPhoneLoginBtn.setEnabled(false);
            registerPasswordEt.setEnabled(false);
            registerPhoneEt.setEnabled(false);
            registerImageViriEt.setEnabled(false);
            registerNumViriEt.setEnabled(false);
            if (action.equals("bind") || action.equals("binding")) {
                String path = "/api/c/bind";
                String baseUrl = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api");
                String bindUrl = baseUrl + path;
                HashMap<String, String> bindParams = new HashMap<>();
                bindParams.put("", "");
                bindParams.put("wx_code", "");
                bindParams.put("mobile", phone);
                bindParams.put("password", password);
                bindParams.put("captcha", smsCode);
                // The bind request sends a fixed platform value and a millisecond timestamp,
                // unlike the SMS and captcha requests, which use TimeUtils.getCurrentTime.
                bindParams.put("platform", "2");
                bindParams.put("device_code", DeviceCodeUtils.getDeviceCode(context));
                bindParams.put("time", "" + System.currentTimeMillis());
                // The plain parameter map is turned into an encrypted map, which is then posted as
                // form fields.
                HashMap<String, String> encodeRequestParams = RequestParams.encryptToMap(bindParams);
                LogUtils.d("走了:绑定界面");
                OkGo.post(bindUrl)
                        .tag(this)
                        .params(encodeRequestParams)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                this.parseResponse(s, call, response);
                            }

                            public void parseResponse(String body, Call call, Response response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    int code = jsonObject.getInt("");
                                    // On success the token, uid, bound mobile, a bound marker and
                                    // the remembered phone are all written to preferences before
                                    // anything else reads them.
                                    if (code == 0) {
                                        JSONObject returnJsonObject = jsonObject.getJSONObject("");
                                        String token = returnJsonObject.getString("token");
                                        String uid = returnJsonObject.getString("uid");
                                        PreferenceHelper.getInstance(QLApplication.getContext()).putString("token",
                                                token);
                                        PreferenceHelper.getInstance(QLApplication.getContext()).putString("uid",
                                                uid);
                                        PreferenceHelper.getInstance(QLApplication.getContext()).putString("bind_mobile", phone);
                                        // 设置凭据本地为：已经绑定
                                        PreferenceHelper.getInstance(QLApplication.getContext()).putString("is_bind_mobile", "binds");
                                        PreferenceHelper.getInstance(QLApplication.getContext()).putString("rememmber_phone_num", phone);

                                        /**
                                         * 存储凭据，用于判断登录状态
                                         */
                                        if (!PreferenceHelper.getInstance(QLApplication.getContext())
                                                .getString("token")
                                                .equals("")) {
                                            PreferenceHelper.getInstance(QLApplication.getContext())
                                                    .putBoolean("is_user_save", true);
                                        }

                                        // 在这里存储绑定信息，用于后台
                                        AVObject bindPhone = new AVObject("BindPhone");
                                        bindPhone.put("user_uid", PreferenceHelper.getInstance(QLApplication.getContext()).getString("uid"));
                                        bindPhone.put("user_phone", PreferenceHelper.getInstance(QLApplication.getContext()).getString("bind_mobile"));
                                        bindPhone.put("brand", DeviceUtils.getBrand());
                                        bindPhone.put("user_token", token);
                                        bindPhone.put("device_code", DeviceCodeUtils.getDeviceCode(context));
                                        bindPhone.put("version_code", DeviceUtils.getVersionCode(context));
                                        bindPhone.put("version_name", DeviceUtils.getVersionName(context));
                                        bindPhone.put("android_id", DeviceUtils.getBuildId());
                                        bindPhone.put("channel", DeviceUtils.getChannel(QLApplication.getContext()));
                                        bindPhone.put("device_name", DeviceUtils.getBuildUser());
                                        bindPhone.put("option_version", DeviceUtils.getOsVersion());
                                        bindPhone.put("phone_model", DeviceUtils.getModel());
                                        bindPhone.put("extra", "");
                                        // saveInBackground does not block, so the activity
                                        // finishes without waiting for the upload to complete.
                                        bindPhone.saveInBackground();


                                        showToast("");
                                        // After a successful bind the activity just finishes and
                                        // returns to the previous screen; it does not open
                                        // MainActivity the way the register branch does.
                                        bindSuccess = true;
                                        finish();
                                    } else {
                                        String msg = jsonObject.getString("msg");
                                        showToast(msg + "" + code);
                                        bindSuccess = false;
                                        registerPhoneLoginBtn.setEnabled(true);
                                        registerPasswordEt.setEnabled(true);
                                        registerPhoneEt.setEnabled(true);
                                        registerImageViriEt.setEnabled(true);
                                        registerNumViriEt.setEnabled(true);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Network or HTTP failure: bindSuccess stays false and the inputs are
                            // unlocked.
                            public void onError(Call call, Response response, Exception e) {
                                showToast("");
                                LogUtils.d("" + e);
                                bindSuccess = false;
                                registerPhoneLoginBtn.setEnabled(true);
                                registerPasswordEt.setEnabled(true);
                                registerPhoneEt.setEnabled(true);
                                registerImageViriEt.setEnabled(true);
                                registerNumViriEt.setEnabled(true);
                            }
                        });
            } else {
                String path = "/api/c/register";
                String baseUrl = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api");
                String registerUrl = baseUrl + path;
                int type;
                // Type 2 marks a password reset and 1 everything else, the same mapping
                // sendSmsCode uses, so the SMS code is requested for the same purpose it is
                // submitted for.
                if (action.equals("forget")) {
                    type = 2;
                } else {
                    type = 1;
                }
                HashMap<String, String> loginparams = RequestParams.loginParams(context, phone, password, smsCode, "", type);
                LogUtils.d("加密前注册参数:" + loginparams.keySet());
                HashMap<String, String> encodeRequestParams = RequestParams.encryptToMap(loginparams);
                LogUtils.d("" + encodeRequestParams);
                OkGo.post(registerUrl)
                        .tag(this)
                        .params(encodeRequestParams)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                this.parseResponse(s, call, response);
                            }

                            public void parseResponse(String body, Call call, Response response) {
                                LogUtils.d("登录成功信息：" + response);
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    int code = jsonObject.getInt("");
                                    if (code == 0) {
                                        ToastUtils.show(context, successTip);
                                        // data is read as a string and parsed again. Because
                                        // org.json's getString turns a nested object into its JSON
                                        // text, this works whether the server sends an object or a
                                        // JSON-encoded string.
                                        String dataJsonString = jsonObject.getString("");
                                        JSONObject data = new JSONObject(dataJsonString);
                                        String token = data.getString("token");
                                        String uid = data.getString("uid");
                                        PreferenceHelper.getInstance(QLApplication.getContext()).putString("uid",
                                                uid);
                                        PreferenceHelper.getInstance(QLApplication.getContext()).putString("token",
                                                token);
                                        PreferenceHelper.getInstance(QLApplication.getContext()).putString("bind_mobile",
                                                phone);
                                        /**
                                         * 存储凭据，用于判断登录状态
                                         */
                                        if (!PreferenceHelper.getInstance(QLApplication.getContext())
                                                .getString("token")
                                                .equals("")) {
                                            PreferenceHelper.getInstance(QLApplication.getContext())
                                                    .putBoolean("is_user_save", true);
                                        }
                                        // 在这里存储注册信息，用于后台
                                        AVObject register = new AVObject("PhoneRegister");
                                        register.put("user_uid", PreferenceHelper.getInstance(QLApplication.getContext()).getString("uid"));
                                        register.put("user_phone", PreferenceHelper.getInstance(QLApplication.getContext()).getString("bind_mobile"));
                                        register.put("brand", DeviceUtils.getBrand());
                                        register.put("channel", DeviceUtils.getChannel(QLApplication.getContext()));
                                        register.put("user_token", token);
                                        register.put("device_code", DeviceCodeUtils.getDeviceCode(context));
                                        register.put("device_name", DeviceUtils.getBuildUser());
                                        register.put("version_code", DeviceUtils.getVersionCode(context));
                                        register.put("version_name", DeviceUtils.getVersionName(context));
                                        register.put("android_id", DeviceUtils.getBuildId());
                                        register.put("option_version", DeviceUtils.getOsVersion());
                                        register.put("phone_model", DeviceUtils.getModel());
                                        register.put("extra", "注册手机帐号");
                                        register.saveInBackground();


                                        // Registration and reset end by opening MainActivity with
                                        // action "person" and closing this screen.
                                        Intent intent = new Intent();
                                        intent.setClass(RegisterActivity.this, MainActivity.class);
                                        intent.putExtra("action", "person");
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        String msg = jsonObject.getString("msg");
                                        showToast(msg + "" + code);
                                        registerPhoneLoginBtn.setEnabled(true);
                                        registerPasswordEt.setEnabled(true);
                                        registerPhoneEt.setEnabled(true);
                                        registerImageViriEt.setEnabled(true);
                                        registerNumViriEt.setEnabled(true);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            public void onError(Call call, Response response, Exception e) {
                                showToast("");
                                LogUtils.d("" + e);
                                registerPhoneLoginBtn.setEnabled(true);
                                registerPasswordEt.setEnabled(true);
                                registerPhoneEt.setEnabled(true);
                                registerImageViriEt.setEnabled(true);
                                registerNumViriEt.setEnabled(true);
                            }
                        });
            }
        } else {
            ToastUtils.show(context, "");
        }

    }

    /**
     * Each call replaces the timer with a new one bound to the countdown label, running 60000 ms
     * in 1000 ms steps. The start is posted to the handler, so it runs after the current click
     * handling finishes.
     */
    private void startCountDown() {
        countDownTimer = new IdentifyCodeTimer(registerCountTimeTV, 60 * 1000, 1000);
        handler.post(new Runnable() {
            @Override
            public void run() {
                countDownTimer.start();//开启计时器
            }
        });
    }


    private void sendSmsCode() {
        //  开启计时器
        startCountDown();
        // The image captcha text is taken as typed, and phone is whatever value the phone watcher
        // last accepted.
        imageCode = registerImageViriEt.getText().toString().trim();

        String path = "/api/get_sms_captcha?";
        String baseUrl = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api");
        String smsCodeUrl = baseUrl + path;
        String deviceCode = DeviceCodeUtils.getDeviceCode(context);
        HashMap<String, String> identifyParam = new HashMap<>();
        int type;
        // Uses the same type mapping as the register request, so the code requested here matches
        // the later submission.
        if (action.equals("forget")) {
            type = 2;
        } else {
            type = 1;
        }
        identifyParam.put("mobile", phone);
        identifyParam.put("img_captcha", imageCode);
        identifyParam.put("device_code", deviceCode);
        identifyParam.put("time", TimeUtils.getCurrentTime());
        identifyParam.put("type", type + "");
        identifyParam.put("", PreferenceHelper.getInstance(this).getString(""));
        LogUtils.d("mobile:" + phone + ",img_captcha:" + imageCode + ",device_code:" + deviceCode
                + ",time:" + TimeUtils.getCurrentTime()
                + "" + PreferenceHelper.getInstance(this).getString(""));
        // Built only for logging; the request uses the bare URL with one encrypted parameter.
        String fullIdentifyCodeUrl = smsCodeUrl + RequestParams.encryptToQuery(identifyParam);
        LogUtils.d("" + fullIdentifyCodeUrl);
        OkGo.get(smsCodeUrl)
                .tag(this)
                .params("", RequestParams.encrypt(identifyParam))
                .execute(new StringCallback() {
                    public void onSuccess(String s, Call call, Response response) {
                        this.parseResponse(s, call, response);
                    }

                    public void parseResponse(String body, Call call, Response response) {
                        LogUtils.d("" + response);
                        // Set before the body is parsed, so any response that reaches onSuccess,
                        // whatever its code, allows a later submit.
                        smsSent = true;
                        try {
                            JSONObject responseJsonObject = new JSONObject(body);
                            int responseCode = responseJsonObject.getInt("");
                            if (responseCode == 0) {
                                ToastUtils.show(RegisterActivity.this, "短信发送成功");
                            } else {
                                String msg = responseJsonObject.getString("msg");
                                showToast(msg + "" + responseCode);
                                LogUtils.d("" + responseCode + "" + msg);
                                // Only for this response code is the countdown stopped at once;
                                // other error codes leave it running to the end.
                                if (responseCode == -2043) {
                                    countDownTimer.cancel();
                                    countDownTimer.onFinish();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Network failure clears smsSent, so submit is refused until a later SMS
                    // request gets an answer, and the countdown is reset.
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtils.show(context, "");
                        LogUtils.d("" + e);
                        smsSent = false;
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }
                });
    }


    @Override
    protected void onDestroy() {
        // Cancels every in-flight OkGo request tagged with this activity, so no callback touches
        // views after the activity is gone.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // Leaving "binding" mode without a successful bind wipes the stored token, uid and
        // saved-login flag before the normal back handling runs.
        if (!bindSuccess && action.equals("binding")) {
            PreferenceHelper.getInstance(QLApplication.getContext()).putString("token", "");
            PreferenceHelper.getInstance(QLApplication.getContext()).putBoolean("is_user_save", false);
            PreferenceHelper.getInstance(QLApplication.getContext()).putString("uid", "");
            showToast("请先绑定手机");
        }
        super.onBackPressed();
    }
}
