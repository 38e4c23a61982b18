package com.alrario.kuai.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrario.kuai.AppTest;
import com.alrario.kuai.R;
import com.alrario.kuai.common.ActivitiesDialogActivity;
import com.alrario.kuai.common.FullScreenTransparentActivity;
import com.alrario.kuai.common.MainActivity;
import com.alrario.kuai.common.WebViewActivity;
import com.alrario.kuai.person.activity.PersonEditActivity;
import com.alrario.kuai.person.activity.PhoneLoginActivity;
import com.alrario.kuai.person.activity.RegisterActivity;
import com.alrario.kuai.person.activity.SettingsActivity;
import com.alrario.kuai.widget.ConfirmDialog;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The me tab and the account: guest and member views, phone login, register, profile, WeChat callback. */
public class PersonTest extends AppTest {

    private View meTab(MainActivity main) {
        BottomNavigationBar bar = main.findViewById(R.id.bottomNavigationBar);
        bar.selectTab(2);
        waitFor("the me tab", () -> main.findViewById(R.id.new_swipeRefreshLayout) != null);
        return main.findViewById(R.id.new_swipeRefreshLayout);
    }

    private void grantDevicePermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    /** The seeded user on the me tab, shown once the member info arrived. */
    private MainActivity openAsMember() {
        loginAsSeededUser();
        grantDevicePermissions();
        MainActivity main = launch(MainActivity.class);
        meTab(main);
        TextView name = main.findViewById(R.id.new_user_name_tv);
        waitFor("the member info", () -> "快讯读者".equals(name.getText().toString()));
        return main;
    }

    /** A tap: ButterKnife's click listeners take one click per main-looper turn. */
    private static void click(View view) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(view.performClick());
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    private static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Clicks a view and checks the web page started: its url ends with path, with the action code. */
    private void opensPage(Activity from, View view, String path, int action) {
        click(view);
        Intent page = nextStarted(from, WebViewActivity.class);
        assertEquals(server.baseUrl() + path, page.getStringExtra("url"));
        assertEquals(action, page.getIntExtra("action", 0));
    }

    private Intent clickRow(Activity from, int listId, int position) {
        ListView list = from.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(from).getNextStartedActivity();
    }

    // ---------------------------------------------------------------- 1. the me tab as a guest

    @Test
    public void guestMeTab() throws Exception {
        MainActivity main = startApp(screen -> { });
        View me = meTab(main);
        waitFor("the guest info", () -> !prefs().getString("sp_income_url").isEmpty());
        assertTrue(visible(main, R.id.new_guest_rl));
        assertEquals(View.GONE, main.findViewById(R.id.new_user_rl).getVisibility());
        List<String> shown = texts(me);
        assertTrue(shown.toString(), shown.containsAll(List.of("登录领取金币，阅读也能赚钱", "登录", "注册", "邀请好友", "系统设置")));

        click(main, R.id.new_login_btn);
        nextStarted(main, PhoneLoginActivity.class);
        click(main, R.id.new_register_btn);
        assertEquals("phone", nextStarted(main, RegisterActivity.class).getStringExtra("action"));
        // what needs a login sends a guest to the login screen
        click(main, R.id.click_group2);
        nextStarted(main, PhoneLoginActivity.class);
    }

