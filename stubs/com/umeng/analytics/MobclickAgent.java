// Stand-in for Umeng analytics (com.umeng.analytics), which no registry serves: keeps the signed-in
// profile id; nothing is sent anywhere.
package com.umeng.analytics;

public class MobclickAgent {
    private static String profileId;

    public static void onProfileSignIn(String id) {
        profileId = id;
    }

    public static void onProfileSignOff() {
        profileId = null;
    }
}
