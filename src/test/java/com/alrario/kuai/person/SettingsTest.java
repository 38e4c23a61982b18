package com.alrario.kuai.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alrario.kuai.AppTest;
import com.alrario.kuai.R;
import com.alrario.kuai.common.MainActivity;
import com.alrario.kuai.common.WebViewActivity;
import com.alrario.kuai.data.SearchHistoryDb;
import com.alrario.kuai.person.activity.SettingsActivity;
import com.alrario.kuai.person.activity.TypeFaceActivity;
import com.alrario.kuai.person.fragment.UserFragment;
import com.alrario.kuai.share.CustomerServiceHelper;
import com.alrario.kuai.utils.Constants;
import com.alrario.kuai.utils.FileUtils;
import com.alrario.kuai.widget.TwoButtonDialog;
import com.alrario.kuai.widget.ProgressDialog;
import com.alrario.kuai.widget.SingleButtonDialog;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.store.CookieStore;
import com.sobot.chat.SobotApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import apiserver.ApiServer;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Settings, reached from the me tab's settings item. */
public class SettingsTest extends AppTest {

    /**
     * Null until openSettings runs. userFragment, meTab and mainController all read it, so they
     * must only be called after openSettings.
     */
    private MainActivity main;

    @After
    public void resetUpdate() {
        // Runs after every test so that a version offered through offerUpdate does not carry into
        // the next test.
        ApiServer.offerUpdate(0, false);
    }

    /**
     * Finds only fields declared on that exact class, not inherited ones, and throws
     * NoSuchFieldException when the name is absent. Callers pass null to get because the fields
     * they read are static.
     */
    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Selects the me tab and waits for its groups (member info, or the guest's). */
    private UserFragment meTab() {
        ((BottomNavigationBar) main.findViewById(R.id.bottomNavigationBar)).selectTab(2);
        // The list must have at least one row, because openSettings clicks child 0. The check is
        // null-safe because the fragment may not be attached, or its view not built, on the first
        // polls.
        waitFor("the me tab's groups", () -> {
            // userFragment is called twice and may return null between calls if the fragment is
            // swapped. The test relies on it being stable while waiting.
            ListView list = userFragment() == null ? null : userFragment().getView().findViewById(R.id.new_group_three_lv);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        return userFragment();
    }

    /**
     * Skips fragments without a view, so a UserFragment that is detached or destroyed is not
     * returned. Returns the first match, or null when none is found.
     */
    private UserFragment userFragment() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserFragment && f.getView() != null) return (UserFragment) f;
        }
        return null;
    }

