// Stand-in for Umeng share (com.umeng.socialize), which no registry serves. No share app is
// installed here, so no activity result ever carries a platform answer.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Ignored here; Umeng passes it to share handlers.
 */
public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
