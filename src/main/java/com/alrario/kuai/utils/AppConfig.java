/*
 * Holds the app's fixed configuration as public static final constants: application IDs, keys and
 * secrets for external SDKs and services, one redirect address, a key name and a debug flag. The
 * class has no methods and no state; other classes read the fields directly.
 */
package com.alrario.kuai.utils;

/**
 * Each field is a compile-time constant, so javac copies its value into every class that reads it;
 * after changing a value, rebuild those classes too, not only this one.
 */
public class AppConfig {

    public static final String WECHAT_PAY_KEY = "YOUR_WECHAT_PAY_KEY";

    public static final String URL_KEY = "url";

    public static final String WECHAT_OPEN_APP_ID = "YOUR_WECHAT_OPEN_APP_ID";

    public static final String WECHAT_OPEN_SECRET = "YOUR_WECHAT_OPEN_SECRET";

    public static final String WECHAT_MINI_APP_ID = "YOUR_WECHAT_MINI_APP_ID";

    public static final String WECHAT_MINI_SECRET = "";

    public static final String WECHAT_SHARE_APP_ID = "YOUR_WECHAT_SHARE_APP_ID";

    public static final String WECHAT_SHARE_SECRET = "";

    public static final String JPUSH_SECRET = "YOUR_JPUSH_SECRET";

    /**
     * Because this is a constant false, code guarded by if (DEBUG_MODE) can be left out of the
     * compiled classes, so turning it on needs a full rebuild.
     */
    public static final boolean DEBUG_MODE = false;

    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";

    public static final String SHARE_APP_KEY = "YOUR_SHARE_APP_KEY";

    public static final String PUSH_APP_KEY = "YOUR_PUSH_APP_KEY";
    public static final String PUSH_APP_ID = "YOUR_PUSH_APP_ID";
    public static final String PUSH_APP_SECRET = "YOUR_PUSH_APP_SECRET";

    public static final String WEIBO_APP_ID = "YOUR_WEIBO_APP_ID";

    public static final String WEIBO_APP_SECRET = "YOUR_WEIBO_APP_SECRET";

    public static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    public static final String QQ_SHARE_APP_ID = "YOUR_QQ_SHARE_APP_ID";

    public static final String ALIPAY_APP_ID = "YOUR_ALIPAY_APP_ID";
    public static final String ALIPAY_PID = "YOUR_ALIPAY_PID";

    public static final String ALIYUN_APP_ID = "YOUR_ALIYUN_APP_ID";
    public static final String ALIYUN_APP_KEY = "YOUR_ALIYUN_APP_KEY";
    public static final String ALIYUN_TOKEN_PREFIX = "YOUR_ALIYUN_TOKEN_PREFIX";
    public static final String ALIYUN_PROJECT_ID = "YOUR_ALIYUN_PROJECT_ID";
    public static final String ALIYUN_BUCKET_ID = "YOUR_ALIYUN_BUCKET_ID";
    public static final String ALIYUN_SECRET_ID = "YOUR_ALIYUN_SECRET_ID";
    public static final String ALIYUN_ACCESS_ID = "YOUR_ALIYUN_ACCESS_ID";
    public static final String ALIYUN_SECRET_KEY = "YOUR_ALIYUN_SECRET_KEY";

}