    private SettingsActivity openSettings() throws Exception {
        // Granted before startApp, so the main screen starts with the permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main = startApp(screen -> { });
        ListView list = meTab().getView().findViewById(R.id.new_group_three_lv);
        // Position 0 with id 0. The first row of the group list is the settings entry.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("ktt://ktt_setting_action", String.valueOf(intent.getData()));
        assertEquals(SettingsActivity.class.getName(),
                main.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // The main screen is paused and stopped, as the system would do when settings covers it.
        // Tests that later need it call restart, start and resume on the same controller.
        mainController().pause().stop();
        // Launched with the resolved intent, so settings receives the same data URI.
        return launch(SettingsActivity.class, intent);
    }

    private ActivityController<?> mainController() {
        // Matches by identity among the controllers kept by AppTest. An AssertionError means
        // openSettings never ran.
        for (ActivityController<?> c : controllers) {
            if (c.get() == main) return c;
        }
        throw new AssertionError("no main screen");
    }


    /**
     * Assumes the dialog contains a TextView with that id. Otherwise it fails with a
     * NullPointerException or a ClassCastException.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first, pre-order search that returns the first WebView found. A leaf that is not a
     * ViewGroup fails the loop test at once and yields null. For example, a container holding a
     * FrameLayout that holds a WebView returns that WebView from two levels down.
     */
    private static WebView webView(View root) {
        if (root instanceof WebView) return (WebView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void nightModeRethemesSettingsAndRebuildsMainTabs() throws Exception {
        SettingsActivity settings = openSettings();
        // Kept so that, after the main screen restarts, meTab can be shown to return a different
        // fragment instance.
        Fragment before = userFragment();
        View page = settings.findViewById(R.id.activity_settings);
        TextView size = settings.findViewById(R.id.setting_clear_cache_tv);
        int dayBg = ((ColorDrawable) page.getBackground()).getColor();

        // The switch is toggled by a real down/up touch at its centre, 50 ms apart, instead of
        // performClick, so the touch handling on the switch itself is exercised.
        View swtch = settings.findViewById(R.id.setting_night_swbtn);
        long t = SystemClock.uptimeMillis();
        float x = swtch.getWidth() / 2f, y = swtch.getHeight() / 2f;
        swtch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        swtch.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Polls the stored flag, then checks that the page background and the cache size text both
        // switched to the night colours.
        waitFor("the night theme", () -> prefs().getBoolean("is_night_model"));
        assertNotEquals(dayBg, ((ColorDrawable) page.getBackground()).getColor());
        assertEquals(0xFF1B1B1B, ((ColorDrawable) page.getBackground()).getColor());
        assertEquals(0xFF707070, size.getCurrentTextColor());

        click(settings.findViewById(R.id.setting_back_rl));
        assertTrue(settings.isFinishing());
        // A fresh instance with no intent still comes up dark, so the theme is read from the
        // stored flag, not passed along.
        SettingsActivity reopened = launch(SettingsActivity.class);   // opened again, still at night
        assertEquals(0xFF1B1B1B, ((ColorDrawable) reopened.findViewById(R.id.activity_settings).getBackground()).getColor());
        // Resuming the stopped main screen must rebuild its tab fragments, so a new UserFragment
        // replaces the one captured before.
        mainController().restart().start().resume();
        assertNotEquals(before, meTab());
    }

    @Test
    public void fontSizeIsStoredAndUsedByArticles() throws Exception {
        SettingsActivity settings = openSettings();
        click(settings.findViewById(R.id.setting_text_size_rl));
        TypeFaceActivity face = follow(settings, TypeFaceActivity.class);
        WebView preview = webView(face.findViewById(R.id.face_webView_container));
        // The preview shows a bundled asset page, so size changes can be seen without the server.
        assertEquals("file:///android_asset/task_new.html", shadowOf(preview).getLastLoadedUrl());
        // With nothing stored yet, small is the checked size.
        assertTrue(((RadioButton) face.findViewById(R.id.face_radio_small_btn)).isChecked());
        click(face.findViewById(R.id.face_radio_middle_btn));
        // Each radio button sets the preview's zoom at once: middle gives 150 and large gives 200,
        // before anything is confirmed.
        assertEquals(150, preview.getSettings().getTextZoom());
        click(face.findViewById(R.id.face_radio_large_btn));
        assertEquals(200, preview.getSettings().getTextZoom());
        click(face.findViewById(R.id.face_confirm_tv));
        // Confirming with large selected stores 3 under type_face_size.
        assertEquals(3, prefs().getInt("type_face_size"));
        // opened again, it starts from the stored size and keeps it
        click(settings.findViewById(R.id.setting_text_size_rl));
        face = follow(settings, TypeFaceActivity.class);
        assertTrue(((RadioButton) face.findViewById(R.id.face_radio_large_btn)).isChecked());
        click(face.findViewById(R.id.face_confirm_tv));
        assertEquals(3, prefs().getInt("type_face_size"));

        // An article opened directly in WebViewActivity, with action 1000, must pick up the stored
        // size 3 and show it as zoom 200.
        WebViewActivity article = launch(WebViewActivity.class, new Intent(settings, WebViewActivity.class)
                .putExtra("url", server.baseUrl() + "/news_detail.html?content_id=1").putExtra("action", 1000).putExtra("id", 1));
        assertEquals(200, webView(article.getWindow().getDecorView()).getSettings().getTextZoom());
    }

    @Test
    public void clearCacheEmptiesCachesAndShowsTheDrop() throws Exception {
        // Marks external storage as mounted, so getExternalCacheDir returns a folder to seed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        // Seven 2000-byte files across Glide's photo cache, the external cache, the internal
        // cache, the files folder and the database folder, two of them nested.
        File[] files = {new File(Glide.getPhotoCacheDir(app), "photo"), new File(app.getExternalCacheDir(), "ext"),
                new File(app.getCacheDir(), "tmp"), new File(app.getFilesDir(), "kept"), app.getDatabasePath("old.db"),
                new File(app.getCacheDir(), "web/page"), new File(app.getFilesDir(), "dir/kept")};   // in subfolders too
        for (File file : files) {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[2000]);
        }
        new SearchHistoryDb(app).add("旧的搜索");
        SettingsActivity settings = openSettings();
        TextView size = settings.findViewById(R.id.setting_clear_cache_tv);
        String shown = size.getText().toString();
        // The shown size covers only Glide's photo cache and the external cache. Files in the
        // internal cache, the files folder and the database are not counted.
        assertEquals(FileUtils.formatFileSize(FileUtils.getFolderSize(Glide.getPhotoCacheDir(app))
                + FileUtils.getFolderSize(app.getExternalCacheDir())), shown);

        click(settings.findViewById(R.id.setting_clear_cache_rl));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否清除缓存?", text(dialog, R.id.dialog_content_tv));
        click(dialog.findViewById(R.id.dialog_confirm_btn));
        // Clearing finishes on its own schedule. The closed dialog marks its end.
        waitFor("the cache cleared", () -> !dialog.isShowing());
        assertEquals("清除成功", lastToast());
        // Every seeded file must be gone, including those outside the counted folders and those in
        // subfolders.
        for (File file : files) {
            assertFalse(file.toString(), file.exists());
        }
        assertTrue(new SearchHistoryDb(app).getAll().isEmpty());
        // After clearing, the label is recomputed from the external cache folder alone, and it
        // must differ from the size shown before.
        assertEquals(FileUtils.formatFileSize(FileUtils.getFolderSize(app.getExternalCacheDir())), size.getText().toString());
        assertNotEquals(shown, size.getText().toString());
    }

    @Test
    public void feedbackPrivacyAndAboutOpenTheStoredPages() throws Exception {
        // A logged-in user is needed. For a guest the feedback row only shows a toast, as the last
        // test checks.
        loginAsSeededUser();
        SettingsActivity settings = openSettings();
        int[] rows = {R.id.setting_feed_back_rl, R.id.setting_privace_rl, R.id.setting_about_us_rl};
        String[] pages = {"/h5/feedback.html", "/h5/privacy.html", "/h5/about.html"};
        for (int i = 0; i < rows.length; i++) {
            click(settings.findViewById(rows[i]));
            // peekNextStartedActivity leaves the intent queued so follow can still take it. Stored
            // pages carry action 1001, articles 1000.
            assertEquals(1001, shadowOf(settings).peekNextStartedActivity().getIntExtra("action", 0));
            WebViewActivity web = follow(settings, WebViewActivity.class);
            assertEquals(server.baseUrl() + pages[i], shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl());
        }
    }

    @Test
    public void checkUpdateSaysCurrentOffersAndDownloadsTheNewVersion() throws Exception {
        SettingsActivity settings = openSettings();
        click(settings.findViewById(R.id.setting_check_update_rl));
        // With no newer version offered, the check only shows the isUpdate string as a toast.
        waitFor("the same version answer", () -> settings.getString(R.string.isUpdate).equals(lastToast()));

        // A version offered with false brings a TwoButtonDialog, which is cancelled here. The same
        // offer with true, below, brings a SingleButtonDialog with only a confirm button.
        ApiServer.offerUpdate(7, false);
        click(settings.findViewById(R.id.setting_check_update_rl));
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof TwoButtonDialog);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialogs_cancel_btn));

