package com.alrario.kuai.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrario.kuai.AppTest;
import com.alrario.kuai.R;
import com.alrario.kuai.data.SearchHistoryDb;
import com.alrario.kuai.news.fragment.NewsFragment;
import com.alrario.kuai.person.activity.RegisterActivity;
import com.alrario.kuai.person.fragment.UserFragment;
import com.alrario.kuai.utils.Constants;
import com.alrario.kuai.utils.DeviceCodeUtils;
import com.alrario.kuai.video.fragment.VideoFragment;
import com.alrario.kuai.widget.TwoButtonDialog;
import com.alrario.kuai.widget.ProgressDialog;
import com.alrario.kuai.widget.RegisterDialog;
import com.alrario.kuai.widget.SingleButtonDialog;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.lzy.okgo.OkGo;
import com.sobot.chat.utils.ZhiChiConfig;
import com.xiaochen.progressroundbutton.AnimButtonLayout;

import cn.jpush.android.api.JPushInterface;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

public class BootTest extends AppTest {

    @After
    public void resetServerHooks() {
        ApiServer.offerUpdate(0, false);
        ApiServer.offerRegister(false);
    }

    @Test
    public void firstLaunchShowsGuideThenMainWithNewsTab() throws Exception {
        List<Activity> screens = new ArrayList<>();
        // startApp reports each screen in order, so screens records the path the app took.
        MainActivity main = startApp(screens::add);
        List<Class<?>> kinds = new ArrayList<>();
        for (Activity a : screens) kinds.add(a.getClass());
        // Splash runs twice: the guide returns to it, and the second run asks for the permissions
        // before going on to main.
        assertEquals(Arrays.asList(SplashActivity.class, WelcomeActivity.class, SplashActivity.class, MainActivity.class), kinds);
        assertEquals(4, ((ViewPager) screens.get(1).findViewById(R.id.welcome_view_pager)).getAdapter().getCount());
        // Both permissions are asked for together, in this order, by that second splash.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                shadowOf(screens.get(2)).getLastRequestedPermission().requestedPermissions);
        assertFalse("the first open is over", prefs().getBoolean("is_first_open"));
        assertEquals("the update check ran", 6, prefs().getInt("ser_version_code"));
        assertEquals("LeanCloud's clickNum row", 2, prefs().getInt("create_table"));
        // The news fragment shows only after the server's answers arrive, so the test waits for
        // it.
        waitFor("the news tab", () -> shown(main) instanceof NewsFragment);
        assertEquals(Arrays.asList("首页", "视频", "我的"), texts(main.findViewById(R.id.bottomNavigationBar)));
    }

    @Test
    public void laterLaunchGoesStraightToMainWithHostsFromStartAnswer() throws Exception {
        laterLaunch();
        prefs().putString("client_api", "http://old.example");
        prefs().putString("web_h5", "http://old-h5.example");
        List<Activity> screens = new ArrayList<>();
        startApp(screens::add);
        // No guide on a later start, only splash and then main.
        assertEquals(2, screens.size());
        assertTrue(screens.get(0) instanceof SplashActivity);
        assertEquals(server.baseUrl(), prefs().getString("client_api"));
        assertEquals(server.baseUrl(), prefs().getString("web_h5"));
    }