    @Test
    public void memberWithoutPermissionsChoosesSettingsOrGuest() throws Exception {
        loginAsSeededUser();
        MainActivity main = launch(MainActivity.class);
        meTab(main);
        waitFor("the permission dialog", () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(main.getString(R.string.dialog_permission_title)));
        dialog.findViewById(R.id.confirm).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.alrario.kuai", settings.getDataString());
        assertEquals("请打开应用权限,勾选位置与电话权限", lastToast());

        // back from the settings screen without the permissions: the dialog again; guest mode this time
        controllers.get(0).pause().resume();
        waitFor("the dialog again", () -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        waitFor("the guest info", () -> visible(main, R.id.new_guest_rl));
        assertEquals("", prefs().getString("token"));
        assertEquals(View.GONE, main.findViewById(R.id.new_user_rl).getVisibility());
    }

    // ---------------------------------------------------------------- 2. the me tab as a member

    @Test
    public void memberMeTab() throws Exception {
        MainActivity main = openAsMember();
        assertTrue(visible(main, R.id.new_user_rl));
        assertEquals(View.GONE, main.findViewById(R.id.new_guest_rl).getVisibility());
        assertEquals("1280", ((TextView) main.findViewById(R.id.new_coin_tv)).getText().toString());
        assertEquals("12.80", ((TextView) main.findViewById(R.id.new_money_tv)).getText().toString());
        List<String> shown = texts(main.findViewById(R.id.new_swipeRefreshLayout));
        assertTrue(shown.toString(), shown.containsAll(List.of("消息", "任务中心", "收徒", "邀请好友", "每邀请一位得100金币", "收入明细", "系统设置", "关于我们")));
        assertTrue(visible(main, R.id.igroup_message_red_iv1));
        assertEquals(View.GONE, main.findViewById(R.id.igroup_message_red_iv2).getVisibility());
        ViewPager banner = bannerPager(main);
        assertEquals(3, banner.getAdapter().getCount());

        // a change on the server shows after a pull
        assertEquals(0, post("/api/c/update_user_info", "name", "新名字", "sex", "1", "birth", "", "job", "").getInt("c"));
        pull(main.findViewById(R.id.new_swipeRefreshLayout));
        TextView name = main.findViewById(R.id.new_user_name_tv);
        waitFor("the new name", () -> "新名字".equals(name.getText().toString()));
    }

    @Test
    public void memberMeTabLinks() throws Exception {
        MainActivity main = openAsMember();
        opensPage(main, main.findViewById(R.id.click_group1), "/h5/notice.html", 1001);
        opensPage(main, main.findViewById(R.id.click_group2), "/h5/task_center.html", 1042);
        opensPage(main, main.findViewById(R.id.click_group3), "/h5/invite.html", 1001);
        opensPage(main, main.findViewById(R.id.new_coin_tv), "/h5/income.html", 1001);
        opensPage(main, main.findViewById(R.id.new_money_text_tv), "/h5/exchange.html", 1001);
        Intent row = clickRow(main, R.id.new_group_two_lv, 0);
        assertEquals(server.baseUrl() + "/h5/income.html", row.getStringExtra("url"));
        assertEquals(1001, row.getIntExtra("action", 0));
        Intent settings = clickRow(main, R.id.new_group_three_lv, 0);
        assertEquals("ktt://ktt_setting_action", settings.getDataString());
        assertEquals(SettingsActivity.class.getName(),
                main.getPackageManager().resolveActivity(settings, 0).activityInfo.name);

        // the banner: 1 in-app page, 2 the transparent full-screen page, 3 the browser
        ViewPager banner = bannerPager(main);
        click(bannerPage(banner, 0));
        assertEquals(server.baseUrl() + "/h5/task_center.html", nextStarted(main, WebViewActivity.class).getStringExtra("url"));
        click(bannerPage(banner, 1));
        assertEquals(server.baseUrl() + "/h5/invite.html", nextStarted(main, FullScreenTransparentActivity.class).getStringExtra("url"));
        click(bannerPage(banner, 2));
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.baseUrl() + "/h5/about.html", browser.getDataString());
    }

    @Test
    public void startPopupByItsRule() throws Exception {
        // every 3600 s, shown 10 s ago: not yet
        server.offerStart(3600, 1);
        prefs().putLong2("loop_time_show", System.currentTimeMillis() - 10000);
        MainActivity main = openAsMember();
        settle(300);
        assertNull(shadowOf(main).getNextStartedActivity());
        // an hour later the native activity page opens, and a resume does not bring it again
        prefs().putLong2("loop_time_show", System.currentTimeMillis() - 3601000);
        pull(main.findViewById(R.id.new_swipeRefreshLayout));
        waitFor("the activity page", () -> shadowOf(main).peekNextStartedActivity() != null);
        nextStarted(main, ActivitiesDialogActivity.class);
        assertEquals(server.baseUrl() + "/h5/task_center.html", prefs().getString("person_dialog_url"));
        controllers.get(0).pause().resume();
        settle(300);
        assertNull(shadowOf(main).getNextStartedActivity());

        // every time, as a picture: the picture opens the page
        server.offerStart(0, 2);
        pull(main.findViewById(R.id.new_swipeRefreshLayout));
        waitFor("the picture", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ImageView picture = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_imageView);
        assertNotNull(picture.getDrawable());
        opensPage(main, picture, "/h5/task_center.html", 1001);
    }

    /** The banner's page at a position, brought into view. */
    private static View bannerPage(ViewPager pager, int position) {
        pager.setCurrentItem(position, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no banner page " + position);
    }

    /** A finger drags the list down and lets go. */
    private static void pull(View layout) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 1000; y += 60) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, 1000, 0));
        assertTrue(((android.support.v4.widget.SwipeRefreshLayout) layout).isRefreshing());
        // the spinner's move ends in a drawn frame, which tells the spinner view; Robolectric runs
        // view animations without drawing, so it is told here, as that frame would
        java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        android.view.ViewGroup swipe = (android.view.ViewGroup) layout;
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) end.invoke(swipe.getChildAt(i));
        }
    }

    /** A request of the logged-in user straight to the server (its answer, parsed). */
    private org.json.JSONObject post(String path, String... keyValues) throws Exception {
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) params.put(keyValues[i], keyValues[i + 1]);
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        for (java.util.Map.Entry<String, String> e : com.alrario.kuai.api.RequestParams.encodeSignatureMap(params).entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(server.baseUrl() + path)
                .header("Cookie", "token=" + prefs().getString("token")).post(form.build()).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return new org.json.JSONObject(response.body().string());
        }
    }

    private static ViewPager bannerPager(Activity main) {
        android.view.ViewGroup cb = main.findViewById(R.id.new_banner_cb);
        return (ViewPager) cb.getChildAt(0);
    }
}
