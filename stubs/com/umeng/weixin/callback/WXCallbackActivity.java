// Stand-in for Umeng's WeChat callback activity (com.umeng.weixin.callback), which no registry
// serves: a plain Activity, since no WeChat app ever calls back here.
package com.umeng.weixin.callback;

import android.app.Activity;

/**
 * Handles no callback, unlike Umeng's.
 */
public class WXCallbackActivity extends Activity {
}
