/*
 * Builds the settings screen, where each row tap goes through onClick to a sub-screen, a web page,
 * or one of three flows: night-mode switching, update checking and cache clearing. Theme switching
 * snapshots the layout into an overlay, recolours the live views through ThemeChanger and fades
 * the overlay out; the count of switches decides whether onBackPressed posts a refresh event for
 * the main screen. Update checking chains checkUpdate, showUpdateDialog, startDownload,
 * downloadApk and installApk, with apkFileName and downloadDialog carrying state between them.
 * Cache clearing runs on TaskExecutor and reports back through the Handler, which re-measures the
 * cache size that onResume also shows. Every network request is tagged with the activity, so
 * installApk and onDestroy can cancel them together.
 */
package com.alrario.kuai.person.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.cookie.store.CookieStore;
import com.alrario.kuai.QLApplication;
import com.alrario.kuai.R;
import com.alrario.kuai.data.SearchHistoryDb;
import com.alrario.kuai.api.RequestParams;
import com.alrario.kuai.base.BaseActivity;
import com.alrario.kuai.bean.MainRefreshEvent;
import com.alrario.kuai.callback.ConfirmCancelCallback;
import com.alrario.kuai.common.WebViewActivity;
import com.alrario.kuai.share.UmengAnalytics;
import com.alrario.kuai.utils.Constants;
import com.alrario.kuai.utils.DeviceUtils;
import com.alrario.kuai.utils.FileUtils;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.PreferenceHelper;
import com.alrario.kuai.utils.TaskExecutor;
import com.alrario.kuai.utils.ToastUtils;
import com.alrario.kuai.utils.colorui.util.ThemeChanger;
import com.alrario.kuai.utils.colorui.widget.ColorButton;
import com.alrario.kuai.utils.colorui.widget.ColorImageView;
import com.alrario.kuai.utils.colorui.widget.ColorRelativeLayout;
import com.alrario.kuai.utils.colorui.widget.ColorTextView;
import com.alrario.kuai.widget.AppDialog;
import com.alrario.kuai.widget.TwoButtonDialog;
import com.alrario.kuai.widget.ProgressDialog;
import com.alrario.kuai.widget.SingleButtonDialog;
import com.sobot.chat.SobotApi;
import com.suke.widget.SwitchButton;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Message code the background cache-clearing task sends to handler; only its identity matters,
     * since handleMessage switches on it.
     */
    private static final int MSG_CLEAR_CACHE_DONE = 279142;
    @BindView(R.id.setting_back_iv)
    ColorImageView settingBackIv;
    @BindView(R.id.setting_clear_cache_tv)
    ColorTextView settingClearCacheTv;
    @BindView(R.id.setting_spint_view)
    SpinKitView spinKitView;
    @BindView(R.id.setting_eixt_login)
    ColorButton settingExitLogin;
    /**
     * Assigned in initViews and used by every callback and dialog below, so nothing here may run
     * before initViews.
     */
    private Context context;
    /**
     * Created anew by each startDownload call and then updated and dismissed by the download
     * callbacks in downloadApk.
     */
    private ProgressDialog downloadDialog;
    /**
     * Kept in a field because the dialog is dismissed later by handler, after the background clear
     * task finishes, not by its own confirm button.
     */
    private AppDialog cacheDialog;

    @BindView(R.id.activity_settings)
    ColorRelativeLayout mViewGroup;

    @BindView(R.id.setting_night_rl)
    ColorRelativeLayout settingNightRl;
    @BindView(R.id.setting_text_size_rl)
    ColorRelativeLayout settingTextSizeRl;
    @BindView(R.id.setting_clear_cache_rl)
    ColorRelativeLayout settingClearCacheRl;
    @BindView(R.id.setting_feed_back_rl)
    ColorRelativeLayout settingFeedBackRl;
    @BindView(R.id.setting_privace_rl)
    ColorRelativeLayout settingPrivaceRl;
    @BindView(R.id.setting_check_update_rl)
    ColorRelativeLayout settingCheckUpdateRl;
    @BindView(R.id.setting_about_us_rl)
    ColorRelativeLayout settingAboutUsRl;
    @BindView(R.id.setting_night_swbtn)
    SwitchButton switchButton;

    /**
     * Overlay that shows a snapshot of the old-theme layout during a night-mode switch and is
     * hidden again when the fade ends.
     */
    @BindView(R.id.setting_anim_iv)
    ImageView animIv;

    /**
     * Counts switch toggles during this visit; onBackPressed reads only its parity.
     */
    private int themeChangeCount = 0;

    /**
     * Created during field initialisation on the main thread, so handleMessage runs there and can
     * touch dialogs and views that the background clear task must not.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CLEAR_CACHE_DONE:
                    cacheDialog.setContentText("正在清除......");
                    ToastUtils.show(context, "清除成功");
                    cacheDialog.dismiss();
                    // Re-measures the directories after deletion so the label shows the size left
                    // over rather than the old total.
                    refreshCacheSize();//获取缓存容量
                    LogUtils.d("缓存的大小:");
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        // The layout takes its colours from the theme, so night mode is picked before it is inflated.
        setTheme(PreferenceHelper.getInstance(QLApplication.getContext()).getBooleanOrDefault("is_night_model", false) ? R.style.NightTheme : R.style.DayTheme);
        return R.layout.activity_settings;
    }

    @Override
    protected void initViews() {
        context = this;
    }

    @Override
    protected void initData() {
        // An empty stored token hides the logout button; the feedback and logout cases in onClick
        // still recheck the token themselves.
        String token = PreferenceHelper.getInstance(QLApplication.getContext()).getString("token");
        LogUtils.d("token:" + token);
        if (token.equals("")) {
            LogUtils.d("token1:" + token);
            settingExitLogin.setVisibility(View.GONE);
        }
        boolean isNight = PreferenceHelper.getInstance(QLApplication.getContext()).getBooleanOrDefault("is_night_model", false);
        // The switch is set before the listener is attached, so restoring the saved state does not
        // run the theme-switch animation.
        if (isNight) {
            switchButton.setChecked(true);
        } else {
            switchButton.setChecked(false);
        }
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                LogUtils.d("状态:" + isChecked);
                // The flag is saved first so that getLayoutId picks the same theme for any later
                // creation of this or other screens.
                if (isChecked) {
                    PreferenceHelper.getInstance(context).putBoolean("is_night_model", true);
                    setTheme(R.style.NightTheme);
                } else {
                    PreferenceHelper.getInstance(context).putBoolean("is_night_model", false);
                    setTheme(R.style.DayTheme);
                }

                // The current, still old-coloured, layout is captured into a bitmap and laid over
                // the screen; ThemeChanger then recolours the views beneath it and fadeOutView
                // reveals them. Taking the snapshot after changeTheme would capture the new
                // colours and show no transition.
                mViewGroup.setDrawingCacheEnabled(true);
                animIv.setImageBitmap(mViewGroup.getDrawingCache());
                animIv.setVisibility(View.VISIBLE);
                themeChangeCount++;

                // Applies the theme just set to the views already on screen instead of recreating
                // the activity.
                ThemeChanger.changeTheme(getWindow().getDecorView(), getTheme());
                fadeOutView(animIv);
            }
        });

    }


    @Override
    protected void initEvents() {

    }

    @OnClick({R.id.setting_back_rl, R.id.setting_back_iv, R.id.setting_text_size_rl
            , R.id.setting_clear_cache_rl, R.id.setting_feed_back_rl, R.id.setting_privace_rl
            , R.id.setting_check_update_rl, R.id.setting_about_us_rl, R.id.setting_eixt_login})
    public void onClick(View v) {
        // One Intent serves every case; each branch fills in only its own extras and target class.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.setting_back_rl:
            case R.id.setting_back_iv:
                onBackPressed();
                break;
            case R.id.setting_text_size_rl:

                intent.setClass(context, TypeFaceActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_clear_cache_rl:
                showClearCacheDialog();
                break;
            case R.id.setting_feed_back_rl:

                // Feedback needs a logged-in user; without a token only a toast is shown and no
                // screen opens.
                String user_token = PreferenceHelper.getInstance(QLApplication.getContext()).getString("token");
                if (user_token.isEmpty()) {
                    showToast("请登录");
                    return;
                }
                // The feedback, privacy and about rows all open WebViewActivity with a URL read
                // from preferences and the same action extra, 1001.
                intent.putExtra("url", PreferenceHelper.getInstance(context).getString("sp_url_feed_back"));
                intent.putExtra("action", 1001);
                intent.setClass(context, WebViewActivity.class);
                startActivity(intent);

                break;
            case R.id.setting_privace_rl:

                intent.putExtra("url", PreferenceHelper.getInstance(context).getString("sp_url_privace"));
                intent.putExtra("action", 1001);
                intent.setClass(context, WebViewActivity.class);
                startActivity(intent);

                break;
            case R.id.setting_check_update_rl:
                checkUpdate();
                break;
            case R.id.setting_about_us_rl:

                intent.putExtra("url", PreferenceHelper.getInstance(context).getString("sp_url_about_us"));
                intent.putExtra("action", 1001);
                intent.setClass(context, WebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_eixt_login:

                String user_token2 = PreferenceHelper.getInstance(QLApplication.getContext()).getString("token");
                if (user_token2.isEmpty()) {
                    showToast("请登录");
                    return;
                }

                // Logout runs only after confirmation; confirm calls logout and then dismisses,
                // cancel only dismisses.
                final AppDialog dialog = new AppDialog(context);
                dialog.setTitleText("退出登录");
                dialog.setContentText(getResources().getString(R.string.login_out));
                dialog.setOutsideTouchCancel(true);
                dialog.setData("退出", "取消", new ConfirmCancelCallback() {
                    @Override
                    public void onConfirm() {
                        logout();
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // The spinner stays visible until the success branch or onError hides it.
        spinKitView.setVisibility(View.VISIBLE);

        String url = PreferenceHelper.getInstance(QLApplication.getContext()).getString(
                "client_api") + "/api/c/aos_update_info?";

        // The channel number is the only parameter; RequestParams turns the map into the single
        // "s" query value.
        HashMap map = new HashMap<>();
        map.put("cne", "" + DeviceUtils.getChannelInt(context));

        OkGo.<String>get(url)
                .tag(this)
                .params("s", RequestParams.encrypt(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.d("更新信息:" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.getInt("c");
                            // A "c" of 0 means success; the server's "av" is compared with the
                            // installed version code. Example: av 12 against installed 11 opens
                            // the update dialog, av 11 against 11 shows the up-to-date toast.
                            if (code == 0) {
                                spinKitView.setVisibility(View.GONE);

                                JSONObject data = jsonObject.getJSONObject("d");
                                int av = data.getInt("av");
                                if (av == DeviceUtils.getVersionCode(context)) {
                                    showToast(getResources().getString(R.string.isUpdate));
                                } else {
                                    // The whole "d" object is passed on as a string, and
                                    // showUpdateDialog parses it a second time.
                                    String d = jsonObject.getString("d");
                                    showUpdateDialog(d);
                                }
                            } else {
                                // On a non-zero code the server's "msg" is shown together with the
                                // code.
                                String msg = jsonObject.getString("msg");
                                ToastUtils.show(context, msg + ",错误码为:" + code);
                                spinKitView.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        spinKitView.setVisibility(View.GONE);
                        ToastUtils.show(context, getResources().getString(R.string.net_error));

                    }
                });
    }

    /**
     * Parses the update object, stores the sanitised file name in apkFileName for the later
     * downloadApk call, and picks a dialog based on "is_must".
     */
    private void showUpdateDialog(String d) {
        try {
            JSONObject jsonObject = new JSONObject(d);
            String update_time = jsonObject.getString("update_time");
            final String depict = jsonObject.getString("depict");
            apkFileName = fileNameOf(jsonObject.getString("folder_name"));
            final String download_url = jsonObject.getString("download_url");
            final int is_must = jsonObject.getInt("is_must");
            String vn = jsonObject.getString("vn");
            final int av = jsonObject.getInt("av");
            final String size = jsonObject.getString("size");


            // Repeats the version test: any av not newer than the installed code, including an
            // older one, counts as up to date.
            if (av <= DeviceUtils.getVersionCode(context)) {
                showToast(getResources().getString(R.string.isUpdate));
            } else if (av > DeviceUtils.getVersionCode(context)) {
                // An is_must of 0 offers an optional update with a cancel button, 1 a forced one
                // with a single button; any other value shows nothing.
                switch (is_must) {
                    case 0://可选的更新
                        LogUtils.d("选择更新" + is_must);
                        final TwoButtonDialog dialog = new TwoButtonDialog(context);
                        dialog.setTitle("更新版本");
                        dialog.setContent(depict);
                        dialog.setButtons("更新", "取消", new ConfirmCancelCallback() {
                            @Override
                            public void onConfirm() {
                                startDownload(download_url, size, depict, false);
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        break;
                    case 1://必须更新

                        LogUtils.d("强制更新" + is_must);
                        // The forced dialog offers only an update button, and its onCancel does
                        // nothing, so the user cannot decline from here.
                        final SingleButtonDialog forcedDialog = new SingleButtonDialog(context);
                        forcedDialog.setTitle("更新版本");
                        forcedDialog.setContent(depict);
                        forcedDialog.setConfirm("更新", new ConfirmCancelCallback() {
                            @Override
                            public void onConfirm() {
                                startDownload(download_url, size, depict, true);
                                forcedDialog.dismiss();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        forcedDialog.show();
                        break;
                }
            } else {
                ToastUtils.show(context, "更新信息错误");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * isForced decides whether the progress dialog can be left: an optional update gets a cancel
     * listener and back-key dismissal, a forced one swallows every key. The download starts right
     * after the dialog is shown.
     */
    private void startDownload(String download_url, String size, String depict, boolean isForced) {
        downloadDialog = new ProgressDialog(context, isForced);
        downloadDialog.setTitleText("下载中");
        downloadDialog.setContentText(depict);
        if (!isForced) {
            downloadDialog.setListener(new ConfirmCancelCallback() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {
                    downloadDialog.dismiss();
                }
            });
        }
        downloadDialog.show();

        if (isForced) {
            // 强制更新时屏蔽所有按键
            downloadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes every key, the back key included, so a forced
                    // download dialog cannot be closed by the user.
                    return true;
                }
            });
        } else {
            downloadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {

                    // A repeat count of 0 reacts only to the first event of a back press;
                    // returning false still lets the default handling run.
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0) {
                        downloadDialog.dismiss();
                    }
                    return false;
                }
            });
        }

        downloadApk(download_url);


    }

    /**
     * Download target directory; apkFileName is filled by showUpdateDialog before any download can
     * start.
     */
    private String savePath = Constants.DOWNLOAD_DIR;
    private String apkFileName = "";

    /**
     * 只保留文件名部分，保证下载文件位于下载目录内
     */
    private static String fileNameOf(String name) {
        // Keeps only the last path element, so "dir/sub/app.apk" and "../../app.apk" both become
        // "app.apk"; a bare "." or "..", which would name the directory itself or its parent, is
        // mapped to an empty string.
        String fileName = new File(name).getName();
        if (fileName.equals(".") || fileName.equals("..")) {
            return "";
        }
        return fileName;
    }

    private void downloadApk(String download_url) {
        // FileCallback writes the body into savePath under apkFileName and reports progress,
        // completion or failure through the overrides below.
        OkGo.<File>get(download_url)
                .tag(this)
                .execute(new FileCallback(savePath, apkFileName) {  //文件下载时，可以指定下载的文件目录和文件名

                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        downloadDialog.dismiss();
                        // The progress dialog is closed before the installer is launched with the
                        // saved file.
                        installApk(file);
                    }

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        // progress is a fraction, so 0.427 becomes 42 after truncation to int.
                        int percent = (int) (progress * 100);
                        downloadDialog.updateProgress(percent);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        downloadDialog.dismiss();
                        showToast("您的网络好像不太给力");
                    }
                });
    }

    /**
     * 安装apk
     *
     * @param file 下载好的apk文件
     */
    private void installApk(File file) {

        // Cancels any other request still tagged with this activity before control passes to the
        // system installer.
        OkGo.getInstance().cancelTag(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK starts the installer in its own task.
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(context, "com.alrario.kuai.fileprovider", file);
            LogUtils.d("路径:" + apkUri.getPath());
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(installIntent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("file://" + file.toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }


    /**
     * 退出登录
     */
    private void logout() {

        // On success, logout clears every stored user field, WebView session cookies, search
        // history and OkGo cookies, signs out of analytics and finishes; on any server error or
        // network failure it only shows a toast and stays on the screen.
        spinKitView.setVisibility(View.VISIBLE);

        String url = PreferenceHelper.getInstance(QLApplication.getContext()).getString(
                "client_api") + "/api/c/logout?";

        OkGo.<String>get(url)
                .tag(this)
                .params("s", RequestParams.encryptEmpty())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.d("退出信息:" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.getInt("c");
                            if (code == 0) {

                                // The customer-chat session is closed before the stored
                                // credentials are wiped.
                                SobotApi.exitSobotChat(context);

                                // Resetting the token to an empty string puts the app in the state
                                // that initData and onClick treat as logged out.
                                PreferenceHelper.getInstance(QLApplication.getContext()).putString("token", "");
                                PreferenceHelper.getInstance(QLApplication.getContext()).putString("uid", "");
                                PreferenceHelper.getInstance(QLApplication.getContext()).putString("sp_user_name", "");
                                PreferenceHelper.getInstance(QLApplication.getContext()).putString("sp_user_mobile", "");
                                PreferenceHelper.getInstance(QLApplication.getContext()).putString("sp_user_avatar", "");
                                PreferenceHelper.getInstance(QLApplication.getContext()).putString("sp_user_wx_name", "");
                                PreferenceHelper.getInstance(QLApplication.getContext()).putInt("sp_user_sex", 0);
                                PreferenceHelper.getInstance(QLApplication.getContext()).putString("sp_user_birth", "");
                                PreferenceHelper.getInstance(QLApplication.getContext()).putBoolean("is_user_save", false);//是否保存了编辑

                                PreferenceHelper.getInstance(QLApplication.getContext()).putBoolean("is_user_save", false);

                                // Two main-screen flags are reset together with the user data.
                                PreferenceHelper.getInstance(QLApplication.getContext()).putBoolean("is_auto_refresh", false);
                                PreferenceHelper.getInstance(QLApplication.getContext()).putBoolean("news_tab_has_change", false);

                                //清除Cookies
                                CookieSyncManager.createInstance(context);
                                CookieManager.getInstance().removeSessionCookie();//只是清除会话Cookie
                                SearchHistoryDb searchHistory = new SearchHistoryDb(context);
                                searchHistory.clear();


                                // OkGo's cookie store is cleared for two hosts: the one in the
                                // configured client_api URL and a second fixed host.
                                HttpUrl httpUrl = HttpUrl.parse(PreferenceHelper.getInstance(QLApplication.getContext()).getString(
                                        "client_api"));
                                HttpUrl hostUrl = HttpUrl.parse("http://api.host.example");
                                CookieStore cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
                                cookieStore.removeCookie(httpUrl);
                                cookieStore.removeCookie(hostUrl);
                                // Before Lollipop cookie changes are persisted with
                                // CookieSyncManager.sync; later versions use CookieManager.flush.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                    CookieSyncManager.getInstance().sync();
                                } else {
                                    CookieManager.getInstance().flush();
                                }

                                UmengAnalytics.signOff();

                                spinKitView.setVisibility(View.GONE);
                                // Closing the screen returns to the previous one, now without a
                                // logged-in user.
                                finish();

                            } else {
                                String msg = jsonObject.getString("msg");
                                showToast(msg + ",错误码为:" + code);
                                spinKitView.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtils.show(QLApplication.getContext(), "您的网络好像不太给力，请稍后再试");
                        spinKitView.setVisibility(View.GONE);

                    }
                });
    }


    /**
     * 显示清理缓存的dialog
     */
    private void showClearCacheDialog() {
        // The dialog stays open after confirm; it is closed only when handler receives the done
        // message.
        cacheDialog = new AppDialog(context);
        cacheDialog.setTitleText("清除缓存");
        cacheDialog.setContentText("是否清除缓存?");
        cacheDialog.setData("清除", "取消", new ConfirmCancelCallback() {
            @Override
            public void onConfirm() {
                // 在后台线程清理缓存，完成后通知主线程
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        // External cache, databases, internal cache and files are deleted in this
                        // order before the search history and Glide's disk cache.
                        FileUtils.clearExternalCache(context);
                        FileUtils.clearDatabases(context);
                        FileUtils.clearCache(context);
                        FileUtils.clearFiles(context);
                        try {

                            // A failure while clearing the search history is only printed, so the
                            // Glide clear and the done message still follow.
                            SearchHistoryDb searchHistory = new SearchHistoryDb(context);
                            searchHistory.clear();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Glide.get(QLApplication.getContext()).clearDiskCache();

                        // Hands control back to the main thread, where the dialog is dismissed and
                        // the size is measured again.
                        handler.sendEmptyMessage(MSG_CLEAR_CACHE_DONE);
                    }
                });
            }

            @Override
            public void onCancel() {
                cacheDialog.dismiss();
            }
        });
        cacheDialog.show();
    }

    /**
     * 渐隐动画
     *
     * @param v 要淡出的视图
     */
    private void fadeOutView(final View v) {

        // With one value the animator runs from 0 to 1.0 over 500 ms, and the alpha is set to 1
        // minus that value; for example, a value of 0.25 gives an alpha of 0.75, so the overlay
        // ends fully transparent.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0F).setDuration(500L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatorValue = (float) animation.getAnimatedValue();
                LogUtils.d("渐变:" + animatorValue + ",实际:" + animation.getAnimatedValue());
                v.setAlpha(1 - animatorValue);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // When the fade ends the overlay is hidden and the drawing cache enabled by the
                // switch listener is turned off again.
                animIv.setVisibility(View.GONE);
                mViewGroup.setDrawingCacheEnabled(false);
            }
        });
        animator.start();
    }

    @Override
    protected void onResume() {
        // The size is refreshed on every resume, including the return from sub-screens opened by
        // onClick.
        super.onResume();

        //获取内存与外部的缓存大小
        refreshCacheSize();
    }

    /**
     * 获取内存地址与外部地址
     * 获取缓存大小并显示
     */
    private void refreshCacheSize() {
        // Only Glide's photo cache and the external cache directory are counted. Example: 3 MB
        // plus 1 MB gives 4 MB, which formatFileSize turns into the label text.
        File glideCache = Glide.getPhotoCacheDir(context);
        File externalCacheDir = context.getExternalCacheDir();
        LogUtils.d("内存路径：" + glideCache + ",外存路径：" + externalCacheDir);

        try {
            long glideSize = FileUtils.getFolderSize(glideCache);
            long externalSize = FileUtils.getFolderSize(externalCacheDir);

            LogUtils.d("内部缓存:" + glideSize + ",外部缓存:" + externalSize);
            long totalSize = glideSize + externalSize;
            LogUtils.d("总缓存：" + totalSize);
            String cacheSize = FileUtils.formatFileSize(totalSize);
            LogUtils.d("缓存大小:" + cacheSize);
            settingClearCacheTv.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        // Cancels every request tagged with this activity so that their callbacks do not run
        // against a destroyed screen.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // 主题切换过奇数次时通知主页刷新
        if (themeChangeCount % 2 != 0) {
            // Example: switching on and off gives a count of 2 and no event, while on, off, on
            // gives 3, and the main screen receives a MainRefreshEvent with the code "freshMain".
            MainRefreshEvent refreshEvent = new MainRefreshEvent();
            refreshEvent.setCode("freshMain");
            EventBus.getDefault().post(refreshEvent);

        }

    }

}
