/*
 * Sets up the app process: the constructor registers share-platform keys, and onCreate then
 * publishes the instance through static accessors and starts each third-party SDK in turn (HTTP
 * client, X5 web core, WeChat, JPush, LeanCloud, Umeng sharing, Bmob, Baidu ads). The HTTP
 * client's cookie store adds the saved login token as a cookie to every request. Order matters in
 * two places: attachBaseContext installs MultiDex before onCreate runs, and OkGo.init must run
 * before initOkGo configures the shared OkGo instance.
 */
package com.alrario.kuai;

import android.app.Application;
import android.content.Context;

import cn.bmob.v3.Bmob;
import cn.jpush.android.api.JPushInterface;

import com.avos.avoscloud.AVOSCloud;
import com.baidu.mobads.AdView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.CookieStore;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.PreferenceHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class QLApplication extends Application {

    /**
     * Both statics are only assigned in onCreate, so the accessors below return null if called
     * before the application has been created.
     */
    private static QLApplication instance;
    protected static Context appContext;
    public static IWXAPI api;

    /**
     * The constructor runs before onCreate, so these share-platform keys are already set when
     * UMShareAPI.get is called there.
     */
    public QLApplication() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "https://api.weibo.com/oauth2/default.html");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        /****************************************
         * 程序初始化
         ***************************************/
        appContext = this;
        instance = this;

        // OkGo.init must come first because initOkGo configures the instance that OkGo.getInstance
        // returns.
        OkGo.init(this);
        initOkGo();
        initX5();
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
        api.registerApp("YOUR_WEIXIN_APP_ID");//将该app注册到微信
        JPushInterface.setDebugMode(true);
        JPushInterface.init(appContext);
        initAVOSCloud();
        Config.isJumptoAppStore = true;
        UMShareAPI.get(this);
        Bmob.initialize(appContext, "YOUR_BMOB_APP_ID");
        initAdSdk();
    }



    /**
     * Returns the application context, for code that has no Context of its own; it is null until
     * onCreate has run.
     */
    public static Context getContext() {
        return appContext;
    }

    public static QLApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so the extra dex files are loaded before any class used during
        // initialization is needed.
        android.support.multidex.MultiDex.install(base);
    }

    private void initOkGo() {
        try {
            // All three timeouts are 60000 ms (60 s), and a failed request is retried up to 3
            // times; responses are served from cache first and then refreshed by a network
            // request, with a cache time of -1.
            OkGo.getInstance()
                    .setConnectTimeout(60000)
                    .setReadTimeOut(60000).setWriteTimeOut(60000)
                    .setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                    .setCacheTime(-1).setRetryCount(3)
                    .setCookieStore(new PersistentCookieStore() {
                        @Override
                        public List<Cookie> loadCookie(HttpUrl url) {
                            LogUtils.d("全局：" + url + ",包含:"
                                    + url.url().toString().contains("api/c/start"));
                            String token =
                                    PreferenceHelper.getInstance(appContext).getString("token");
                            if (!token.equals("")) {
                                CookieStore cookieStore =
                                        OkGo.getInstance().getCookieJar().getCookieStore();
                                Cookie cookie = new Cookie.Builder().name("token").value(token)
                                        .domain(HttpUrl.parse(url + "").host()).build();
                                cookieStore.saveCookie(HttpUrl.parse(url + ""), cookie);
                                List<Cookie> cookies =
                                        cookieStore.getCookie(HttpUrl.parse(url + ""));
                                // only the count is logged, the cookies hold the token
                                LogUtils.d("全局de: " + "s:" + HttpUrl.parse(url + "").host()
                                        + "对应的cookie如下：" + cookies.size());
                            }
                            // The super call reads the same store after the save above, so the
                            // token cookie is in the list it returns.
                            return super.loadCookie(url);
                        }
                    });
        } catch (Exception e) {
            // If any setting throws, the exception is only printed; settings applied before the
            // failure stay, and startup goes on.
            e.printStackTrace();
        }
    }

    private void initX5() {
        // The callback only logs whether the X5 core was loaded; startup does not wait for it.
        QbSdk.initX5Environment(getApplicationContext(), new
                QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                LogUtils.d("x5加载:" + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {
            }
        });
    }

    /**
     * 初始化 AVOSCloud
     */
    private void initAVOSCloud() {
        AVOSCloud.initialize(this,
                "YOUR_LEANCLOUD_APP_ID",
                "YOUR_LEANCLOUD_APP_KEY");
    }

    private void initAdSdk() {
        AdView.setAppSid(appContext, "YOUR_BAIDU_APP_SID");
    }


}
