/*
 * Main screen with a three-tab bottom bar (home, video, mine) that swaps fragments inside the
 * coordinator layout by hiding and showing them, creating each one on first use. It also opens
 * article deep links and shows a dialog for JPush notifications, which arrive either in the
 * launching intent's extras or through an in-process broadcast. It registers the device's JPush
 * tags and alias once, retries them after timeouts through a Handler, and may show a one-time
 * register prompt. A MainRefreshEvent from EventBus stores a code in pendingAction, and the next
 * onResume tears down all tabs and reruns initData to rebuild them.
 */
package com.alrario.kuai.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.alrario.kuai.QLApplication;
import com.alrario.kuai.R;
import com.alrario.kuai.base.BaseActivity;
import com.alrario.kuai.bean.MainRefreshEvent;
import com.alrario.kuai.callback.SimpleCallback;
import com.alrario.kuai.callback.ConfirmCancelCallback;
import com.alrario.kuai.news.fragment.NewsFragment;
import com.alrario.kuai.person.activity.RegisterActivity;
import com.alrario.kuai.person.fragment.UserFragment;
import com.alrario.kuai.share.JPushHelper;
import com.alrario.kuai.utils.AppManager;
import com.alrario.kuai.utils.DeviceCodeUtils;
import com.alrario.kuai.utils.DeviceUtils;
import com.alrario.kuai.utils.EmulatorUtil;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.NetworkUtil;
import com.alrario.kuai.utils.PreferenceHelper;
import com.alrario.kuai.utils.StringUtils;
import com.alrario.kuai.video.fragment.VideoFragment;
import com.alrario.kuai.widget.TwoButtonDialog;
import com.alrario.kuai.widget.RegisterDialog;

