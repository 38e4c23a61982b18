/*
 * Static helpers that read app, build, telephony, network and display facts from Android system
 * services and the package manager, plus a few screen and market actions. None of them keeps
 * state; the Context is used only to reach system services, resources or the app's own package
 * entry. The channel lookups chain: getChannelInt calls getChannel and turns its string into a
 * small integer code, and StatisticsUploader sends both with every record it builds. Package
 * lookups that can fail catch the exception and return a fallback value instead of throwing.
 */
package com.alrario.kuai.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {
    /**
     * 获取渠道号
     */
    public static String getChannel(Context context) {
        // If the manifest has no meta-data bundle, appInfo.metaData is null and the
        // NullPointerException lands in the general catch. That case and a failed package lookup
        // both fall through to the "default_" return, while a bundle without the UMENG_CHANNEL
        // entry makes getString return null instead.
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String channel = appInfo.metaData.getString("UMENG_CHANNEL");
            LogUtils.logWithTag("channel", "默认渠道：" + channel);
            return channel;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "default_";
    }
    /**
     * 获取Android系统版本
     */
    public static String getOsRelease() {
        return Build.VERSION.RELEASE;
    }
    /**
     * 获取渠道号转int
     */
    public static int getChannelInt(Context context) {
        // Matches are exact and case-sensitive: "default" and the fallback "default_" both give 0,
        // and any unlisted name gives -1. A null channel also ends at -1, because each equals call
        // is made on the literal and is false for null. Example: "channel18" gives 18, but
        // "Channel18" gives -1.
        String channel = getChannel(context);
        int channelInt = 0;
        if ("default".equals(channel)) {
            channelInt = 0;
        } else if ("default_".equals(channel)) {
            channelInt = 0;
        } else if ("wandoujia".equals(channel)) {
            channelInt = 1;
        } else if ("yingyongbao".equals(channel)) {
            channelInt = 2;
        } else if ("sanliuling".equals(channel)) {
            channelInt = 3;
        } else if ("anzhishop".equals(channel)) {
            channelInt = 4;
        } else if ("jiuyishop".equals(channel)) {
            channelInt = 5;
        } else if ("huaweishop".equals(channel)) {
            channelInt = 6;
        } else if ("liqushop".equals(channel)) {
            channelInt = 7;
        } else if ("woshop".equals(channel)) {
            channelInt = 8;
        } else if ("ppzhushou".equals(channel)) {
            channelInt = 9;
        } else if ("meizushop".equals(channel)) {
            channelInt = 10;
        } else if ("opposhop".equals(channel)) {
            channelInt = 11;
        } else if ("vivoshop".equals(channel)) {
            channelInt = 12;
        } else if ("xiaomishop".equals(channel)) {
            channelInt = 13;
        } else if ("kuailist".equals(channel)) {
            channelInt = 14;
        } else if ("kuaiplatform".equals(channel)) {
            channelInt = 15;
        } else if ("sinaweibo".equals(channel)) {
            channelInt = 16;
        } else if ("sangsumshop".equals(channel)) {
            channelInt = 17;
        } else if ("channel18".equals(channel)) {
            channelInt = 18;
        } else if ("channel19".equals(channel)) {
            channelInt = 19;
        } else if ("channel20".equals(channel)) {
            channelInt = 20;
        } else if ("channel21".equals(channel)) {
            channelInt = 21;
        } else if ("channel22".equals(channel)) {
            channelInt = 22;
        } else if ("leshop".equals(channel)) {
            channelInt = 23;
        } else if ("sougoushop".equals(channel)) {
            channelInt = 24;
        }else if ("baidushop".equals(channel)) {
            channelInt = 25;
        }else if ("yingyonghuishop".equals(channel)) {
            channelInt = 26;
        }else if ("muantshop".equals(channel)) {
            channelInt = 27;
        }else if ("youyishop".equals(channel)) {
            channelInt = 28;
        }else if ("kuanshop".equals(channel)) {
            channelInt = 29;
        }else if ("nduoshop".equals(channel)) {
            channelInt = 30;
        }else if ("threegshop".equals(channel)) {
            channelInt = 31;
        }else if ("jinlishop".equals(channel)) {
            channelInt = 32;
        }else if ("yidongshop".equals(channel)) {
            channelInt = 33;
        }else if ("channel23".equals(channel)) {
            channelInt = 34;
        }else if ("quanmeng".equals(channel)) {
            channelInt = 35;
        }else if ("channel36".equals(channel)) {
            channelInt = 36;
        }else if ("simai".equals(channel)) {
            channelInt = 37;
        } else {
            channelInt = -1;
        }
        LogUtils.logWithTag("channel", "转换后的渠道号：" + channelInt);
        return channelInt;
    }
    /**
     * 获取Android设备的唯一ID
     */
    public static String getDeviceId(Context context) {
        // Needs the phone-state permission at runtime, and the result can be null when the
        // platform has no ID to give.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }
    /**
     * 获取SIM卡的IMSI
     */
    public static String getSubscriberId(Context context) {
        // The IMSI is null when it is unavailable, for example with no SIM; getOperatorName relies
        // on that null to report "Unknown".
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSubscriberId();
    }
    /**
     * 获取本机电话号码
     */
    public static String getPhoneNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Can be null or empty, because the number is only known if the SIM or carrier provides
        // it.
        return tm.getLine1Number();
    }

    /**
     * 获取当前手机型号
     */
    public static String getModel() {
        return Build.MODEL;
    }


    /**
     * 获取Android系统的版本
     */
    public static String getOsVersion() {
        // Same value as getOsRelease; StatisticsUploader sends this one as option_version.
        return Build.VERSION.RELEASE;
    }
    /**
     * 获取Android当前的版本名称
     */
    public static String getVersionName(Context context) {
        // The result stays "Unknown" only if the lookup throws; a package with no versionName in
        // its manifest makes this return null instead.
        String versionName = "Unknown";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取Android当前的版本号
     */
    public static int getVersionCode(Context context) {
        // 0 is also the failure value, so a failed lookup looks the same as a real versionCode of
        // 0.
        int versionCode = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    /**
     * 获取运营商名称
     */
    public static String getOperatorName(Context context) {
        String operatorName = "Unknown";
        // The name is picked by the first five characters of the IMSI: 46000 and 46002 share one
        // name, and a null IMSI or any other prefix stays "Unknown". Example: an IMSI starting
        // 46001 skips the first branch and takes the second.
        String imsi = getSubscriberId(context);
        if (imsi != null) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002"))
                operatorName = "中国移动";
            else if (imsi.startsWith("46001"))
                operatorName = "中国联通";
            else if (imsi.startsWith("46003"))
                operatorName = "中国电信";
        }
        return operatorName;
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as unavailable; isAvailable does not by itself mean the
        // network is connected.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isAvailable();
    }

    /**
     * 获取手机品牌
     */
    public static String getBrand() {
        return Build.BRAND;
    }
    /**
     * 获取手机的ISO国家代码
     */
    public static String getSimCountryIso(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimCountryIso();
    }
    /**
     * 获取wifi的mac地址
     */
    public static String getMacAddress(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);//这里需要权限ACCESS_WIFI_STATE
        return wm.getConnectionInfo().getMacAddress();
    }
    /**
     * 获取当前版本的用户名
     */
    public static String getBuildUser() {
        // Build.USER describes who produced the system build, not the handset; StatisticsUploader
        // still sends it as device_name.
        return Build.USER;
    }
    /**
     * 获取系统构建ID
     */
    public static String getBuildId() {
        // Build.ID is a build label shared by every device running that build; StatisticsUploader
        // sends it under android_id.
        return Build.ID;
    }
    /**
     * Adds 0.5 before the int cast, so positive results round to the nearest pixel. Example: 10.5
     * dp at density 2.0 gives 21.5, which truncates to 21.
     */
    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    /**
     * Reverse of dp2px with the same rounding. Example: 45 px at density 2.0 gives 22.5 + 0.5 = 23
     * dp.
     */
    public static int px2dp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }
    /**
     * 切换横竖屏
     */
    public static void switchOrientation(Context context){
        // The Context must be an Activity, since both branches cast it; anything else throws
        // ClassCastException. Portrait asks for landscape and sets the fullscreen window flag, and
        // any other reported orientation, including undefined, asks for portrait.
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ((Activity)context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            LogUtils.log("视频webview:横屏状态");
        }else{
            LogUtils.log("视频webview:竖屏状态");
            ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 获取屏幕的宽
     */
    public static int getScreenWidth(Context context){
        // Metrics come from the default display in its current orientation, so width and height
        // swap after a rotation such as the one switchOrientation requests.
        WindowManager wm= (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics=new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 获取屏幕的高
     */
    public static int getScreenHeight(Context context){
        WindowManager wm= (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics=new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * 判断是否安装期望的应用
     */
    public static boolean isPackageInstalled(Context context,String packageName){
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> pName = new ArrayList<>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if(pinfo != null){
            // Every installed package name is collected and logged before the check. A null or
            // empty list, or a target not in the list, gives false.
            for(int i = 0; i < pinfo.size(); i++){
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
                LogUtils.log("真的:"+pn);
            }
        }
        //判断pName中是否有目标程序的包名，有TRUE，没有FALSE
        return pName.contains(packageName);
    }

    /**
     * 在应用市场中打开应用详情页
     */
    public static void openMarket(Context context,String packageName){
        Uri uri = Uri.parse("market://details?id=" +packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        try {
            context.startActivity(intent);
        }catch (ActivityNotFoundException e){
            e.printStackTrace();
        }

    }

}
