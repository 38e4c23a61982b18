/*
 * Runs the launch screen. When is_first_use is false it hands over to WelcomeActivity. Otherwise
 * it checks storage and phone permissions (on API 23 and up), then requests start configuration
 * and stores the API, H5 and base hosts it returns. After that it either shows a GDT or Baidu
 * splash ad or goes straight to updater.checkUpdate. The ad callbacks, onResume and onPause share
 * the resumed flag, so the update check runs once the ad is gone and the screen is in front. A
 * failed request queues a runnable that sleeps four seconds and posts to the handler, which
 * reloads up to three times. Error codes -2038 and -2039 wipe stored user data, cookies and search
 * history and start loading again.
 */
package com.alrario.kuai.common;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.SaveCallback;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.github.ybq.android.spinkit.SpinKitView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.cookie.store.CookieStore;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.alrario.kuai.QLApplication;
import com.alrario.kuai.R;
import com.alrario.kuai.data.SearchHistoryDb;
import com.alrario.kuai.api.RequestParams;
import com.alrario.kuai.base.BaseActivity;
import com.alrario.kuai.share.UmengAnalytics;
import com.alrario.kuai.utils.AppUpdater;
import com.alrario.kuai.utils.DeviceCodeUtils;
import com.alrario.kuai.utils.DeviceUtils;
import com.alrario.kuai.utils.EmulatorUtil;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.PreferenceHelper;
import com.alrario.kuai.utils.StatisticsUploader;
import com.alrario.kuai.utils.TaskExecutor;
import com.alrario.kuai.widget.CountdownView;
import com.sobot.chat.utils.ZhiChiConfig;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the SplashADListener for the GDT ad; the Baidu ad gets its own anonymous listener
 * in showBaiduSplashAd.
 */
public class SplashActivity extends BaseActivity implements SplashADListener {

    /**
     * Set in initViews; every later step that needs a Context uses it.
     */
    private Context context;
    /**
     * Tags the runtime permission request so onRequestPermissionsResult only reacts to its own
     * result.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x00000017;
    /**
     * Tags the trip to the system app-details screen so onActivityResult can re-check permissions
     * when the user returns.
     */
    private static final int SETTINGS_REQUEST_CODE = 1;
    /**
     * Message code for a retry after a network failure.
     */
    private static final int MSG_CHECK_NETWORK = 1;
    /**
     * Message code for a retry after the server answered with an unhandled error code.
     */
    private static final int MSG_SERVER_DOWN = 2;
    /**
     * Stays null until a response with code 0 arrives, so every checkUpdate call depends on that
     * response having been handled first.
     */
    private AppUpdater updater;
    /**
     * readPushExtras overwrites this with the intent extra, which is null when the extra is
     * absent.
     */
    private String pushExtra = "";
    private String pushTitle;
    private String pushAlert;
    private SplashAD splashAd;
    /**
     * Handshake between the ad callbacks and onResume/onPause: true means the screen is in front
     * or the ad was dismissed while paused.
     */
    private boolean resumed;
    /**
     * Status line; the retry handler writes reconnect and failure messages into it.
     */
    @BindView(R.id.splash_tv)
    TextView textView;
    /**
     * Loading spinner, hidden once the retries run out.
     */
    @BindView(R.id.splash_spint_view)
    SpinKitView spinKitView;

    /**
     * 开屏广告父容器
     */
    @BindView(R.id.splash_ad_container)
    ViewGroup adContainer;

    /**
     * Root loading layout: made visible when loading starts and hidden when an ad presents.
     */
    @BindView(R.id.activity_splash)
    RelativeLayout splash;



    /**
     * Shown alongside the countdown when an ad presents.
     */
    @BindView(R.id.splash_holder)
    ImageView imageView;

    /**
     * 倒计时组件
     */
    @BindView(R.id.countdown_view)
    CountdownView countDownView;

    /**
     * Background layout, switched to white when an ad presents.
     */
    @BindView(R.id.splash_background_ll)
    LinearLayout backLl;


    /**
     * The window setup runs here so it happens before the layout id is returned;
     * requestWindowFeature only takes effect if called before content is added.
     */
    @Override
    protected int getLayoutId() {
        //隐藏状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_splash;
    }

    /**
     * Stores the launch time in milliseconds under loop_time_show.
     */
    @Override
    protected void initViews() {
        context = this;
        //保存启动时间
        long current = System.currentTimeMillis();
        PreferenceHelper.getInstance(context).putLong("loop_time_show", current);
    }

