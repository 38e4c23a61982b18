/*
 * Robolectric tests that drive WebViewActivity, the transparent page, the popup page and the photo
 * browser the way a user or a page would: through intents, clicks, context menus, share and more
 * sheets, and direct calls to the JavaScript bridge's callNative. Results are checked against the
 * local test server's urls and against Robolectric's shadow state: the last loaded url, the latest
 * popup or dialog, the last toast, the next started activity and the clipboard. Most of those
 * checks read "latest" or "next" state, so the order of actions inside a test matters. The helpers
 * reach into each screen's view tree to find the system WebView and the bridge registered under
 * "ktt". Every test runs with FileImageDecoder installed as a shadow.
 */
package com.alrario.kuai.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrario.kuai.AppTest;
import com.alrario.kuai.FileImageDecoder;
import com.alrario.kuai.QLApplication;
import com.alrario.kuai.R;
import com.alrario.kuai.jsbridge.WebJsBridge;
import com.lzy.okgo.OkGo;
import com.sobot.chat.activity.SobotChatActivity;
import com.alrario.kuai.widget.FullScreenImageDialog;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.rxbus.RxBus;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every test in this class runs with FileImageDecoder installed as a Robolectric shadow.
 */
@Config(shadows = FileImageDecoder.class)
public class WebTest extends AppTest {

    private String article(int id) {
        // Builds the article url the tests expect to see loaded, copied or shared; for example, id
        // 101 gives the server base followed by "/news_detail.html?content_id=101".
        return server.baseUrl() + "/news_detail.html?content_id=" + id;
    }

    private WebViewActivity open(int action, String url, int id) {
        // Action and id are always put, but the url only when one is given, so the by-id case
        // (1041) starts with no url and the screen has to get it from the article's meta.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("action", action).putExtra("id", id);
        if (url != null) intent.putExtra("url", url);
        return launch(WebViewActivity.class, intent);
    }

    /** An article opened as a feed opens it, once its meta has come (the comment badge is set). */
    private WebViewActivity openArticle(int id) {
        WebViewActivity a = open(1000, article(id), id);
        // The meta arrives asynchronously, and the comment badge becomes visible only once it has
        // come, so tests that read the count or rely on meta-driven bars wait here first.
        waitFor("the article's meta", () -> a.findViewById(R.id.webView_comment_tip_tv).getVisibility() == View.VISIBLE);
        return a;
    }

