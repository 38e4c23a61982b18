/*
 * Hosts a full-screen WebView with a transparent window and page background, loading the URL
 * passed in the launching intent's "url" extra. initViews reads the URL. initData then configures
 * the settings, copies the HTTP client's cookies into the WebView, installs a client and the "ktt"
 * JavaScript bridge, and loads the page last, so the first request already carries the cookies and
 * the bridge. Links the bridge treats as app pages stay inside this WebView and every other link
 * goes to the system. Back walks the page history before closing, and the page reloads whenever
 * the activity stops.
 */
package com.alrario.kuai.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.store.CookieStore;
import com.alrario.kuai.QLApplication;
import com.alrario.kuai.R;
import com.alrario.kuai.base.BaseActivity;
import com.alrario.kuai.jsbridge.WebJsBridge;
import com.alrario.kuai.utils.NetworkUtil;
import com.alrario.kuai.utils.PreferenceHelper;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class FullScreenTransparentActivity extends BaseActivity {

    @BindView(R.id.full_screen_webview)
    WebView fullScreenWebview;

    private Context context;
    /**
     * Stays empty until initViews runs; getStringExtra gives null when the intent has no "url"
     * extra, and that null is what loadUrl then receives.
     */
    private String url = "";
    private CookieManager cookieManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_full_screen_transparent;
    }

    @Override
    protected void initViews() {
        context = this;
        // A translucent window format, together with the transparent WebView background, lets
        // whatever is beneath the activity show through the empty parts of the page.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
        }
    }

    @Override
    protected void initData() {
        // The order inside the block matters: settings and cookies first, then the client and the
        // bridge, and loadUrl last, since anything set after loadUrl would miss the first request.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                configWebSettings();
                syncCookies();
                fullScreenWebview.setWebViewClient(new FullScreenWebViewClient());
                //透明背景
                fullScreenWebview.setBackgroundColor(Color.TRANSPARENT);
                // Exposes the bridge object to page scripts under the name "ktt", built with this
                // activity and the WebView.
                fullScreenWebview.addJavascriptInterface(new WebJsBridge(context,fullScreenWebview),"ktt");
                fullScreenWebview.loadUrl(url);
            }
        });
    }

    @Override
    protected void initEvents() {

    }

    /**
     * 将OkGo中保存的cookie同步到WebView
     */
    private void syncCookies() {
        // createInstance has to run before getInstance on the older platform levels that rely on
        // the sync manager.
        CookieSyncManager.createInstance(context);
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        CookieStore cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
        // Cookies are looked up and written under the "client_api" base URL from preferences, not
        // under the page URL, so only requests the WebView matches to that URL will send them.
        String url = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api");
        List<Cookie> cookies = cookieStore.getCookie(HttpUrl.parse(url));
        for (int i = 0, count = cookies.size(); i < count; i++) {
            // Only name=value is copied, so each cookie takes its domain and path from url and
            // drops its expiry and flags. For example, a stored cookie named sid with value abc
            // becomes "sid=abc" set for the client_api URL.
            cookieManager.setCookie(url, cookies.get(i).name() + "=" + cookies.get(i).value());
        }
        // Below Lollipop the sync manager writes the cookies to storage; from Lollipop on, flush
        // does it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    private void configWebSettings() {
        fullScreenWebview.getSettings().setAllowFileAccess(true);
        fullScreenWebview.getSettings().setJavaScriptEnabled(true);

        //ua
        String ua = fullScreenWebview.getSettings().getUserAgentString();

        fullScreenWebview.getSettings().setUserAgentString(ua);
        fullScreenWebview.getSettings().setAllowFileAccess(true);
        fullScreenWebview.getSettings().setDomStorageEnabled(true);
        fullScreenWebview.getSettings().setDatabaseEnabled(true);
        fullScreenWebview.getSettings().setDefaultTextEncodingName("UTF-8");

        fullScreenWebview.getSettings().setLoadWithOverviewMode(true);
        fullScreenWebview.getSettings().setUseWideViewPort(true);
        fullScreenWebview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        fullScreenWebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        fullScreenWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        fullScreenWebview.getSettings().setBlockNetworkImage(false);
        fullScreenWebview.getSettings().setDisplayZoomControls(false);
        fullScreenWebview.getSettings().setAppCacheEnabled(true);
        fullScreenWebview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // With a network the normal cache rules apply. Offline, LOAD_CACHE_ELSE_NETWORK serves
        // cached copies even when they have expired, so pages seen before can still open.
        if (NetworkUtil.isNetworkAvailable(context)) {
            fullScreenWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            fullScreenWebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //开启webview调试
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history and closes the activity only when there is no
        // earlier page.
        if (fullScreenWebview.canGoBack()) {
            fullScreenWebview.goBack();
        } else {
            ((Activity) context).finish();
        }
    }

    /**
     * 给图片添加点击js字段
     */
    private void injectImageClickScript(WebView view) {
        // Runs a script through a javascript: URL that gives every img element an onclick calling
        // window.imagelistener.openImage with the image's src. It is called again after each page
        // load because a new document has no handlers.
        view.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++) " +
                " {" +
                "    objs[i].onclick=function() " +
                "     {" +
                "          window.imagelistener.openImage(this.src);" +
                "      }" +
                "  }" +
                "})()");
    }

    /**
     * Keeps navigation under the activity's control: app pages load in place, other links leave
     * the app, and each finished page gets the image click script.
     */
    class FullScreenWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //外站链接交给系统打开,只有应用自己的页面留在带ktt的网页里
            if (WebJsBridge.isAppPage(url)) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returning true in both branches means the WebView never navigates on its own; the
            // app-page branch loads the URL explicitly. If no activity can handle an outside link,
            // startActivity throws, the exception is only printed, and the tap does nothing.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            injectImageClickScript(view);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Reloads the current page each time the activity leaves the screen, so the page runs
        // again from its current URL when the user returns.
        fullScreenWebview.reload();
    }
}
