/*
 * Shows a translucent, dialog-like screen whose content is a web page read from the
 * "person_dialog_url" preference. onCreate registers the activity with AppManager and then sets up
 * the WebView. Setup applies the web settings and copies the OkGo cookies for the "client_api"
 * host into the WebView cookie store. It then installs the navigation client and the "ktt"
 * JavaScript bridge, and only after that loads the page. Back presses walk the page history first,
 * and onDestroy removes the activity from AppManager.
 */
package com.alrario.kuai.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.store.CookieStore;
import com.alrario.kuai.QLApplication;
import com.alrario.kuai.R;
import com.alrario.kuai.jsbridge.WebJsBridge;
import com.alrario.kuai.utils.AppManager;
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

public class ActivitiesDialogActivity extends AppCompatActivity {
    private Context context;
    private WebView webView;
    private CookieManager cookieManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities_dialog);
        // Paired with removeActivity in onDestroy, so AppManager drops this activity when it is
        // destroyed.
        AppManager.getInstance().addActivity(this);
        context = this;
        // With the transparent WebView background set in initWebView, this lets whatever lies
        // behind the activity show through.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initWebView();
    }

    private void initWebView() {
        // onCreate runs on the main thread, so runOnUiThread runs this block at once instead of
        // posting it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView = (WebView) findViewById(R.id.webview);
                // Settings and cookies are applied before loadUrl, so the first request already
                // uses them.
                configWebSettings();
                syncCookies();
                //强制进入app响应
                webView.setWebViewClient(new DialogWebViewClient());
                webView.setBackgroundColor(Color.TRANSPARENT);
                // Exposes a WebJsBridge to the page's scripts under the name ktt, which depends on
                // JavaScript being enabled in configWebSettings.
                webView.addJavascriptInterface(new WebJsBridge(context, webView), "ktt");
                String url = PreferenceHelper.getInstance(context).getString("person_dialog_url");
                // With no stored URL nothing is loaded, and the screen stays an empty transparent
                // view.
                if (null != url) {
                    webView.loadUrl(url);
                }
            }
        });
    }
    /**
     * Always returns true, so the WebView never navigates by itself: app pages are loaded again
     * into this view and every other URL is handed to another app.
     */
    private class DialogWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //外站链接交给系统打开,只有应用自己的页面留在带ktt的网页里
            if (WebJsBridge.isAppPage(url)) {
                view.loadUrl(url);
            } else {
                // If no app can handle the URL, startActivity throws and the click is only logged.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }
    private void configWebSettings() {
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        String userAgent = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(userAgent);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setAppCacheEnabled(true);

        // When online, pages are always fetched fresh. When offline, any cached copy is used even
        // if stale, so a page visited earlier can still show.
        if (NetworkUtil.isNetworkAvailable(this)) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of the page contents is switched off from KitKat on, where the call
            // exists.
            WebView.setWebContentsDebuggingEnabled(false);
        }
    }

    @SuppressWarnings("deprecation")
    private void syncCookies() {
        CookieSyncManager.createInstance(context);
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // Reads the cookies OkGo holds for the client_api host, so the page's requests carry the
        // same cookies as the app's own OkGo calls.
        CookieStore cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
        String cookieDomain = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api");
        HttpUrl url = HttpUrl.parse(cookieDomain);
        List<Cookie> cookieList = cookieStore.getCookie(url);
        for (int i = 0; i < cookieList.size(); i++) {
            // Only name and value are copied, so each becomes a cookie for cookieDomain without
            // the path or expiry the OkHttp cookie had.
            cookieManager.setCookie(cookieDomain, cookieList.get(i).name() + "=" + cookieList.get(i).value());
        }
        // Before Lollipop the legacy CookieSyncManager writes the cookies out; from Lollipop on,
        // flush() does it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history; only when there is none does the default
        // handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }
}
