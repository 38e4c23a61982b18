// Stand-in for Umeng share's Weibo callback activity (com.umeng.socialize.media), which no registry
// serves: a plain Activity, since no Weibo app ever calls back here.
package com.umeng.socialize.media;

import android.app.Activity;

/**
 * Handles no callback, unlike Umeng's.
 */
public class WBShareCallBackActivity extends Activity {
}
