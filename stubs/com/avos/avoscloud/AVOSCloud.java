// Stand-in for LeanCloud (com.avos.avoscloud), which no registry serves: the app keys are accepted.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
    public static void initialize(Context context, String appId, String appKey) {
    }
}