    /** The system web view inside the X5 stand-in that the screen put in its container. */
    private static android.webkit.WebView page(WebViewActivity a) {
        FrameLayout container = a.findViewById(R.id.web_container);
        // Assumes the container's first child is a wrapper ViewGroup whose first child is the
        // system WebView; any other layout makes these casts fail.
        return (android.webkit.WebView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
    }

    private static String text(WebViewActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String loaded(WebViewActivity a) {
        // The shadow records every url passed to loadUrl, including "javascript:" urls, which is
        // how reloads and bridge callbacks to the page become visible to the tests.
        return shadowOf(page(a)).getLastLoadedUrl();
    }

    private static WebJsBridge ktt(WebViewActivity a) {
        // Returns the object the screen registered under the name "ktt"; a screen that registered
        // none gives null here.
        return (WebJsBridge) shadowOf(page(a)).getJavascriptInterface("ktt");
    }

    private PopupWindow popup() {
        // Returns the most recent popup even after it was dismissed, which lets tests assert that
        // a sheet has closed.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Clicks a view of the screen and lets the screen take it. */
    private void click(WebViewActivity a, int id) throws Exception {
        a.findViewById(id).performClick();
        // Runs the work the click posted for 50 ms so the screen's reaction is visible before the
        // next assertion.
        settle(50);
    }

    /** Clicks the sheet entry showing this label, as a person taps it. */
    private void tap(View root, String label) throws Exception {
        // Settles first so that a sheet shown by the previous click is laid out before its tree is
        // searched.
        settle(100);
        View found = find(root, label);
        assertNotNull("no entry " + label + " in " + texts(root), found);
        while (!found.hasOnClickListeners()) found = (View) found.getParent();
        found.performClick();
        settle(100);
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * the label, or null if none matches.
     */
    private static View find(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }

    // 1. An article from the feed: meta, page, comment badge, comment bar, font size.
    @Test
    public void articleFromFeed() throws Exception {
        // Stored size 3 must show as a text zoom of 200 on the page; moreSheet shows size 2 giving
        // 150.
        prefs().putInt("type_face_size", 3);
        MainActivity main = startApp(s -> { });
        RecyclerView list = main.findViewById(R.id.swipe_target);
        // The list view is captured once, so the null check covers a layout without the id; the
        // wait then ends when the feed has drawn a row.
        waitFor("the feed", () -> list != null && list.getChildCount() > 0);
        // The first feed row is article 101, as the loaded url asserted below confirms.
        list.getChildAt(0).performClick();
        WebViewActivity a = follow(main, WebViewActivity.class);
        // The badge shows the meta's comment count, which for article 101 starts at 5.
        waitFor("the comment count", () -> a.findViewById(R.id.webView_comment_tip_tv).getVisibility() == View.VISIBLE);
        assertEquals("5", text(a, R.id.webView_comment_tip_tv));
        assertEquals(article(101), loaded(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.webView_bottom_menu_ll).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.webView_bar_more_iv).getVisibility());
        assertEquals(200, page(a).getSettings().getTextZoom());
    }

    // 2. A page (1001, bars hidden), an article by id (1041: meta, then its url), the task centre (1042).
    @Test
    public void pagesArticleByIdAndTaskCentre() throws Exception {
        String about = server.baseUrl() + "/h5/about.html";
        WebViewActivity a = open(1001, about, 0);
        assertEquals(about, loaded(a));
        // Page mode 1001 hides the bottom menu, the more button, the task bar and the video bar.
        for (int id : new int[]{R.id.webView_bottom_menu_ll, R.id.webView_bar_more_iv, R.id.webview_task_bar_rl, R.id.webview_video_bar_rl}) {
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
        }

        WebViewActivity byId = open(1041, null, 101);
        // Only the url taken from the fetched meta can satisfy this wait, since none was given in
        // the intent.
        waitFor("the article's url from its meta", () -> article(101).equals(loaded(byId)));
        assertEquals("5", text(byId, R.id.webView_comment_tip_tv));

        String tasks = server.baseUrl() + "/h5/task_center.html";
        WebViewActivity centre = open(1042, tasks, 0);
        assertEquals(tasks, loaded(centre));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.webview_task_bar_rl).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.webView_bar_rl).getVisibility());
        // Scrolling the task centre page by 120 px must leave the hide text gone.
        page(centre).scrollTo(0, 120);
        assertEquals(View.GONE, centre.findViewById(R.id.webview_hide_tv).getVisibility());
    }

