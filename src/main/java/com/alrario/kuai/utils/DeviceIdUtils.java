/*
 * Reads the stored id and builds one only when it is missing or empty, so later calls return the
 * saved value.
 */
package com.alrario.kuai.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * 伪唯一设备id: 由 Build 信息和 ANDROID_ID 生成, 存在 psuedo_id 里
 */
public class DeviceIdUtils {

    public static String getPseudoId(Context context) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        String id = prefs.getString("psuedo_id");
        if (StringUtils.isEmpty(id)) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String info = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                    + Build.MODEL + Build.PRODUCT + androidId;
            // A name-based UUID depends only on its input bytes, so the same Build fields and
            // ANDROID_ID give the same id again after the preference is cleared. A null ANDROID_ID
            // enters the text as "null".
            id = UUID.nameUUIDFromBytes(info.getBytes()).toString();
            prefs.putString("psuedo_id", id);
        }
        return id;
    }
}
