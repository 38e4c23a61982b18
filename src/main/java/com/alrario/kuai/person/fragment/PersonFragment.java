/*
 * Shows the personal-centre screen and switches it between a guest layout and a signed-in layout,
 * based on the stored token and the server's reply. A pull-to-refresh runs refreshData, which
 * picks the guest or user loader and may first ask for location and phone-state permissions. The
 * refresh is started from initViews and again from onResume unless a flag says otherwise. Both
 * loaders fetch JSON with OkGo and pass parts of it to setupMenu and saveUrls; the user loader
 * also passes parts to handleStartInfo and setupBanners, which fill the grid, stored URLs, banner
 * and promotion. PreferenceHelper is the shared state: tokens, ids, URLs and flags written here
 * are read back by click handling and later refreshes. Taps on tracked entries first update a
 * counter on a clickNum row through AVObject, then open their target screen.
 */
package com.alrario.kuai.person.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.SaveCallback;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.github.ybq.android.spinkit.SpinKitView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.makeramen.roundedimageview.RoundedImageView;
import com.alrario.kuai.QLApplication;
import com.alrario.kuai.R;
import com.alrario.kuai.api.RequestParams;
import com.alrario.kuai.base.BaseFragment;
import com.alrario.kuai.bean.BannerItem;
import com.alrario.kuai.bean.PersonMenuItem;
import com.alrario.kuai.callback.CancelableCallback;
import com.alrario.kuai.common.ActivitiesDialogActivity;
import com.alrario.kuai.common.FullScreenTransparentActivity;
import com.alrario.kuai.common.WebViewActivity;
import com.alrario.kuai.person.activity.PersonEditActivity;
import com.alrario.kuai.person.activity.PhoneLoginActivity;
import com.alrario.kuai.person.activity.RegisterActivity;
import com.alrario.kuai.person.activity.SettingsActivity;
import com.alrario.kuai.person.adapter.PersonGridAdapter;
import com.alrario.kuai.utils.DeviceCodeUtils;
import com.alrario.kuai.utils.DeviceIdUtils;
import com.alrario.kuai.utils.DeviceUtils;
import com.alrario.kuai.utils.EmulatorUtil;
import com.alrario.kuai.utils.GlideImageLoader;
import com.alrario.kuai.utils.ImageUtils;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.PreferenceHelper;
import com.alrario.kuai.utils.TimeUtils;
import com.alrario.kuai.utils.ToastUtils;
import com.alrario.kuai.utils.emoji.EmojiTextView;
import com.alrario.kuai.widget.AutoSwipeRefreshLayout;
import com.alrario.kuai.widget.ConfirmDialog;
import com.alrario.kuai.widget.GridViewLine;
import com.alrario.kuai.widget.ImageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is itself the click listener for the views registered in initViews, and onClick
 * dispatches on the view id. The bound fields must be injected before onActivityCreated calls
 * initViews, because initViews dereferences them at once.
 */
