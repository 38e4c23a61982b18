/*
 * Hosts an in-app X5 WebView screen. The integer "action" extra read in initViews picks the
 * toolbar and comment bar, and decides how data is loaded. For article-style actions, loadArticle
 * fetches signed article data from the "client_api" server. applyShareData then fills the one
 * shared ShareInfo, sets shareReady, may show an interstitial ad and, in directMode, only then
 * sets up and loads the page. Otherwise initData sets up the WebView, copies OkGo cookies into it
 * and loads the intent URL directly. PageClient, onBackPressed and the EventBus subscribers keep
 * the bars, article id and share data in step with navigation and page events, while the share,
 * comment and image-save flows check shareReady, login preferences and runtime permissions first.
 */
package com.alrario.kuai.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.github.ybq.android.spinkit.SpinKitView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.cookie.store.CookieStore;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.alrario.kuai.QLApplication;
import com.alrario.kuai.R;
import com.alrario.kuai.api.RequestParams;
import com.alrario.kuai.jsbridge.WebJsBridge;
import com.alrario.kuai.base.BaseActivity;
import com.alrario.kuai.bean.WebRefreshEvent;
import com.alrario.kuai.bean.ShareInfo;
import com.alrario.kuai.bean.StatusEvent;
import com.alrario.kuai.bean.ShareEvent;
import com.alrario.kuai.bean.ValueBean;
import com.alrario.kuai.callback.CancelableCallback;
import com.alrario.kuai.callback.SaveImageCallback;
import com.alrario.kuai.callback.ShareChoiceCallback;
import com.alrario.kuai.callback.ConfirmCancelCallback;
import com.alrario.kuai.utils.BitmapUtils;
import com.alrario.kuai.utils.DeviceCodeUtils;
import com.alrario.kuai.utils.DeviceUtils;
import com.alrario.kuai.utils.ImageUtils;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.NetworkUtil;
import com.alrario.kuai.utils.PreferenceHelper;
import com.alrario.kuai.utils.StatisticsUploader;
import com.alrario.kuai.utils.StringUtils;
import com.alrario.kuai.utils.TimeUtils;
import com.alrario.kuai.utils.emoji.EmojiEditText;
import com.alrario.kuai.widget.ConfirmDialog;
import com.alrario.kuai.widget.FontSizePopup;
import com.alrario.kuai.widget.FullScreenImageDialog;
import com.alrario.kuai.widget.ObservableWebView;
import com.alrario.kuai.widget.SharePopup;
import com.alrario.kuai.widget.SharePopupWindow;
import com.alrario.kuai.widget.ShareImageRenderer;
import com.alrario.kuai.widget.SingleButtonDialog;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.webView_bar_rl)
    RelativeLayout webViewBarRl;
    @BindView(R.id.webView_share_iv)
    RelativeLayout webViewShareIv;
    /**
     * Receives the WebView built in initViews, added at child index 0 so the container's other
     * children draw above it.
     */
    @BindView(R.id.web_container)
    FrameLayout webContainer;
    @BindView(R.id.webview_spint_view)
    SpinKitView spinKitView;
    @BindView(R.id.webView_close_view)
    View webViewCloseView;
    @BindView(R.id.webView_bar_more_iv)
    ImageView webViewBarMoreIv;
    @BindView(R.id.webView_back_iv)
    ImageView webViewBackIv;
    @BindView(R.id.webView_close_tv)
    TextView webViewCloseTv;
    @BindView(R.id.webview_task_back_rl)
    RelativeLayout taskBackRl;
    @BindView(R.id.webview_hide_tv)
    TextView taskCenterTv;
    @BindView(R.id.webview_task_bar_rl)
    RelativeLayout taskBarRl;
    @BindView(R.id.webview_video_back_rl)
    RelativeLayout videoBackRl;
    @BindView(R.id.webview_video_back_iv)
    ImageView videoBackIv;
    @BindView(R.id.webView_video_bar_more_iv)
    ImageView videoMoreIv;
    @BindView(R.id.webView_bottom_menu_ll)
    LinearLayout webViewBottomMenuLl;
    @BindView(R.id.webView_bottom_send_btn)
    Button sendBtn;
    @BindView(R.id.webView_comment_et)
    EmojiEditText webViewCommentEt;
    @BindView(R.id.webView_comment_rl)
    RelativeLayout webViewCommentRl;
    @BindView(R.id.webView_comment_iv)
    ImageView webViewCommentIv;
    @BindView(R.id.webView_title_tv)
    TextView webViewTitleTv;
    /**
     * Hosts the fullscreen view handed over by ChromeClient.onShowCustomView; it is made visible
     * there and set to GONE again, with its children removed, in onHideCustomView.
     */
    @BindView(R.id.webView_container)
    FrameLayout webViewContainer;
    @BindView(R.id.webView_comment_tip_tv)
    TextView webViewCommentTipTv;
    @BindView(R.id.webview_video_bar_rl)
    RelativeLayout videoBarRl;
    @BindView(R.id.webview_bar_line)
    View barLine;
    @BindView(R.id.webview_video_bar_line)
    View videoLine;
    @BindView(R.id.webView_progressbar)
    ProgressBar progressbar;
    /**
     * Request code for both storage prompts (share-image saving and long-press image saving);
     * onRequestPermissionsResult only checks the outcome and does not retry the save.
     */
    public static final int MY_PERMISSIONS_REQUEST_STORAGE = 20;
    /**
     * Matched in onRequestPermissionsResult, where its result only sets a local flag.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 23;
    /**
     * Set to this activity at the very start of initViews; it is the EventBus subscriber passed to
     * register and unregister and the owner of every dialog and popup, so it must be set before
     * anything else runs.
     */
    private Context context;
    /**
     * Starts empty and is replaced by the "url" extra; initData loads it unless directMode is set,
     * in which case the page URL comes from the article response instead.
     */
    private String url = "";
    /**
     * Created with the application context, not the activity, and destroyed and nulled in
     * onDestroy.
     */
    private ObservableWebView webView;
    //新闻ID
    private int articleId;
    private CookieManager cookieManager;
    private int screenWidth;
    /**
     * Image URL or data URI from the last long-press hit test; the context-menu item listener
     * reads it later, after the menu has been built.
     */
    private String hitImageUrl;
    /**
     * True until the first onPageFinished; while true, link clicks do not trigger loadArticle and
     * the close button stays hidden.
     */
    boolean firstPage = true;
    /**
     * Running sum of the dy values reported by the scroll callbacks; it is never reset, so it
     * tracks total scroll since initEvents.
     */
    private int scrollOffset;
    /**
     * Copy of the comment field's text, kept current by the watcher added in loadArticle;
     * submitComment reads this field, not the view.
     */
    private String commentText = "";
    /**
     * Read and flipped by toggleCollect after each server reply.
     */
    private boolean isCollected;
    /**
     * Last status from a StatusEvent; loadProgress gives only 2 and -2 special handling.
     */
    private int loadStatus;
    /**
     * The intent's "action" extra, 0 when absent; it selects bars in initViews, scroll behaviour
     * in initEvents, and whether the text-size preference and font popup apply.
     */
    private int action;
    /**
     * Cleared in onPageStarted and set in onPageFinished; ChromeClient ignores progress updates
     * while it is true.
     */
    private boolean pageFinished;
    /**
     * Kept from onShowCustomView so onHideCustomView can tell the WebView the fullscreen view has
     * gone.
     */
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    //直接分享开关(分享信息准备就绪)
    private boolean shareReady;
    /**
     * One instance shared by every share path. applyShareData overwrites its fields, and
     * saveShareImage also writes count, image path and image flag into it, so later shares still
     * see those values.
     */
    private ShareInfo shareInfo = new ShareInfo();
    //区别URL加载和文章加载(0:url加载;1:文章加载)
    private boolean directMode;
    private long timestamp = 0L;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initViews() {
        // context must be set first, because the EventBus registration right after it and every
        // later dialog use it.
        context = this;
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        //注册EventBus订阅
        EventBus.getDefault().register(context);
        // Built in code rather than inflated. Index 0 in addView puts it under the container's
        // other children, so those stay visible on top of the page.
        webView = new ObservableWebView(getApplicationContext());
        webContainer.addView(webView, 0);
        Intent intent = getIntent();
        // Without an intent, action stays 0 and url stays empty, so no bar is changed and initData
        // loads the empty default.
        if (intent != null) {
            action = intent.getIntExtra("action", 0);
            try {
                url = intent.getStringExtra("url");
                LogUtils.d("有test:全" + url);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // Each action value picks a bar layout. Only 1000, 1031 and 1041 request article data,
            // and only 1041 waits for that response before loading any page.
            switch (action) {
                case 1000:
                    // When the "id" extra is absent, the fallback given here (1 here, 2 and 3 in
                    // the later cases) is sent as content_id.
                    articleId = intent.getIntExtra("id", 1);
                    // Article detail URLs show the comment bar and share icon, and any other URL
                    // hides both; for example ".../a_detail.html?content_id=42" contains the
                    // marker and shows them.
                    if (url.contains("html?content_id=")) {
                        if (webViewBottomMenuLl != null) {
                            webViewBottomMenuLl.setVisibility(View.VISIBLE);
                        }
                        if (webViewBarMoreIv != null) {
                            webViewBarMoreIv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (webViewBottomMenuLl != null) {
                            webViewBottomMenuLl.setVisibility(View.GONE);
                        }
                        if (webViewBarMoreIv != null) {
                            webViewBarMoreIv.setVisibility(View.GONE);
                        }
                    }
                    videoBarRl.setVisibility(View.GONE);
                    taskBarRl.setVisibility(View.GONE);
                    barLine.setVisibility(View.VISIBLE);
                    // loadArticle only starts an asynchronous request; applyShareData reads
                    // directMode when the reply is handled, and it is false for this layout.
                    loadArticle();
                    directMode = false;
                    break;
                case 1001:
                    // Night mode comes from the "is_night_model" preference and only changes the
                    // top bar colour here.
                    if (PreferenceHelper.getInstance(QLApplication.getContext()).getBoolean("is_night_model")) {
                        webViewBarRl.setBackgroundColor(getResources().getColor(R.color.night_base_background_color));

                    } else {
                        webViewBarRl.setBackgroundColor(getResources().getColor(R.color.base_background_color));
                    }
                    webViewCloseView.setVisibility(View.GONE);
                    webViewCloseTv.setVisibility(View.GONE);
                    videoBarRl.setVisibility(View.GONE);
                    taskBarRl.setVisibility(View.GONE);
                    webViewBarMoreIv.setVisibility(View.GONE);
                    webViewBottomMenuLl.setVisibility(View.GONE);
                    barLine.setVisibility(View.GONE);
                    directMode = false;
                    break;
                case 1031:
                    articleId = intent.getIntExtra("id", 2);
                    // The video layout hides the normal top bar and shows the separate video bar,
                    // whose look initEvents then changes with scroll.
                    webViewBarRl.setVisibility(View.GONE);
                    webViewCloseView.setVisibility(View.GONE);
                    webViewCloseTv.setVisibility(View.GONE);
                    barLine.setVisibility(View.VISIBLE);
                    videoLine.setVisibility(View.GONE);
                    videoBarRl.setVisibility(View.VISIBLE);
                    taskBarRl.setVisibility(View.GONE);
                    taskCenterTv.setVisibility(View.GONE);
                    directMode = false;
                    loadArticle();
                    break;
                case 1041:
                    articleId = intent.getIntExtra("id", 3);
                    barLine.setVisibility(View.VISIBLE);
                    videoBarRl.setVisibility(View.GONE);
                    taskBarRl.setVisibility(View.GONE);
                    // directMode makes initData skip loading; the page URL is the "url" field of
                    // the article response, loaded inside applyShareData.
                    directMode = true;
                    loadArticle();
                    break;
                case 1042:
                    // Task layout: only the task bar shows, no article request is made, and
                    // initData loads the intent URL because directMode keeps its default false.
                    taskBarRl.setVisibility(View.VISIBLE);
                    webViewBarRl.setVisibility(View.GONE);
                    webViewCloseView.setVisibility(View.GONE);
                    webViewCloseTv.setVisibility(View.GONE);
                    barLine.setVisibility(View.GONE);
                    videoBarRl.setVisibility(View.GONE);
                    webViewBarMoreIv.setVisibility(View.GONE);
                    webViewBottomMenuLl.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Keeps app pages inside this WebView and sends other scheme URLs to the system, updating the
     * article bars and share data as the user follows links.
     */
    private class PageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.d("中:" + url);
            //外站链接交给系统打开,只有应用自己的页面留在带ktt的网页里
            if ((url.toLowerCase().startsWith("http://") || (url.toLowerCase().startsWith("https://"))) && WebJsBridge.isAppPage(url)) {
                if (url.contains("html?content_id=")) {
                    if (webViewBottomMenuLl != null) {
                        webViewBottomMenuLl.setVisibility(View.VISIBLE);
                    }
                    if (webViewBarMoreIv != null) {
                        webViewBarMoreIv.setVisibility(View.VISIBLE);
                    }
                    // The first page's article data was already requested from initViews, so only
                    // later navigations ask again; for example, following
                    // ".../b.html?content_id=42" after the first load sets articleId to 42 and
                    // calls loadArticle.
                    if (!firstPage) {
                        String articleId = Uri.parse(url).getQueryParameter("content_id");
                        if (!articleId.equals("")) {
                            // Cleared so that applyShareData only refreshes share data and does
                            // not set up and load the page a second time.
                            directMode = false;
                            WebViewActivity.this.articleId = Integer.parseInt(articleId);
                            loadArticle();
                        }
                    }
                } else {
                    if (webViewBottomMenuLl != null) {
                        webViewBottomMenuLl.setVisibility(View.GONE);
                    }
                    if (webViewBarMoreIv != null) {
                        webViewBarMoreIv.setVisibility(View.GONE);
                    }
                }
                // The page must be loaded by hand here because the method always returns true,
                // which stops the WebView from loading the URL itself.
                view.loadUrl(url);
            } else if (url.contains("://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A URL without "://" matches neither branch, so returning true means it is simply
            // dropped.
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // Turns progress updates in ChromeClient back on for the page now starting.
            pageFinished = false;
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            pageFinished = true;
            if (webViewCloseView != null && webViewCloseTv != null) {
                // The close button only makes sense after moving past the first page, so it stays
                // hidden on that first load; firstPage is cleared only inside this null check.
                if (firstPage) {
                    webViewCloseView.setVisibility(View.GONE);
                    webViewCloseTv.setVisibility(View.GONE);
                } else {
                    webViewCloseView.setVisibility(View.VISIBLE);
                    webViewCloseTv.setVisibility(View.VISIBLE);
                }
                firstPage = false;
            }
            // Runs after every page load. It attaches a click handler to the first element with
            // class vjs-progress-control that calls the ktt bridge's callNative with 0, 5 and an
            // empty JSON object; on pages without that element the script fails inside the page
            // and no native call happens.
            webView.loadUrl("javascript:document.getElementsByClassName('vjs-progress-control')[0].addEventListener('click',function(){ktt.callNative(0,5,'{}');return false;});");
            super.onPageFinished(webView, url);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
            // Every certificate error cancels the load; no dialog is shown from here, and the page
            // stays unloaded.
            handler.cancel();
        }
    }

    /**
     * Mirrors the page title and load progress into the top bar, and moves fullscreen video into
     * webViewContainer.
     */
    private class ChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            if (webViewTitleTv != null) {
                webViewTitleTv.setText(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogUtils.d("测试:诡异进度条:" + newProgress);
            // Updates that arrive after onPageFinished are ignored, and the bar hides from 90
            // upward: 45 shows the bar at 45, while 92 hides it.
            if (!pageFinished) {
                if (progressbar != null) {
                    if (newProgress >= 90) {
                        progressbar.setVisibility(View.GONE);
                    } else {
                        progressbar.setVisibility(View.VISIBLE);
                        progressbar.setProgress(newProgress);
                    }
                }
            }
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // switchOrientation is called once on show and once on hide, so the two calls bracket
            // a single fullscreen session.
            DeviceUtils.switchOrientation(context);
            // The WebView is hidden, not removed, so its page and scroll state survive while the
            // custom view is on screen.
            webView.setVisibility(View.GONE);
            webViewContainer.setVisibility(View.VISIBLE);
            webViewContainer.addView(view);
            customViewCallback = callback;
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            DeviceUtils.switchOrientation(context);
            // The callback is told the view is hidden before the views are torn down; the field
            // keeps the old callback afterwards.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
            }
            webView.setVisibility(View.VISIBLE);
            // Removing all children drops the fullscreen view, so the next onShowCustomView starts
            // from an empty container.
            webViewContainer.removeAllViews();
            webViewContainer.setVisibility(View.GONE);
            super.onHideCustomView();
        }
    }

    @Override
    protected void initData() {
        LogUtils.d("测试urlss:" + url);
        // Depends on initViews having set directMode and url; in directMode the same setup runs
        // later inside applyShareData instead.
        if (!directMode) {
            // Order matters: settings and cookies are applied and the ktt bridge is added before
            // loadUrl, so the first request carries the cookies and the page's scripts can reach
            // ktt.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    configureWebSettings();
                    syncCookies();
                    webView.setWebViewClient(new PageClient());
                    webView.setWebChromeClient(new ChromeClient());
                    webView.addJavascriptInterface(new WebJsBridge(context, webView), "ktt");
                    webView.loadUrl(url);
                }
            });
        }
    }

    //对webview进行设置
    private void configureWebSettings() {
        //支持访问个人文件存储
        webView.getSettings().setAllowFileAccess(true);
        //支持Javascript
        webView.getSettings().setJavaScriptEnabled(true);

        // The user agent is read and written back unchanged.
        String ua = webView.getSettings().getUserAgentString();
        //设置UA
        webView.getSettings().setUserAgentString(ua);
        webView.getSettings().setAllowFileAccess(true);
        //开启DOM缓存
        webView.getSettings().setDomStorageEnabled(true);
        //开启数据库缓存
        webView.getSettings().setDatabaseEnabled(true);
        //设置是否支持缩放
        webView.getSettings().setSupportZoom(true);
        // Only the article and video layouts follow the "type_face_size" preference: 1 gives
        // NORMAL, 2 LARGER, 3 LARGEST, and any other value gives NORMAL.
        if (action == 1000 || action == 1031) {
            switch (PreferenceHelper.getInstance(QLApplication.getContext()).getInt("type_face_size")) {
                case 1:
                    webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                    break;
                case 2:
                    webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                    break;
                case 3:
                    webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                    break;
                default:
                    webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                    break;
            }


        }
        //设置默认编码格式
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        //采用概览模式加载
        webView.getSettings().setLoadWithOverviewMode(true);
        //支持viewport
        webView.getSettings().setUseWideViewPort(true);
        //设置默认缩放尺度
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        //页面渲染优先级
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //支持JS自动打开新窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //不阻塞网络图片加载
        webView.getSettings().setBlockNetworkImage(false);
        //不支持显示缩放按钮
        webView.getSettings().setDisplayZoomControls(false);
        //开启应用缓存
        webView.getSettings().setAppCacheEnabled(true);
        // App cache and database share this one directory under the activity's cache directory,
        // i.e. "<cacheDir>/webview".
        String appCacheDir = this.getCacheDir().getAbsolutePath() + "/webview";
        //设置应用缓存的路径
        webView.getSettings().setAppCachePath(appCacheDir);
        //开启数据库
        webView.getSettings().setDatabaseEnabled(true);
        //设置数据库的路径
        webView.getSettings().setDatabasePath(appCacheDir);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(-1);
        }
        // Network state is checked once per setup: online uses normal caching, while offline
        // prefers cached copies and falls back to the network.
        if (NetworkUtil.isNetworkConnected(context)) {
            LogUtils.d("有网路");
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            LogUtils.d("有网络");
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The setter is static, so remote content debugging is turned off for every WebView in
            // the process, not just this one.
            ObservableWebView.setWebContentsDebuggingEnabled(false);
        }

        //注册上下文菜单到视图中(用长按事件)
        registerForContextMenu(webView);
    }

    //将OkGo的cookie同步到webView
    private void syncCookies() {
        // createInstance must run before CookieSyncManager.getInstance, which the older-release
        // branch at the end relies on.
        CookieSyncManager.createInstance(context);
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        //得到OKgo的cookieStore
        CookieStore cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
        // Only cookies that OkGo holds for the "client_api" base URL are copied, and all of them
        // are set against that same URL.
        String clientUrl = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api");
        List<Cookie> cookies = cookieStore.getCookie(HttpUrl.parse(clientUrl));
        //把cookie同步到webView
        for (int i = 0; i < cookies.size(); i++) {
            // Only name=value is written, so expiry, path, domain and secure flags from the OkGo
            // cookie are not carried over; for example, a cookie sid with value abc becomes the
            // string "sid=abc".
            cookieManager.setCookie(clientUrl, cookies.get(i).name() + "=" + cookies.get(i).value());
        }
        // Before Lollipop the sync manager writes cookies to storage; from Lollipop on, flush does
        // that job.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    /**
     * Adds scroll behaviour for the video (1031) and task (1042) layouts and a download handler
     * for every layout; other actions get no scroll callback.
     */
    @Override
    protected void initEvents() {
        //为视频添加滑动监听
        if (action == 1031) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            // The video is taken to fill the width at 16:9, so its height is 9/16 of the screen
            // width; for example, 1080 px wide gives 607 px.
            final int videoHeight = (int) (screenWidth * 0.5625);
            LogUtils.d("当前视频的高度：" + videoHeight + ",bar高度：50");
            webView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
                @Override
                public void onScrolled(int dx, int dy) {
                    scrollOffset += dy;
                    LogUtils.d("当前sum的值：" + scrollOffset);
                    // The bar stays transparent over the video and turns white once scrolled past
                    // it. With height 607, offset 300 is transparent and 700 is white; offset
                    // exactly 557 (607 - 50) and anything from 607 up take the white branch.
                    if (scrollOffset < videoHeight - 50 || scrollOffset > videoHeight - 50 && scrollOffset < videoHeight) {
                        videoBackIv.setImageResource(R.drawable.icon_fanhui_video);
                        videoMoreIv.setVisibility(View.GONE);
                        videoLine.setVisibility(View.GONE);
                        videoBarRl.setBackgroundColor(getResources().getColor(R.color.transparent));
                        LogUtils.d("当前处于视频的位置");
                    } else {
                        videoBackIv.setImageResource(R.drawable.icon_fanhui);
                        videoMoreIv.setVisibility(View.VISIBLE);
                        videoLine.setVisibility(View.VISIBLE);
                        videoBarRl.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                }
            });
        } else if (action == 1042) {
            //判断任务中心的状态
            webView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
                @Override
                public void onScrolled(int dx, int dy) {
                    scrollOffset += dy;
                    if (taskCenterTv != null) {
                        // Hides the task title once the summed scroll passes 50 px, and shows it
                        // again at 50 or less.
                        if (scrollOffset > 50) {
                            taskCenterTv.setVisibility(View.GONE);
                        } else {
                            taskCenterTv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

        }
        // Downloads are not handled in the app; the URL is passed to the system through
        // ACTION_VIEW with no error handling around startActivity.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                LogUtils.d("下载地址:" + url + ",userAgent:" + userAgent + ",contentDisposition:" + contentDisposition + ",mimetype:" + mimetype + ",contentLength:" + contentLength);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    /**
     * One handler for all toolbar, comment and share buttons, chosen by the clicked view's id.
     */
    @OnClick({R.id.webview_back_rl, R.id.webview_task_back_rl, R.id.webView_close_tv, R.id.webview_video_back_rl, R.id.webView_bar_more_iv, R.id.webView_video_bar_more_iv, R.id.webView_back_iv, R.id.webView_bottom_send_btn, R.id.webView_comment_rl, R.id.webView_share_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.webView_comment_rl:
                Intent intent = new Intent();
                intent.putExtra("id", articleId);
                intent.setClass(context, CommentActivity.class);
                startActivity(intent);
                break;
            case R.id.webView_share_iv:
                // Does nothing until applyShareData has filled shareInfo; a failed article request
                // leaves shareReady false.
                if (shareReady) {
                    shareArticle(shareInfo);
                }
                break;
            case R.id.webView_bottom_send_btn:
                // Login is judged by a non-empty "uid" preference; submitComment checks the
                // comment text itself.
                if (!PreferenceHelper.getInstance(context).getString("uid").equals("")) {
                    submitComment();
                } else {
                    showToast("请先登录");
                }
                break;
            case R.id.webview_back_rl:
            case R.id.webView_back_iv:
            case R.id.webview_task_back_rl:
            case R.id.webview_video_back_rl:
                // Back buttons walk the WebView history and close the screen only at its start;
                // unlike onBackPressed, they leave the bars and article data as they are.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    ((Activity) context).finish();
                }
                break;
            case R.id.webView_close_tv:
                finish();
                break;
            case R.id.webView_video_bar_more_iv:
            case R.id.webView_bar_more_iv:
                // Same share check as the share icon, but this path builds a SharePopup with its
                // extra true argument, and without location permission it only shows the
                // permission dialog.
                if (shareReady) {
                    //判断地理位置权限
                    boolean needLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
                    if (needLocationPermission) {
                        requestLocationPermission();
                    } else {
                        SharePopup sharePopup = new SharePopup(context, shareInfo, true);
                        sharePopup.setShareListener(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA shareMedia) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA shareMedia) {
                                showToast("分享成功");
                            }

                            @Override
                            public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
                                showToast("分享失败");
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA shareMedia) {
                                showToast("分享取消");
                            }
                        });
                        sharePopup.showShareMenu();
                        sharePopup.showAtLocation(webView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }

                }
                break;
        }
    }

    /**
     * Renders the cover bitmap, title, description, publish time and a head image into one share
     * picture, saves it, then offers sharing it either as an image or as a link. Without storage
     * permission it only asks for the permission, so the user must start the share again after
     * granting it.
     */
    private void saveShareImage(final Bitmap imageBitmap, final ShareInfo shareInfo) {
        //是否具有存储权限
        boolean hasPermission = (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (hasPermission) {
            // loadBitmap returns the bitmap directly, so the 220 by 220 head image is fully loaded
            // on the calling thread before rendering starts.
            Bitmap headBitmap = BitmapUtils.loadBitmap(context, shareInfo.getShareUrl(), 220, 220);
            ShareImageRenderer shareImageRenderer = new ShareImageRenderer(context, imageBitmap, shareInfo.getShareTitle(), shareInfo.getShareDepict(), shareInfo.getPublishTime(), headBitmap);
            final Bitmap shareBitmap = shareImageRenderer.renderBitmap();
            // The save callbacks may arrive off the main thread, so each one posts its UI work
            // through runOnUiThread.
            ImageUtils.saveShareImage(context, shareBitmap, 1, new SaveImageCallback() {
                @Override
                public void onSaved(final String path) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final FullScreenImageDialog fullScreenDialog = new FullScreenImageDialog(context, shareBitmap);
                            fullScreenDialog.setListener(new ShareChoiceCallback() {
                                @Override
                                public void onShareImage() {
                                    fullScreenDialog.dismiss();
                                    // Image mode stores the saved file path and sets the image
                                    // flag to 1 before sharing; these values stay in the shared
                                    // shareInfo.
                                    shareInfo.setShareCount(1);
                                    shareInfo.setShareImagePath(path);
                                    shareInfo.setShareAsImage(1);
                                    shareArticle(shareInfo);
                                }

                                @Override
                                public void onShareLink() {
                                    fullScreenDialog.dismiss();
                                    shareInfo.setShareCount(1);
                                    // Link mode sets the image flag back to 0 but keeps any image
                                    // path stored earlier.
                                    shareInfo.setShareAsImage(0);
                                    shareArticle(shareInfo);
                                }
                            });
                            fullScreenDialog.show();
                            fullScreenDialog.setCanceledOnTouchOutside(true);
                            // The spinner is hidden on both success and failure, so it never
                            // outlasts the save.
                            if (spinKitView != null) {
                                spinKitView.setVisibility(View.GONE);
                            }
                        }
                    });
                }

                @Override
                public void onFailed() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("图片生成失败");
                            if (spinKitView != null) {
                                spinKitView.setVisibility(View.GONE);
                            }

                        }
                    });
                }
            });
        } else {
            ActivityCompat.requestPermissions((WebViewActivity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_STORAGE);
        }
    }

    //收藏与取消收藏功能
    private void toggleCollect() {
        // Requires a non-empty "token" preference; the request body is the map that
        // RequestParams.encryptToMap builds from content_id, device code and a timestamp.
        if (!PreferenceHelper.getInstance(context).getString("token").equals("")) {
            String toggleUrl = "";
            HashMap<String, String> basicMap = new HashMap<>();
            basicMap.put("content_id", articleId + "");
            basicMap.put("device_code", DeviceCodeUtils.getDeviceCode(context));
            basicMap.put("time", TimeUtils.getTimestamp());
            Map<String, String> params = RequestParams.encryptToMap(basicMap);
            //进行签名
            if (isCollected) {
                toggleUrl = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api") + "/api/c/article_collect";
                OkGo.post(toggleUrl).tag(this).params(params, true).execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.d("收藏信息:" + response);
                        try {
                            JSONObject responseObject = new JSONObject(s);
                            int code = responseObject.getInt("c");
                            // The server signals success with c == 0; any other code shows the
                            // server's msg together with the code.
                            if (code == 0) {
                                isCollected = false;
                            } else {
                                String msg = responseObject.getString("msg");
                                showToast(msg + ",错误码:" + code);
                                isCollected = true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        showToast("您的网络好像不太给力，请稍后再试");
                        isCollected = true;
                    }
                });
            } else {
                toggleUrl = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api") + "/api/c/article_collect_cancel";
                LogUtils.d("参数:" + basicMap);
                OkGo.post(toggleUrl).tag(this).params(params).execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.d("收藏信息:" + response);
                        try {
                            JSONObject responseObject = new JSONObject(s);
                            int code = responseObject.getInt("c");
                            if (code == 0) {
                                isCollected = true;
                            } else {
                                String msg = responseObject.getString("msg");
                                showToast(msg + ",错误码:" + code);
                                isCollected = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showToast("您的网络好像不太给力，请稍后再试");
                        isCollected = false;
                    }
                });
            }

        } else {
            showToast("请登录");
        }
    }

    //提交评论
    private void submitComment() {
        // uid, ref_id and first_id are always sent as "0"; only content_id, device code, time and
        // the comment vary.
        String url = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api") + "/api/c/article_comment_commit";
        HashMap<String, String> basicMap = new HashMap<>();
        basicMap.put("content_id", articleId + "");
        basicMap.put("uid", "0");
        basicMap.put("ref_id", "0");
        basicMap.put("first_id", "0");
        basicMap.put("device_code", DeviceCodeUtils.getDeviceCode(context));
        basicMap.put("time", TimeUtils.getTimestamp());
        // Whitespace-only text counts as empty, so "   " shows the toast and nothing is sent.
        if (StringUtils.removeWhitespace(commentText).equals("")) {
            //评论过滤
            showToast("评论不能为空");
        } else {
            basicMap.put("comment", commentText);
            Map<String, String> params = RequestParams.encryptToMap(basicMap);
            //进行签名
            OkGo.post(url).tag(this).params(params, true).execute(new StringCallback() {

                @Override
                public void onSuccess(String s, Call call, Response response) {
                    LogUtils.d("收藏信息:" + response);
                    try {
                        JSONObject responseObject = new JSONObject(s);
                        int code = responseObject.getInt("c");
                        if (code == 0) {
                            showToast("评论成功");
                            // On success the field is cleared and unfocused, which through the
                            // focus listener also brings back the comment and share icons; then
                            // the comment list opens for the same article.
                            webViewCommentEt.getText().clear();
                            webViewCommentEt.clearFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            // toggleSoftInput flips the keyboard, so this assumes it is still open
                            // after typing.
                            if (imm.isActive()) {
                                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                            Intent intent = new Intent();
                            intent.putExtra("id", articleId);
                            intent.setClass(context, CommentActivity.class);
                            startActivity(intent);
                        } else {
                            String msg = responseObject.getString("msg");
                            showToast(msg + ",错误码:" + code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    showToast("您的网络好像不太给力，请稍后再试");
                }
            });
        }
    }

    /**
     * Requests article data for articleId and also wires up the comment field. It is called from
     * initViews, from PageClient on article links and from onBackPressed.
     */
    private void loadArticle() {
        String url = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api") + "/api/c/get_content?";
        // The base parameters plus content_id are signed into one string, sent as the single query
        // parameter "s".
        HashMap<String, String> basicMap = RequestParams.basicParams(context);
        basicMap.put("content_id", articleId + "");
        //进行签名
        String encrypted = RequestParams.encrypt(basicMap);
        OkGo.get(url).tag(this).params("s", encrypted).
                execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, okhttp3.Call call, okhttp3.Response response) {
                        handleResponse(s, call, response);
                    }

                    public void handleResponse(String s, okhttp3.Call call, okhttp3.Response response) {
                        try {
                            JSONObject responseObject = new JSONObject(s);
                            int code = responseObject.getInt("c");
                            // Only the "d" string is passed on to applyShareData.
                            if (code == 0) {
                                String clientTime = responseObject.getString("ct");
                                String data = responseObject.getString("d");
                                LogUtils.d("分享数据:" + data);
                                applyShareData(data);
                            } else {
                                String msg = responseObject.getString("msg");
                                showToast(msg + ",错误码为:" + code);
                                // Any error code clears shareReady, so the share buttons stay
                                // inactive until a later load succeeds.
                                shareReady = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Response response, Exception e) {
                        showToast("您的网络好像不太给力，请稍后再试");
                        shareReady = false;
                    }


                });
        //判断评论内容
        if (webViewCommentEt != null) {
            // Each call adds another watcher; every watcher only copies the text into commentText,
            // so extra ones just repeat the same write.
            webViewCommentEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    commentText = charSequence.toString();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            webViewCommentEt.setImeOptions(EditorInfo.IME_ACTION_SEND);
            //监听焦点变化
            webViewCommentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Focusing the field swaps the comment and share icons for the send button,
                    // and losing focus swaps them back; each loadArticle call replaces this
                    // listener.
                    if (hasFocus) {
                        if (sendBtn != null) {
                            sendBtn.setVisibility(View.VISIBLE);
                        }
                        if (webViewCommentRl != null) {
                            webViewCommentRl.setVisibility(View.GONE);
                        }
                        if (webViewShareIv != null) {
                            webViewShareIv.setVisibility(View.GONE);
                        }
                    } else {
                        if (sendBtn != null) {
                            sendBtn.setVisibility(View.GONE);
                        }
                        if (webViewCommentRl != null) {
                            webViewCommentRl.setVisibility(View.VISIBLE);
                        }
                        if (webViewShareIv != null) {
                            webViewShareIv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Parses the article JSON from the "d" field. Every field except "tp" is read with getString
     * or getInt, so one absent key throws JSONException and skips everything after it, leaving
     * shareReady as it was.
     */
    private void applyShareData(String data) {
        try {
            JSONObject articleObject = new JSONObject(data);
            String commentCount = articleObject.getString("comment_count");
            int isFavorite = articleObject.getInt("is_favorite");
            String shareUrl = articleObject.getString("share_url");
            String shareTitle = articleObject.getString("share_title");
            String shareDepict = articleObject.getString("share_desc");
            String shareThumbUrl = articleObject.getString("share_img");
            int shareType = articleObject.getInt("share_type");
            int shareFlag = articleObject.getInt("share_show");
            // shareContent is read from the same share_url field as shareUrl.
            String shareContent = articleObject.getString("share_url");
            String webUrl = articleObject.getString("url");
            String publishTime = articleObject.getString("publish_time");
            // The optional "tp" object picks an interstitial: only with status 1 does id 1 show
            // the Tencent ad and id 2 the Baidu ad; any other pair shows none.
            if (!articleObject.isNull("tp")) {
                JSONObject tpObject = articleObject.getJSONObject("tp");
                int id = tpObject.getInt("id");
                int status = tpObject.getInt("status");
                if (status == 1) {
                    if (id == 1) {
                        showTencentInterstitial();
                    } else if (id == 2) {
                        showBaiduInterstitial();
                    }
                }
            }
            shareInfo.setShareUrl(shareUrl);
            shareInfo.setShareTitle(shareTitle);
            shareInfo.setShareDepict(shareDepict);
            shareInfo.setShareThumbUrl(shareThumbUrl);
            shareInfo.setShareType(shareType);
            shareInfo.setShareFlag(shareFlag);
            shareInfo.setShareContent(shareContent);
            shareInfo.setPublishTime(publishTime);
            // Set only after every field is copied, so the share checks never see a half-filled
            // shareInfo.
            shareReady = true;
            // Only in directMode does the article response load the page, from its "url" field;
            // every other caller already has the page loaded.
            if (directMode) {
                //更新UI
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        configureWebSettings();
                        syncCookies();
                        LogUtils.d("是否执行了这个");
                        LogUtils.d("eetest:请求的webview");
                        webView.setWebViewClient(new PageClient());
                        webView.setWebChromeClient(new ChromeClient());
                        webView.addJavascriptInterface(new WebJsBridge(context, webView), "ktt");
                        webView.loadUrl(webUrl);
                    }
                });
            }
            //判断是否显示评论条数
            if (webViewCommentTipTv != null) {
                // Badge rules: "0" hides it, "7" shows 7, and "150" shows 99+.
                if (Integer.valueOf(commentCount) == 0) {
                    webViewCommentTipTv.setVisibility(View.GONE);
                } else {
                    webViewCommentTipTv.setVisibility(View.VISIBLE);
                    if (Integer.valueOf(commentCount) > 99) {
                        webViewCommentTipTv.setText("99+");
                    } else {
                        webViewCommentTipTv.setText(commentCount);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //进行腾讯插屏展示
    private void showTencentInterstitial() {
        // The ad is shown as soon as it is received; loadAD at the end starts the request after
        // the listener is set.
        final InterstitialAD iad = new InterstitialAD(this, "GDT_APP_ID", "GDT_INTERSTITIAL_POS_ID");
        iad.setADListener(new AbstractInterstitialADListener() {

            @Override
            public void onADReceive() {
                iad.show();
            }

            @Override
            public void onNoAD(int errorCode) {
                LogUtils.d("插屏广告：" + errorCode);
            }

            @Override
            public void onADClicked() {
                // The click report puts both "extra" and the ad label into the key list and sends
                // an empty value list.
                List<String> keys = new ArrayList<>();
                ArrayList<String> values = new ArrayList<>();
                keys.add("extra");
                keys.add("广点通插屏广告");
                StatisticsUploader statisticsUploader = new StatisticsUploader();
                statisticsUploader.report(0, "SplashAdClick", keys, values);
            }
        });

        iad.loadAD();
    }

    //进行百度插屏展示
    private void showBaiduInterstitial() {
        // Same pattern as the Tencent ad: set the listener, load, and show in onAdReady.
        final InterstitialAd interstitialAd = new InterstitialAd(context, "BAIDU_INTERSTITIAL_AD_PLACE_ID");
        interstitialAd.setListener(new InterstitialAdListener() {
            @Override
            public void onAdReady() {
                interstitialAd.showAd(WebViewActivity.this);
                LogUtils.d("百度:onAdReady");
            }

            @Override
            public void onAdPresent() {
                LogUtils.d("百度:onAdPresent");
            }

            // Click reporting matches the Tencent ad, with the Baidu label in place of the Tencent
            // one.
            @Override
            public void onAdClick(InterstitialAd ad) {
                LogUtils.d("百度:onAdClick");
                List<String> keys = new ArrayList<>();
                ArrayList<String> values = new ArrayList<>();
                keys.add("extra");
                keys.add("百度插屏广告");
                StatisticsUploader statisticsUploader = new StatisticsUploader();
                statisticsUploader.report(0, "SplashAdClick", keys, values);
            }

            @Override
            public void onAdDismissed() {
                LogUtils.d("百度:onAdDismissed");
            }

            @Override
            public void onAdFailed(String reason) {
                LogUtils.d("百度:" + reason);
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Back walks WebView history first, updating bars and share data for the page returned to, and
     * finishes only when there is no history.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            //goBack是异步的:在返回前取历史,返回到的是当前的前一页
            WebBackForwardList list = webView.copyBackForwardList();
            // For example, history [list page, article 42] with current index 1 gives 0, so the
            // list page is the one checked below.
            final int currentIndex = list.getCurrentIndex() - 1;
            webView.goBack();
            String previousUrl = list.getItemAtIndex(currentIndex).getUrl();
            // Matches "_detail.html?content_id=", a narrower pattern than the check in initViews
            // and PageClient; on a match the bars show and share data is reloaded for that id.
            if (previousUrl.contains("_detail.html?content_id=")) {
                if (webViewBottomMenuLl != null) {
                    webViewBottomMenuLl.setVisibility(View.VISIBLE);
                }
                if (webViewBarMoreIv != null) {
                    webViewBarMoreIv.setVisibility(View.VISIBLE);
                }
                String articleId = Uri.parse(previousUrl).getQueryParameter("content_id");
                if (!articleId.equals("")) {
                    // Cleared so the reply only refreshes share data and does not reload the page,
                    // as in PageClient.
                    directMode = false;
                    WebViewActivity.this.articleId = Integer.parseInt(articleId);
                    loadArticle();
                }
            } else {
                if (webViewBottomMenuLl != null) {
                    webViewBottomMenuLl.setVisibility(View.GONE);
                }
                if (webViewBarMoreIv != null) {
                    webViewBarMoreIv.setVisibility(View.GONE);
                }
            }
        } else {
            ((Activity) context).finish();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with this activity (article load, comment, collect). The
        // long-press image download is tagged with its menu listener object, so this call does not
        // cancel it.
        OkGo.getInstance().cancelTag(this);
        //取消订阅对象
        EventBus.getDefault().unregister(context);
        try {
            // Children are removed before destroy, and the field is nulled after it; any error
            // during teardown is only printed.
            if (webView != null) {
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Any ShareInfo posted on the default bus opens the share window with that object on the main
     * thread; unlike the toolbar buttons, this path does not check shareReady.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareDataForWeb(ShareInfo shareInfo) {
        shareArticle(shareInfo);
    }

    /**
     * Without fine location permission it only shows the explanation dialog and does not share, so
     * the user must start the share again after granting.
     */
    private void shareArticle(ShareInfo shareInfo) {
        //判断地理位置权限
        boolean needLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
        if (needLocationPermission) {
            requestLocationPermission();
        } else {
            SharePopupWindow sharePopupWindow = new SharePopupWindow(context, shareInfo);
            sharePopupWindow.setShareListener(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA shareMedia) {

                }

                @Override
                public void onResult(SHARE_MEDIA shareMedia) {
                    showToast("分享成功");
                }

                @Override
                public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
                    showToast("分享错误");
                }

                @Override
                public void onCancel(SHARE_MEDIA shareMedia) {
                    showToast("分享取消");
                }
            });
            sharePopupWindow.showMenu();
            sharePopupWindow.showAtLocation(webView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Request code for the location prompt; onRequestPermissionsResult matches it but takes no
     * further step.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 88;

    /**
     * Explains the location request in a dialog that cannot be dismissed by back; only Confirm
     * asks the system for the permission, and Cancel just closes it.
     */
    private void requestLocationPermission() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setListener(new CancelableCallback() {
            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                ActivityCompat.requestPermissions(WebViewActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST);
            }

            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }

            @Override
            public void onRefresh() {

            }
        });
        confirmDialog.setCancelable(false);
        confirmDialog.setTitleRes(R.string.dialog_permission_title);
        confirmDialog.setSubtitleRes(R.string.dialog_permission_subtitle_location);
        confirmDialog.setConfirmRes(R.string.dialog_to_permission);
        confirmDialog.show();
    }


    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    /**
     * Subscribes to plain String events, so any String posted on the default bus replaces the
     * title text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTitleBar(String url) {
        webViewTitleTv.setText(url);
    }

    /**
     * Status 2 shows the spinner, -2 hides it and shows an image upload error dialog, and any
     * other value just hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadProgress(StatusEvent statusEvent) {
        loadStatus = statusEvent.getStatus();
        if (loadStatus == 2) {
            if (spinKitView != null) {
                spinKitView.setVisibility(View.VISIBLE);
            }
        } else if (loadStatus == -2) {
            if (spinKitView != null) {
                spinKitView.setVisibility(View.GONE);
            }
            //弹出提示
            final SingleButtonDialog singleButtonDialog = new SingleButtonDialog(context);
            singleButtonDialog.setTitle("上传图片");
            singleButtonDialog.setContent("服务器繁忙");
            singleButtonDialog.setConfirm("确定", new ConfirmCancelCallback() {
                @Override
                public void onConfirm() {
                    singleButtonDialog.dismiss();
                }

                @Override
                public void onCancel() {

                }
            });
            singleButtonDialog.setCanceledOnOutside(true);
            singleButtonDialog.show();
        } else {
            if (spinKitView != null) {
                spinKitView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the image share. It needs shareReady and a non-empty command, loads the thumbnail
     * with Glide as a bitmap and passes it to saveShareImage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareOrigin(ShareEvent shareEvent) {
        String userToken = shareEvent.getCommand();
        if (shareReady) {
            if (!userToken.equals("")) {
                //使用Glide加载图片
                com.bumptech.glide.Glide.with(context).load(shareInfo.getShareThumbUrl()).asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
                        LogUtils.d("分享的urlsss:");
                        try {
                            saveShareImage(bitmap, shareInfo);
                        } catch (Exception e) {
                            // Any exception from rendering or saving is caught here and shown as a
                            // toast, and the spinner is hidden so it does not stay on screen.
                            e.printStackTrace();
                            showToast("未知错误,正在紧急修复");
                            if (spinKitView != null) {
                                spinKitView.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        LogUtils.d("分享的urlxxx:");
                        try {
                            // If the thumbnail fails to load, a bundled drawable is turned into a
                            // bitmap and used as the cover instead.
                            Bitmap bitmap = ImageUtils.drawableToBitmap(getResources().getDrawable(R.drawable.huangchongtu2));
                            saveShareImage(bitmap, shareInfo);
                        } catch (Exception apiException) {
                            apiException.printStackTrace();
                            showToast("未知错误,正在紧急修复");
                            if (spinKitView != null) {
                                spinKitView.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }
    }

    //是否触发刷新操作
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshWebview(WebRefreshEvent refreshEvent) {
        // Any non-empty command reloads the current page; an empty one is ignored.
        String imageUrl = refreshEvent.getCommand();
        LogUtils.d("网页触发,evenbus,receiver");
        if (!imageUrl.equals("")) {
            webView.reload();
            LogUtils.d("网页触发,evenbus,刷新");
        }
    }
    /**
     * Value 5 opens the font-size popup, and only for the article and video layouts, the same two
     * whose text size configureWebSettings takes from the preference.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTextSize(ValueBean valueBean) {
        int value = valueBean.getValue();
        if (value == 5) {
            //调节字体大小
            if (action == 1000 || action == 1031) {
                //显示调节字体大小的面板
                FontSizePopup fontSizePopup = new FontSizePopup(context, webView);
                fontSizePopup.showFontSizeMenu();
                fontSizePopup.showAtLocation(webView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }

    /**
     * Adds a save item only when the long press hits an image or an image link; other hits leave
     * the menu empty. The hit URL is stored in hitImageUrl for the item listener.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        final MenuItem.OnMenuItemClickListener listener = new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean result = false;
                // Only the save item sets result to true; any other item is reported as not
                // handled.
                if (item.getTitle() == "保存到手机") {
                    boolean permission = (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                    // Without storage permission the listener only asks for it, so the user must
                    // long-press again after granting.
                    if (permission) {
                        //获取到图片的url
                        LogUtils.d("图片的url:" + hitImageUrl);
                        // PNG data URIs are decoded and saved locally, and every other value is
                        // downloaded first, so a JPEG data URI goes down the download branch.
                        if (hitImageUrl.startsWith("data:image/png;base64")) {
                            ImageUtils.saveBase64Image(hitImageUrl, context, new SaveImageCallback() {
                                @Override
                                public void onSaved(final String path) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast("图片成功保存到:" + path);
                                        }
                                    });
                                }

                                @Override
                                public void onFailed() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast("保存失败");

                                        }
                                    });
                                }
                            });
                        } else {
                            //下载图片后进行保存
                            OkGo.get(hitImageUrl).tag(this).execute(new BitmapCallback() {

                                @Override
                                public void onSuccess(Bitmap bitmap, Call call, Response response) {
                                    // Inside this listener, "this" in tag(this) refers to the menu
                                    // listener, so the download carries that tag rather than the
                                    // activity.
                                    handleBitmap(bitmap, call, response);
                                }

                                public void handleBitmap(Bitmap bitmap, Call call, Response response) {
                                    LogUtils.d("图片的结果:" + bitmap);
                                    // Save results may come back off the main thread, so both
                                    // toasts are posted through runOnUiThread.
                                    ImageUtils.saveImage(context, bitmap, new SaveImageCallback() {
                                        @Override
                                        public void onSaved(final String path) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showToast("图片成功保存到:" + path);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailed() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showToast("保存失败");

                                                }
                                            });
                                        }
                                    });
                                }
                            });
                        }
                    } else {
                        //请求权限
                        ActivityCompat.requestPermissions((WebViewActivity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_STORAGE);
                    }
                    result = true;
                }
                return result;
            }
        };
        // The hit test describes what was under the last touch, and getExtra gives the image URL
        // for both image hit types.
        if (v instanceof WebView) {
            WebView.HitTestResult result = ((WebView) v).getHitTestResult();
            if (null != result) {
                int type = result.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    hitImageUrl = result.getExtra();
                    menu.setHeaderTitle("提示");
                    menu.add(0, v.getId(), 0, "保存到手机").setOnMenuItemClickListener(listener);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng share SDK, so the listeners set on the share popups can
        // report the outcome after the target app returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each case works out whether every requested permission was granted, and an empty result
        // array, as when a request is interrupted, counts as denied. A denial changes nothing, and
        // a grant does not restart the action that asked for it.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                boolean camera = grantResults.length > 0;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        camera = false;
                        break;
                    }
                }
                if (!camera) {
                    //拒绝后不再立即请求,下次使用该功能时再询问
                }
                break;
            }
            case MY_PERMISSIONS_REQUEST_STORAGE: {
                boolean storage = grantResults.length > 0;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        storage = false;
                        break;
                    }
                }
                if (!storage) {
                    //拒绝后不再立即请求,下次使用该功能时再询问
                }
                break;
            }
            case LOCATION_PERMISSION_REQUEST: {
                boolean location = grantResults.length > 0;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        location = false;
                        break;
                    }
                }
                if (!location) {
                    //拒绝后不再立即请求,下次使用该功能时再询问
                }
                break;
            }
            default:
                break;
        }
    }
}
