// Stand-in for Bmob (cn.bmob.v3), which no registry serves: the app id is accepted.
package cn.bmob.v3;

import android.content.Context;

public class Bmob {
    public static void initialize(Context context, String appId) {
    }
}