public class PersonFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.person_message_iv)
    ImageView personMessageIv;
    @BindView(R.id.person_setting_iv)
    ImageView personSettingIv;
    @BindView(R.id.person_phone_login)
    TextView personPhoneLogin;
    @BindView(R.id.person_wechat_login)
    TextView personWechatLogin;
    /**
     * Routed to the same onClick case as the phone-login text, so it opens registration in "phone"
     * mode.
     */
    @BindView(R.id.person_first_red_package_ll)
    LinearLayout personFirstRedPackageLl;
    /**
     * Guest block, shown together with personViewView whenever a loader falls back to guest state
     * or fails.
     */
    @BindView(R.id.person_guest_rl)
    LinearLayout personGuestRl;
    @BindView(R.id.person_swipeRefreshLayout)
    AutoSwipeRefreshLayout personSwipeRefreshLayout;
    @BindView(R.id.person_scroolView)
    ScrollView personScroolView;
    @BindView(R.id.person_user_avatar_iv)
    RoundedImageView personUserAvatarIv;
    @BindView(R.id.person_user_name_tv)
    EmojiTextView personUserNameTv;
    @BindView(R.id.person_user_id_tv)
    TextView personUserIdTv;
    @BindView(R.id.person__edit_tv)
    TextView personEditTv;
    @BindView(R.id.person_edit_rl)
    RelativeLayout personEditRl;
    /**
     * Signed-in block, made visible by a code-0 user response and early in onResume when a token
     * is stored.
     */
    @BindView(R.id.person_user_rl)
    RelativeLayout personUserRl;
    @BindView(R.id.person_banner_rl)
    RelativeLayout bannerRl;
    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.person_banner_ll)
    LinearLayout dotLl;
    @BindView(R.id.person_gridView)
    GridViewLine personGridView;
    @BindView(R.id.person_framelayout)
    FrameLayout frameLayout;
    /**
     * Starts with the fragment as its listener; a "bottom" promotion replaces both its image and
     * its listener.
     */
    @BindView(R.id.person_bottom_iv)
    ImageView personBottomIv;
    @BindView(R.id.person_king_money_tv)
    TextView personKingMoneyTv;
    @BindView(R.id.person_ling_qian_tv)
    TextView personLingQianTv;
    @BindView(R.id.person_ti_xian_tv)
    TextView personTiXianTv;
    @BindView(R.id.person_king_money_ll)
    LinearLayout personKingMoneyLl;
    @BindView(R.id.person_ling_qian_ll)
    LinearLayout personLingQianLl;
    @BindView(R.id.person_ti_xian_ll)
    LinearLayout personTiXianLl;
    @BindView(R.id.person_message_rl)
    RelativeLayout personMessageRl;
    @BindView(R.id.person_setting_rl)
    RelativeLayout personSettingRl;
    @BindView(R.id.person_view_view)
    View personViewView;
    /**
     * Hidden on every onResume; nothing in this class shows it again.
     */
    @BindView(R.id.person_spint_view)
    SpinKitView spinKitView;
    @BindView(R.id.person_push_cash_rl)
    RelativeLayout pushCashRl;
    @BindView(R.id.person_advance_viewPager)
    ViewPager personAdvanceViewPager;
    @BindView(R.id.person_view1)
    View view1;
    @BindView(R.id.person_message_rl1)
    RelativeLayout messageRl1;
    @BindView(R.id.person_setting_rl1)
    RelativeLayout settingRl1;
    /**
     * This dot and personMessageRedIv1 are toggled together from the user response's is_notice
     * value.
     */
    @BindView(R.id.person_message_red_iv)
    View personMessageRedIv;
    @BindView(R.id.person_message_red_iv1)
    View personMessageRedIv1;
    @BindView(R.id.person_wx_rl)
    RelativeLayout wxRl;
    @BindView(R.id.person_wallet_tv)
    TextView walletTv;

    /**
     * Rebuilt from scratch by each setupMenu call. The grid's click listener reads this field when
     * a tap happens, so it must stay the same list that was handed to gridAdapter.
     */
    private List<PersonMenuItem> menuList;
    private PersonGridAdapter gridAdapter;
    /**
     * Holds the url from the last handleStartInfo call; dialogType holds that call's type.
     */
    private String dialogUrl;
    private int dialogType;

    /**
     * Request code for the app-details settings screen; onActivityResult compares incoming results
     * against it.
     */
    private static final int REQUEST_APP_SETTINGS = 22;
    private static final int REQUEST_PERMISSION = 23;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are wired before data loads; initViews already starts the first refresh through
        // autoRefresh.
        initViews();
        initData();
    }

    /**
     * Layout resource this fragment supplies through the BaseFragment contract.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person;
    }

    private void initData() {
    }

    private void initViews() {
        // White progress disc tinted with the app's base background colour.
        personSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        personSwipeRefreshLayout.setColorSchemeResources(R.color.base_background_color);
        // A pull gesture, and the autoRefresh call below, both come back here and run refreshData.
        personSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // Called after the listener is attached so the automatic refresh reaches refreshData.
        personSwipeRefreshLayout.autoRefresh();

        // Each view below routes to onClick; ids with no case there fall into default and do
        // nothing.
        personMessageIv.setOnClickListener(this);
        personSettingIv.setOnClickListener(this);
        personPhoneLogin.setOnClickListener(this);
        personWechatLogin.setOnClickListener(this);
        personFirstRedPackageLl.setOnClickListener(this);
        personKingMoneyLl.setOnClickListener(this);
        personLingQianLl.setOnClickListener(this);
        personTiXianLl.setOnClickListener(this);
        personEditTv.setOnClickListener(this);
        personUserAvatarIv.setOnClickListener(this);
        personUserNameTv.setOnClickListener(this);
        personBottomIv.setOnClickListener(this);
        personMessageRl.setOnClickListener(this);
        personSettingRl.setOnClickListener(this);
        personEditRl.setOnClickListener(this);
        messageRl1.setOnClickListener(this);
        settingRl1.setOnClickListener(this);
        walletTv.setOnClickListener(this);
        pushCashRl.setOnClickListener(this);

    }

    /**
     * Picks the loading path from the stored token, emulator detection and, on API 23+, two
     * runtime permissions. An empty token gives guest. A token of "abc" on an emulator is wiped,
     * then guest. "abc" on API 23 or later with either permission missing shows the dialog.
     * Otherwise the signed-in profile loads.
     */
    private void refreshData() {
        String token = PreferenceHelper.getInstance(QLApplication.getContext()).getString("token");
        boolean isEmulator = EmulatorUtil.isEmulator(getContext());
        if (token.equals("") || isEmulator) {
            if (isEmulator) {
                // Clearing the stored token makes onResume, onClick and later refreshes treat the
                // device as a guest too.
                PreferenceHelper.getInstance(QLApplication.getContext()).putString("token", "");
            }
            loadGuestInfo();
        } else {
            // Runtime permissions exist only from Android M (API 23); older versions were granted
            // them at install time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean locationDenied = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
                boolean phoneStateDenied = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;
                // A missing fine-location or phone-state permission is enough to block the
                // signed-in load.
                if (locationDenied || phoneStateDenied) {
                    showPermissionDialog();
                } else {
                    loadUserInfo();
                }
            } else {
                loadUserInfo();
            }
        }
    }

    /**
     * Offers two exits: cancel falls back to guest data, while confirm leaves for the system
     * settings page. The dialog's refresh callback is left empty.
     */
    private void showPermissionDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setListener(new CancelableCallback() {
            @Override
            public void onCancel() {
                dialog.dismiss();
                loadGuestInfo();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                openAppSettings();
            }

            @Override
            public void onRefresh() {

            }
        });
        // Non-cancelable, so back or an outside tap cannot close it and the user must choose one
        // of the two buttons.
        dialog.setCancelable(false);
        dialog.setTitleRes(R.string.dialog_permission_title);
        dialog.setSubtitleRes(R.string.dialog_permission_subtitle);
        dialog.setConfirmRes(R.string.dialog_to_permission);
        dialog.show();
    }

    /**
     * Opens the system details page for this app. With package name P the data URI is "package:P".
     * The result returns to onActivityResult under REQUEST_APP_SETTINGS.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        // The toast asks the user to turn on the location and phone permissions.
        showToast("请打开应用权限,勾选位置与电话权限");
        startActivityForResult(intent, REQUEST_APP_SETTINGS);
    }

    /**
     * Resets token, uid and bind_mobile before the request, so the guest view never pairs with old
     * account ids.
     */
    private void loadGuestInfo() {
        PreferenceHelper.getInstance(QLApplication.getContext()).putString("token", "");
        PreferenceHelper.getInstance(getContext()).putString("uid", "");
        PreferenceHelper.getInstance(getContext()).putString("bind_mobile", "");
        // is_user_save follows whether a token is still stored after the reset above.
        if (PreferenceHelper.getInstance(QLApplication.getContext()).getString("token").equals("")) {
            PreferenceHelper.getInstance(QLApplication.getContext()).putBoolean("is_user_save", false);
        } else {
            PreferenceHelper.getInstance(QLApplication.getContext()).putBoolean("is_user_save", true);
        }
        // Encrypted with an empty token. The whole encrypted map goes out as the single "s" query
        // parameter.
        HashMap<String, String> hashMap = RequestParams.tokenParams(getContext(), "");
        // The server base comes from the stored client_api value. A base of B gives the request
        // URL "B/api/c/get_guestinfo?".
        String baseUrl = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api");
        String actionUrl = baseUrl + "/api/c/get_guestinfo?";
        LogUtils.debug(" 个人信息请求登录url:" + hashMap);
        // Tagging with the fragment lets onDestroy cancel this request through cancelTag(this).
        OkGo.get(actionUrl).tag(this)
                .params("s", RequestParams.encrypt(hashMap))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        handleSuccess(s, call, response);
                    }

                    // Stops the spinner before parsing, so it stops on every outcome. Code 0
                    // switches to the guest layout and renders "d". Any other code shows the
                    // server msg with its code in a toast. A parse error is only printed.
                    public void handleSuccess(String s, Call call, Response response) {
                        personSwipeRefreshLayout.setRefreshing(false);
                        LogUtils.debug("游客刷新成功:" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int resultCode = jsonObject.getInt("c");
                            if (resultCode == 0) {
                                // getString on a nested object returns that object's JSON text,
                                // which showGuestInfo parses again.
                                String data = jsonObject.getString("d");
                                personUserRl.setVisibility(View.GONE);
                                bannerRl.setVisibility(View.GONE);
                                personGuestRl.setVisibility(View.VISIBLE);
                                personViewView.setVisibility(View.VISIBLE);
                                showGuestInfo(data);
                            } else {
                                String msg = jsonObject.getString("msg");
                                showToast(msg + ",错误码为:" + resultCode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtils.show(getContext(),"网络拥堵,请检查网络");
                        personSwipeRefreshLayout.setRefreshing(false);
                        personUserRl.setVisibility(View.GONE);
                        bannerRl.setVisibility(View.GONE);
                        personGuestRl.setVisibility(View.VISIBLE);
                        personViewView.setVisibility(View.VISIBLE);
                        personGridView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Each key is read with getString, which throws JSONException when the key is absent. So one
     * missing key, for example "birth", skips both setupMenu and saveUrls.
     */
    private void showGuestInfo(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            String balance = jsonObject.getString("balance");
            String birth = jsonObject.getString("birth");
            String coin = jsonObject.getString("coin");
            String father = jsonObject.getString("father");
            String headimg = jsonObject.getString("headimg");
            String income = jsonObject.getString("income");
            String mobile = jsonObject.getString("mobile");
            String name = jsonObject.getString("name");
            String uid = jsonObject.getString("uid");
            // menu holds JSON array text, handed to setupMenu; h5_url holds JSON object text,
            // handed to saveUrls.
            String menu = jsonObject.getString("menu");
            String url = jsonObject.getString("h5_url");
            setupMenu(menu);
            saveUrls(url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the signed-in profile. The token goes both in the Cookie header and inside the
     * encrypted "s" parameter.
     */
    private void loadUserInfo() {
        String token = PreferenceHelper.getInstance(QLApplication.getContext()).getString("token");
        // The token is masked in the log; only whether it is empty shows.
        LogUtils.debug("来自个人中心的token:" + ("".equals(token) ? "" : "******"));
        HashMap<String, String> hashMap = RequestParams.tokenParams(getContext(), token);
        String baseUrl = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api");
        String actionUrl = baseUrl + "/api/c/get_userinfo?";
        LogUtils.debug(" 个人信息请求登录url:" + hashMap);
        // This encoded query is built only for the log line below; the request itself sends the
        // "s" parameter.
        String query = RequestParams.encryptToQuery(hashMap);
        LogUtils.debug("个人信息请求登录url:" + query);
        // Tagged with the fragment for cancellation in onDestroy. cacheKey names the stored copy
        // of the response that onCacheSuccess receives.
        OkGo.get(actionUrl).tag(this)
                .headers("Cookie", "token=" + token)
                .cacheKey("personCenter")
                .params("s", RequestParams.encrypt(hashMap))
                .execute(new StringCallback() {
                    @Override
                    public void onCacheSuccess(String s, Call call) {
                        handleCache(s, call);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        handleSuccess(s, call, response);
                    }


                    // Code 0 renders the profile and then shows the user layout. Any other code
                    // falls back to the guest layout, keeps the stored token, and only logs the
                    // message.
                    public void handleSuccess(String s, Call call, Response response) {
                        personSwipeRefreshLayout.setRefreshing(false);
                        LogUtils.debug("个人刷新成功:" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int resultCode = jsonObject.getInt("c");
                            if (resultCode == 0) {
                                String data = jsonObject.getString("d");
                                // showUserInfo can start RegisterActivity and return early; the
                                // user layout is still made visible after it.
                                showUserInfo(data);
                                personUserRl.setVisibility(View.VISIBLE);
                                personGuestRl.setVisibility(View.GONE);
                                personViewView.setVisibility(View.GONE);
                            } else {
                                String msg = jsonObject.getString("msg");
                                personUserRl.setVisibility(View.GONE);
                                bannerRl.setVisibility(View.GONE);
                                personGuestRl.setVisibility(View.VISIBLE);
                                personViewView.setVisibility(View.VISIBLE);
                                LogUtils.debug("c=" + resultCode + ",返回信息：" + msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtils.show(getContext(),"网络拥堵,请检查网络");
                        personSwipeRefreshLayout.setRefreshing(false);
                        personUserRl.setVisibility(View.GONE);
                        bannerRl.setVisibility(View.GONE);
                        personGuestRl.setVisibility(View.VISIBLE);
                        personViewView.setVisibility(View.VISIBLE);
                        personGridView.setVisibility(View.GONE);
                    }

                    // Takes the same steps as handleSuccess, so a cached response and a network
                    // response render identically.
                    public void handleCache(String s, Call call) {
                        LogUtils.debug("缓存:" + s);
                        personSwipeRefreshLayout.setRefreshing(false);
                        LogUtils.debug("个人刷新成功:" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int resultCode = jsonObject.getInt("c");
                            if (resultCode == 0) {
                                String data = jsonObject.getString("d");
                                showUserInfo(data);
                                personUserRl.setVisibility(View.VISIBLE);
                                personGuestRl.setVisibility(View.GONE);
                                personViewView.setVisibility(View.GONE);
                            } else {
                                String msg = jsonObject.getString("msg");
                                personUserRl.setVisibility(View.GONE);
                                bannerRl.setVisibility(View.GONE);
                                personGuestRl.setVisibility(View.VISIBLE);
                                personViewView.setVisibility(View.VISIBLE);
                                LogUtils.debug("c=" + resultCode + ",返回信息：" + msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Parses the user payload and records a login on the clickNum row. Unless the mobile field is
     * empty, it also stores the session values, fills the header, and hands start, menu, h5_url
     * and banner to their setup methods. A JSONException at any key stops every step after it.
     */
    private void showUserInfo(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            String balance = jsonObject.getString("balance");
            String birth = jsonObject.getString("birth");
            String coin = jsonObject.getString("coin");
            String father = jsonObject.getString("father");
            String headimg = jsonObject.getString("headimg");
            String income = jsonObject.getString("income");
            String mobile = jsonObject.getString("mobile");

            // A null or absent userCreateTime counts as 0, and TimeUtils then formats the string
            // "0".
            long userCreateTime = 0;
            if (jsonObject.isNull("userCreateTime")) {
                userCreateTime = 0;
            } else {
                userCreateTime = jsonObject.getLong("userCreateTime");
            }

            // The formatted creation time is stored under create_time and also written to the
            // tracking row below.
            String createTime = TimeUtils.formatTimestamp(userCreateTime + "");
            PreferenceHelper.getInstance(QLApplication.getContext()).putString("create_time", createTime);

            LogUtils.debug("绑定手机:" + mobile);
            //根据表名和 objectId 来创建无数据对象
            AVObject userTable = AVObject.createWithoutData("clickNum", PreferenceHelper.getInstance(QLApplication.getContext()).
                    getString("create_table_id"));
            //设置值
            userTable.put("uniqueUUID", DeviceIdUtils.getPseudoId(getContext()));
            // These uid and bind_mobile values are the ones stored by an earlier load, because
            // this load writes uid only further down.
            userTable.put("user_uid", PreferenceHelper.getInstance(QLApplication.getContext()).getString("uid"));
            userTable.put("channel", DeviceUtils.getChannel(QLApplication.getContext()));
            userTable.put("extra", "用户登录");
            userTable.put("channelInt", DeviceUtils.getChannelInt(QLApplication.getContext()));
            userTable.put("user_phone", PreferenceHelper.getInstance(QLApplication.getContext()).getString("bind_mobile"));
            userTable.put("brand", DeviceUtils.getBrand());
            userTable.put("device_name", DeviceUtils.getBuildUser());
            userTable.put("option_version", DeviceUtils.getOsVersion());
            userTable.put("device_code", DeviceCodeUtils.getDeviceCode(getContext()));
            userTable.put("version_code", DeviceUtils.getVersionCode(getContext()));
            userTable.put("version_name", DeviceUtils.getVersionName(getContext()));
            userTable.put("android_id", DeviceUtils.getBuildId());
            userTable.put("phone_model", DeviceUtils.getModel());
            userTable.put("createTime", createTime);
            // "login" keeps the server's count; the callback queues an increment of "login" and a
            // second save that fetches the server value back.
            userTable.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    userTable.increment("login");
                    userTable.setFetchWhenSave(true);
                    userTable.saveInBackground();
                }
            });

            // An empty mobile opens registration in "binding" mode and returns early. Nothing
            // below runs: no token, uid, labels, menu or banner.
            if (mobile.isEmpty() || mobile.equals("") || mobile == null || mobile.length() <= 0) {
                Intent intent = new Intent();
                intent.setClass(getContext(), RegisterActivity.class);
                intent.putExtra("action", "binding");
                startActivity(intent);
                return;
            }
            String name = jsonObject.getString("name");
            String token = jsonObject.getString("token");
            String uid = jsonObject.getString("uid");
            // is_notice equal to 1 shows both message dots; any other value hides them.
            int isNotice = jsonObject.getInt("is_notice");
            if (isNotice == 1) {
                personMessageRedIv.setVisibility(View.VISIBLE);
                personMessageRedIv1.setVisibility(View.VISIBLE);
            } else {
                personMessageRedIv.setVisibility(View.GONE);
                personMessageRedIv1.setVisibility(View.GONE);
            }

            // The token in the response overwrites the stored one, and later requests and Cookie
            // headers read this new value.
            PreferenceHelper.getInstance(QLApplication.getContext()).putString("token", token);
            PreferenceHelper.getInstance(QLApplication.getContext()).putString("uid", uid);

            PreferenceHelper.getInstance(QLApplication.getContext()).putString("sp_user_avatar", headimg);
            PreferenceHelper.getInstance(QLApplication.getContext()).putString("sp_user_name", name);
            PreferenceHelper.getInstance(QLApplication.getContext()).putString("sp_user_mobile", mobile);
            PreferenceHelper.getInstance(QLApplication.getContext()).putString("sp_user_birth", birth);

            // Marks the session saved once a non-empty token is stored.
            if (!PreferenceHelper.getInstance(QLApplication.getContext()).getString("token").equals("")) {
                PreferenceHelper.getInstance(QLApplication.getContext()).putBoolean("is_user_save", true);
            }
            GlideImageLoader.loadImage(headimg, personUserAvatarIv);
            personUserNameTv.setText(name);
            personUserIdTv.setText("ID: " + uid);
            // Coin is shown with a plus sign, so "120" becomes "+120".
            personKingMoneyTv.setText("+" + coin);
            personLingQianTv.setText(balance);
            personTiXianTv.setText(income);
            String start = jsonObject.getString("start");
            // The raw start JSON text is kept under sp_start_info before handleStartInfo parses
            // it.
            PreferenceHelper.getInstance(QLApplication.getContext()).putString("sp_start_info", start);
            String menu = jsonObject.getString("menu");
            String url = jsonObject.getString("h5_url");
            String banner = jsonObject.getString("banner");
            // Promotion first, then menu grid, stored URLs and banner. A missing banner key throws
            // before any of these four runs.
            handleStartInfo(start);
            setupMenu(menu);
            saveUrls(url);
            setupBanners(banner);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds parallel lists from the banner JSON array. An empty array hides the banner area.
     * Otherwise the area is shown before the loop, so a parse error at item 3 of 3 keeps items 1
     * and 2, and the banner shows those two.
     */
    private void setupBanners(String banner) {
        final List<BannerItem> banners = new ArrayList<>();
        // Kept parallel to banners: the pager renders imageUrls by index, and a click at that index
        // reads banners.
        final List<String> imageUrls = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(banner);
            if (jsonArray.length() == 0) {
                bannerRl.setVisibility(View.GONE);
            } else {
                bannerRl.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonArray.length(); i++) {
                    BannerItem b = new BannerItem();
                    JSONObject object = jsonArray.getJSONObject(i);
                    int id = object.getInt("id");
                    String title = object.getString("title");
                    String url = object.getString("url");
                    String desc = object.getString("desc");
                    String img = object.getString("img");
                    int type = object.getInt("type");
                    b.setId(id);
                    b.setTitle(title);
                    b.setUrl(url);
                    b.setDesc(desc);
                    b.setImg(img);
                    b.setType(type);
                    banners.add(b);
                    imageUrls.add(img);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Pages are replaced only when at least one item parsed. With none, the pager keeps
        // whatever pages it had before.
        if (banners.size() > 0) {
            convenientBanner.setPages(new CBViewHolderCreator<BannerImageHolder>() {
                                  @Override
                                  public BannerImageHolder createHolder() {
                                      return new BannerImageHolder();
                                  }
                              }, imageUrls)
                    .setPageIndicator(new int[]{R.drawable.guide_point_normal, R.drawable.guide_point_selected})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Type 1 opens WebViewActivity with action 1001, type 2 opens
                            // FullScreenTransparentActivity, and type 3 hands the URL to whatever
                            // app handles ACTION_VIEW. Any other type does nothing.
                            switch (banners.get(position).getType()) {
                                case 1:
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), WebViewActivity.class);
                                    intent.putExtra("url", banners.get(position).getUrl());
                                    intent.putExtra("action", 1001);
                                    LogUtils.debug("打开了的位置:" + position);
                                    startActivity(intent);
                                    break;
                                case 2:
                                    Intent intent2 = new Intent();
                                    intent2.setClass(getContext(), FullScreenTransparentActivity.class);
                                    intent2.putExtra("url", banners.get(position).getUrl());
                                    startActivity(intent2);
                                    break;
                                case 3:
                                    Uri uri = Uri.parse(banners.get(position).getUrl());
                                    Intent intent3 = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent3);
                                    break;
                            }
                        }
                    });
        }

    }

    /**
     * One holder per banner page. createView makes the ImageView and keeps it in the field, and
     * UpdateUI later loads that page's URL into it, so createView must run first.
     */
    private class BannerImageHolder implements Holder<String> {

        private ImageView imageView;
        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            GlideImageLoader.loadImage(data, imageView);
        }
    }

    /**
     * All six keys are read before any is stored, so a missing key such as income_url leaves all
     * six stored URLs unchanged.
     */
    private void saveUrls(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            String about_url = jsonObject.getString("about_url");
            String feedback_url = jsonObject.getString("feedback_url");
            String notice_url = jsonObject.getString("notice_url");
            String privacy_url = jsonObject.getString("privacy_url");
            String income_url = jsonObject.getString("income_url");
            String exchange_url = jsonObject.getString("exchange_url");
            // onClick and the settings pages read these keys back, for example sp_url_notice for
            // the message entry.
            PreferenceHelper.getInstance(getContext()).putString("sp_url_about_us", about_url);
            PreferenceHelper.getInstance(getContext()).putString("sp_url_feed_back", feedback_url);
            PreferenceHelper.getInstance(getContext()).putString("sp_url_notice", notice_url);
            PreferenceHelper.getInstance(getContext()).putString("sp_url_privace", privacy_url);
            PreferenceHelper.getInstance(getContext()).putString("sp_income_url", income_url);
            PreferenceHelper.getInstance(getContext()).putString("sp_exchange_url", exchange_url);
            LogUtils.debug("关于我们的网址：" + about_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds the menu grid from a JSON array, pads the list to a multiple of three, and sets a
     * new adapter and click listener. A parse error keeps the items read before it.
     */
    private void setupMenu(String s) {
        menuList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(s);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String desc = object.getString("desc");
                String icon = object.getString("icon");
                int id = object.getInt("id");
                int show = object.getInt("show_type");
                String tip = object.getString("tip");
                String title = object.getString("title");
                int type = object.getInt("type");
                String url = object.getString("url");

                PersonMenuItem menuItem = new PersonMenuItem();
                menuItem.setDesc(desc);
                menuItem.setIcon(icon);
                menuItem.setId(id);
                menuItem.setShowType(show);
                menuItem.setTip(tip);
                menuItem.setTitle(title);
                menuItem.setType(type);
                menuItem.setUrl(url);
                menuList.add(menuItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs each parsed title, padding excluded because it is added below.
        for (int i = 0; i < menuList.size(); i++) {
            LogUtils.debug("目录列表标题:" + menuList.get(i).getTitle());
        }
        if (menuList.size() > 0) {
            // 用空白项补齐最后一行，使网格每行三个
            if (menuList.size() % 3 == 1) {
                for (int i = 0; i < 2; i++) {
                    PersonMenuItem menuItem = new PersonMenuItem();
                    menuItem.setDesc("");
                    menuItem.setIcon("");
                    menuItem.setId(1234);
                    menuItem.setShowType(0);
                    menuItem.setTip("");
                    menuItem.setTitle("");
                    menuItem.setType(1234);
                    menuItem.setUrl("");
                    menuList.add(menuItem);
                }
            }
            // Five items give 5 % 3 = 2, so one blank is added, making 6. Blank cells have type
            // 1234 or 0, outside cases 1–3, so tapping one does nothing.
            if (menuList.size() % 3 == 2) {
                PersonMenuItem menuItem = new PersonMenuItem();
                menuItem.setDesc("");
                menuItem.setIcon("");
                menuItem.setId(1234);
                menuItem.setShowType(0);
                menuItem.setTip("");
                menuItem.setTitle("");
                menuItem.setType(0);
                menuItem.setUrl("");
                menuList.add(menuItem);
            }
            // With an empty list this block is skipped, and the else below empties the grid, whose
            // old cells would index the new empty list.
            gridAdapter = new PersonGridAdapter(getContext(), menuList);
            personGridView.setAdapter(gridAdapter);
            personGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the same list the adapter shows, padding included.
                    switch (menuList.get(position).getType()) {
                        case 1:
                            Intent intent = new Intent();
                            intent.setClass(getContext(), WebViewActivity.class);
                            String url = menuList.get(position).getUrl();
                            intent.putExtra("url", url);
                            // URLs containing task_center open with action 1042; every other
                            // type-1 URL uses 1001.
                            if (url.contains("task_center")) {
                                intent.putExtra("action", 1042);
                            } else {
                                intent.putExtra("action", 1001);
                            }
                            startActivity(intent);
                            break;
                        case 2:
                            Intent intent2 = new Intent();
                            intent2.setClass(getContext(), FullScreenTransparentActivity.class);
                            intent2.putExtra("url", menuList.get(position).getUrl());
                            startActivity(intent2);
                            break;
                        case 3:
                            Uri uri = Uri.parse(menuList.get(position).getUrl());
                            Intent intent3 = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent3);
                            break;
                    }
                }
            });
        } else {
            personGridView.setAdapter(null);
        }
    }

    /**
     * Parses the start JSON into locals that begin with defaults, so a parse error leaves the
     * later fields at their defaults. The promotion is then shown or skipped by loop_time,
     * measured in seconds. Zero always shows it. A negative value, including the -1 default, never
     * does.
     */
    private void handleStartInfo(String start) {
        LogUtils.debug("个人中心开始的一些信息:" + start);
        long loop_time = -1;
        String position = null;
        int show_type = 1;
        String start_title = null;
        String start_url = null;
        String start_img = null;
        int start_type = -1;
        try {
            JSONObject jsonObject = new JSONObject(start);
            int id = jsonObject.getInt("id");
            loop_time = jsonObject.getLong("loop_time");
            position = jsonObject.getString("position");
            show_type = jsonObject.getInt("show_type");
            start_title = jsonObject.getString("title");
            start_url = jsonObject.getString("url");
            start_img = jsonObject.getString("img_url");
            start_type = jsonObject.getInt("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dialogUrl = start_url;
        dialogType = start_type;
        // The promotion URL is stored even when the dialog is not shown this time.
        PreferenceHelper.getInstance(getContext()).putString("person_dialog_url", start_url);
        long lastShowTime = PreferenceHelper.getInstance(getContext()).getLong("loop_time_show");
        long currentTime = System.currentTimeMillis();
        // Seconds since loop_time_show. Last shown at 1,000,000 ms and now 4,600,000 ms gives
        // 3,600,000 / 1000 = 3600 s. A loop_time of 3600 then shows the promotion; 7200 does not.
        long time = (currentTime - lastShowTime) / 1000;
        if (loop_time == 0) {
            showPromotionDialog(position, show_type, start_title, start_url, start_img, start_type);
        } else if (loop_time > 0) {
            if (time >= loop_time) {
                showPromotionDialog(position, show_type, start_title, start_url, start_img, start_type);
            }
        }
    }

    //按位置显示活动弹窗或底部图片
    private void showPromotionDialog(String position, int show_type, String start_title, final String start_url, String start_img, final int start_type) {
        // "center" with show_type 1 opens ActivitiesDialogActivity; any other show_type opens an
        // ImageDialog. "bottom" fills the bottom image. Any other position shows nothing.
        if (position.equals("center")) {
            if (show_type == 1) {
                startActivity(new Intent(getContext(), ActivitiesDialogActivity.class));
                // With this flag set, onResume skips refreshData when the user returns from the
                // activity, so the promotion does not refresh and reopen. onDestroy clears the
                // flag.
                PreferenceHelper.getInstance(getContext()).putBoolean("is_auto_refresh", true);
            } else {
                // The dialog is given start_img as its image source; a tap then routes by
                // start_type.
                ImageDialog dialog = new ImageDialog(getActivity(), R.layout.dialog_image, R.style.TransportDialogTheme, start_img);
                dialog.show();
                dialog.setClickListener(new ImageDialog.ImageClickListener() {
                    @Override
                    public void onClick() {
                        // Same routing as banners and menu: type 1 web view with action 1001, type
                        // 2 full-screen page, type 3 external ACTION_VIEW; other types do nothing.
                        switch (start_type) {
                            case 1:
                                Intent intent = new Intent();
                                intent.putExtra("url", start_url);
                                intent.putExtra("action", 1001);
                                intent.setClass(getContext(), WebViewActivity.class);
                                startActivity(intent);
                                break;
                            case 2:
                                Intent intent2 = new Intent();
                                intent2.putExtra("url", start_url);
                                intent2.setClass(getContext(), FullScreenTransparentActivity.class);
                                startActivity(intent2);
                                break;
                            case 3:
                                Uri uri = Uri.parse(start_url);
                                Intent intent3 = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent3);
                                break;
                        }
                    }
                });
            }
        } else if (position.equals("bottom")) {
            // For the bottom position, start_img is read as Base64 image data and decoded into a
            // bitmap.
            personBottomIv.setImageBitmap(ImageUtils.decodeBase64Bitmap(start_img));
            // This listener replaces the fragment's own listener on the bottom image for as long
            // as the view lives.
            personBottomIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (start_type) {
                        case 1:
                            Intent intent = new Intent();
                            intent.putExtra("url", start_url);
                            intent.putExtra("action", 1001);
                            intent.setClass(getContext(), WebViewActivity.class);
                            startActivity(intent);
                            break;
                        case 2:
                            Intent intent2 = new Intent();
                            intent2.putExtra("url", start_url);
                            intent2.setClass(getContext(), FullScreenTransparentActivity.class);
                            startActivity(intent2);
                            break;
                        case 3:
                            Uri uri = Uri.parse(start_url);
                            Intent intent3 = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent3);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is filled per case; cases that only log or return leave it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.person_message_iv:
            case R.id.person_message_rl:
            case R.id.person_message_rl1: {
                // The notice URL is read before the login check, but it is used only once a token
                // exists.
                String url = PreferenceHelper.getInstance(getContext()).getString("sp_url_notice");
                // Only the message entry checks for a token; a guest just gets a toast and nothing
                // is recorded.
                if (PreferenceHelper.getInstance(QLApplication.getContext()).getString("token").equals("")) {
                    ToastUtils.show(getContext(),"请登录");
                    return;
                }
                // Each tracked tap counts in its own field (message, edit, cash or income) of the
                // shared clickNum row, one more a tap. The follow-up increment runs whatever the
                // first save returned.
                final AVObject userTable = AVObject.createWithoutData("clickNum", PreferenceHelper.getInstance(QLApplication.getContext()).getString("create_table_id"));
                //设置值
                userTable.put("uniqueUUID", DeviceIdUtils.getPseudoId(getContext()));
                userTable.put("user_uid", PreferenceHelper.getInstance(QLApplication.getContext()).getString("uid"));
                userTable.put("channel", DeviceUtils.getChannel(QLApplication.getContext()));
                userTable.put("extra", "用户登录");
                userTable.put("channelInt", DeviceUtils.getChannelInt(QLApplication.getContext()));
                userTable.put("user_phone", PreferenceHelper.getInstance(QLApplication.getContext()).getString("bind_mobile"));
                userTable.put("brand", DeviceUtils.getBrand());
                userTable.put("device_name", DeviceUtils.getBuildUser());
                userTable.put("option_version", DeviceUtils.getOsVersion());
                userTable.put("device_code", DeviceCodeUtils.getDeviceCode(getContext()));
                userTable.put("version_code", DeviceUtils.getVersionCode(getContext()));
                userTable.put("version_name", DeviceUtils.getVersionName(getContext()));
                userTable.put("android_id", DeviceUtils.getBuildId());
                userTable.put("phone_model", DeviceUtils.getModel());
                userTable.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        userTable.increment("message");
                        userTable.setFetchWhenSave(true);
                        userTable.saveInBackground();
                    }
                });
                // Opens the stored notice URL in WebViewActivity with action 1001.
                intent.putExtra("url", url);
                intent.putExtra("action", 1001);
                intent.setClass(getContext(), WebViewActivity.class);
                startActivity(intent);
                break;
            }
            // All three setting views open SettingsActivity, with no tracking.
            case R.id.person_setting_iv:
            case R.id.person_setting_rl:
            case R.id.person_setting_rl1:
                intent.setClass(getContext(), SettingsActivity.class);
                startActivity(intent);
                break;
            case R.id.person_phone_login:
            case R.id.person_first_red_package_ll:
                // On an emulator this only warns with a long toast; registration still opens.
                if (EmulatorUtil.isEmulator(getContext())) {
                    Toast.makeText(getContext(), "系统检测到您正在使用模拟器,为了不影响您的收入,请使用真机注册", Toast.LENGTH_LONG).show();
                }
                intent.setClass(getContext(), RegisterActivity.class);
                // "phone" is the action RegisterActivity gets here, while showUserInfo sends
                // "binding".
                intent.putExtra("action", "phone");
                startActivity(intent);
                break;
            case R.id.person_wechat_login:
                // Same emulator warning as above; the person_wechat_login view opens
                // PhoneLoginActivity.
                if (EmulatorUtil.isEmulator(getContext())) {
                    Toast.makeText(getContext(), "系统检测到您正在使用模拟器,为了不影响您的收入,请使用真机登录", Toast.LENGTH_LONG).show();
                }
                intent.setClass(getContext(), PhoneLoginActivity.class);
                startActivity(intent);
                break;
            case R.id.person_user_avatar_iv:
            case R.id.person_user_name_tv:
            case R.id.person_edit_rl:
            case R.id.person__edit_tv: {
                final AVObject userTable = AVObject.createWithoutData("clickNum", PreferenceHelper.getInstance(QLApplication.getContext()).getString("create_table_id"));
                //设置值
                userTable.put("uniqueUUID", DeviceIdUtils.getPseudoId(getContext()));
                userTable.put("user_uid", PreferenceHelper.getInstance(QLApplication.getContext()).getString("uid"));
                userTable.put("channel", DeviceUtils.getChannel(QLApplication.getContext()));
                userTable.put("extra", "用户登录");
                userTable.put("channelInt", DeviceUtils.getChannelInt(QLApplication.getContext()));
                userTable.put("user_phone", PreferenceHelper.getInstance(QLApplication.getContext()).getString("bind_mobile"));
                userTable.put("brand", DeviceUtils.getBrand());
                userTable.put("device_name", DeviceUtils.getBuildUser());
                userTable.put("option_version", DeviceUtils.getOsVersion());
                userTable.put("device_code", DeviceCodeUtils.getDeviceCode(getContext()));
                userTable.put("version_code", DeviceUtils.getVersionCode(getContext()));
                userTable.put("version_name", DeviceUtils.getVersionName(getContext()));
                userTable.put("android_id", DeviceUtils.getBuildId());
                userTable.put("phone_model", DeviceUtils.getModel());
                userTable.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        // Avatar, name and both edit views count under "edit", then open
                        // PersonEditActivity.
                        userTable.increment("edit");
                        userTable.setFetchWhenSave(true);
                        userTable.saveInBackground();
                    }
                });
                intent.setClass(getContext(), PersonEditActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.person_wallet_tv:
            case R.id.person_ti_xian_ll: {
                final AVObject userTable = AVObject.createWithoutData("clickNum", PreferenceHelper.getInstance(QLApplication.getContext()).getString("create_table_id"));
                //设置值
                userTable.put("uniqueUUID", DeviceIdUtils.getPseudoId(getContext()));
                userTable.put("user_uid", PreferenceHelper.getInstance(QLApplication.getContext()).getString("uid"));
                userTable.put("channel", DeviceUtils.getChannel(QLApplication.getContext()));
                userTable.put("extra", "用户登录");
                userTable.put("channelInt", DeviceUtils.getChannelInt(QLApplication.getContext()));
                userTable.put("user_phone", PreferenceHelper.getInstance(QLApplication.getContext()).getString("bind_mobile"));
                userTable.put("brand", DeviceUtils.getBrand());
                userTable.put("device_name", DeviceUtils.getBuildUser());
                userTable.put("option_version", DeviceUtils.getOsVersion());
                userTable.put("device_code", DeviceCodeUtils.getDeviceCode(getContext()));
                userTable.put("version_code", DeviceUtils.getVersionCode(getContext()));
                userTable.put("version_name", DeviceUtils.getVersionName(getContext()));
                userTable.put("android_id", DeviceUtils.getBuildId());
                userTable.put("phone_model", DeviceUtils.getModel());
                userTable.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        // The wallet text and the ti_xian entry count under "cash" and open the
                        // stored income URL.
                        userTable.increment("cash");
                        userTable.setFetchWhenSave(true);
                        userTable.saveInBackground();
                    }
                });
                String incomeUrl = PreferenceHelper.getInstance(QLApplication.getContext()).getString("sp_income_url");
                intent.putExtra("action", 1001);
                intent.putExtra("url", incomeUrl);
                intent.setClass(getContext(), WebViewActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.person_push_cash_rl:
                // Opens the stored exchange URL with no click tracking.
                intent.putExtra("action", 1001);
                intent.putExtra("url", PreferenceHelper.getInstance(QLApplication.getContext()).getString("sp_exchange_url"));
                intent.setClass(getContext(), WebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.person_king_money_ll:
            case R.id.person_ling_qian_ll: {
                final AVObject userTable = AVObject.createWithoutData("clickNum", PreferenceHelper.getInstance(QLApplication.getContext()).getString("create_table_id"));
                //设置值
                userTable.put("uniqueUUID", DeviceIdUtils.getPseudoId(getContext()));
                userTable.put("user_uid", PreferenceHelper.getInstance(QLApplication.getContext()).getString("uid"));
                userTable.put("channel", DeviceUtils.getChannel(QLApplication.getContext()));
                userTable.put("extra", "用户登录");
                userTable.put("channelInt", DeviceUtils.getChannelInt(QLApplication.getContext()));
                userTable.put("user_phone", PreferenceHelper.getInstance(QLApplication.getContext()).getString("bind_mobile"));
                userTable.put("brand", DeviceUtils.getBrand());
                userTable.put("device_name", DeviceUtils.getBuildUser());
                userTable.put("option_version", DeviceUtils.getOsVersion());
                userTable.put("device_code", DeviceCodeUtils.getDeviceCode(getContext()));
                userTable.put("version_code", DeviceUtils.getVersionCode(getContext()));
                userTable.put("version_name", DeviceUtils.getVersionName(getContext()));
                userTable.put("android_id", DeviceUtils.getBuildId());
                userTable.put("phone_model", DeviceUtils.getModel());
                userTable.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        // The king_money and ling_qian entries count under "income" and open the
                        // same stored income URL as the cash case.
                        userTable.increment("income");
                        userTable.setFetchWhenSave(true);
                        userTable.saveInBackground();
                    }
                });
                String incomeUrl = PreferenceHelper.getInstance(QLApplication.getContext()).getString("sp_income_url");
                intent.putExtra("action", 1001);
                intent.putExtra("url", incomeUrl);
                intent.setClass(getContext(), WebViewActivity.class);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_APP_SETTINGS) {
            showToast("应用正在重新启动");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With a stored token, the user layout shows at once, before the refresh below answers.
        if (!PreferenceHelper.getInstance(QLApplication.getContext()).getString("token").equals("")) {
            personUserRl.setVisibility(View.VISIBLE);
            personGuestRl.setVisibility(View.GONE);
            personViewView.setVisibility(View.GONE);
        }
        // is_auto_refresh is set only while a promotion activity is in front, so returning from it
        // keeps the current data.
        if (!PreferenceHelper.getInstance(getContext()).getBoolean("is_auto_refresh")) {
            refreshData();
        }
        spinKitView.setVisibility(View.GONE);
        // The banner advances every 3000 ms; onPause stops it, so it only turns while the fragment
        // is resumed.
        convenientBanner.startTurning(3000L);
    }

    @Override
    public void onPause() {
        super.onPause();
        convenientBanner.stopTurning();
    }

    @Override
    public void onDestroy() {
        // Clears the flag so the next instance refreshes in onResume, then cancels any OkGo
        // request tagged with this fragment before the base teardown.
        PreferenceHelper.getInstance(getContext()).putBoolean("is_auto_refresh", false);
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

}
