/*
 * Robolectric tests drive the account side of the app end to end against a local test server. They
 * cover the me tab for guests and members, with its links, banner and start popup, along with
 * list-row recycling, phone login, the register screen, profile editing and the WeChat callback.
 * Each test launches real activities and acts through small view helpers, which idle the main
 * looper where listeners need it. It then checks started intents, toasts, shared preferences and
 * the server's own records, which post reads over HTTP with the current token. Asynchronous work
 * is awaited through waitFor conditions. Order matters: the token must be in preferences before a
 * screen launches, or that screen runs as a guest.
 */
package com.alrario.kuai.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.method.HideReturnsTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alrario.kuai.AppTest;
import com.alrario.kuai.QLApplication;
import com.alrario.kuai.R;
import com.lzy.okgo.OkGo;
import com.alrario.kuai.api.RequestParams;
import com.alrario.kuai.bean.PersonMenuItem;
import com.alrario.kuai.bean.GroupItem;
import com.alrario.kuai.common.ActivitiesDialogActivity;
import com.alrario.kuai.common.FullScreenTransparentActivity;
import com.alrario.kuai.common.MainActivity;
import com.alrario.kuai.common.WebViewActivity;
import com.alrario.kuai.jsbridge.WebJsBridge;
import com.alrario.kuai.person.activity.PersonEditActivity;
import com.alrario.kuai.person.activity.PhoneLoginActivity;
import com.alrario.kuai.person.activity.RegisterActivity;
import com.alrario.kuai.person.activity.SettingsActivity;
import com.alrario.kuai.person.adapter.GroupInfoAdapter;
import com.alrario.kuai.person.adapter.PersonGridAdapter;
import com.alrario.kuai.utils.DeviceCodeUtils;
import com.alrario.kuai.widget.ConfirmDialog;
import com.alrario.kuai.wxapi.WXEntryActivity;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.sobot.chat.activity.SobotChatActivity;
import com.sobot.chat.api.model.Information;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The me tab and the account: guest and member views, phone login, register, profile, WeChat callback. */
public class PersonTest extends AppTest {

    // ---------------------------------------------------------------- 1. the me tab as a guest

    @Test
    public void guestMeTab() throws Exception {
        // No login precedes this launch, so there is no token in preferences and the me tab is
        // expected to take its guest branch.
        MainActivity main = startApp(screen -> { });
        View me = meTab(main);
        // The income URL preference is filled once the guest info has arrived, so waiting for it
        // means the tab has already chosen which block to show before visibility is checked.
        waitFor("the guest info", () -> !prefs().getString("sp_income_url").isEmpty());
        assertTrue(visible(main, R.id.new_guest_rl));
        assertFalse(visible(main, R.id.new_user_rl));
        assertTrue(texts(me).containsAll(List.of("登录领取金币，阅读也能赚钱", "登录", "注册", "邀请好友", "系统设置")));
        // nextStarted takes the started intent off the queue, so each later click is judged only
        // by the intent that click starts.
        click(main, R.id.new_login_btn);
        nextStarted(main, PhoneLoginActivity.class);
        click(main, R.id.new_register_btn);
        assertEquals("phone", nextStarted(main, RegisterActivity.class).getStringExtra("action"));
        // The same group entry that opens the task center for a member leads a guest to the login
        // screen instead.
        click(main, R.id.click_group2);
        nextStarted(main, PhoneLoginActivity.class);
    }

