/*
 * A process-wide singleton over one private SharedPreferences file, along with the key names the
 * app stores in it. getInstance must be called first; it opens the file with the first Context it
 * receives, and later calls return that same object. For a missing key the typed getters return a
 * fixed default (false, empty string or 0), and every put or remove goes through an editor whose
 * disk write runs asynchronously.
 */
package com.alrario.kuai.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    /**
     * Only the string values are persisted. Renaming a constant keeps saved data, but changing a
     * value leaves what is already stored under the old key unreachable.
     */
    public static final String baseApi = "base_api";
    public static final String webH5 = "web_h5";
    public static final String clientApi = "client_api";
    public static final String isBindMobile = "is_bind_mobile";
    public static final String quickFocus = "quick_focus";
    public static final String userAvatar = "sp_user_avatar";
    public static final String userName = "sp_user_name";
    public static final String userMobile = "sp_user_mobile";
    public static final String userBirth = "sp_user_birth";
    public static final String userSex = "sp_user_sex";
    public static final String userWxName = "sp_user_wx_name";
    public static final String startInfo = "sp_start_info";
    public static final String personDialogUrl = "person_dialog_url";
    public static final String exchangeUrl = "sp_exchange_url";
    public static final String incomeUrl = "sp_income_url";
    public static final String isUserSave = "is_user_save";
    public static final String bindMobile = "bind_mobile";
    public static final String comeFromPerson = "come_from_person";
    public static final String comeFromBind = "come_from_bind";
    public static final String wxCode = "wx_code";
    public static final String isNightModel = "is_night_model";
    //循环显示次数
    public static final String loopTimeShow = "loop_time_show";
    public static final String bindComeFromWeb = "bind_come_form_web";
    public static final String ts = "ts";
    public static final String appUpdateInfo = "sp_app_update_info";
    public static final String showWelcome = "sp_show_welcome";
    public static final String jpushTag = "sp_jpush_tag";
    public static final String keyAlert = "sp_key_alert";
    public static final String keyExtras = "sp_key_extras";
    /**
     * 绑定密码
     */
    public static final String bindPassword = "bind_password";
    /**
     * 是否第一次启动
     */
    public static final String isFirstUse = "is_first_use";
    /**
     * Created lazily under the class lock in getInstance and kept for the life of the process.
     */
    private static PreferenceHelper instance;
    /**
     * Opened once in the constructor; every accessor reads and writes through it.
     */
    private SharedPreferences prefs;
    public static final String autoRefresh = "is_auto_refresh";

    public static final String token = "token";
    public static final String uid = "uid";

    public static final String cookie = "sp_cookie";
    public static final String cookieSessionId = "sp_cookie_session_id";
    public static final String cookieVerification = "sp_cookie_verification";
    public static final String urlAboutUs = "sp_url_about_us";
    public static final String urlContactUs = "sp_url_contact_us";
    public static final String urlFeedBack = "sp_url_feed_back";
    public static final String urlPrivacy = "sp_url_privace";
    public static final String urlNotice = "sp_url_notice";

    public static final String userInfo = "sp_user_info";
    public static final String indexInfo = "sp_index_info";

    public static final String deviceCode = "kuai_device_code";

    public static final String deviceId = "sp_device_id";
    public static final String simSerialNumber = "sp_sim_serial_number";
    public static final String androidId = "sp_android_id";
    public static final String scode = "sp_scode";

    public static final String baseUrl = "sp_base_url";
    public static final String baseHome = "sp_base_home";
    public static final String baseCookieUrl = "sp_base_cookie_url";
    public static final String isUpdateNow = "sp_is_update_now";
    public static final String isUpdateNowAlt = "sp_is_update_now";
    public static final String isUpdate = "sp_is_update";
    public static final String jpushAlias = "sp_jpush_alias";
    /**
     * 是否已经注册
     */
    public static final String hadRegister = "had_register";

    /**
     * 服务器版本码
     */
    public static final String serVersionCode = "ser_version_code";
    /**
     * 服务器版本名称
     */
    public static final String serVersionName = "ser_version_name";
    public static final String serPending = "ser_pending";
    /**
     * 独一无二的id
     */
    public static final String pseudoId = "psuedo_id";
    /**
     * 是否第一次打开应用
     */
    public static final String isFirstOpen = "is_first_open";
    /**
     * 文章缓存
     */
    public static final String articleCache = "article_cache";
    /**
     * 是否是从缓存读取
     */
    public static final String isFromCache = "is_from_cache";
    /**
     * 新闻是否有数据缓存
     */
    public static final String newsTabCache = "news_tab_cache";
    /**
     * 视频是否有数据缓存
     */
    public static final String videoTabCache = "video_tab_cache";
    /**
     * 新闻是否有改变
     */
    public static final String newsTabHasChange = "news_tab_has_change";
    public static final String typeFaceSize = "type_face_size";
    /**
     * 视频是否有改变
     */
    public static final String videoTabHasChange = "video_tab_has_change";
    public static final String rememberPhoneNum = "rememmber_phone_num";
    //创建表
    public static final String createTable = "create_table";
    //创建表id
    public static final String createTableId = "create_table_id";
    //创建表create_time
    public static final String createTime = "create_time";
    public static final String igroupOne = "igoup_one";
    public static final String igroupTwo = "igoup_two";
    public static final String igroupThree = "igoup_three";

    /**
     * Private, so getInstance is the only way to obtain one.
     */
    private PreferenceHelper(Context context) {
        super();
        // The file is named by the quickFocus value, so that constant is both a key name and the
        // file name. Changing it points the app at a new, empty file.
        prefs = context.getSharedPreferences(quickFocus, Context.MODE_PRIVATE);
    }


    /**
     * Only the first caller's Context is used to open the file; the Contexts passed on later calls
     * are ignored.
     */
    public static PreferenceHelper getInstance(Context context) {
        // The null check and the creation share the class lock, so two threads cannot each build
        // an instance.
        synchronized (PreferenceHelper.class) {
            if (instance == null) {
                instance = new PreferenceHelper(context);
            }
        }
        return instance;
    }

    /**
     * apply() updates the in-memory values at once, so a following get sees the new value. The
     * disk write happens later, and a failure there is not reported to the caller.
     */
    public void putBoolean(String tag, boolean val) {
        prefs.edit().putBoolean(tag, val).apply();
    }

    /**
     * A missing key reads as false; use getBooleanOrDefault when a missing key must read as true.
     */
    public boolean getBoolean(String tag) {
        return prefs.getBoolean(tag, false);
    }

    public boolean getBooleanOrDefault(String tag, boolean defaultVar) {
        return prefs.getBoolean(tag, defaultVar);
    }

    public void putString(String tag, String val) {
        prefs.edit().putString(tag, val).apply();
    }

    /**
     * A missing key reads as "" rather than null.
     */
    public String getString(String tag) {
        return prefs.getString(tag, "");
    }

    public void putInt(String tag, int val) {
        prefs.edit().putInt(tag, val).apply();
    }

    /**
     * A missing key reads as 0.
     */
    public int getInt(String tag) {
        return prefs.getInt(tag, 0);
    }

    /**
     * Reading a key that was stored with another type, such as an int, throws ClassCastException.
     */
    public long getLong(String tag) {
        return prefs.getLong(tag, 0);
    }

    public void putLong(String tag, long val) {
        prefs.edit().putLong(tag, val).apply();
    }

    /**
     * Once the key is removed, every getter returns its default for it.
     */
    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