    @Test
    public void startWithoutThePhoneIdsMakesADeviceCode() throws Exception {
        laterLaunch();
        // newer platforms refuse the phone's ids to apps, as a phone without READ_PHONE_STATE does
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setReadPhoneStatePermission(false);
        System.clearProperty("kuai_device_code");   // a first run: no code stored anywhere
        new File(Constants.INTERNAL_DIR, DeviceCodeUtils.DEVICE_CODE_FILE_NAME).delete();
        new File(Constants.EXTERNAL_DIR, DeviceCodeUtils.DEVICE_CODE_FILE_NAME).delete();
        SplashActivity splash = launch(SplashActivity.class);
        waitFor("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        nextStarted(splash, MainActivity.class);
        // A code made without the phone's ids: 32 lowercase hex characters, stored in prefs.
        assertTrue(prefs().getString("kuai_device_code").matches("[0-9a-f]{32}"));
    }

    @Test
    public void startCallFailingRetriesThreeTimesThenAsksToCheckTheNetwork() throws Exception {
        laterLaunch();
        ZhiChiConfig.count = 0;   // a fresh process
        // Stopped before launch, so every start call fails.
        server.stop();
        SplashActivity splash = launch(SplashActivity.class);
        TextView status = splash.findViewById(R.id.splash_tv);
        // Each failed call shows the same toast, so the toast count tells how many calls failed.
        waitFor("the first toast", () -> ShadowToast.shownToastCount() >= 1);
        assertEquals("您的网络好像不太给力，请稍后再试", lastToast());
        // each retry waits 4 s: waited for in steps
        waitFor("two retries", () -> ShadowToast.shownToastCount() >= 3);
        waitFor("the network message", () -> "请检查网络".contentEquals(status.getText()));
        assertEquals("the first call and 3 retries", 4, ShadowToast.shownToastCount());
        assertTrue(shadowOf(splash).peekNextStartedActivity() == null);
    }

    @Test
    public void staleTokenClearsUserDataCookiesAndHistoryThenLoadsAgain() throws Exception {
        laterLaunch();
        prefs().putString("token", "stale");
        prefs().putString("uid", "10001");
        new SearchHistoryDb(RuntimeEnvironment.getApplication()).add("世界杯");
        HttpUrl api = HttpUrl.parse(server.baseUrl());
        OkGo.getInstance().getCookieJar().getCookieStore()
                .saveCookie(api, new Cookie.Builder().name("token").value("stale").domain(api.host()).build());
        SplashActivity splash = launch(SplashActivity.class);
        waitFor("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        nextStarted(splash, MainActivity.class);
        // The values are cleared to empty strings, and the keys are still present.
        assertEquals("", prefs().getString("token"));
        assertEquals("", prefs().getString("uid"));
        assertTrue(new SearchHistoryDb(RuntimeEnvironment.getApplication()).getAll().isEmpty());
        assertTrue(OkGo.getInstance().getCookieJar().getCookieStore().getCookie(api).isEmpty());
    }

    @Test
    public void tabsSwitchFragmentsAndPersonActionShowsMeTab() throws Exception {
        // Opened directly, skipping splash; the tabs are clicked by their labels.
        MainActivity main = launch(MainActivity.class);
        waitFor("the news tab", () -> shown(main) instanceof NewsFragment);
        clickText(main, "视频");
        waitFor("the video tab", () -> shown(main) instanceof VideoFragment);
        clickText(main, "我的");
        waitFor("the me tab", () -> shown(main) instanceof UserFragment);
        clickText(main, "首页");
        waitFor("the news tab again", () -> shown(main) instanceof NewsFragment);

        // A second main screen opened with action person must select the third tab, 我的.
        MainActivity person = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("action", "person"));
        waitFor("the me tab", () -> shown(person) instanceof UserFragment);
        assertEquals(2, ((BottomNavigationBar) person.findViewById(R.id.bottomNavigationBar)).getCurrentSelectedPosition());
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // Version 7 is offered as optional, and the dialog's confirm starts the download.
        ApiServer.offerUpdate(7, false);
        laterLaunch();
        // Points storage at Constants' paths so the download and the FileProvider URI use the same
        // directory.
        storageWhereConstantsPoint();
        SplashActivity splash = launch(SplashActivity.class);
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof TwoButtonDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(texts(offer.getWindow().getDecorView()).contains("更新版本"));
        offer.findViewById(R.id.dialogs_confirm_btn).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        // The install intent comes once the download ends, and by then the progress dialog is
        // gone.
        waitFor("the install intent", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over through the app's FileProvider authority.
        assertEquals("com.alrario.kuai.fileprovider", install.getData().getAuthority());
        assertFalse(progress.isShowing());
        assertEquals("all of it (past the bar's offset of 8)", 108f,
                ((AnimButtonLayout) progress.findViewById(R.id.dialogs_progress_anim)).getProgress(), 0f);
        File apk = new File(Constants.DOWNLOAD_DIR, "kuai_1.0.7.apk");
        assertTrue(apk + " downloaded", apk.length() > 0);
    }

    @Test
    public void declinedUpdateGoesOnToMain() throws Exception {
        ApiServer.offerUpdate(7, false);
        laterLaunch();
        SplashActivity splash = launch(SplashActivity.class);
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof TwoButtonDialog);
        // Cancel on the optional dialog goes on to main and finishes splash.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogs_cancel_btn).performClick();
        nextStarted(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mustUpdateOffersOnlyTheSingleButtonDialog() throws Exception {
        // A must-update offer shows the single-button dialog, and splash starts nothing while it
        // is up.
        ApiServer.offerUpdate(8, true);
        laterLaunch();
        SplashActivity splash = launch(SplashActivity.class);
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof SingleButtonDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("更新"));
        assertTrue(shadowOf(splash).peekNextStartedActivity() == null);
    }

    @Test
    public void failedMustUpdateDownloadOffersTheUpdateAgain() throws Exception {
        ApiServer.offerUpdate(8, true);
        laterLaunch();
        storageWhereConstantsPoint();
        File apk = new File(Constants.DOWNLOAD_DIR, "kuai_1.0.8.apk");
        apk.delete();
        // A directory at the APK's path makes writing the file fail; creating the child inside is
        // what makes that path a directory.
        assertTrue(apk.toString(), new File(apk, "in-the-way").mkdirs());   // the download can't be written: it fails
        SplashActivity splash = launch(SplashActivity.class);
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof SingleButtonDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_single_confirm_btn).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        // After the failed download the same dialog comes back with a toast.
        waitFor("the update offered again", () -> ShadowDialog.getLatestDialog() instanceof SingleButtonDialog);
        assertEquals("您的网络好像不太给力", lastToast());
        assertFalse(progress.isShowing());

        // The child goes first, since File.delete only removes an empty directory; the second try
        // then downloads.
        new File(apk, "in-the-way").delete();
        apk.delete();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_single_confirm_btn).performClick();
        waitFor("the install intent", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(apk + " downloaded", apk.length() > 0);
    }

    @Test
    public void pushOpensDialogWithItsTitleAndViewOpensTheArticle() throws Exception {
        laterLaunch();
        // JPush's title, alert and extras on splash's launch intent, which the test expects to
        // reach main's dialog.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra(JPushInterface.EXTRA_TITLE, "今日头条")
                .putExtra(JPushInterface.EXTRA_ALERT, "灯光秀今晚上演")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"id\":\"101\"}");
        SplashActivity splash = launch(SplashActivity.class, push);
        waitFor("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = follow(splash, MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TwoButtonDialog);
        List<String> shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("今日头条", "灯光秀今晚上演", "查看", "忽略")));
        dialog.findViewById(R.id.dialogs_confirm_btn).performClick();
        // View opens the article, with id 101 from the extras JSON string arriving as an int.
        Intent article = nextStarted(main, WebViewActivity.class);
        assertEquals(101, article.getIntExtra("id", 0));
        assertEquals(1041, article.getIntExtra("action", 0));
    }

    @Test
    public void pushWithUrlOpensThePage() throws Exception {
        // A url in the extras opens that page instead of an article.
        String url = server.baseUrl() + "/h5/about.html";
        // Main takes the message under the plain keys title, alert and extras, the same keys the
        // broadcast test uses.
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("title", "关于").putExtra("alert", "看看我们").putExtra("extras", "{\"url\":\"" + url + "\"}"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogs_confirm_btn).performClick();
        Intent page = nextStarted(main, WebViewActivity.class);
        assertEquals(url, page.getStringExtra("url"));
        assertEquals(1001, page.getIntExtra("action", 0));
    }

    @Test
    public void articleDeepLinkOpensTheArticle() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ktt://article?id=102"));
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        // Made explicit for launch, which needs the class; id 102 comes from the link's query.
        link.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = launch(MainActivity.class, link);
        Intent article = nextStarted(main, WebViewActivity.class);
        assertEquals(102, article.getIntExtra("id", 0));
        assertEquals(1041, article.getIntExtra("action", 0));
    }

    @Test
    public void registerPromptFromStartAnswerOpensRegister() throws Exception {
        ApiServer.offerRegister(true);
        laterLaunch();
        SplashActivity splash = launch(SplashActivity.class);
        waitFor("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = follow(splash, MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RegisterDialog);
        assertEquals("shown once", 0, prefs().getInt("had_register"));
        dialog.findViewById(R.id.dialog_register_xxll).performClick();
        assertEquals("phone", nextStarted(main, RegisterActivity.class).getStringExtra("action"));
    }

    @Test
    public void splashAdOfAnotherNetworkGoesOnToMain() throws Exception {
        // An ad is offered under sp with 3; splash must still move on to main.
        server.offerAd("sp", 3);
        laterLaunch();
        SplashActivity splash = launch(SplashActivity.class);
        waitFor("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        nextStarted(splash, MainActivity.class);
    }

    @Test
    public void deniedPermissionOpensTheSettingsWithoutAskingAgain() throws Exception {
        // The guide was seen but no permission was granted, so splash asks at once.
        prefs().putBoolean("is_first_use", true);
        SplashActivity splash = launch(SplashActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // Both permissions are denied, answered by hand instead of through startApp.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        // The same request object shows that no second request followed the denial.
        assertSame("asked once, the settings screen shows", asked, shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void pushMessageWhileMainIsOpenShowsItsDialog() throws Exception {
        // Opened directly; the message arrives by broadcast while this screen is showing.
        MainActivity main = launch(MainActivity.class);
        // as the app's push receiver hands it on, inside the app
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION)
                .putExtra("title", "今日头条").putExtra("alert", "灯光秀今晚上演").putExtra("extras", "{\"id\":\"101\"}"));
        waitFor("the message's dialog", () -> ShadowDialog.getLatestDialog() instanceof TwoButtonDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(Arrays.asList("今日头条", "灯光秀今晚上演")));
    }

    /** The guide was seen and the permissions granted before. */
    private void laterLaunch() {
        // With is_first_use true the guide is skipped, and with both permissions granted splash
        // asks for nothing.
        prefs().putBoolean("is_first_use", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Constants' paths were fixed when the class was first loaded, maybe under an earlier test's
     * storage (Robolectric gives each test its own): on a phone the storage is the same one.
     */
    private static void storageWhereConstantsPoint() throws Exception {
        // Sets external storage to the parent of EXTERNAL_DIR, and empties FileProvider's static
        // cache of path strategies so the authority's paths are read again against that storage.
        ShadowEnvironment.setExternalStorageDirectory(new File(Constants.EXTERNAL_DIR).getParentFile().toPath());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static Fragment shown(MainActivity main) {
        // Exactly one added, unhidden fragment is expected; the result is null while there is
        // none, which keeps waitFor polling.
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                assertTrue("one fragment shown", shown == null);
                shown = f;
            }
        }
        return shown;
    }

    private static void clickText(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // Clicks the nearest ancestor with a click listener, found by the loop above, since the
        // matched label may have none of its own.
        view.performClick();
    }

    private static View find(View view, String text) {
        // Searches depth first and the first match wins; unlike texts, hidden views are searched
        // too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
