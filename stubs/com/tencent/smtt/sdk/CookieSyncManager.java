// Stand-in for Tencent X5 (com.tencent.smtt), which no registry serves: handed on to android.webkit.CookieSyncManager.
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {
    private static CookieSyncManager instance;

    public static synchronized CookieSyncManager createInstance(Context context) {
        android.webkit.CookieSyncManager.createInstance(context);
        if (instance == null) instance = new CookieSyncManager();
        return instance;
    }

    public static CookieSyncManager getInstance() {
        // Null before createInstance has run; the system CookieSyncManager throws
        // IllegalStateException instead.
        return instance;
    }

    public void sync() {
        android.webkit.CookieSyncManager.getInstance().sync();
    }
}