    // 3. A comment from the article's bar: sent, then the comments open; the article now counts it.
    @Test
    public void commentFromArticleBar() throws Exception {
        loginAsSeededUser();
        WebViewActivity a = openArticle(101);
        ((EditText) a.findViewById(R.id.webView_comment_et)).setText("说得好");
        click(a, R.id.webView_bottom_send_btn);
        // Peeking does not consume the started intent, so nextStarted can still check it below.
        waitFor("the comments screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("评论成功", lastToast());
        assertEquals(101, nextStarted(a, CommentActivity.class).getIntExtra("id", 0));
        // A fresh screen fetches the meta again, so the count moves from 5 to 6 only if the server
        // recorded the comment.
        WebViewActivity again = openArticle(101);
        assertEquals("6", text(again, R.id.webView_comment_tip_tv));
    }

    // The comment bar's rules: a visitor is asked to log in, an empty comment is refused.
    @Test
    public void commentNeedsLoginAndText() throws Exception {
        WebViewActivity a = openArticle(101);
        ((EditText) a.findViewById(R.id.webView_comment_et)).setText("说得好");
        click(a, R.id.webView_bottom_send_btn);
        // A visitor is stopped with a login toast before anything is sent.
        assertEquals("请先登录", lastToast());
        loginAsSeededUser();
        ((EditText) a.findViewById(R.id.webView_comment_et)).setText("   ");
        click(a, R.id.webView_bottom_send_btn);
        assertEquals("评论不能为空", lastToast());
    }

    // 4a. The share sheet: the platforms the share flag allows, copy link, system share.
    @Test
    public void shareSheet() throws Exception {
        // Location is granted up front; without it the share sheet first shows a confirm dialog
        // and a permission request (see deniedPermissionsAreNotAskedAgain).
        allowLocation();
        WebViewActivity a = openArticle(101);
        click(a, R.id.webView_share_iv);
        View sheet = popup().getContentView();
        // The full sheet for article 101: the header, five platforms, copy link, system share and
        // cancel, in view order.
        assertEquals(Arrays.asList("分享到", "微信", "朋友圈", "QQ", "QQ空间", "新浪微博", "复制链接", "系统分享", "取消"), texts(sheet));
        tap(sheet, "复制链接");
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(article(101), clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", lastToast());
        // Copying the link also dismisses the sheet.
        assertFalse(popup().isShowing());

        click(a, R.id.webView_share_iv);
        tap(popup().getContentView(), "系统分享");
        // System share starts a chooser, so the ACTION_SEND intent is read from the EXTRA_INTENT
        // extra of the started activity.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text may have a prefix, but it must end with the article's url.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(article(101)));

        click(a, R.id.webView_share_iv);
        tap(popup().getContentView(), "微信");
        // Sharing to WeChat in this environment ends with the "分享错误" toast.
        assertEquals("分享错误", lastToast());
    }

    // 4b. The more sheet: font size (saved, and the page takes it), 投诉 opens the complaint page.
    @Test
    public void moreSheet() throws Exception {
        allowLocation();
        WebViewActivity a = openArticle(101);
        click(a, R.id.webView_bar_more_iv);
        View sheet = popup().getContentView();
        tap(sheet, "字体设置");
        View font = popup().getContentView();
        // Picking 中 and then 完成 stores size 2 and applies a text zoom of 150 to the open page
        // immediately.
        tap(font, "中");
        tap(font, "完成");
        assertEquals(2, prefs().getInt("type_face_size"));
        assertEquals(150, page(a).getSettings().getTextZoom());
        click(a, R.id.webView_bar_more_iv);   // reopened, 完成 without a tap keeps the stored size
        tap(popup().getContentView(), "字体设置");
        tap(popup().getContentView(), "完成");
        assertEquals(2, prefs().getInt("type_face_size"));

        click(a, R.id.webView_bar_more_iv);
        tap(popup().getContentView(), "投诉");
        // The complaint page opens in page mode 1001 with the server's complain.html.
        WebViewActivity complain = follow(a, WebViewActivity.class);
        assertEquals(1001, complain.getIntent().getIntExtra("action", 0));
        assertEquals(server.baseUrl() + "/complain.html", loaded(complain));
    }

    // 5. Share as a picture (bridge 3,2): the card is drawn, saved and shown full screen.
    @Test
    public void shareAsPicture() throws Exception {
        allowLocation();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebViewActivity a = openArticle(101);
        // Bridge group 3, item 2 draws the share card; an empty JSON object is enough input.
        ktt(a).callNative(3, 2, "{}");
        waitFor("the picture", () -> ShadowDialog.getLatestDialog() instanceof FullScreenImageDialog);
        FullScreenImageDialog dialog = (FullScreenImageDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Bitmap card = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.dialog_full_iv)).getDrawable()).getBitmap();
        // The first broadcast carries the folder the card was saved in; the file kuai_share1.jpg
        // is read from that folder.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        byte[] jpeg = Files.readAllBytes(Paths.get(scan.getData().getPath(), "kuai_share1.jpg"));
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The JPEG on disk has to have the same size as the bitmap shown in the dialog, so both
        // come from the same drawing.
        assertEquals(card.getWidth(), saved.getWidth());
        assertEquals(card.getHeight(), saved.getHeight());

        // Closing the full-screen picture hides the dialog and leaves the share sheet showing.
        dialog.findViewById(R.id.dialog_full_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(popup().isShowing());
    }

    // 6. Long-press on an image: 保存到手机 saves it to the gallery folder.
    @Test
    public void saveImageOnLongPress() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebViewActivity a = openArticle(101);
        String image = server.baseUrl() + "/img/cover_101_0.png";
        // An image hit-test result makes the page's long-press menu offer to save that image.
        shadowOf(page(a)).setHitTestResult(ShadowWebView.createHitTestResult(android.webkit.WebView.HitTestResult.IMAGE_TYPE, image));
        page(a).showContextMenu();
        settle(100);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The menu holds the title and one item, so item 0 is the save action.
        assertEquals(Arrays.asList("提示", "保存到手机"), texts(menu.getWindow().getDecorView()));
        shadowOf(menu).clickOnItem(0);
        waitFor("the saved picture", () -> lastToast() != null && lastToast().startsWith("图片成功保存到:"));
        // The toast text after its prefix is the path of the saved file.
        byte[] jpeg = Files.readAllBytes(Paths.get(lastToast().substring("图片成功保存到:".length())));
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(160, saved.getWidth());
        // The saved file is named kuai followed by digits, ending in .jpg, inside an "image"
        // folder.
        assertTrue(lastToast(), lastToast().matches(".*/image/kuai\\d+\\.jpg"));
    }

