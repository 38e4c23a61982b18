/*
 * Weibo share callback screen; all behaviour comes from WBShareCallBackActivity.
 */
package com.alrario.kuai;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
