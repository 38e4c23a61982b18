package com.alrario.kuai.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrario.kuai.AppTest;
import com.alrario.kuai.R;
import com.alrario.kuai.jsbridge.WebJsBridge;
import com.alrario.kuai.widget.FullScreenImageDialog;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebTest extends AppTest {

    /** ButterKnife drops clicks until a runnable it posts has run; a test that ended first leaves them off. */
    @Before
    public void clicksOn() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    private String article(int id) {
        return server.baseUrl() + "/news_detail.html?content_id=" + id;
    }

    private WebViewActivity open(int action, String url, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("action", action).putExtra("id", id);
        if (url != null) intent.putExtra("url", url);
        return launch(WebViewActivity.class, intent);
    }

    /** An article opened as a feed opens it, once its meta has come (the comment badge is set). */
    private WebViewActivity openArticle(int id) {
        WebViewActivity a = open(1000, article(id), id);
        waitFor("the article's meta", () -> a.findViewById(R.id.webView_comment_tip_tv).getVisibility() == View.VISIBLE);
        return a;
    }

    /** The system web view inside the X5 stand-in that the screen put in its container. */
    private static android.webkit.WebView page(WebViewActivity a) {
        FrameLayout container = a.findViewById(R.id.web_container);
        return (android.webkit.WebView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
    }

    private static String loaded(WebViewActivity a) {
        return shadowOf(page(a)).getLastLoadedUrl();
    }

    private static WebJsBridge ktt(WebViewActivity a) {
        return (WebJsBridge) shadowOf(page(a)).getJavascriptInterface("ktt");
    }

    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Clicks a view of the screen and lets the screen take it. */
    private void click(WebViewActivity a, int id) {
        a.findViewById(id).performClick();
        idle(50);
    }

    /** Clicks the sheet entry showing this label, as a person taps it. */
    private void tap(View root, String label) {
        idle(100);
        View found = find(root, label);
        assertNotNull("no entry " + label + " in " + texts(root), found);
        while (!found.hasOnClickListeners()) found = (View) found.getParent();
        found.performClick();
        idle(100);
    }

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

    private void idle(int ms) {
        try {
            settle(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    // 1. An article from the feed: meta, page, comment badge, comment bar, font size.
    @Test
    public void articleFromFeed() throws Exception {
        prefs().putInt2("type_face_size", 3);
        MainActivity main = startApp(s -> { });
        RecyclerView list = main.findViewById(R.id.swipe_target);
        waitFor("the feed", () -> list != null && list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        WebViewActivity a = follow(main, WebViewActivity.class);
        TextView badge = a.findViewById(R.id.webView_comment_tip_tv);
        waitFor("the comment count", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("5", badge.getText().toString());
        assertEquals(article(101), loaded(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.webView_bottom_menu_ll).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.webView_bar_more_iv).getVisibility());
        assertEquals(200, page(a).getSettings().getTextZoom());
    }

    // 2. A page (1001, bars hidden), an article by id (1041: meta, then its url), the task centre (1042).
    @Test
    public void pagesArticleByIdAndTaskCentre() {
        String about = server.baseUrl() + "/h5/about.html";
        WebViewActivity a = open(1001, about, 0);
        assertEquals(about, loaded(a));
        for (int id : new int[]{R.id.webView_bottom_menu_ll, R.id.webView_bar_more_iv, R.id.webview_task_bar_rl, R.id.webview_video_bar_rl}) {
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
        }

        WebViewActivity byId = open(1041, null, 101);
        waitFor("the article's url from its meta", () -> article(101).equals(loaded(byId)));
        assertEquals("5", ((TextView) byId.findViewById(R.id.webView_comment_tip_tv)).getText().toString());

        String tasks = server.baseUrl() + "/h5/task_center.html";
        WebViewActivity centre = open(1042, tasks, 0);
        assertEquals(tasks, loaded(centre));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.webview_task_bar_rl).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.webView_bar_rl).getVisibility());
        page(centre).scrollTo(0, 120);
        assertEquals(View.GONE, centre.findViewById(R.id.webview_hide_tv).getVisibility());
    }

    // 3. A comment from the article's bar: sent, then the comments open; the article now counts it.
    @Test
    public void commentFromArticleBar() {
        loginAsSeededUser();
        WebViewActivity a = openArticle(101);
        ((EditText) a.findViewById(R.id.webView_comment_et)).setText("说得好");
        click(a, R.id.webView_bottom_send_btn);
        waitFor("the comments screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("评论成功", lastToast());
        assertEquals(101, nextStarted(a, CommentActivity.class).getIntExtra("id", 0));
        WebViewActivity again = openArticle(101);
        assertEquals("6", ((TextView) again.findViewById(R.id.webView_comment_tip_tv)).getText().toString());
    }

    // The comment bar's rules: a visitor is asked to log in, an empty comment is refused.
    @Test
    public void commentNeedsLoginAndText() {
        WebViewActivity a = openArticle(101);
        ((EditText) a.findViewById(R.id.webView_comment_et)).setText("说得好");
        click(a, R.id.webView_bottom_send_btn);
        assertEquals("请先登录", lastToast());
        loginAsSeededUser();
        ((EditText) a.findViewById(R.id.webView_comment_et)).setText("   ");
        click(a, R.id.webView_bottom_send_btn);
        assertEquals("评论不能为空", lastToast());
    }

    // 4a. The share sheet: the platforms the share flag allows, copy link, system share.
    @Test
    public void shareSheet() {
        allowLocation();
        WebViewActivity a = openArticle(101);
        click(a, R.id.webView_share_iv);
        View sheet = popup().getContentView();
        idle(100);
        assertEquals(Arrays.asList("分享到", "微信", "朋友圈", "QQ", "QQ空间", "新浪微博", "复制链接", "系统分享", "取消"), texts(sheet));
        tap(sheet, "复制链接");
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(article(101), clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", lastToast());
        assertTrue(!popup().isShowing());

        click(a, R.id.webView_share_iv);
        tap(popup().getContentView(), "系统分享");
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(article(101)));

        click(a, R.id.webView_share_iv);
        tap(popup().getContentView(), "微信");
        assertEquals("分享错误", lastToast());
    }

    // 4b. The more sheet: font size (saved, and the page takes it), 投诉 opens the complaint page.
    @Test
    public void moreSheet() {
        allowLocation();
        WebViewActivity a = openArticle(101);
        click(a, R.id.webView_bar_more_iv);
        View sheet = popup().getContentView();
        tap(sheet, "字体设置");
        View font = popup().getContentView();
        tap(font, "中");
        tap(font, "完成");
        assertEquals(2, prefs().getInt("type_face_size"));
        assertEquals(150, page(a).getSettings().getTextZoom());

        click(a, R.id.webView_bar_more_iv);
        tap(popup().getContentView(), "投诉");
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
        ktt(a).callNative(3, 2, "{}");
        waitFor("the picture", () -> ShadowDialog.getLatestDialog() instanceof FullScreenImageDialog);
        FullScreenImageDialog dialog = (FullScreenImageDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Bitmap card = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.dialog_full_iv)).getDrawable()).getBitmap();
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        byte[] jpeg = Files.readAllBytes(Paths.get(scan.getData().getPath(), "kuai_share1.jpg"));
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(card.getWidth(), saved.getWidth());
        assertEquals(card.getHeight(), saved.getHeight());

        dialog.findViewById(R.id.dialog_full_btn).performClick();
        assertTrue(!dialog.isShowing());
        assertTrue(popup().isShowing());
    }
}