    // 7a. The bridge's page calls: reload, open page, transparent page, outside, orientation, finish.
    @Test
    public void bridgeNavigation() throws Exception {
        WebViewActivity a = openArticle(101);
        ktt(a).callNative(0, 0, "");
        // The reload runs on the UI thread, so the test waits until the javascript reload url
        // shows as loaded.
        waitFor("the reload on the UI thread", () -> "javascript:window.location.reload(true)".equals(loaded(a)));
        String about = server.baseUrl() + "/h5/about.html";
        // Navigation calls carry their target url in the "a" field of the JSON argument.
        ktt(a).callNative(0, 2, "{\"a\":\"" + about + "\"}");
        Intent page = nextStarted(a, WebViewActivity.class);
        assertEquals(about, page.getStringExtra("url"));
        assertEquals(1001, page.getIntExtra("action", 0));
        ktt(a).callNative(0, 3, "{\"a\":\"" + about + "\"}");
        assertEquals(about, nextStarted(a, FullScreenTransparentActivity.class).getStringExtra("url"));
        // A url for outside the app goes to the system as ACTION_VIEW with the url as data.
        ktt(a).callNative(0, 4, "{\"a\":\"https://example.com/app\"}");
        Intent outside = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://example.com/app", outside.getDataString());
        ktt(a).callNative(0, 5, "");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        // Finish is called last because it ends the screen that the other calls run on.
        ktt(a).callNative(0, 1, "");
        assertTrue(a.isFinishing());
    }

    // 7b. The bridge's app calls: app info, auto refresh, spinner, toast, WeChat bind, title, web cache.
    @Test
    public void bridgeAppCalls() throws Exception {
        // The value stored under ser_version_name comes back from bridge call 1,0 as
        // ser_versionName in the JSON string that callNative returns synchronously.
        prefs().putString("ser_version_name", "2.1.0");
        WebViewActivity a = openArticle(101);
        JSONObject info = new JSONObject(ktt(a).callNative(1, 0, ""));
        assertEquals("2.1.0", info.getString("ser_versionName"));
        // A "c" of 1 turns the stored auto-refresh flag on.
        ktt(a).callNative(1, 1, "{\"c\":1}");
        assertTrue(prefs().getBoolean("is_auto_refresh"));

        View spinner = a.findViewById(R.id.webview_spint_view);
        assertEquals(View.GONE, spinner.getVisibility());   // until the page asks for it
        // A "c" of 2 shows the spinner; a "c" of -2 hides it and opens a dialog containing
        // "服务器繁忙".
        ktt(a).callNative(2, 2, "{\"c\":2}");
        settle(50);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        ktt(a).callNative(2, 2, "{\"c\":-2}");
        settle(50);
        assertEquals(View.GONE, spinner.getVisibility());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("服务器繁忙"));

        ktt(a).callNative(3, 1, "{\"words\":\"签到成功\"}");
        assertEquals("签到成功", lastToast());