    @Override
    protected void initData() {
        Boolean isFirstUse = PreferenceHelper
                .getInstance(context)
                .getBoolean("is_first_use");
        // A false value sends the user to WelcomeActivity and closes this screen without any
        // permission check or network call.
        if (isFirstUse) {
            //如果是6.0,则动态请求权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkPermissions();
            } else {
                loadStartData();
            }
        } else {
            Intent welcomeIntent = new Intent(context, WelcomeActivity.class);
            startActivity(welcomeIntent);
            finish();
        }
    }

    /**
     * 广点通开屏广告
     */
    private void showGdtSplashAd() {
        // Both ad types colour the shared countdown view the same way before loading.
        countDownView.setProgressColor(getResources().getColor(R.color.base_background_color));
        countDownView.setCircleBackgroundColor(getResources().getColor(R.color.splash_progress_color));
        // The ad instance reports back through this class's SplashADListener methods, with
        // countDownView passed in alongside the ad container.
        splashAd = new SplashAD(this, adContainer, countDownView, "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID", this, 0);
    }

    /**
     * 百度开屏广告
     */
    private void showBaiduSplashAd() {
        countDownView.setProgressColor(getResources().getColor(R.color.base_background_color));
        countDownView.setCircleBackgroundColor(getResources().getColor(R.color.splash_progress_color));

        // Follows the same steps as the GDT callbacks at the end of the class, except that the
        // countdown is 5000 ms and labelled with text.
        SplashAdListener splashAdListener = new SplashAdListener() {

            @Override
            public void onAdPresent() {
                LogUtils.d("百度开屏:onAdPresent");
                backLl.setBackgroundResource(R.color.white);
                splash.setVisibility(View.INVISIBLE);
                countDownView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                countDownView.setTime(5 * 1000);
                countDownView.setText("广告");
                countDownView.start();
            }

            @Override
            public void onAdDismissed() {
                // A dismissal while paused only sets resumed, so the next onResume finds it true
                // and runs the update check then.
                if (resumed) {
                    updater.checkUpdate();
                } else {
                    resumed = true;
                }
                LogUtils.d("百度开屏:onAdDismissed");
            }

            @Override
            public void onAdFailed(String reason) {
                LogUtils.d("百度开屏:onAdFailed:" + reason);
                // A failed ad falls straight through to the update check so startup still
                // continues.
                updater.checkUpdate();
            }

            @Override
            public void onAdClick() {
                LogUtils.d("百度开屏:onAdClick:");
                // Reports event type 0 as SplashAdClick, with the key list naming the ad source
                // and the value list left empty.
                List<String> keys = new ArrayList<String>();
                ArrayList<String> vals = new ArrayList<String>();
                keys.add("extra");
                keys.add("百度开屏广告");
                StatisticsUploader statisticsUploader = new StatisticsUploader();
                statisticsUploader.report(0, "SplashAdClick", keys, vals);

            }
        };
        String adSpaceId = "YOUR_BAIDU_SPLASH_AD_ID";
        // The instance is not kept; the listener above drives every step after this.
        new SplashAd(this, adContainer, splashAdListener, adSpaceId, true);

    }

    /**
     * 检查权限
     */
    private void checkPermissions() {
        // Only when both permissions are already granted does loading start directly.
        boolean requestStoragePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        boolean requestPhonePermission = ContextCompat.checkSelfPermission(SplashActivity.this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;
        if (requestStoragePermission || requestPhonePermission) {
            //请求权限
            requestPermissions();
        } else {
            loadStartData();
        }
    }

    /**
     * 申请权限
     */
    private void requestPermissions() {
        // Checks again because this method is also entered from onActivityResult, after the user
        // may have changed settings.
        boolean requestStoragePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        boolean requestPhonePermission = ContextCompat.checkSelfPermission(SplashActivity.this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;
        if (requestStoragePermission || requestPhonePermission) {
            //请求权限
            ArrayList<String> permissionList = new ArrayList<>();
            // Only the permissions still missing go into the request, e.g. storage granted and
            // phone denied gives a one-element array.
            if (requestStoragePermission) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (requestPhonePermission) {
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }
            String[] permissions = new String[0];
            if (permissionList != null && permissionList.size() > 0) {
                permissions = permissionList.toArray(new String[permissionList.size()]);
            }
            // The answer arrives in onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        } else {
            //如果权限都已经申请，则加载启动数据
            loadStartData();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean granted = false;
            for (int result : grantResults) {
                if (PackageManager.PERMISSION_GRANTED != result) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    showToast("请打开应用权限,勾选存储与电话权限");
                    startActivityForResult(intent, SETTINGS_REQUEST_CODE);
                    granted = false;
                    break;
                } else {
                    granted = true;
                }
            }

            // An empty result array leaves granted false without opening settings, so the next
            // branch is the only way forward.
            if (granted) {
                loadStartData();
            } else if (grantResults.length == 0) {
                //请求被中断(没有结果也没打开设置页)时再请求一次
                checkPermissions();
            }
            return;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SETTINGS_REQUEST_CODE) {
            showToast("应用正在重新启动");
            try {
                requestPermissions();
            } catch (Exception e) {
                // If the re-check throws, the settings screen is opened again under the same
                // request code, so this method runs again on return.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                showToast("请打开应用权限,勾选存储与电话权限");
                startActivityForResult(intent, SETTINGS_REQUEST_CODE);
            }
        }
    }


    @Override
    protected void initEvents() {
        //是否保存标记
        if (PreferenceHelper.getInstance(QLApplication.getContext()).getInt("create_table") != 2) {
            final AVObject clickNumObject = new AVObject("clickNum");// 构建对象
            clickNumObject.put("emulator", EmulatorUtil.checkEmulator(QLApplication.getContext()));// 记录模拟器检测结果
            clickNumObject.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    if (e == null) {
                        // Stores the marker and the new object id only when the save reports no
                        // exception.
                        PreferenceHelper.getInstance(QLApplication.getContext()).putInt("create_table", 2);
                        String objectId = clickNumObject.getObjectId();
                        PreferenceHelper.getInstance(QLApplication.getContext()).putString("create_table_id", objectId);
                    }
                    //保存失败时不立即重试: create_table 未标记, 下次启动时再保存
                }
            });

        }
    }

    /**
     * 加载启动数据
     */
    private void loadStartData() {
        // Null-checked because this is also re-entered from the retry handler and the auth-error
        // branch.
        if (splash != null) {
            splash.setVisibility(View.VISIBLE);
        }
        // Push extras are read before the request because the AppUpdater built in the response
        // takes them.
        try {
            readPushExtras();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Common params plus the channel as cne are encrypted together and sent as the single
        // query parameter s.
        HashMap<String, String> params = RequestParams.commonParams(context);
        params.put("cne", DeviceUtils.getChannelInt(context) + "");

        // The start URL can be overridden through the kuai.start_url system property. Tagging with
        // this lets onDestroy cancel the call.
        OkGo.<String>get(System.getProperty("kuai.start_url", "http://api.service.example/api/c/start?"))//
                .tag(this)//
                .params("s", RequestParams.encrypt(params))//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.d("开始的一些信息:" + s);
                        try {
                            JSONObject json = new JSONObject(s);
                            int code = json.getInt("c");
                            if (code == 0) {
                                // Built before any ad is shown because every ad callback and
                                // onResume ends in updater.checkUpdate.
                                updater = new AppUpdater(context, pushAlert, pushExtra, pushTitle);
                                //获取服务器动态配置的API和H5路径
                                JSONObject data = json.getJSONObject("d");
                                // Each host falls back to a built-in default when the key is
                                // missing or JSON null.
                                String clientApi = data.isNull("api") ? "http://api.service.example" : data.getString("api");
                                String webH5 = data.isNull("h5") ? "http://m.service.example" : data.getString("h5");
                                String baseApi = data.isNull("base") ? ".service.example" : data.getString("base");
                                PreferenceHelper.getInstance(getApplicationContext())
                                        .putString("client_api", clientApi);
                                PreferenceHelper.getInstance(getApplicationContext())
                                        .putString("web_h5", webH5);
                                PreferenceHelper.getInstance(getApplicationContext())
                                        .putString("base_api", baseApi);

                                //获取设备id
                                String uuid = DeviceCodeUtils.getDeviceCode(context);
                                //记录用户
                                String token = PreferenceHelper.getInstance(getApplicationContext())
                                        .getString("token");
                                // A stored non-empty token marks the user as saved.
                                if (!token.equals("")) {
                                    PreferenceHelper.getInstance(getApplicationContext())
                                            .putBoolean("is_user_save", true);
                                }

                                UmengAnalytics.signIn(uuid);
                                LogUtils.d("uuid:" + uuid);

                                //保存注册状态
                                if (!data.isNull("had_register")) {
                                    int hadRegister = data.getInt("had_register");
                                    PreferenceHelper.getInstance(getApplicationContext())
                                            .putInt("had_register", hadRegister);
                                }

                                StatisticsUploader statisticsUploader = new StatisticsUploader();
                                statisticsUploader.report(1, "start",
                                        null, null);

                                //如果是第一次打开APP,不弹启动广告
                                if (PreferenceHelper.getInstance(context).getBoolean("is_first_open")) {
                                    updater.checkUpdate();
                                    PreferenceHelper.getInstance(context)
                                            .putBoolean("is_first_open", false);
                                } else {
                                    //如果是非第一次打开APP
                                    if (data.isNull("sp")) {
                                        updater.checkUpdate();
                                    } else {
                                        JSONObject sp = data.getJSONObject("sp");
                                        // Status 1 enables the ad; id 1 picks GDT, id 2 picks
                                        // Baidu, and any other id or status goes straight to the
                                        // update check.
                                        int isOpen = sp.getInt("status");  //是否显示
                                        int type = sp.getInt("id"); //广告id
                                        if (isOpen == 1) {
                                            switch (type) {
                                                case 1:
                                                    showGdtSplashAd();
                                                    break;
                                                case 2:
                                                    showBaiduSplashAd();
                                                    break;
                                                default:
                                                    updater.checkUpdate();
                                                    break;
                                            }

                                        } else {
                                            updater.checkUpdate();
                                        }
                                    }
                                }
                            } else if (code == -2038 || code == -2039) {
                                //清除用户数据
                                PreferenceHelper.getInstance(QLApplication.getContext())
                                        .putString("token", "");
                                PreferenceHelper.getInstance(QLApplication.getContext())
                                        .putString("uid", "");
                                PreferenceHelper.getInstance(QLApplication.getContext())
                                        .putString("sp_user_name", "");
                                PreferenceHelper.getInstance(QLApplication.getContext())
                                        .putString("sp_user_mobile", "");
                                PreferenceHelper.getInstance(QLApplication.getContext())
                                        .putString("sp_user_avatar", "");
                                PreferenceHelper.getInstance(QLApplication.getContext())
                                        .putString("sp_user_wx_name", "");
                                PreferenceHelper.getInstance(QLApplication.getContext())
                                        .putInt("sp_user_sex", 0);
                                PreferenceHelper.getInstance(QLApplication.getContext())
                                        .putString("sp_user_birth", "");
                                PreferenceHelper.getInstance(QLApplication.getContext())
                                        .putBoolean("is_user_save", false);
                                PreferenceHelper.getInstance(QLApplication.getContext())
                                        .putBoolean("is_user_save", false);
                                PreferenceHelper.getInstance(QLApplication.getContext())
                                        .putBoolean("is_auto_refresh", false);
                                PreferenceHelper.getInstance(QLApplication.getContext())
                                        .putBoolean("news_tab_has_change", false);

                                //清除腾讯Cookies
                                CookieSyncManager.createInstance(SplashActivity.this.context);
                                CookieManager cookieManager = CookieManager.getInstance();
                                cookieManager.removeSessionCookie();

                                SearchHistoryDb searchHistory = new SearchHistoryDb(context);
                                searchHistory.clear();

                                //清除源生的cookie
                                HttpUrl clientApiUrl = HttpUrl.parse(PreferenceHelper.getInstance(QLApplication.getContext())
                                        .getString("client_api"));
                                HttpUrl defaultApiUrl = HttpUrl.parse("http://api.service.example");
                                CookieStore cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
                                cookieStore.removeCookie(clientApiUrl);
                                cookieStore.removeCookie(defaultApiUrl);

                                // Before Lollipop cookies are persisted through CookieSyncManager;
                                // later versions use CookieManager.flush.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                    CookieSyncManager.getInstance().sync();
                                } else {
                                    cookieManager.flush();
                                }

                                //刷新启动数据
                                loadStartData();
                            } else {
                                String msg = json.getString("msg");
                                showToast(msg + ",错误码为:" + code);
                                // The task sleeps four seconds, then posts MSG_SERVER_DOWN.
                                TaskExecutor.getInstance().execute(serverRetryTask);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Any transport failure takes this path and queues the network retry.
                        showToast(context.getResources().getString(R.string.net_error));
                        TaskExecutor.getInstance().execute(networkRetryTask);
                    }
                });


    }

    /**
     * 读取推送的信息
     */
    private void readPushExtras() {
        // Each extra is null when the activity was not started with it.
        Intent intent = getIntent();
        pushAlert = intent.getStringExtra(JPushInterface.EXTRA_ALERT);
        pushExtra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        pushTitle = intent.getStringExtra(JPushInterface.EXTRA_TITLE);

    }

    @Override
    protected void onDestroy() {
        // Cancels any start request still in flight and removes queued retry runnables so they
        // cannot reach the handler after the screen is gone.
        OkGo.getInstance().cancelTag(this);
        //移除重试任务
        if (networkRetryTask != null) {
            TaskExecutor.getInstance().remove(networkRetryTask);
        }
        if (serverRetryTask != null) {
            TaskExecutor.getInstance().remove(serverRetryTask);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume finds resumed false and only sets it. A later resume finds it true only
        // if an ad was dismissed while paused, and then runs the deferred update check.
        if (resumed) {
            updater.checkUpdate();
        }
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so an ad dismissal during the pause defers the update check to the next
        // onResume.
        resumed = false;
    }

    /**
     * 重试加载启动数据
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_NETWORK:
                    if (textView != null) {
                        textView.setText("正在重新连接");
                    }
                    if (ZhiChiConfig.count < 3) {
                        loadStartData();
                        ZhiChiConfig.count++;
                    } else {
                        if (textView != null) {
                            textView.setText("请检查网络");
                        }
                        if (spinKitView != null) {
                            spinKitView.setVisibility(View.GONE);
                        }
                        TaskExecutor.getInstance().remove(networkRetryTask);
                    }
                    break;

                case MSG_SERVER_DOWN:
                    if (textView != null) {
                        textView.setText("正在重新连接");
                    }
                    if (ZhiChiConfig.count < 3) {
                        loadStartData();
                        ZhiChiConfig.count++;
                    } else {
                        if (textView != null) {
                            textView.setText("服务器大脑短路了");
                        }
                        if (spinKitView != null) {
                            spinKitView.setVisibility(View.GONE);
                        }
                        TaskExecutor.getInstance().remove(serverRetryTask);
                    }

                    break;
            }
        }
    };

    /**
     * 网络错误后延迟重试
     */
    private Runnable networkRetryTask = new Runnable() {
        @Override
        public void run() {
            // The four-second wait happens inside the runnable; the reload itself is handed to the
            // handler.
            SystemClock.sleep(4 * 1000);
            handler.sendEmptyMessage(MSG_CHECK_NETWORK);
        }
    };

    /**
     * 服务器返回错误后延迟重试
     */
    private Runnable serverRetryTask = new Runnable() {
        @Override
        public void run() {
            // Same delay as the network retry, but it posts MSG_SERVER_DOWN so the final message
            // differs.
            SystemClock.sleep(4 * 1000);
            handler.sendEmptyMessage(MSG_SERVER_DOWN);
        }
    };

    /**
     * 拦截返回键和Home键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both key codes are consumed by returning true; every other key falls through to the
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            case KeyEvent.KEYCODE_HOME:
                return true;

        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onADDismissed() {
        LogUtils.d("开屏广告消失了");
        if (resumed) {
            updater.checkUpdate();
        } else {
            resumed = true;
        }
    }

    @Override
    public void onNoAD(int errorCode) {
        LogUtils.d("开屏广告错误码:" + errorCode);
        // With no ad to show, startup goes straight to the update check.
        updater.checkUpdate();
    }

    @Override
    public void onADPresent() {

        // Hides the loading layout and starts the countdown at 6000 ms (5 * 1000 + 1000), one
        // second longer than the Baidu countdown.
        backLl.setBackgroundResource(R.color.white);
        splash.setVisibility(View.INVISIBLE);
        countDownView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        countDownView.setTime(5 * 1000 + 1000);
        countDownView.start();
    }

    @Override
    public void onADClicked() {
        LogUtils.d("开屏广告点击事件");
        List<String> keys = new ArrayList<String>();
        ArrayList<String> vals = new ArrayList<String>();
        keys.add("extra");
        keys.add("广点通开屏广告");
        StatisticsUploader statisticsUploader = new StatisticsUploader();
        // Reports the same SplashAdClick event as the Baidu listener, tagged with the GDT source
        // name.
        statisticsUploader.report(0, "SplashAdClick", keys, vals);
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        // Logs the remaining milliseconds and the rounded seconds, e.g. 4600 ms gives 5.
        LogUtils.d("开屏广告倒计时:" + millisUntilFinished + "ms," + Math.round(millisUntilFinished / 1000f));
    }
}