    @Test
    public void memberWithoutPermissionsChoosesSettingsOrGuest() throws Exception {
        // The user is logged in, but unlike openAsMember no location or phone-state permission is
        // granted, which is what brings up the permission dialog.
        loginAsSeededUser();
        MainActivity main = launch(MainActivity.class);
        meTab(main);
        waitFor("the permission dialog", () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(main.getString(R.string.dialog_permission_title)));
        click(dialog.findViewById(R.id.confirm));
        // Confirming sends the user to the system's details page for this package, where the
        // permissions can be switched on.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.alrario.kuai", settings.getDataString());
        // back from the settings without the permissions: asked again; guest mode this time
        controllers.get(0).pause().resume();
        // Comparing against the earlier instance makes sure a new dialog was raised on resume,
        // rather than passing on the one already shown.
        waitFor("the dialog again", () -> ShadowDialog.getLatestDialog() != dialog);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));
        waitFor("the guest info", () -> visible(main, R.id.new_guest_rl));
        // Choosing cancel drops the login: the token becomes an empty string, which every
        // logged-out check in these tests relies on.
        assertEquals("", prefs().getString("token"));
    }

    // ---------------------------------------------------------------- 2. the me tab as a member

    @Test
    public void memberMeTab() throws Exception {
        MainActivity main = openAsMember();
        assertFalse(visible(main, R.id.new_guest_rl));
        // These are the seeded member's figures as they reach the screen; the money keeps two
        // decimals.
        assertEquals("1280", text(main, R.id.new_coin_tv));
        assertEquals("12.80", text(main, R.id.new_money_tv));
        assertTrue(texts(main.findViewById(R.id.new_swipeRefreshLayout)).containsAll(List.of(
                "消息", "任务中心", "收徒", "邀请好友", "每邀请一位得100金币", "收入明细", "系统设置", "关于我们")));
        assertTrue(visible(main, R.id.igroup_message_red_iv1));
        assertFalse(visible(main, R.id.igroup_message_red_iv2));
        // The server offers exactly three banner entries, and clicks on pages 0 to 2 are checked
        // later with these same three.
        assertEquals(3, bannerPager(main).getAdapter().getCount());
        // the banner, which turns every 3 s, stops while the screen is paused
        int page = bannerPager(main).getCurrentItem();
        controllers.get(0).pause();
        // Seven seconds covers two turns of a 3 s rotation, so a banner that kept running while
        // paused would have moved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(page, bannerPager(main).getCurrentItem());
        controllers.get(0).resume();
        // Glide has loaded the picture the server serves into the avatar
        ImageView avatar = main.findViewById(R.id.new_user_avatar_iv);
        // The avatar's tag holds the Glide request, and isComplete turns true only once the served
        // picture has been loaded.
        waitFor("the avatar", () -> ((com.bumptech.glide.request.Request) avatar.getTag()).isComplete());

        // The name is changed directly on the server, not through the app, so only the
        // pull-to-refresh below can bring it onto the screen.
        assertEquals(0, post("/api/c/update_user_info", "name", "新名字", "sex", "1", "birth", "", "job", "").getInt("c"));
        pull(main);
        waitFor("the new name after a pull", () -> "新名字".equals(text(main, R.id.new_user_name_tv)));
    }

    @Test
    public void memberMeTabLinks() throws Exception {
        MainActivity main = openAsMember();
        click(main, R.id.click_group1);
        // opensPage checks both the URL and the action extra; the task center is the one page here
        // opened with 1042 instead of 1001.
        opensPage(main, "/h5/notice.html", 1001);
        click(main, R.id.click_group2);
        opensPage(main, "/h5/task_center.html", 1042);
        click(main, R.id.click_group3);
        opensPage(main, "/h5/invite.html", 1001);
        click(main, R.id.new_coin_tv);
        opensPage(main, "/h5/income.html", 1001);
        click(main, R.id.new_money_text_tv);
        opensPage(main, "/h5/exchange.html", 1001);
        tapRow(main, R.id.new_group_two_lv, 0);
        opensPage(main, "/h5/income.html", 1001);
        tapRow(main, R.id.new_group_three_lv, 0);
        Intent settings = shadowOf(main).getNextStartedActivity();
        // Settings opens through a custom-scheme URI rather than a class name, and resolveActivity
        // confirms the manifest maps that URI to SettingsActivity.
        assertEquals("ktt://ktt_setting_action", settings.getDataString());
        assertEquals(SettingsActivity.class.getName(), main.getPackageManager().resolveActivity(settings, 0).activityInfo.name);
        // the banner: 1 an in-app page, 2 the transparent full-screen page, 3 the browser
        click(bannerPage(main, 0));
        assertEquals(server.baseUrl() + "/h5/task_center.html", nextStarted(main, WebViewActivity.class).getStringExtra("url"));
        click(bannerPage(main, 1));
        assertEquals(server.baseUrl() + "/h5/invite.html", nextStarted(main, FullScreenTransparentActivity.class).getStringExtra("url"));
        click(bannerPage(main, 2));
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.baseUrl() + "/h5/about.html", browser.getDataString());
    }

    @Test
    public void startPopupByItsRule() throws Exception {
        // every 3600 s, the last showing 10 s ago: not yet
        server.offerStart(3600, 1);
        // A last showing only 10 s ago lies well inside the 3600 s interval, so no popup may
        // start.
        prefs().putLong("loop_time_show", System.currentTimeMillis() - 10000);
        MainActivity main = openAsMember();
        // A short settle gives the start check time to run; asserting null afterwards proves
        // nothing was launched.
        settle(300);
        assertNull(shadowOf(main).getNextStartedActivity());
        // an hour later the native activity page opens; a return from it does not bring it again
        prefs().putLong("loop_time_show", System.currentTimeMillis() - 3601000);
        pull(main);
        waitFor("the activity page", () -> shadowOf(main).peekNextStartedActivity() != null);
        nextStarted(main, ActivitiesDialogActivity.class);
        // The activity page's URL is passed through the person_dialog_url preference rather than
        // only an intent extra.
        assertEquals(server.baseUrl() + "/h5/task_center.html", prefs().getString("person_dialog_url"));
        controllers.get(0).pause().resume();
        settle(300);
        // After the page was shown, the check that runs again on resume must not find the interval
        // passed.
        assertNull(shadowOf(main).getNextStartedActivity());
        // every time, as a picture, which opens the page
        server.offerStart(0, 2);
        pull(main);
        waitFor("the picture", () -> ShadowDialog.getLatestDialog() != null);
        ImageView picture = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_imageView);
        // A drawable on the dialog's image view shows the picture was actually loaded before the
        // tap.
        assertNotNull(picture.getDrawable());
        click(picture);
        opensPage(main, "/h5/task_center.html", 1001);
    }

    @Test
    public void recycledGroupRowsAndGridCellsShowTheirOwnItem() {
        String icon = server.baseUrl() + "/img/icon.png";
        GroupItem[] shops = {new GroupItem(), new GroupItem()};
        for (int i = 0; i < 2; i++) {
            // Item 0 has an empty icon and item 1 a real one, so reusing row 0 for item 1 shows
            // whether the adapter resets visibility instead of keeping GONE.
            shops[i].setIcon(i == 0 ? "" : icon);
            shops[i].setTitle("组" + i);
            shops[i].setDesc("");
            shops[i].setColor("#999999");
        }
        GroupInfoAdapter groups = new GroupInfoAdapter(RuntimeEnvironment.getApplication(), List.of(shops));
        View row = groups.getView(0, null, null);
        assertEquals(View.GONE, row.findViewById(R.id.group_avatar_iv).getVisibility());
        // Passing row as convertView makes the adapter rebind a recycled row.
        assertEquals(View.VISIBLE, groups.getView(1, row, null).findViewById(R.id.group_avatar_iv).getVisibility());

        PersonMenuItem[] items = {new PersonMenuItem(), new PersonMenuItem(), new PersonMenuItem()};
        // The filler cell in the middle has everything empty, so it must clear each field the
        // previous item set.
        String[][] values = {{icon, "任务中心", ""}, {"", "", ""}, {icon, "收徒", "热"}};   // a blank filler in the middle
        for (int i = 0; i < 3; i++) {
            items[i].setIcon(values[i][0]);
            items[i].setTitle(values[i][1]);
            items[i].setTip(values[i][2]);
        }
        PersonGridAdapter grid = new PersonGridAdapter(RuntimeEnvironment.getApplication(), List.of(items));
        View cell = grid.getView(0, null, null);
        // getView returns the same view it was given, which proves the cell is being recycled
        // rather than inflated again.
        assertEquals(cell, grid.getView(1, cell, null));
        assertEquals("", ((TextView) cell.findViewById(R.id.person_gridView_tv)).getText().toString());
        assertNull(((ImageView) cell.findViewById(R.id.person_gridView_iv)).getDrawable());
        assertEquals(View.GONE, cell.findViewById(R.id.person_gridView_tip_tv).getVisibility());
        grid.getView(2, cell, null);
        // Rebinding the same cell to item 2, which has a tip, must make the tip visible again
        // after the filler hid it.
        assertEquals(View.VISIBLE, cell.findViewById(R.id.person_gridView_tip_tv).getVisibility());
    }

    // ---------------------------------------------------------------- 3. phone login

    @Test
    public void phoneLogin() throws Exception {
        // The remembered phone number, under its preference key as spelled, prefills the number
        // field.
        prefs().putString("rememmber_phone_num", "13800000000");
        PhoneLoginActivity login = launch(PhoneLoginActivity.class);
        assertEquals("手机登录", text(login, R.id.base_bar_title_tv));
        assertEquals("13800000000", text(login, R.id.register_phone_num_et));
        type(login, R.id.register_phone_pwd_et, "123456");
        click(login, R.id.register_phone_login_btn);
        // Login runs asynchronously, so the test waits until some activity has been started before
        // checking which one.
        waitFor("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        nextStarted(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("10001", prefs().getString("uid"));
        assertEquals("13800000000", prefs().getString("bind_mobile"));
        assertTrue(prefs().getBoolean("is_user_save"));
        // Logging in stored a token the server accepts, since the direct user_page call with it
        // returns the seeded uid.
        assertEquals(10001, post("/api/c/user_page").getJSONObject("d").getInt("uid"));
    }

    @Test
    public void phoneLoginRefusals() throws Exception {
        PhoneLoginActivity login = launch(PhoneLoginActivity.class);
        type(login, R.id.register_phone_num_et, "1380000");
        // Validation runs as the text is set: seven digits are rejected at once, without any tap.
        assertEquals("请输入正确的手机号码", error(login, R.id.register_phone_num_et));
        type(login, R.id.register_phone_pwd_et, "12345");
        assertEquals("密码的合法长度为6~20位", error(login, R.id.register_phone_pwd_et));
        click(login, R.id.register_phone_login_btn);
        // With both fields invalid, the tap only shows a toast; no request is sent.
        assertEquals("请输入正确的手机号码与密码", lastToast());
        // a wrong password: the server's message, and the form is usable again
        type(login, R.id.register_phone_num_et, "13800000000");
        type(login, R.id.register_phone_pwd_et, "654321");
        click(login, R.id.register_phone_login_btn);
        // The toast carries the server's own message and error code unchanged.
        waitFor("the refusal", () -> "密码错误,错误码为:-2032".equals(lastToast()));
        // The button is enabled again after the failed request, and no token or next screen is
        // left behind.
        assertTrue(login.findViewById(R.id.register_phone_login_btn).isEnabled());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", prefs().getString("token"));
    }

    @Test
    public void loginScreenLinks() throws Exception {
        loginAsSeededUser();
        PhoneLoginActivity login = launch(PhoneLoginActivity.class);
        click(login, R.id.register_phone_contact_us);
        Intent chat = nextStarted(login, SobotChatActivity.class);
        // Because a user is logged in, the support chat is opened with that user's uid in its
        // Information extra.
        assertEquals("10001", ((Information) chat.getSerializableExtra(SobotChatActivity.INFO)).getUid());
        click(login, R.id.register_phone_new_btn);
        assertEquals("phone", nextStarted(login, RegisterActivity.class).getStringExtra("action"));
        click(login, R.id.register_phone_forget_ll);
        assertEquals("forget", nextStarted(login, RegisterActivity.class).getStringExtra("action"));
        // The login screen finishes once it has handed over to the reset flow.
        assertTrue(login.isFinishing());
    }

    // ---------------------------------------------------------------- 4. the register screen
    // Its own titles, texts, answer keys and a parameter name are blank in the source (hidden): the
    // picture code, the register/reset answer and the phone-bind answer can't be read.

    @Test
    public void registerScreenModes() throws Exception {
        // Each action gets a fresh screen, so one mode's state cannot leak into the next.
        for (String mode : new String[]{"phone", "forget", "bind", "binding"}) {
            RegisterActivity screen = register(mode);
            assertEquals("", text(screen, R.id.base_bar_title_tv));
            assertEquals(mode.equals("phone") ? "注册" : "", text(screen, R.id.register_phone_login_btn));
            assertEquals(mode.equals("phone"), visible(screen, R.id.register_contact_us));
            assertEquals(mode.equals("binding"), visible(screen, R.id.register_bind_tip_tv));
            // The server issues a picture code keyed by the device code, so waiting on it shows
            // the screen has asked for one.
            waitFor("the picture code", () -> server.imgCaptcha(DeviceCodeUtils.getDeviceCode(screen)) != null);
            settle(200);
            // Even after the short settle, the image view stays empty.
            assertNull(((ImageView) screen.findViewById(R.id.register_code_iv)).getDrawable());
        }
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        RegisterActivity screen = register("phone");
        // The device code is how the server files this screen's picture code, so the test can read
        // the expected answer.
        String device = DeviceCodeUtils.getDeviceCode(screen);
        waitFor("the picture code", () -> server.imgCaptcha(device) != null);
        type(screen, R.id.register_phone_et, "1390000");
        assertEquals("请输入正确的手机号码", error(screen, R.id.register_phone_et));
        type(screen, R.id.register_phone_et, "13900000009");
        type(screen, R.id.register_password_et, "abc");
        assertEquals("密码的长度为6~20位", error(screen, R.id.register_password_et));
        type(screen, R.id.register_password_et, "abc123");
        click(screen, R.id.register_eyes);
        // The eye toggle swaps the transformation method, which shows the password in plain text.
        assertTrue(((TextView) screen.findViewById(R.id.register_password_et)).getTransformationMethod() instanceof HideReturnsTransformationMethod);

        // Typing the server's expected picture code lets the SMS request pass the picture check.
        type(screen, R.id.register_imageViri_et, server.imgCaptcha(device));
        click(screen, R.id.register_calTime_btn);
        waitFor("the SMS", () -> "短信发送成功".equals(lastToast()));
        // The countdown starts at 60 and drops one per second: after 10 s of idling it reads 50.
        assertEquals("60秒", text(screen, R.id.register_calTime_btn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("50秒", text(screen, R.id.register_calTime_btn));
        click(screen, R.id.register_calTime_btn);
        // A tap while the countdown runs is refused with a toast and does not ask the server for
        // another SMS.
        assertEquals("客官不要着急", lastToast());
        // the server makes the account (the screen can't read its answer)
        type(screen, R.id.register_numViri_et, server.smsCode("13900000009"));
        click(screen, R.id.register_phone_login_btn);
        waitFor("the new account", () -> {
            try {
                // server.login throws while the account does not exist yet; catching that returns
                // false so waitFor keeps waiting.
                return server.login("13900000009", "abc123") != null;
            } catch (RuntimeException refused) {
                return false;
            }
        });
    }

    @Test
    public void smsRefusedByTheServer() throws Exception {
        // a password reset for a number nobody registered
        RegisterActivity reset = register("forget");
        String device = DeviceCodeUtils.getDeviceCode(reset);
        waitFor("the picture code", () -> server.imgCaptcha(device) != null);
        type(reset, R.id.register_phone_et, "13900000009");
        type(reset, R.id.register_imageViri_et, server.imgCaptcha(device));
        click(reset, R.id.register_calTime_btn);
        // The toast is the server's refusal for an unregistered number, error code included.
        waitFor("the refusal", () -> "该手机号未注册-2043".equals(lastToast()));
        // After a refusal the countdown does not start, and the button offers to fetch a code
        // again.
        assertEquals("重新获取验证码", text(reset, R.id.register_calTime_btn));
        // a wrong picture code
        RegisterActivity screen = register("phone");
        type(screen, R.id.register_phone_et, "13900000009");
        // "x" cannot match any issued picture code, so the server must refuse before sending
        // anything.
        type(screen, R.id.register_imageViri_et, "x");
        click(screen, R.id.register_calTime_btn);
        waitFor("the refusal", () -> "图形验证码错误-2043".equals(lastToast()));
        // No SMS code was issued for the number, confirming the refusal happened before sending.
        assertNull(server.smsCode("13900000009"));
    }

    // ---------------------------------------------------------------- 5. profile editing

    @Test
    public void editProfile() throws Exception {
        MainActivity main = openAsMember();
        click(main, R.id.new_edit_info_tv);
        PersonEditActivity edit = follow(main, PersonEditActivity.class);
        waitFor("the profile", () -> "10001".equals(text(edit, R.id.edit_id_tv)));
        // The profile loads twice as the screen starts, so the test waits for both answers before
        // typing; a late one could overwrite the edits.
        requestsDone();
        assertEquals(List.of("快讯读者", "男", "1990-05-03", "上班族", "13800000000", "未绑定"), profileTexts(edit));
        type(edit, R.id.edit_name_et, "新读者");
        click(edit, R.id.edit_sex_rl);
        // The single wheel is set to index 1, which the screen shows as the second sex option.
        pick(1);
        click(edit, R.id.edit_birth_rl);
        // Three wheels take year, month and day in tree order, so 1995, 8, 20 is shown as
        // 1995-08-20.
        pick(1995, 8, 20);
        click(edit, R.id.edit_profession_rl);
        pick(1);
        click(edit, R.id.edit_save_btn);
        waitFor("the save", () -> "保存成功".equals(lastToast()));
        // The second sex option is stored on the server as 2: picker index 1 becomes sex 2.
        assertEquals(2, post("/api/c/user_page").getJSONObject("d").getInt("sex"));
        // A freshly loaded profile screen shows the saved values as the server returns them, not
        // what the old screen still displays.
        assertEquals(List.of("新读者", "女", "1995-08-20", "教师", "13800000000", "未绑定"), profileTexts(profile()));
    }

    @Test
    public void editAvatar() throws Exception {
        loginAsSeededUser();
        // Storage permission and a real image in the public Pictures folder give the image choice
        // something to pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File gallery = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        gallery.mkdirs();
        try (okhttp3.Response image = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/img/photo.png").build()).execute()) {
            Files.write(new File(gallery, "photo.png").toPath(), image.body().bytes());
        }
        PersonEditActivity edit = profile();
        click(edit, R.id.edit_user_avatar_rl);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_img));
        waitFor("the upload", () -> "头像上传成功".equals(lastToast()));
        // The server stores the uploaded avatar under its /upload/ path, which is what user_page
        // now returns.
        assertTrue(post("/api/c/user_page").getJSONObject("d").getString("headimg").startsWith(server.baseUrl() + "/upload/"));
        RoundedDrawable shown = (RoundedDrawable) ((ImageView) edit.findViewById(R.id.edit_user_avatar_iv)).getDrawable();
        // The displayed bitmap is 160 pixels wide.
        assertEquals(160, shown.getSourceBitmap().getWidth());
    }

    @Test
    public void saveKeepsAnUnsetProfessionUnset() throws Exception {
        // a WeChat newcomer has no profession and no birthday
        prefs().putString("token", post("/api/c/login", "wx_code", "wx-someone").getJSONObject("d").getString("token"));
        PersonEditActivity edit = profile();
        assertEquals("未填写", text(edit, R.id.edit_profession_tv));
        type(edit, R.id.edit_name_et, "新读者");
        click(edit, R.id.edit_save_btn);
        waitFor("the save", () -> "保存成功".equals(lastToast()));
        JSONObject saved = post("/api/c/user_page").getJSONObject("d");
        assertEquals("新读者", saved.getString("name"));
        // Saving after only a name change leaves job and birth JSON null on the server, rather
        // than writing empty or default values.
        assertTrue(saved.isNull("job"));
        assertTrue(saved.isNull("birth"));
    }

    @Test
    public void avatarPickKeepsTheUnsavedEdits() throws Exception {
        loginAsSeededUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonEditActivity edit = profile();
        // The edit screen was launched last, so its controller is the last one in the list.
        ActivityController<?> screen = controllers.get(controllers.size() - 1);
        type(edit, R.id.edit_name_et, "新读者");
        click(edit, R.id.edit_sex_rl);
        pick(1);
        click(edit, R.id.edit_user_avatar_rl);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_img));
        // the gallery's screen over this one, then back with its answer
        screen.pause().stop();
        screen.restart().start();
        // The result arrives before resume, in the order Android delivers it, with request code 1
        // and an empty OK intent.
        shadowOf(edit).callOnActivityResult(1, Activity.RESULT_OK, new Intent());
        screen.resume();
        settle(500);
        // The resume's profile reload must not overwrite the unsaved name and sex.
        assertEquals(List.of("新读者", "女"), profileTexts(edit).subList(0, 2));
    }

    @Test
    public void profileBindRows() throws Exception {
        // a WeChat account without a phone: its phone row opens binding, its WeChat row is bound
        prefs().putString("token", post("/api/c/login", "wx_code", "wx-someone").getJSONObject("d").getString("token"));
        PersonEditActivity edit = profile();
        assertEquals("未绑定", text(edit, R.id.bind_mobile_tv));
        click(edit, R.id.bind_mobile_rl);
        assertEquals("bind", nextStarted(edit, RegisterActivity.class).getStringExtra("action"));
        click(edit, R.id.bind_wx_rl);
        // A WeChat row that is already bound only shows a toast and starts nothing.
        assertEquals(edit.getString(R.string.binded_wx), lastToast());
        // the seeded user has no WeChat: the row asks WeChat (whose stand-in sends nothing)
        loginAsSeededUser();
        // The recording proxy is installed before the profile opens, so the bind row's sendReq is
        // captured.
        List<BaseReq> asked = askedOfWeChat();
        PersonEditActivity mine = profile();
        click(mine, R.id.bind_wx_rl);
        // come_from_bind tells the later WeChat callback that this authorisation is for a bind,
        // not a login.
        assertEquals("bind", prefs().getString("come_from_bind"));
        assertEquals("snsapi_userinfo", ((SendAuth.Req) asked.get(0)).scope);
        // The bind request goes to the WeChat SDK only; no screen of the app is started.
        assertNull(shadowOf(mine).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- 6. the WeChat callback

    @Test
    public void wechatBind() throws Exception {
        loginAsSeededUser();
        String token = prefs().getString("token");
        PersonEditActivity edit = profile();
        click(edit, R.id.bind_wx_rl);
        // The callback screen finishes itself right away, whatever it goes on to do.
        assertTrue(launch(WXEntryActivity.class, wechatAnswer("wx-reader")).isFinishing());   // it leaves no screen on top
        waitFor("the bind", () -> "绑定成功".equals(lastToast()));
        assertEquals("", prefs().getString("come_from_bind"));
        // Binding keeps the current login: the token is the same one the seeded user had.
        assertEquals(token, prefs().getString("token"));
        assertEquals(1, post("/api/c/user_page").getJSONObject("d").getInt("bwx"));
        // Pausing and resuming the first screen makes the profile reload, so the row shows the
        // bound state.
        controllers.get(0).pause().resume();
        waitFor("the bound row", () -> "已绑定".equals(text(edit, R.id.bind_wx_tv)));
    }

    @Test
    public void wechatBindAskedByAPageReloadsIt() throws Exception {
        loginAsSeededUser();
        WebViewActivity page = launch(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", server.baseUrl() + "/h5/about.html").putExtra("action", 1001));
        // The WebView sits two levels down, as the first child of web_container's first child.
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) ((ViewGroup) page.findViewById(R.id.web_container)).getChildAt(0)).getChildAt(0);
        ((WebJsBridge) shadowOf(web).getJavascriptInterface("ktt")).callNative(3, 3, "");
        launch(WXEntryActivity.class, wechatAnswer("wx-reader"));
        waitFor("the bind", () -> "绑定成功".equals(lastToast()));
        // After the bind succeeds, the page that asked for it is reloaded exactly once.
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void wechatLogin() throws Exception {
        // nothing in the app writes come_from_person (its WeChat login entry is gone): set as it would
        prefs().putString("come_from_person", "person");
        WXEntryActivity wx = launch(WXEntryActivity.class, wechatAnswer("wx-newcomer"));
        // The newcomer's login is asynchronous, so the test waits for the next screen before
        // checking which one it is.
        waitFor("the next screen", () -> shadowOf(wx).peekNextStartedActivity() != null);
        Intent binding = nextStarted(wx, RegisterActivity.class);
        assertEquals("binding", binding.getStringExtra("action"));
        // With the new token now saved, user_page answers for the newcomer, letting uid and
        // bmobile be compared with what the app stored.
        JSONObject newcomer = post("/api/c/user_page").getJSONObject("d");
        assertEquals(newcomer.getString("uid"), prefs().getString("uid"));
        assertEquals(0, newcomer.getInt("bmobile"));
        assertTrue(prefs().getBoolean("is_user_save"));
        // leaving the forced binding undoes the half-made login
        click(launch(RegisterActivity.class, binding), R.id.base_bar_back_iv);
        assertEquals("请先绑定手机", lastToast());
        assertEquals("", prefs().getString("token"));
        // Leaving clears both the token and the saved-user flag, so no half-made login remains.
        assertFalse(prefs().getBoolean("is_user_save"));
        // a WeChat bound to an account with a phone: the me tab
        loginAsSeededUser();
        // The WeChat code is bound to the seeded user directly on the server, so the next WeChat
        // login resolves to that account.
        assertEquals(0, post("/api/c/bind", "wx_code", "wx-reader").getInt("c"));
        prefs().putString("come_from_person", "person");
        WXEntryActivity again = launch(WXEntryActivity.class, wechatAnswer("wx-reader"));
        waitFor("the next screen", () -> shadowOf(again).peekNextStartedActivity() != null);
        // An account that already has a phone skips binding and lands on the main screen with the
        // person action.
        assertEquals("person", nextStarted(again, MainActivity.class).getStringExtra("action"));
        assertEquals("10001", prefs().getString("uid"));
    }

    // ---------------------------------------------------------------- helpers

    private View meTab(MainActivity main) {
        ((BottomNavigationBar) main.findViewById(R.id.bottomNavigationBar)).selectTab(2);
        // The tab's layout appears only after the switch has been processed, so the test waits for
        // it instead of reading it right away.
        waitFor("the me tab", () -> main.findViewById(R.id.new_swipeRefreshLayout) != null);
        return main.findViewById(R.id.new_swipeRefreshLayout);
    }

    /** The seeded user on the me tab, once the member info is shown. */
    private MainActivity openAsMember() {
        // Login comes before launch so the tab loads as a member from the start.
        loginAsSeededUser();
        // Granting both permissions keeps the permission dialog away; see the test where they are
        // left out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        MainActivity main = launch(MainActivity.class);
        meTab(main);
        // The seeded user's name being shown means the member info request has been answered.
        waitFor("the member info", () -> "快讯读者".equals(text(main, R.id.new_user_name_tv)));
        return main;
    }

    private RegisterActivity register(String action) {
        // The action extra selects the screen's mode: phone, forget, bind or binding.
        return launch(RegisterActivity.class, new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("action", action));
    }

    private PersonEditActivity profile() {
        PersonEditActivity edit = launch(PersonEditActivity.class);
        // Both the id and the WeChat row have to be filled, since they may come from separate
        // parts of the answer.
        waitFor("the profile", () -> !text(edit, R.id.edit_id_tv).isEmpty() && !text(edit, R.id.bind_wx_tv).isEmpty());
        requestsDone();
        return edit;
    }

    /** The screen loads its profile twice as it starts (create and resume): both answers in before a test types. */
    private void requestsDone() {
        // Zero running calls on OkGo's client means every request the screen sent has been
        // answered.
        waitFor("the requests in flight", () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Idling afterwards runs the callbacks those answers posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> profileTexts(Activity edit) {
        // The order is fixed as name, sex, birth, profession, phone and WeChat, to match the
        // expected lists.
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.edit_name_et, R.id.edit_sex_tv, R.id.edit_birth_tv, R.id.edit_profession_tv,
                R.id.bind_mobile_tv, R.id.bind_wx_tv}) {
            out.add(text(edit, id));
        }
        return out;
    }

    /** A tap (ButterKnife's listeners take one click per main-looper turn). */
    protected static void click(View view) {
        // Idling first lets the previous click's turn finish, so this click is not dropped.
        shadowOf(Looper.getMainLooper()).idle();
        // performClick is true only when a listener took the click, so a view without a handler
        // fails here.
        assertTrue(view.performClick());
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String error(Activity a, int id) {
        CharSequence error = ((TextView) a.findViewById(id)).getError();
        // Returns null when the field shows no error.
        return error == null ? null : error.toString();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static boolean visible(Activity a, int id) {
        // Only VISIBLE counts; both INVISIBLE and GONE read as false.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The web page the app opened last: the server's path, with the action code. */
    private void opensPage(Activity from, String path, int action) {
        Intent page = nextStarted(from, WebViewActivity.class);
        // The expected URL is built from the server's base URL, so the check passes only if the
        // app uses the configured server.
        assertEquals(server.baseUrl() + path, page.getStringExtra("url"));
        assertEquals(action, page.getIntExtra("action", 0));
    }

    private static void tapRow(Activity a, int listId, int position) {
        ListView list = a.findViewById(listId);
        // Idling lays the list out first; getChildAt(position) then assumes the list starts at row
        // 0, which holds for the first rows tapped here.
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    private static ViewPager bannerPager(Activity main) {
        // The ViewPager is the banner widget's first child.
        return (ViewPager) ((ViewGroup) main.findViewById(R.id.new_banner_cb)).getChildAt(0);
    }

    /** The banner's page at a position, brought into view. */
    private static View bannerPage(Activity main, int position) {
        ViewPager pager = bannerPager(main);
        // Jumping without smooth scroll, then idling, settles the pager at once.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // ViewPager keeps neighbouring pages as children too, so the page on screen is the
            // child whose left edge equals the scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no banner page " + position);
    }

    /** A finger drags the me tab down and lets go. */
    private static void pull(Activity main) throws Exception {
        SwipeRefreshLayout layout = main.findViewById(R.id.new_swipeRefreshLayout);
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // The finger goes down 10 px from the top, in the middle of the layout's width.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Moves go every 60 px from 40 to 1000, 17 events in all, with time advancing in step with
        // y.
        for (int y = 40; y <= 1000; y += 60) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Release comes at 1000 px after 1100 ms, far enough to trigger a refresh.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, 1000, 0));
        assertTrue(layout.isRefreshing());
        // the spinner's move ends in a drawn frame, which tells the spinner view; Robolectric runs
        // view animations without drawing, so the view is told here, as that frame would
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) {
            // The spinner is matched by its class's simple name.
            if (layout.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) end.invoke(layout.getChildAt(i));
        }
    }

    /** Turns the wheels of the picker that is showing and taps its OK. */
    private static void pick(int... values) {
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> all = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), all);
        int wheel = 0;
        for (View v : all) {
            // Wheels take values in tree order; a picker with more wheels than values given throws
            // ArrayIndexOutOfBoundsException.
            if (v instanceof NumberPicker) ((NumberPicker) v).setValue(values[wheel++]);
        }
        for (View v : all) {
            // The OK button is found by the platform's own OK text, so the test does not depend on
            // the picker's view ids.
            if (v instanceof TextView && picker.getContext().getString(android.R.string.ok).equals(((TextView) v).getText().toString())) {
                click(v);
            }
        }
    }

    private static void collect(View view, List<View> out) {
        // Depth-first, with each parent added before its children, so wheels come out in layout
        // order.
        out.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The requests the app hands to the WeChat SDK from now on (still passed to its stand-in). */
    private static List<BaseReq> askedOfWeChat() {
        List<BaseReq> asked = new ArrayList<>();
        // The current api is captured first so every call can still be forwarded to it.
        IWXAPI wechat = QLApplication.api;
        QLApplication.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    // Only sendReq is recorded; all calls, this one included, are still passed on
                    // unchanged.
                    if (method.getName().equals("sendReq")) asked.add((BaseReq) args[0]);
                    return method.invoke(wechat, args);
                });
        // QLApplication.api stays replaced after return, so the list fills as later calls are
        // made.
        return asked;
    }

    /** The intent WeChat starts WXEntryActivity with once the user allowed the authorisation. */
    private static Intent wechatAnswer(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        // The state is the one this test always uses for a WeChat authorisation answer.
        resp.state = "wechat_kuai";
        Bundle extras = new Bundle();
        // toBundle writes the response into the extras the callback screen reads it from.
        resp.toBundle(extras);
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras);
    }

    /** A request of the logged-in user straight to the server; its answer. */
    private JSONObject post(String path, String... keyValues) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // Arguments are key-value pairs; an odd count throws ArrayIndexOutOfBoundsException on the
        // last key.
        for (int i = 0; i < keyValues.length; i += 2) params.put(keyValues[i], keyValues[i + 1]);
        FormBody.Builder form = new FormBody.Builder();
        // The parameters pass through the app's own encryption, so the server reads this request
        // just like one from the app.
        for (Map.Entry<String, String> e : RequestParams.encryptToMap(params).entrySet()) form.add(e.getKey(), e.getValue());
        Request request = new Request.Builder().url(server.baseUrl() + path)
                .header("Cookie", "token=" + prefs().getString("token")).post(form.build()).build();
        // A separate OkHttpClient keeps these calls out of OkGo's dispatcher, so requestsDone
        // never waits on them, and try-with-resources closes each response.
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }
}
