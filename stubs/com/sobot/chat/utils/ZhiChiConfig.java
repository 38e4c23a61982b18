// Stand-in for the Sobot SDK's ZhiChiConfig (com.sobot.chat.utils), which no registry serves. The
// app uses only a static counter on it (SplashActivity's start-data retry count).
package com.sobot.chat.utils;

public class ZhiChiConfig {
    public static int count;
}