        List<BaseReq> sent = new ArrayList<>();
        // Replaces the application's static WeChat api with one that records every request it is
        // asked to send.
        QLApplication.api = new IWXAPI() {
            public boolean registerApp(String appId) { return true; }
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) { return false; }
            public boolean sendReq(BaseReq req) { return sent.add(req); }
        };
        ktt(a).callNative(3, 3, "");
        // The bind call sends a SendAuth request with scope snsapi_userinfo and marks the binding
        // as coming from the web page.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);
        assertEquals("bind", prefs().getString("bind_come_form_web"));

        ktt(a).callNative(4, 3, "{\"title\":\"我的任务\"}");
        settle(50);
        assertEquals("我的任务", text(a, R.id.webView_title_tv));

        // Creates the webview folder in the cache with one file in it; call 4,5 must remove the
        // whole folder, not just empty it.
        File cache = new File(a.getCacheDir(), "webview");
        assertTrue(cache.mkdirs() && new File(cache, "page.db").createNewFile());
        ktt(a).callNative(4, 5, "");
        assertFalse(cache.exists());
    }

    // 7c. The bridge's screens: photo browser, comments, main, search, customer service, cloud save.
    @Test
    public void bridgeOpensScreens() throws Exception {
        WebViewActivity a = openArticle(101);
        String one = server.baseUrl() + "/img/cover_101_0.png", two = server.baseUrl() + "/img/cover_103_1.png";
        // Opens the photo browser on the second of two images; the current url and the full list
        // are passed through as extras.
        ktt(a).callNative(2, 3, "{\"c\":0,\"curImageUrl\":\"" + two + "\",\"imageUrls\":[\"" + one + "\",\"" + two + "\"]}");
        Intent photos = nextStarted(a, PhotoBrowserActivity.class);
        assertEquals(two, photos.getStringExtra("curImageUrl"));
        assertEquals(Arrays.asList(one, two), Arrays.asList(photos.getStringArrayExtra("imageUrls")));
        ktt(a).callNative(4, 0, "{\"content_id\":101}");
        assertEquals(101, nextStarted(a, CommentActivity.class).getIntExtra("id", 0));
        ktt(a).callNative(4, 1, "");
        nextStarted(a, MainActivity.class);
        ktt(a).callNative(4, 4, "{\"key\":\"高铁\",\"content_type\":\"1\"}");
        Intent search = nextStarted(a, SearchActivity.class);
        assertEquals("高铁", search.getStringExtra("key"));
        assertEquals("1", search.getStringExtra("content_type"));
        // customer service opens the chat screen of its SDK; the cloud save shows nothing
        ktt(a).callNative(4, 2, "");
        nextStarted(a, SobotChatActivity.class);
        // This call carries key, value, extra and tbName fields.
        ktt(a).callNative(2, 4, "{\"key\":[\"k\"],\"value\":[\"v\"],\"extra\":\"e\",\"tbName\":\"H5Event\"}");
        // Null means no screen was started by the save.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    // 7d. The bridge's share (3,0): the sheet lists the platforms of the page's share flag.
    @Test
    public void bridgeShare() throws Exception {
        allowLocation();
        WebViewActivity a = openArticle(101);
        // Compared with the full sheet for the article, share flag 22 leaves out 朋友圈 and 新浪微博.
        ktt(a).callNative(3, 0, "{\"shareType\":1,\"shareTitle\":\"邀请好友\",\"shareDepict\":\"一起看新闻\",\"shareThumbUrl\":\"\","
                + "\"shareContent\":\"c\",\"shareTip\":\"\",\"shareUrl\":\"" + server.baseUrl() + "/h5/invite.html\",\"shareShow\":22}");
        settle(100);
        assertEquals(Arrays.asList("分享到", "微信", "QQ", "QQ空间", "复制链接", "系统分享", "取消"), texts(popup().getContentView()));
    }

    // 7e. The bridge's image pick (2,1): the picked picture is uploaded and its url handed to the page's callback.
    @Test
    public void bridgeImagePickAndUpload() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WebViewActivity a = openArticle(101);
        // The "callback" field names the page's JavaScript function that receives the result, and
        // "ct" is echoed back in it.
        ktt(a).callNative(2, 1, "{\"ct\":\"avatar\",\"callback\":\"onPicked\"}");
        File picked = new File(a.getCacheDir(), "picked.png");
        // Fetches a real picture from the server into the cache so the upload has a file to send.
        try (InputStream in = new URL(server.baseUrl() + "/img/picked.png").openStream()) {
            Files.copy(in, picked.toPath());
        }
        ImageCropBean bean = new ImageCropBean();
        bean.setOriginalPath(picked.getPath());
        // Posts the same RxBus event a gallery pick produces, handing the screen the picked file's
        // path.
        RxBus.getDefault().post(new ImageRadioResultEvent(bean));
        // The spinner shows as soon as the event is handled, before the upload finishes.
        assertEquals(View.VISIBLE, a.findViewById(R.id.webview_spint_view).getVisibility());
        waitFor("the page's callback", () -> loaded(a).startsWith("javascript:onPicked("));
        // For example, a loaded url of javascript:onPicked("{\"c\":\"0\",...}") loses the prefix
        // and the closing bracket here, leaving a quoted JSON string literal.
        String quoted = loaded(a).substring("javascript:onPicked(".length(), loaded(a).length() - 1);
        // JSONTokener turns the quoted literal back into a plain string, which is then parsed as
        // the answer object.
        JSONObject answer = new JSONObject((String) new JSONTokener(quoted).nextValue());
        assertEquals("0", answer.getString("c"));
        assertEquals("avatar", answer.getString("ct"));
        // The url in the answer must point to an image the server actually serves.
        HttpURLConnection uploaded = (HttpURLConnection) new URL(answer.getString("url")).openConnection();
        assertEquals(200, uploaded.getResponseCode());
        assertTrue(uploaded.getContentType().startsWith("image/"));
    }

    // 8. The photo browser (bridge 2,3): pages through the images with "n/total" and saves the one shown.
    @Test
    public void photoBrowser() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebViewActivity a = openArticle(101);
        List<String> urls = new ArrayList<>();
        for (String name : new String[]{"cover_101_0", "cover_103_1", "cover_104_0"}) urls.add(server.baseUrl() + "/img/" + name + ".png");
        // Opens the browser on the second of three images, so the counter starts at "2/3".
        ktt(a).callNative(2, 3, new JSONObject().put("c", 0).put("curImageUrl", urls.get(1)).put("imageUrls", new JSONArray(urls)).toString());
        PhotoBrowserActivity photos = follow(a, PhotoBrowserActivity.class);
        TextView order = photos.findViewById(R.id.photoOrderTv);
        assertEquals("2/3", order.getText().toString());
        ((ViewPager) photos.findViewById(R.id.pager)).setCurrentItem(2);
        assertEquals("3/3", order.getText().toString());
        photos.findViewById(R.id.saveTv).performClick();
        waitFor("the saved picture", () -> lastToast() != null && lastToast().startsWith("图片成功保存到:"));
        Bitmap saved = BitmapFactory.decodeFile(lastToast().substring("图片成功保存到:".length()));
        Bitmap shown = BitmapFactory.decodeStream(new URL(urls.get(2)).openStream());
        assertEquals(shown.getWidth(), saved.getWidth());
        // The pixel at (80, 50) is compared byte by byte for the low three bytes, red, green and
        // blue, ignoring alpha; each may differ by at most 7, which leaves room for JPEG loss.
        int want = shown.getPixel(80, 50), got = saved.getPixel(80, 50);
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Math.abs((want >> shift & 0xFF) - (got >> shift & 0xFF)) < 8);
        }
    }

    // Links in the article, the transparent page and the popup page: the app's own pages stay in
    // the view with its bridge, an outside site opens in the browser.
    @Test
    public void outsideLinksOpenInTheBrowser() throws Exception {
        WebViewActivity a = openArticle(101);
        // Each of the three screens is given the same link check on its own WebView and activity.
        followLinks(a, page(a));
        String invite = server.baseUrl() + "/h5/invite.html";
        FullScreenTransparentActivity full = launch(FullScreenTransparentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FullScreenTransparentActivity.class).putExtra("url", invite));
        followLinks(full, (android.webkit.WebView) ((ViewGroup) full.findViewById(R.id.full_screen_webview)).getChildAt(0));
        prefs().putString("person_dialog_url", server.baseUrl() + "/h5/task_center.html");
        ActivitiesDialogActivity dialog = launch(ActivitiesDialogActivity.class);
        followLinks(dialog, (android.webkit.WebView) ((ViewGroup) dialog.findViewById(R.id.webview)).getChildAt(0));
    }

    /**
     * Calls the screen's WebViewClient directly; the app's own page is checked first so that the
     * later "last loaded url" check can show that the outside link was not loaded in the view.
     */
    private void followLinks(Activity screen, android.webkit.WebView view) {
        String own = server.baseUrl() + "/h5/about.html", outside = "https://example.com/news/1.html";
        android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
        // Returning true with the url loaded means the screen loads its own pages itself, in the
        // same view.
        assertTrue(client.shouldOverrideUrlLoading(view, own));
        assertEquals(own, shadowOf(view).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(view, outside));
        // The outside link is also taken (true), but the view keeps the previous url and the
        // browser is started instead.
        assertEquals(own, shadowOf(view).getLastLoadedUrl());
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(outside, browser.getDataString());
    }

    // A permission the user denies (storage to save an image, location for the share sheet, camera
    // for the page's image pick) is not asked for again at once.
    @Test
    public void deniedPermissionsAreNotAskedAgain() throws Exception {
        WebViewActivity a = openArticle(101);
        shadowOf(page(a)).setHitTestResult(ShadowWebView.createHitTestResult(android.webkit.WebView.HitTestResult.IMAGE_TYPE,
                server.baseUrl() + "/img/cover_101_0.png"));
        page(a).showContextMenu();
        settle(100);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Denies storage for the save picked from the long-press menu.
        deny(a, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebViewActivity b = openArticle(101);
        click(b, R.id.webView_share_iv);
        // The share sheet first shows a dialog; its confirm button is what leads to the location
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        deny(b, Manifest.permission.ACCESS_FINE_LOCATION);
        WebViewActivity c = openArticle(101);
        // The image pick asks for the camera, which is then denied.
        ktt(c).callNative(2, 1, "{\"ct\":\"avatar\",\"callback\":\"onPicked\"}");
        deny(c, Manifest.permission.CAMERA);
    }

    /**
     * Checks that exactly this one permission was requested, answers it with a denial, and then
     * requires that the last request is still the same object, because any new request would
     * replace it.
     */
    private static void deny(Activity a, String permission) {
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Arrays.asList(permission), Arrays.asList(asked.requestedPermissions));
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(permission + " asked once", asked, shadowOf(a).getLastRequestedPermission());
    }

    // An article's interstitial ad that has no fill is not asked for again and again.
    @Test
    public void interstitialWithoutFillIsNotRequestedAgain() throws Exception {
        // Sets up the server's ad offer under "tp" with the value 2.
        server.offerAd("tp", 2);
        openArticle(101);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));   // the ad network's "no ad"
        // A zero next task time means nothing is left scheduled on the main looper, so no new ad
        // request is waiting.
        assertEquals("no ad request pending", Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    // The photo browser closed while a save is downloading: the download ends with it, nothing is saved.
    @Test
    public void photoBrowserClosedDropsItsSave() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] urls = {server.baseUrl() + "/img/cover_104_0.png"};
        // setup() creates, starts and resumes the browser on one image, without going through an
        // article.
        ActivityController<PhotoBrowserActivity> photos = Robolectric.buildActivity(PhotoBrowserActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), PhotoBrowserActivity.class).putExtra("curImageUrl", urls[0]).putExtra("imageUrls", urls)).setup();
        photos.get().findViewById(R.id.saveTv).performClick();
        // The screen is destroyed while the save's download may still be in flight.
        photos.pause().stop().destroy();
        okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Waits on OkGo's shared OkHttp dispatcher until no call is running or queued.
        waitFor("the download's end", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // The extra 1.5 s lets any late callback post; not one toast may have appeared.
        settle(1500);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    // 9. The popup page and the transparent page show their pages with the app's cookies and the bridge.
    @Test
    public void popupAndTransparentPages() throws Exception {
        loginAsSeededUser();
        WebViewActivity a = openArticle(101);
        android.webkit.CookieManager cookies = android.webkit.CookieManager.getInstance();
        // The cookie every page has to carry is "token=" followed by the logged-in user's stored
        // token.
        String token = "token=" + prefs().getString("token");
        String invite = server.baseUrl() + "/h5/invite.html";
        // Cookies are cleared before each screen, so the token found afterwards must have been set
        // by that screen.
        cookies.removeAllCookies(null);
        ktt(a).callNative(0, 3, new JSONObject().put("a", invite).toString());
        FullScreenTransparentActivity full = follow(a, FullScreenTransparentActivity.class);
        android.webkit.WebView page = (android.webkit.WebView) ((ViewGroup) full.findViewById(R.id.full_screen_webview)).getChildAt(0);
        assertEquals(invite, shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getJavascriptInterface("ktt") instanceof WebJsBridge);
        assertEquals(token, cookies.getCookie(server.baseUrl()));

        cookies.removeAllCookies(null);
        String popup = server.baseUrl() + "/h5/task_center.html";
        // The popup page loads whatever url is stored under person_dialog_url.
        prefs().putString("person_dialog_url", popup);
        ActivitiesDialogActivity dialog = launch(ActivitiesDialogActivity.class);
        page = (android.webkit.WebView) ((ViewGroup) dialog.findViewById(R.id.webview)).getChildAt(0);
        assertEquals(popup, shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getJavascriptInterface("ktt") instanceof WebJsBridge);
        assertEquals(token, cookies.getCookie(server.baseUrl()));
    }
}
