/*
 * Reports an emulator when any one Build field matches a known emulator marker. The checks
 * short-circuit, and checkEmulator only forwards to isEmulator.
 */
package com.alrario.kuai.utils;

import android.content.Context;
import android.os.Build;

/**
 * 模拟器检测(根据 Build 信息)
 */
public class EmulatorUtil {

    public static boolean isEmulator(Context context) {
        // BRAND and DEVICE must both start with generic. PRODUCT matches any value containing sdk,
        // such as sdk_gphone_x86.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }

    public static boolean checkEmulator(Context context) {
        return isEmulator(context);
    }
}
