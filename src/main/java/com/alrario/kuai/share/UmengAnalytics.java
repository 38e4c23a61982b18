/*
 * Static pass-throughs to MobclickAgent: signIn opens an analytics profile under the given code,
 * and signOff closes it.
 */
package com.alrario.kuai.share;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计:启动时以设备码记录用户，退出登录时结束
 */
public class UmengAnalytics {

    public static void signIn(String deviceCode) {
        MobclickAgent.onProfileSignIn(deviceCode);
    }

    public static void signOff() {
        MobclickAgent.onProfileSignOff();
    }
}