import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    /**
     * Static flag set true in onResume and false in onDestroy, readable from other classes without
     * a reference to the activity.
     */
    public static boolean isForeground = false;

    @BindView(R.id.bottomNavigationBar)
    BottomNavigationBar bottomNavigationBar;

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;


    private Context context;
    /**
     * The fragment now visible. switchContent hides it, so showNewsFragment must set it before any
     * tab switch happens.
     */
    private Fragment currentFragment;
    private UserFragment userFragment;
    private NewsFragment newsFragment;
    private VideoFragment videoFragment;
    private FragmentManager fragmentManager;
    /**
     * Shared holder for the intents this activity builds to open other screens; each use
     * overwrites it.
     */
    private Intent intent;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; the starting value 0
     * means the first press always shows it.
     */
    private long lastBackPressTime = 0;
    /**
     * Starts as null, is set by freshMain and is reset to "" at the end of every onResume.
     */
    private String pendingAction;//非空时在onResume中重建界面

    //极光Alias与Tag
    private PreferenceHelper prefs;
    /**
     * True once a notification dialog has been shown since the last onResume, which stops a second
     * dialog from stacking. Dismissing the dialog does not clear it; only onResume and onDestroy
     * do.
     */
    private boolean alertShowing;
    private MessageReceiver messageReceiver;

    /**
     * Action the receiver below listens for on the local broadcast bus; the KEY_* names are read
     * both from that broadcast and from the launching intent.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.alrario.kuai.jpush.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_ALERT = "alert";
    public static final String KEY_EXTRAS = "extras";
    public static final String KEY_URL = "url";
    public static final String KEY_ID = "id";

    //极光通知相关
    private String alert = "";
    private String title = "";
    private String extras = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        context = this;
        fragmentManager = getSupportFragmentManager();
        prefs = PreferenceHelper.getInstance(context);

        Intent intent = getIntent();
        if (intent != null) {
            try {
                // An "action" extra equal to "main" selects the home tab at once. When the extra
                // is absent, getStringExtra returns null, equals throws, and the catch prints the
                // exception and carries on.
                String action = intent.getStringExtra("action");
                if (action.equals("main")){
                    LogUtils.debug("通过intent");
                    showNewsFragment();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        // Registered here and unregistered in onDestroy, so freshMain receives events for the
        // whole life of the activity.
        EventBus.getDefault().register(context);

        handleUri();
    }

    /**
     * 处理外部链接打开文章
     */
    private void handleUri() {
        // Only a data URI whose host is "article" is handled. For a link with host article and
        // query id=42, WebViewActivity starts with extra id 42 and action 1041. A URI without a
        // host, or an id that is missing or not a number, throws here because nothing catches it.
        Uri uri = getIntent().getData();
        LogUtils.debug("host: " + " handleUri");
        if(uri != null){
            String host = uri.getHost();
            if (host.equals("article")){
                String id = uri.getQueryParameter(KEY_ID);
                LogUtils.debug("host:"+host+",id:"+id);
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra(KEY_ID, Integer.valueOf(id));
                intent.putExtra("action", 1041);
                startActivity(intent);
            }
        }
    }

    /**
     * 展示用户界面
     */
    private void showUserFragment() {
        if (userFragment == null) {
            userFragment = new UserFragment();
        }
        // Passing false selects the tab without firing the tab listener, so the fragment is
        // switched by the call below instead.
        bottomNavigationBar.selectTab(2, false);
        switchContent(userFragment);  //未添加时由switchContent添加
    }


    /**
     * Builds the bottom bar and shows home. onResume also reruns it after a refresh, so every step
     * must work on a cleared bar with all fragment fields null.
     */
    @Override
    protected void initData() {
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);

        if (PreferenceHelper.getInstance(QLApplication.getContext()).getBoolean("is_night_model")) {
            bottomNavigationBar.setBarBackgroundColor(R.color.night_white);
        } else {
            bottomNavigationBar.setBarBackgroundColor(R.color.white);
        }

        // The item order fixes the positions the listener maps: 0 is home, 1 is video and 2 is
        // mine.
        bottomNavigationBar
                .addItem(new BottomNavigationItem(R.drawable.icon_shouye2, "首页")
                        .setInactiveIconResource(R.drawable.icon_shouye1))
                .addItem(new BottomNavigationItem(R.drawable.icon_shiping2, "视频")
                        .setInactiveIconResource(R.drawable.icon_shiping1))
                .addItem(new BottomNavigationItem(R.drawable.icon_wode2, "我的")
                        .setInactiveIconResource(R.drawable.icon_wode1))
                .setFirstSelectedPosition(0)
                .setActiveColor(R.color.f32)
                .setInActiveColor(R.color.tagColor)
                .initialise();

        // Home is shown before the listener is attached, so the first tab sets currentFragment
        // without going through switchContent.
        showNewsFragment();

        bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // Each tab creates its fragment on first selection and keeps it, so switching back
                // shows the same instance with its state.
                switch (position) {
                    case 0:
                        if (newsFragment == null) {
                            newsFragment = new NewsFragment();
                        }
                        switchContent(newsFragment);
                        break;
                    case 1:
                        if (videoFragment == null) {
                            videoFragment = new VideoFragment();
                        }
                        switchContent(videoFragment);
                        break;
                    case 2:
                        if (userFragment == null) {
                            userFragment = new UserFragment();
                        }
                        switchContent(userFragment);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabReselected(int position) {

            }
        });

        // A launch with action "person" opens the mine tab. This runs last because
        // showUserFragment needs the bar items and currentFragment set by the steps above.
        if ("person".equals(getIntent().getStringExtra("action"))) {
            showUserFragment();  //底部导航与首页建好之后再切到我的
        }

    }

    /**
     * Hides the current fragment and adds or shows the target, so hidden fragments keep their
     * views; choosing the fragment already shown does nothing. commitAllowingStateLoss lets a
     * switch go through even after the activity's state was saved, at the cost of that change
     * being missing from the saved state.
     */
    public void switchContent(Fragment fragment) {
        if (currentFragment != fragment) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (!fragment.isAdded()) { // 先判断是否被add过
                transaction.hide(currentFragment).add(R.id.coordinatorLayout, fragment); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(currentFragment).show(fragment); // 隐藏当前的fragment，显示下一个
            }
            transaction.commitAllowingStateLoss();
            currentFragment = fragment;
        }
    }

    /**
     * Unlike switchContent, this removes whatever the container holds. Plain commit throws if the
     * activity's state has already been saved.
     */
    public void replaceContent(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.coordinatorLayout, fragment);
        transaction.commit();
    }

    @Override
    protected void initEvents() {
        // The order is receiver first, then JPush setup, then the notification extras from the
        // launching intent.
        registerMessageReceiver();  //注册广播
        //配置极光推送
        configJPush();
        readAlertExtras();
        int serPending = PreferenceHelper.getInstance(QLApplication.getContext()).getInt("ser_pending");
        int hadRegister = PreferenceHelper.getInstance(getApplicationContext()).getInt("had_register");
        boolean isEmulator =  EmulatorUtil.isEmulator(context);
        LogUtils.debug("服务器给的状态,审核状态:"+serPending+",是否注册:"+hadRegister+",是否模拟器:"+isEmulator);
        // The register prompt needs all three conditions: ser_pending not 1, had_register equal to
        // 1, and a real device. For example, ser_pending 0, had_register 1 and no emulator give
        // the dialog, and had_register is set to 0 first, so the next launch skips it.
        if (serPending != 1 && hadRegister == 1 && !isEmulator){
            PreferenceHelper.getInstance(getApplicationContext()).putInt("had_register",0);
            showRegisterDialog();
        }
    }

    private void showRegisterDialog() {
        // The dialog's button opens RegisterActivity with action "phone" and closes the dialog;
        // touching outside the dialog also closes it.
        final RegisterDialog dialog = new RegisterDialog(MainActivity.this);
        dialog.setListener(new SimpleCallback() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this,RegisterActivity.class);
                intent.putExtra("action","phone");
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 展示首页
     */
    private void showNewsFragment() {
        if (newsFragment == null) {
            newsFragment = new NewsFragment();
        }
        // Adds the home fragment only if the manager doesn't hold it yet, hides the mine fragment
        // if it exists, shows home, and records it as currentFragment so later tab switches know
        // what to hide.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!newsFragment.isAdded()) {
            //fragment add是在当前控件的界面上,replace，替代添加
            transaction.add(R.id.coordinatorLayout, newsFragment);
        }
        //隐藏我的fragment
        if (userFragment != null) {
            transaction.hide(userFragment);
        }
        transaction.show(newsFragment);
        transaction.commit();
        // Marks position 0 as the selected tab.
        bottomNavigationBar.setFirstSelectedPosition(0);
        currentFragment = newsFragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bHandled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // A first press, or a press more than 2000 ms after the last hint, shows the hint
                // and records the time; a second press within 2000 ms finishes every activity and
                // ends the process. For example, a hint at 10000 ms and a press at 11500 ms give a
                // gap of 1500, which exits. A press at 12500 ms gives 2500 and only shows the hint
                // again.
                if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                    showToast("再按一次退出程序");
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    AppManager.getInstance().finishAllActivities();
                    System.exit(0);
                }
                bHandled = true;
            }
        }
        // Keys other than back, and back key-up events, fall through to the default handling.
        if (!bHandled) {
            bHandled = super.onKeyDown(keyCode, event);
        }
        return bHandled;
    }

    private void readAlertExtras() {
        // Reads the notification fields the launching intent may carry. On a normal launch extras
        // is null, so showNotificationDialog shows nothing.
        alert = getIntent().getStringExtra(KEY_ALERT);
        extras = getIntent().getStringExtra(KEY_EXTRAS);
        title = getIntent().getStringExtra(KEY_TITLE);
        showNotificationDialog(title, alert, extras);
    }

    /**
     * 配置极光推送
     */
    private void configJPush() {
        // Each flag turns true once the handler has sent the matching request to JPush, so tags
        // and alias are requested only until then and skipped afterwards.
        boolean initAlias = prefs.getBoolean("sp_jpush_alias");
        boolean initTags = prefs.getBoolean("sp_jpush_tag");
        LogUtils.debug("configJPush");

        if (!initTags) {
            // Tags are the model and brand joined by a comma; for example, model M1 and brand B
            // give "M1,B". JPushHelper.setTags posts them to the handler below.
            StringBuffer sb = new StringBuffer();
            String model = DeviceUtils.getModel();
            String brand = DeviceUtils.getBrand();
            sb.append(model);
            sb.append("," + brand);
            LogUtils.debug("极光tag:" + sb.toString() );
            JPushHelper.setTags(sb.toString(), handler);
        }

        if (!initAlias) {
            JPushHelper.setAlias(DeviceCodeUtils.getDeviceCode(context), handler);
        }

        // Init and register run on every call, whatever the flags above say.
        JPushHelper.initJPush(context);
        JPushHelper.registerJPush(context);
    }

    /**
     * 注册极光推送消息(应用内广播,其他应用发不进来)
     */
    public void registerMessageReceiver() {
        LogUtils.debug("registerMessageReceiver");
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The local broadcast manager delivers only intents sent within this process.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
    }

    private void unregisterMessageReceiver() {
        // Skips the call when registration never happened.
        if (messageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        }
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.debug("log test onReceive");
            // Shows the same dialog as the launch-extras path, then logs the alert and, when
            // present, the extras.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String title = intent.getStringExtra(KEY_TITLE);
                String message = intent.getStringExtra(KEY_ALERT);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                LogUtils.debug("log test main:--title:" + title + ",alert:" + message + ",extras:" + extras);
                showNotificationDialog(title, message, extras);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_ALERT + " : " + message + "\n");
                if (!StringUtils.isBlank(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
                LogUtils.error("MessageReceiver -- " + title + "\n" + showMsg.toString());
            }
        }
    }


    private void showNotificationDialog(String title, String message, String extras) {
        // Shows at most one dialog per resume, and only for notifications that carry extras;
        // without extras nothing appears.
        if (!alertShowing) {
            if (!StringUtils.isBlank(extras)) {
                // Parses the extras into a map whose url and id entries decide what the "查看"
                // button opens.
                Map<String, String> map = JPushHelper.parseExtras(extras);
                final String url = map.get(KEY_URL);
                final String id = map.get(KEY_ID);
                LogUtils.debug("极光字段:" + url );
                final TwoButtonDialog dialog = new TwoButtonDialog(context);
                dialog.setTitle(title);
                dialog.setContent(message);
                dialog.setButtons("查看", "忽略", new ConfirmCancelCallback() {
                    @Override
                    public void onConfirm() {
                        if (id != null) {
                            LogUtils.debug("host: only id:" + id);
                            intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra(KEY_ID, Integer.valueOf(id));
                            intent.putExtra("action", 1041);
                            startActivity(intent);
                        }else if (!StringUtils.isBlank(url)) {
                                if (url.toLowerCase().startsWith("http://")
                                        ||url.toLowerCase().startsWith("https://")) {
                                    intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra(KEY_URL, url);
                                    intent.putExtra("action", 1001);
                                    startActivity(intent);
                                }else if(url.contains("://")){
                                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(intent);
                                }
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                // Set before show, so a broadcast that arrives while the dialog is up is ignored.
                alertShowing = true;
                dialog.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isForeground = false;
        alertShowing = false;
        // Undoes the registrations made in initViews and initEvents.
        EventBus.getDefault().unregister(context);
        unregisterMessageReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        // Clearing the flag lets the next notification show a new dialog after the user comes back
        // to the screen.
        alertShowing = false;
        try {
            // pendingAction is null until the first event, so on an early resume equals throws and
            // the catch skips the rebuild; the last line then sets it to "". A non-empty code
            // tears the tabs down and rebuilds them.
            if (!pendingAction.equals("")) {
                bottomNavigationBar.clearAll();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                //分离fragment
                if (newsFragment != null) {
                    transaction.detach(newsFragment);
                }
                if (videoFragment != null) {
                    transaction.detach(videoFragment);
                }
                if (userFragment != null) {
                    transaction.detach(userFragment);
                }
                // commitNow runs the detaches immediately, before initData starts its own
                // transaction that adds a new home fragment.
                transaction.commitNow();
                // Dropping the references makes initData and the tab listener create fresh
                // fragments instead of reusing the detached ones.
                newsFragment = null;
                videoFragment = null;
                userFragment = null;
                initData();  //重新加载数据
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Reset after each resume so that one refresh event triggers only one rebuild.
        pendingAction = "";
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets handleUri read the new data URI. Only the deep link is
        // handled again, not the action or the notification extras.
        setIntent(intent);
        handleUri();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Fragments the manager attaches, such as ones restored after the activity is recreated,
        // only fill empty fields, so an instance already created here is never replaced.
        if (newsFragment == null && fragment instanceof NewsFragment) {
            newsFragment = (NewsFragment) fragment;
        } else if (videoFragment == null && fragment instanceof VideoFragment) {
            videoFragment = (VideoFragment) fragment;
        } else if (userFragment == null && fragment instanceof UserFragment) {
            userFragment = (UserFragment) fragment;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void freshMain(MainRefreshEvent refreshEvent) {
        // Runs on the main thread and only records the code; the rebuild waits until the next
        // onResume.
        pendingAction = refreshEvent.getCode();
    }

    /**
     * Handles the tag and alias requests from JPushHelper and the delayed retries below. The saved
     * flag is set when the request is sent, before JPush reports any result.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case JPushHelper.MSG_SET_ALIAS:
                    LogUtils.debug("Set alias in handler -- " + msg.obj);
                    prefs.putBoolean("sp_jpush_alias", true);
                    JPushInterface.setAliasAndTags(context, (String) msg.obj, null, aliasCallback);
                    break;
                case JPushHelper.MSG_SET_TAGS:
                    LogUtils.debug("Set tag in handler -- " + msg.obj);
                    prefs.putBoolean("sp_jpush_tag", true);
                    JPushInterface.setAliasAndTags(context, null, (Set<String>) msg.obj, tagCallback);
                    break;
                default:
                    LogUtils.warn("Unhandled msg -- " + msg.what);
            }
        }
    };

    /**
     * Code 0 is logged as success. Code 6002, which the log treats as a timeout, resends the alias
     * to the handler after 60000 ms if a network is available, and each further 6002 schedules
     * another retry. Other codes are only logged.
     */
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    LogUtils.warn("Set tag and alias success");
                    break;

                case 6002:
                    LogUtils.warn("Failed to set alias and tags due to timeout. Try again after 60s.");
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        handler.sendMessageDelayed(handler.obtainMessage(JPushHelper.MSG_SET_ALIAS, alias), 1000 * 60);
                    } else {
                        LogUtils.warn("No network");
                    }
                    break;

                default:
                    LogUtils.error("Failed with errorCode = " + code);
            }

        }

    };

    /**
     * Handles results the same way as the alias callback, except that a retry resends the tag set
     * as MSG_SET_TAGS.
     */
    private final TagAliasCallback tagCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    LogUtils.warn("Set tag and alias success");
                    break;

                case 6002:
                    LogUtils.warn("Failed to set alias and tags due to timeout. Try again after 60s.");
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        handler.sendMessageDelayed(handler.obtainMessage(JPushHelper.MSG_SET_TAGS, tags), 1000 * 60);
                    } else {
                        LogUtils.warn("No network");
                    }
                    break;

                default:
                    LogUtils.error("Failed with errorCode = " + code);
            }

        }

    };
}