        // Constants keeps the external storage folder of the test that first read it, FileProvider its roots
        ShadowEnvironment.setExternalStorageDirectory(new File(Constants.EXTERNAL_DIR).getParentFile().toPath());
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        ApiServer.offerUpdate(8, true);
        click(settings.findViewById(R.id.setting_check_update_rl));
        waitFor("the forced update dialog", () -> ShadowDialog.getLatestDialog() instanceof SingleButtonDialog);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_single_confirm_btn));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        // The end of the download is seen as the started install intent. The progress dialog must
        // be closed by then.
        waitFor("the download", () -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertFalse(progress.isShowing());
        // The file name carries the offered version: 8 becomes kuai_1.0.8.apk in DOWNLOAD_DIR.
        assertTrue(new File(Constants.DOWNLOAD_DIR, "kuai_1.0.8.apk").length() > 0);
        // Installing goes through a FileProvider content URI under the app's authority, with read
        // permission granted to the installer.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.alrario.kuai.fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/kuai/download/kuai_1.0.8.apk"));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void forcedUpdateDownloadErrorClosesItsDialog() throws Exception {
        SettingsActivity settings = openSettings();
        ApiServer.offerUpdate(8, true);
        click(settings.findViewById(R.id.setting_check_update_rl));
        waitFor("the forced update dialog", () -> ShadowDialog.getLatestDialog() instanceof SingleButtonDialog);
        server.stop();   // the network is gone when the download starts
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_single_confirm_btn));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        // The download error shows this toast and closes the progress dialog, so a forced update
        // cannot leave the screen blocked.
        waitFor("the download error", () -> "您的网络好像不太给力".equals(lastToast()));
        assertFalse(progress.isShowing());
    }

    @Test
    public void logoutEndsTheSessionAndShowsTheGuestView() throws Exception {
        loginAsSeededUser();
        // Saved before logout so it can be replayed against the server afterwards.
        String token = prefs().getString("token");
        SettingsActivity settings = openSettings();
        CustomerServiceHelper.openCustomerService(settings); // a chat opened while logged in
        HttpUrl api = HttpUrl.parse(server.baseUrl());
        CookieStore cookies = OkGo.getInstance().getCookieJar().getCookieStore();
        // A cookie for the server exists before logout, so finding it empty afterwards proves that
        // logout removed it.
        assertFalse(cookies.getCookie(api).isEmpty());

        click(settings.findViewById(R.id.setting_eixt_login));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn));
        waitFor("the logout", settings::isFinishing);
        // The concatenation equals "" only if all three values are empty. A null would add the
        // text "null" and fail.
        assertEquals("", prefs().getString("token") + prefs().getString("uid") + prefs().getString("sp_user_name"));
        assertFalse(prefs().getBoolean("is_user_save"));
        assertTrue(cookies.getCookie(api).isEmpty());
        // Logout must also clear the static user held by SobotApi for the chat opened above.
        assertNull(field(SobotApi.class, "user").get(null));
        // A new OkHttpClient, which shares no cookies with OkGo, sends the old token by hand. The
        // answer code in c then reflects the server's session state, not the app's cookie store.
        Request old = new Request.Builder().url(server.baseUrl() + "/api/c/get_nuserinfo").header("Cookie", "token=" + token).build();
        assertEquals(-2038, new JSONObject(new OkHttpClient().newCall(old).execute().body().string()).getInt("c"));

        // The guest view appears only once the stopped main screen is resumed and its me tab is
        // shown again.
        mainController().restart().start().resume();
        UserFragment me = meTab();
        waitFor("the guest view", () -> me.getView().findViewById(R.id.new_guest_rl).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, me.getView().findViewById(R.id.new_user_rl).getVisibility());
    }

    @Test
    public void guestHasNoLogoutAndMustLogInForFeedback() throws Exception {
        SettingsActivity settings = openSettings();
        // The logout row is hidden when nobody is logged in.
        assertEquals(View.GONE, settings.findViewById(R.id.setting_eixt_login).getVisibility());
        click(settings.findViewById(R.id.setting_feed_back_rl));
        assertEquals("请登录", lastToast());
        // The feedback row only shows the login toast and starts no screen.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
