/*
 * Builds the personal-center screen: on each refresh it picks guest or logged-in mode from the
 * stored token, fetches a profile payload over HTTP, and draws a banner carousel, three header
 * slots, three item lists and coin and money values from it. loadUserInfo is the single entry
 * point, reached from the pull-to-refresh listener and from onResume; it routes to loadGuestInfo
 * or loadPersonInfo. Their callbacks pass the response's "d" object, or the copy cached under
 * guest_data or user_data after a failure, to handleUserInfoJson, which fans out to the popup,
 * user, banner, group and URL binders. State is shared through PreferenceHelper: the token decides
 * the mode, and URLs saved while binding are read back later by the click handlers.
 */
package com.alrario.kuai.person.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.SaveCallback;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.makeramen.roundedimageview.RoundedImageView;
import com.alrario.kuai.QLApplication;
import com.alrario.kuai.R;
import com.alrario.kuai.api.RequestParams;
import com.alrario.kuai.bean.BannerItem;
import com.alrario.kuai.bean.GroupItem;
import com.alrario.kuai.base.BaseFragment;
import com.alrario.kuai.callback.CancelableCallback;
import com.alrario.kuai.common.ActivitiesDialogActivity;
import com.alrario.kuai.common.FullScreenTransparentActivity;
import com.alrario.kuai.common.WebViewActivity;
import com.alrario.kuai.person.activity.PersonEditActivity;
import com.alrario.kuai.person.activity.PhoneLoginActivity;
import com.alrario.kuai.person.activity.RegisterActivity;
import com.alrario.kuai.person.adapter.GroupInfoAdapter;
import com.alrario.kuai.utils.CacheManager;
import com.alrario.kuai.utils.DeviceCodeUtils;
import com.alrario.kuai.utils.DeviceIdUtils;
import com.alrario.kuai.utils.DeviceUtils;
import com.alrario.kuai.utils.GlideImageLoader;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.PreferenceHelper;
import com.alrario.kuai.utils.StatisticsUploader;
import com.alrario.kuai.utils.StringUtils;
import com.alrario.kuai.utils.TimeUtils;
import com.alrario.kuai.utils.ToastUtils;
import com.alrario.kuai.utils.emoji.EmojiTextView;
import com.alrario.kuai.widget.AutoSwipeRefreshLayout;
import com.alrario.kuai.widget.ConfirmDialog;
import com.alrario.kuai.widget.ImageDialog;
import com.alrario.kuai.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心页面
 */
public class UserFragment extends BaseFragment {
    /**
     * First of three header slots; bindIgroupItems puts item n of the first group's icon and title
     * into slot n.
     */
    @BindView(R.id.igroup_avatar_iv1)
    ImageView igroupIv1;
    @BindView(R.id.igroup_title_tv1)
    TextView igroupTv1;
    @BindView(R.id.igroup_avatar_iv2)
    ImageView igroupIv2;
    @BindView(R.id.igroup_title_tv2)
    TextView igroupTv2;
    @BindView(R.id.igroup_avatar_iv3)
    ImageView igroupIv3;
    @BindView(R.id.igroup_title_tv3)
    TextView igroupTv3;

    /**
     * Red dot of header slot 1, shown only when that item's notice equals 1 and hidden otherwise;
     * the next two do the same for slots 2 and 3.
     */
    @BindView(R.id.igroup_message_red_iv1)
    View igroupV1;
    @BindView(R.id.igroup_message_red_iv2)
    View igroupV2;
    @BindView(R.id.igroup_message_red_iv3)
    View igroupV3;

    /**
     * Shows the coin value from the user payload; tapping it or its label opens the page stored
     * under sp_income_url.
     */
    @BindView(R.id.new_coin_tv)
    TextView newCoinTv;
    /**
     * Shows the balance value from the user payload; tapping it or its label opens the page stored
     * under sp_exchange_url.
     */
    @BindView(R.id.new_money_tv)
    TextView newMoneyTv;

    /**
     * Hidden together with the carousel when the payload's banner array is empty.
     */
    @BindView(R.id.banner_view1)
    View banner_view1;
    @BindView(R.id.banner_view2)
    View banner_view2;


    @BindView(R.id.new_banner_cb)
    ConvenientBanner convenientBanner;//顶部广告轮播

    @BindView(R.id.new_swipeRefreshLayout)
    AutoSwipeRefreshLayout personSwipeRefreshLayout;//下拉刷新控件

    /**
     * Request code passed with the app-settings intent opened from the permission dialog.
     */
    private static final int REQUEST_CODE_SETTINGS = 223; //跳转设置权限状态码

    @BindView(R.id.new_user_bg_rl)
    RelativeLayout userBgRl;

    @BindView(R.id.new_user_avatar_iv)
    RoundedImageView newUserAvatarIv; //顶部头像

    @BindView(R.id.new_user_rl)
    RelativeLayout userRl;//登录用户Rl

    @BindView(R.id.new_guest_rl)
    RelativeLayout guestLl;//未登录用户Ll

    /**
     * Holds the user's name, set only when the payload carries a non-blank token.
     */
    @BindView(R.id.new_user_name_tv)
    EmojiTextView newUserNameTv;
    /**
     * The three lists are filled from groups two, three and four of the payload, in that order.
     */
    @BindView(R.id.new_group_one_lv)
    NoScrollListView newGroupOneLv;
    @BindView(R.id.new_group_two_lv)
    NoScrollListView newGroupTwoLv;
    @BindView(R.id.new_group_three_lv)
    NoScrollListView newGroupThreeLv;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_user;
    }

    /**
     * Refresh setup is done here, after the parent's creation, because it touches the bound
     * refresh layout.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initSwipeRefresh();
    }

    /**
     * Every pull calls loadUserInfo, and every HTTP success or error callback below ends the
     * spinner with setRefreshing(false).
     */
    private void initSwipeRefresh() {
        personSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        personSwipeRefreshLayout.setColorSchemeResources(R.color.base_background_color);
        personSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadUserInfo();
            }
        });
        personSwipeRefreshLayout.autoRefresh();
    }

    /***
     * 请求顶栏接口
     */
    private void loadUserInfo() {
        // A blank or missing token means guest mode; guests skip the permission check entirely.
        if (StringUtils.isEmptyOrBlank(PreferenceHelper.getInstance(QLApplication.getContext()).getString("token"))) {
            loadGuestInfo();
        } else {

            // Runtime permissions exist only from API 23; older versions grant them at install
            // time, so the profile request goes out straight away.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                boolean locationDenied = false, phoneDenied = false;
                // Both location and phone-state permission are needed; either one missing is
                // enough to block the profile request.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    locationDenied = true;
                }
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    phoneDenied = true;
                }
                // With a permission missing, the dialog decides between guest mode and the
                // settings page, and no request is sent yet.
                if (locationDenied || phoneDenied) {
                    showPermissionDialog();
                } else {
                    loadPersonInfo();
                }
            } else {
                loadPersonInfo();
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so the user must choose. Cancel
     * calls loadGuestInfo, which clears the stored token and so logs the user out; confirm opens
     * this app's system settings page. onRefresh does nothing here.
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
        dialog.setCancelable(false);
        dialog.setTitleRes(R.string.dialog_permission_title);
        dialog.setSubtitleRes(R.string.dialog_permission_subtitle);
        dialog.setConfirmRes(R.string.dialog_to_permission);
        dialog.show();
    }

    /**
     * 打开应用设置
     */
    private void openAppSettings() {
        // ACTION_APPLICATION_DETAILS_SETTINGS with a package URI of this app's own name opens its
        // detail page, where location and phone permission can be switched on.
        Intent localIntent = new Intent(
                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        localIntent.setData(Uri.fromParts("package", getActivity()
                .getPackageName(), null));
        showToast("请打开应用权限,勾选位置与电话权限");
        startActivityForResult(localIntent, REQUEST_CODE_SETTINGS);
    }

    /**
     * 顶栏游客接口
     */
    private void loadGuestInfo() {
        // Guest mode first wipes token, uid and bind_mobile, so every later token check in this
        // class treats the user as logged out.
        userBgRl.setBackgroundResource(R.drawable.banner1);
        PreferenceHelper.getInstance(QLApplication.getContext()).putString("token", "");
        PreferenceHelper.getInstance(getContext()).putString("uid", "");
        PreferenceHelper.getInstance(getContext()).putString("bind_mobile", "");
        // The token was set to an empty string just above, so this takes the first branch and
        // is_user_save ends up false.
        if (PreferenceHelper.getInstance(QLApplication.getContext()).getString("token").equals("")) {
            PreferenceHelper.getInstance(QLApplication.getContext()).putBoolean("is_user_save", false);
        } else {
            PreferenceHelper.getInstance(QLApplication.getContext()).putBoolean("is_user_save", true);
        }
        // Guest requests encrypt an empty token, and only the encrypted value is sent, as parameter "s".
        String token = "";
        HashMap<String, String> params = RequestParams.tokenParams(getContext(), token);
        // The base address comes from the client_api preference; the encrypted s parameter is
        // added by OkGo.
        String url = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api") + "/api/c/get_nguestinfo?";
        // Logs the parameter map before encryption, not the final URL.
        LogUtils.debug(" 个人信息请求登录url:" + params);
        // Tagged with this fragment so onDestroy can cancel the request if it is still pending.
        OkGo.get(url).tag(this).params("s", RequestParams.encrypt(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleGuestResponse(s, call, response);
            }

            // A body with c equal to 0 caches its d object under guest_data, switches to the guest
            // layout and binds it. Any other c shows msg with the code in a toast and draws the
            // last cached guest_data instead. Malformed JSON is only printed, leaving the views as
            // they were.
            public void handleGuestResponse(String s, Call call, Response response) {
                personSwipeRefreshLayout.setRefreshing(false);
                LogUtils.debug("游客刷新成功:" + response);
                JSONObject json = null;
                try {
                    json = new JSONObject(s);
                    int c = json.getInt("c");
                    if (c == 0) {
                        JSONObject data = json.getJSONObject("d");
                        CacheManager.getInstance(getContext()).put("guest_data", data);
                        userRl.setVisibility(View.GONE);
                        guestLl.setVisibility(View.VISIBLE);
                        // Guests get the built-in avatar resource rather than a remote image.
                        GlideImageLoader.loadAvatarResource(newUserAvatarIv);
                        // handleUserInfoJson may throw JSONException for a missing key; it lands
                        // in the outer catch after the layouts above were already switched.
                        handleUserInfoJson(data);
                    } else {
                        String msg = json.getString("msg");
                        showToast(msg + ",错误码为:" + c);
                        if (userRl != null) {
                            userRl.setVisibility(View.GONE);
                        }
                        try {
                            // If nothing has been cached under guest_data yet, building the
                            // JSONObject fails and the exception is only printed.
                            JSONObject cacheJsonData = new JSONObject(CacheManager.getInstance(getContext()).getString("guest_data"));
                            handleUserInfoJson(cacheJsonData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A network failure falls back to the cached guest_data the same way a server
                // error does, after a toast.
                showToast("您的网络好像不太给力,请稍候再试");
                personSwipeRefreshLayout.setRefreshing(false);
                JSONObject cacheData = null;
                try {
                    cacheData = new JSONObject(CacheManager.getInstance(getContext()).getString("guest_data"));
                    handleUserInfoJson(cacheData);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (userRl != null) {
                    userRl.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 加载个人信息
     */
    private void loadPersonInfo() {
        // The logged-in header uses a different background from the guest one.
        userBgRl.setBackgroundResource(R.drawable.banner2);
        // The stored token goes through the same tokenParams and encrypt path as the guest request
        // and is sent as parameter s.
        String token = PreferenceHelper.getInstance(QLApplication.getContext()).getString("token");
        HashMap<String, String> params = RequestParams.tokenParams(getContext(), token);
        String baseUrl = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api");
        String requestUrl = baseUrl + "/api/c/get_nuserinfo?";
        // cacheKey gives this request an entry in OkGo's own cache, but a cache hit is only logged
        // in handleCacheResponse; the screen is drawn from the network result or from the
        // user_data copy in CacheManager.
        OkGo.get(requestUrl).tag(this).cacheKey("personCenter").params("s", RequestParams.encrypt(params)).execute(new StringCallback() {
            @Override
            public void onCacheSuccess(String s, Call call) {
                handleCacheResponse(s, call);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleUserResponse(s, call, response);
            }

            // With c equal to 0, d is cached as user_data, bound, and the user layout shown.
            // Otherwise the user layout is still shown but filled from the last cached user_data,
            // and msg is only logged, not shown.
            public void handleUserResponse(String s, Call call, Response response) {
                personSwipeRefreshLayout.setRefreshing(false);
                LogUtils.debug("个人刷新成功:" + s);

                JSONObject json = null;
                try {
                    json = new JSONObject(s);
                    int c = json.getInt("c");
                    //判断c
                    if (c == 0) {
                        JSONObject data = json.getJSONObject("d");
                        // Caching happens before binding, so a payload that later fails to bind
                        // still replaces the fallback copy.
                        CacheManager.getInstance(getContext()).put("user_data", data);
                        handleUserInfoJson(data);
                        //隐去登录按钮
                        userRl.setVisibility(View.VISIBLE);
                        if (guestLl != null) {
                            guestLl.setVisibility(View.GONE);
                        }
                    } else {
                        //登录失败
                        String msg = json.getString("msg");
                        if (guestLl != null) {
                            guestLl.setVisibility(View.GONE);
                        }
                        if (userRl != null) {
                            userRl.setVisibility(View.VISIBLE);
                            //显示头像与登录按钮
                            JSONObject cacheData = null;
                            try {
                                // Failed responses reuse the last good user payload; with no cache
                                // yet, the constructor throws and nothing is redrawn.
                                cacheData = new JSONObject(CacheManager.getInstance(getContext()).getString("user_data"));
                                handleUserInfoJson(cacheData);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        LogUtils.debug("c=" + c + ",返回信息：" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On a network error the user layout is kept and redrawn from the cached
                // user_data, matching the server-error branch.
                ToastUtils.show(getContext(), "网络拥堵,请检查网络");
                personSwipeRefreshLayout.setRefreshing(false);
                if (guestLl != null) {
                    guestLl.setVisibility(View.GONE);
                }
                if (userRl != null) {
                    userRl.setVisibility(View.VISIBLE);
                    //显示头像与登录按钮
                    JSONObject cacheData = null;
                    try {
                        cacheData = new JSONObject(CacheManager.getInstance(getContext()).getString("user_data"));
                        handleUserInfoJson(cacheData);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            // Only logs the body OkGo served from its cache; nothing on screen changes.
            public void handleCacheResponse(String s, Call call) {
                LogUtils.debug("缓存:" + s);
            }
        });
    }

    /**
     * Each getJSONObject and getJSONArray call throws JSONException when its key is missing or of
     * the wrong type, so a payload lacking any of info, group, banner, start or h5_url stops
     * before anything is drawn and the exception goes to the caller. After that the order is:
     * start popup and user binding (logged in only), banners, groups, then saved URLs.
     */
    private void handleUserInfoJson(JSONObject data) throws JSONException {
        JSONObject user = data.getJSONObject("info");
        JSONArray groups = data.getJSONArray("group");
        JSONArray banners = data.getJSONArray("banner");
        JSONObject start = data.getJSONObject("start");
        JSONObject url = data.getJSONObject("h5_url");
        //判断是否登录或游客
        if (StringUtils.isEmptyOrBlank(PreferenceHelper.getInstance(QLApplication.getContext()).getString("token"))) {
        } else {
            // Popups and user binding happen only with a stored token; in guest mode the caller
            // has already set the guest layout.
            if (start != null) {
                handleStartPopup(start);
            }
            if (user != null) {
                bindUserInfo(user);
            }
        }
        // An empty banner array hides both separator views as well as the carousel.
        if (banners != null && banners.length() != 0) {
            setupBanner(banners);
        } else {
            LogUtils.debug("banner为空");
            banner_view1.setVisibility(View.GONE);
            banner_view2.setVisibility(View.GONE);
            convenientBanner.setVisibility(View.GONE);
        }
        // An empty group array leaves the header slots and all three lists as they were.
        if (groups != null && groups.length() > 0) {
            setupGroups(groups);
        }
        if (url != null) {
            saveUrls(url);
        }
    }

    /**
     * 设置广告栏
     *
     * @param array
     */
    private void setupBanner(JSONArray array) {
        // banners and imageUrls grow together, one entry per parsed banner, so a click
        // position indexes both. If parsing stops midway, both keep the entries read so far and
        // the carousel shows only those.
        final List<BannerItem> banners = new ArrayList<>();
        final List<String> imageUrls = new ArrayList<>();
        try {
            // The caller passes only non-empty arrays, so this branch shows the carousel before
            // items are parsed.
            if (array.length() == 0) {
                convenientBanner.setVisibility(View.GONE);
            } else {
                convenientBanner.setVisibility(View.VISIBLE);
                for (int i = 0; i < array.length(); i++) {
                    // BannerItem fields: id, title, url = target URL, desc, img = image URL,
                    // type = jump type.
                    BannerItem bannerItem = new BannerItem();
                    // getJSONObject, getInt and getString throw on any missing key; the catch
                    // below then keeps the items parsed before it.
                    JSONObject jsonData = array.getJSONObject(i);
                    int id = jsonData.getInt("id");
                    String title = jsonData.getString("title");
                    String url = jsonData.getString("url");
                    String desc = jsonData.getString("desc");
                    String img = jsonData.getString("img");
                    int type = jsonData.getInt("type");
                    bannerItem.setId(id);
                    bannerItem.setTitle(title);
                    bannerItem.setUrl(url);
                    bannerItem.setDesc(desc);
                    bannerItem.setImg(img);
                    bannerItem.setType(type);
                    banners.add(bannerItem);
                    imageUrls.add(img);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //广告栏
        if (banners.size() > 0) {
            // One BannerImageHolder is created per page, and imageUrls supplies the URL each
            // holder loads.
            convenientBanner.setPages(new CBViewHolderCreator() {
                                             @Override
                                             public Object createHolder() {
                                                 return new BannerImageHolder();
                                             }
                                         }, imageUrls).setPageIndicator(new int[]{R.drawable.guide_point_normal, R.drawable.guide_point_selected})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The item's type chooses how its URL opens: 1 in WebViewActivity inside the
                    // app, 2 in FullScreenTransparentActivity, 3 through an ACTION_VIEW intent
                    // handled by the system. Any other type ignores the tap.
                    switch (banners.get(position).getType()) {
                        case 1: //跳转应用内网页方式
                            Intent intent = new Intent();
                            intent.setClass(getContext(), WebViewActivity.class);
                            intent.putExtra("url", banners.get(position).getUrl());
                            intent.putExtra("action", 1001);
                            startActivity(intent);
                            break;
                        case 2: //弹出层方式
                            intent = new Intent();
                            intent.setClass(getContext(), FullScreenTransparentActivity.class);
                            intent.putExtra("url", banners.get(position).getUrl());
                            startActivity(intent);
                            break;
                        case 3: //浏览器跳转方式
                            Uri uri = Uri.parse(banners.get(position).getUrl());
                            Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent2);
                            break;

                    }
                }
            });
        }
    }

    /**
     * 解析首页弹出层
     */
    private void handleStartPopup(JSONObject data) {
        // These defaults stay in place for every field after the first one that fails to parse. A
        // missing "position" leaves position null, and showCenterDialog then shows nothing.
        long looptime = -1;
        String position = null;
        int pshowtype = 1;
        String ptitle = null;
        String purl = null;
        String pimgurl = null;
        int ptarget = -1;
        try {
            //弹出方式
            looptime = data.getLong("loop_time");
            position = data.getString("position");//如果是 center,就弹出到屏幕中间
            pshowtype = data.getInt("show_type");//1原生活动，其他为图片
            ptitle = data.getString("title");
            purl = data.getString("url");
            pimgurl = data.getString("img_url");
            ptarget = data.getInt("type");//跳转方式：1为内部链接，2为临时弹窗，3为浏览器打开
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //保存弹出层链接地址
        PreferenceHelper.getInstance(getContext()).putString("person_dialog_url", purl);
        // Timestamp in milliseconds of the last time the popup was shown, compared with now below.
        long loopTimeShow = PreferenceHelper.getInstance(getContext()).getLong("loop_time_show");
        //获取时间
        long currentTimeMillis = System.currentTimeMillis();
        //距上次显示的间隔秒数
        long timeInterval = (currentTimeMillis - loopTimeShow) / 1000;
        // A loop_time of 0 shows the popup every time; a positive value shows it only once at
        // least that many seconds have passed since loop_time_show; a negative value, including
        // the -1 default left when parsing fails early, never shows it. Example: loop_time_show
        // 1,000,000 ms and now 4,600,000 ms give an interval of 3,600 s, so loop_time 3600 shows
        // the popup and 3601 does not.
        if (looptime == 0) { //弹出
            showCenterDialog(position, pshowtype, ptitle, purl, pimgurl, ptarget);
        } else if (looptime > 0) {
            if (timeInterval >= looptime) { //达到间隔
                showCenterDialog(position, pshowtype, ptitle, purl, pimgurl, ptarget);
            }
        }
    }

    /**
     * 解析用户信息
     */
    private void bindUserInfo(JSONObject user) throws JSONException {
        // All eleven keys are required; a missing one throws before any view or preference
        // changes.
        String name = user.getString("name");
        String uid = user.getString("uid");
        String mobile = user.getString("mobile");
        String balance = user.getString("balance");
        String birth = user.getString("birth");
        String coin = user.getString("coin");
        String headImg = user.getString("headimg");
        String token = user.getString("token");
        String income = user.getString("income");
        String coin_income = user.getString("coin_income");
        String userCreateTime = user.getString("userCreateTime");
        // A blank token inside the payload switches to the guest layout, and nothing is stored or
        // uploaded.
        if (!StringUtils.isEmptyOrBlank(token)) {
            userRl.setVisibility(View.VISIBLE);
            guestLl.setVisibility(View.GONE);
            //显示用户信息
            GlideImageLoader.loadRoundedImage(headImg, newUserAvatarIv);
            newUserNameTv.setText(name);
            newCoinTv.setText(coin);
            newMoneyTv.setText(balance);
            //保存
            PreferenceHelper.getInstance(QLApplication.getContext()).putString("uid", uid);
            PreferenceHelper.getInstance(QLApplication.getContext()).putString("sp_user_avatar", headImg);
            PreferenceHelper.getInstance(QLApplication.getContext()).putString("sp_user_name", name);
            PreferenceHelper.getInstance(QLApplication.getContext()).putString("sp_user_mobile", mobile);
            // Overwrites the stored token with the one just returned; later requests and every
            // click handler's login check read this value.
            PreferenceHelper.getInstance(QLApplication.getContext()).putString("token", token);
            PreferenceHelper.getInstance(QLApplication.getContext()).putString("sp_user_birth", birth);
            // The creation time is stored formatted, and the same formatted value goes into the
            // record below.
            PreferenceHelper.getInstance(QLApplication.getContext()).putString("create_time", TimeUtils.formatTime(userCreateTime));
            //为登录状态
            final AVObject record = AVObject.createWithoutData("clickNum", PreferenceHelper.getInstance(QLApplication.getContext()).getString("create_table_id"));
            record.put("uniqueUUID", DeviceIdUtils.getPseudoId(getContext()));
            record.put("user_uid", PreferenceHelper.getInstance(QLApplication.getContext()).getString("uid"));
            record.put("channel", DeviceUtils.getChannel(QLApplication.getContext()));
            record.put("extra", "用户登录");
            record.put("channelInt", DeviceUtils.getChannelInt(QLApplication.getContext()));
            record.put("user_phone", PreferenceHelper.getInstance(QLApplication.getContext()).getString("bind_mobile"));
            record.put("brand", DeviceUtils.getBrand());
            record.put("device_name", DeviceUtils.getBuildUser());
            record.put("option_version", DeviceUtils.getOsVersion());
            record.put("device_code", DeviceCodeUtils.getDeviceCode(getContext()));
            record.put("version_code", DeviceUtils.getVersionCode(getContext()));
            record.put("version_name", DeviceUtils.getVersionName(getContext()));
            record.put("android_id", DeviceUtils.getBuildId());
            record.put("phone_model", DeviceUtils.getModel());
            record.put("createTime", TimeUtils.formatTime(userCreateTime));
            // Two saves run in sequence: the field values first, then, once that finishes, an
            // increment of the login counter; setFetchWhenSave(true) asks the SDK to return the
            // updated fields with the second save.
            record.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    record.increment("login");
                    record.setFetchWhenSave(true);
                    record.saveInBackground();
                }
            });
        } else { //为游客
            userRl.setVisibility(View.GONE);
            guestLl.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 广告栏布局类
     */
    private class BannerImageHolder implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            GlideImageLoader.loadImage(data, imageView);
        }
    }

    /***
     * 显示全景弹出层
     */
    private void showCenterDialog(String position, int pshowtype, final String title, final String url, String imgUrl, final int action) {
        if ("center".equals(position)) { //中间弹出
            if (pshowtype == 1) { //跳转到原生页面
                startActivity(new Intent(getContext(), ActivitiesDialogActivity.class));
                PreferenceHelper.getInstance(getContext()).putBoolean("is_auto_refresh", true);
            } else { //弹出图片
                // The dialog is shown before its click listener is attached.
                final ImageDialog imageDialog = new ImageDialog(getActivity(), R.layout.dialog_image, R.style.TransportDialogTheme, imgUrl);
                imageDialog.show();
                imageDialog.setClickListener(new ImageDialog.ImageClickListener() {
                    @Override
                    public void onClick() {
                        switch (action) {
                            case 1: //跳转应用内网页方式
                                Intent intent = new Intent();
                                intent.putExtra("url", url);
                                intent.putExtra("action", 1001);
                                intent.setClass(getContext(), WebViewActivity.class);
                                startActivity(intent);
                                break;
                            case 2: //弹出层方式
                                intent = new Intent();
                                intent.putExtra("url", url);
                                intent.setClass(getContext(), FullScreenTransparentActivity.class);
                                startActivity(intent);
                                break;
                            case 3: //浏览器跳转方式
                                Uri uri = Uri.parse(url);
                                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent2);
                                break;

                        }
                    }
                });
            }
        }
    }

    /**
     * 设置分组
     *
     * @param array
     */
    private void setupGroups(JSONArray array) throws JSONException {
        // Each inner array becomes one list of GroupItem, and the outer index picks the target: 0
        // the three header icons, 1 to 3 the three lists below. Groups past the fourth are ignored,
        // and missing groups leave their views unchanged.
        final List<List<GroupItem>> groupLists = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONArray jsonArray = array.getJSONArray(i);
            List<GroupItem> groupList = new ArrayList<>();
            for (int j = 0; j < jsonArray.length(); j++) {
                // GroupItem fields: icon = icon URL, color, desc, title, url = target URL,
                // notice = notice flag.
                GroupItem group = new GroupItem();
                // All six keys are required; a missing one throws out through handleUserInfoJson
                // to the request callback's catch, after earlier groups may already have been
                // parsed but none drawn.
                JSONObject object = jsonArray.getJSONObject(j);
                String icon = object.getString("icon");
                String color = object.getString("color");
                String desc = object.getString("desc");
                String title = object.getString("title");
                String url = object.getString("url");
                int notice = object.getInt("notice");
                group.setIcon(icon);
                group.setColor(color);
                group.setDesc(desc);
                group.setTitle(title);
                group.setUrl(url);
                group.setNotice(notice);
                groupList.add(group);
            }
            groupLists.add(groupList);
        }
        // The first group must hold at least three items, because bindIgroupItems reads indexes 0
        // to 2.
        if (groupLists.size() >= 1) { //顶栏图标
            bindIgroupItems(groupLists.get(0));
        }
        if (groupLists.size() >= 2) { //顶栏下list
            setupGroupOneList(groupLists.get(1));
        }
        if (groupLists.size() >= 3) {
            setupGroupTwoList(groupLists.get(2));
        }
        if (groupLists.size() >= 4) {
            setupGroupThreeList(groupLists.get(3));
        }

    }

    /**
     * Requires at least three items, or get throws IndexOutOfBoundsException. The three URLs are
     * saved as igoup_one, igoup_two and igoup_three, which onViewClicked opens when the matching
     * header slot is tapped; items past the third are not shown.
     */
    private void bindIgroupItems(List<GroupItem> groupList) {
        // Only logs the converted size of 38 pixels; nothing on screen depends on it.
        LogUtils.debug("像素:" + DeviceUtils.px2dp(getContext(), 38f));
        String igoupOne = groupList.get(0).getUrl();
        String igoupTwo = groupList.get(1).getUrl();
        String igoupThree = groupList.get(2).getUrl();
        PreferenceHelper.getInstance(QLApplication.getContext()).putString("igoup_one", igoupOne);
        PreferenceHelper.getInstance(QLApplication.getContext()).putString("igoup_two", igoupTwo);
        PreferenceHelper.getInstance(QLApplication.getContext()).putString("igoup_three", igoupThree);
        GlideImageLoader.loadAvatarImage(groupList.get(0).getIcon(), igroupIv1);
        igroupTv1.setText(groupList.get(0).getTitle());
        if (groupList.get(0).getNotice() == 1) {
            igroupV1.setVisibility(View.VISIBLE);
        } else {
            igroupV1.setVisibility(View.GONE);
        }
        GlideImageLoader.loadAvatarImage(groupList.get(1).getIcon(), igroupIv2);
        igroupTv2.setText(groupList.get(1).getTitle());
        if (groupList.get(1).getNotice() == 1) {
            igroupV2.setVisibility(View.VISIBLE);
        } else {
            igroupV2.setVisibility(View.GONE);
        }
        GlideImageLoader.loadAvatarImage(groupList.get(2).getIcon(), igroupIv3);
        igroupTv3.setText(groupList.get(2).getTitle());
        if (groupList.get(2).getNotice() == 1) {
            igroupV3.setVisibility(View.VISIBLE);
        } else {
            igroupV3.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化分组一信息
     *
     * @param list
     */
    private void setupGroupOneList(final List<GroupItem> list) {
        final GroupInfoAdapter groupInfoAdapter = new GroupInfoAdapter(getContext(), list);
        newGroupOneLv.setAdapter(groupInfoAdapter);
        newGroupOneLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                //判断是否登录，如果未登录，跳转登录页
                if (StringUtils.isEmptyOrBlank(PreferenceHelper.getInstance(QLApplication.getContext()).getString("token"))) {
                    intent.setClass(getContext(), PhoneLoginActivity.class);
                    startActivity(intent);
                } else {
                    String url = list.get(position).getUrl();
                    // This branch sends no statistic; only web-page taps are reported.
                    if (url.contains("ktt_setting_action")) {
                        intent.setData(Uri.parse("ktt://" + "ktt_setting_action"));
                    } else {
                        intent.setClass(getContext(), WebViewActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("action", 1001);
                        //数据分析
                        new StatisticsUploader().reportClick("邀请好友组别点击");
                    }
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 初始化分组二信息
     *
     * @param list
     */
    private void setupGroupTwoList(final List<GroupItem> list) {
        final GroupInfoAdapter groupInfoAdapter = new GroupInfoAdapter(getContext(), list);
        newGroupTwoLv.setAdapter(groupInfoAdapter);
        newGroupTwoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                //判断是否登录，如果未登录，跳转登录页
                if (StringUtils.isEmptyOrBlank(PreferenceHelper.getInstance(QLApplication.getContext()).getString("token"))) {
                    intent.setClass(getContext(), PhoneLoginActivity.class);
                    startActivity(intent);
                } else {
                    String url = list.get(position).getUrl();
                    if (url.contains("ktt_setting_action")) {
                        intent.setData(Uri.parse("ktt://" + "ktt_setting_action"));

                    } else {

                        intent.setClass(getContext(), WebViewActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("action", 1001);
                        //数据分析
                        new StatisticsUploader().reportClick("收入明细组别点击");
                    }
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 初始化分组三信息
     *
     * @param list
     */
    private void setupGroupThreeList(final List<GroupItem> list) {
        final GroupInfoAdapter groupInfoAdapter = new GroupInfoAdapter(getContext(), list);
        newGroupThreeLv.setAdapter(groupInfoAdapter);
        newGroupThreeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                String url = list.get(position).getUrl();
                if (url.contains("ktt_setting_action")) {
                    intent.setData(Uri.parse("ktt://" + "ktt_setting_action"));

                } else {

                    intent.setClass(getContext(), WebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("action", 1001);
                    //数据分析
                    new StatisticsUploader().reportClick("设置组别点击");
                }
                startActivity(intent);
            }
        });
    }

    /**
     * All six keys are required. sp_income_url and sp_exchange_url are read back by onViewClicked
     * for the coin and money taps; the other four are only stored here.
     */
    private void saveUrls(JSONObject url) throws JSONException {
        String about_url = url.getString("about_url");
        String feedback_url = url.getString("feedback_url");
        String notice_url = url.getString("notice_url");
        String privacy_url = url.getString("privacy_url");
        String income_url = url.getString("income_url");
        String exchange_url = url.getString("exchange_url");
        PreferenceHelper.getInstance(getContext()).putString("sp_url_about_us", about_url);
        PreferenceHelper.getInstance(getContext()).putString("sp_url_feed_back", feedback_url);
        PreferenceHelper.getInstance(getContext()).putString("sp_url_notice", notice_url);
        PreferenceHelper.getInstance(getContext()).putString("sp_url_privace", privacy_url);
        PreferenceHelper.getInstance(getContext()).putString("sp_income_url", income_url);
        PreferenceHelper.getInstance(getContext()).putString("sp_exchange_url", exchange_url);
    }

    /**
     * Only the avatar, edit-info and three header-slot taps check the token; register, login, coin
     * and money open directly. The coin and money pages use URLs saved by saveUrls, so before the
     * first successful bind they get whatever PreferenceHelper returns for an unset key.
     */
    @OnClick({R.id.new_user_avatar_iv, R.id.new_login_btn, R.id.new_register_btn,
            R.id.new_edit_info_tv, R.id.new_coin_text_tv, R.id.new_money_text_tv,
            R.id.new_money_tv, R.id.new_coin_tv,
            R.id.click_group1, R.id.click_group2, R.id.click_group3})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        // The token is read once per tap, before the switch, so every case sees the same login
        // state.
        boolean isTokenEmpty = StringUtils.isEmptyOrBlank(PreferenceHelper.getInstance(QLApplication.getContext()).getString("token"));
        switch (view.getId()) {
            case R.id.new_register_btn: //注册
                intent.setClass(getContext(), RegisterActivity.class);
                intent.putExtra("action", "phone");
                startActivity(intent);
                break;
            case R.id.new_login_btn: //登录
                intent.setClass(getContext(), PhoneLoginActivity.class);
                startActivity(intent);
                break;
            case R.id.new_user_avatar_iv: //头像
            case R.id.new_edit_info_tv: //编辑信息
                //判断登录状态，再跳转
                if (isTokenEmpty) {
                    intent.setClass(getContext(), PhoneLoginActivity.class);
                    startActivity(intent);
                } else {
                    new StatisticsUploader().reportClick("编辑用户信息");
                    intent.setClass(getContext(), PersonEditActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.new_coin_text_tv:
            case R.id.new_coin_tv:
                // Opens the income page saved from h5_url, whether or not the user is logged in.
                String incomeUrl = PreferenceHelper.getInstance(QLApplication.getContext()).getString("sp_income_url");
                intent.putExtra("action", 1001);
                intent.putExtra("url", incomeUrl);
                intent.setClass(getContext(), WebViewActivity.class);
                startActivity(intent);
                new StatisticsUploader().reportClick("金币收入");
                break;
            case R.id.new_money_text_tv:
            case R.id.new_money_tv:
                intent.putExtra("action", 1001);
                intent.putExtra("url", PreferenceHelper.getInstance(QLApplication.getContext()).getString("sp_exchange_url"));
                intent.setClass(getContext(), WebViewActivity.class);
                startActivity(intent);
                new StatisticsUploader().reportClick("兑换");
                break;
            case R.id.click_group1: //顶栏消息
                if (isTokenEmpty) {
                    intent.setClass(getContext(), PhoneLoginActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(getContext(), WebViewActivity.class);
                    // Each header slot opens the URL bindIgroupItems saved for it; with no bind
                    // yet, the key is unset.
                    intent.putExtra("url", PreferenceHelper.getInstance(QLApplication.getContext()).getString("igoup_one"));
                    intent.putExtra("action", 1001);
                    startActivity(intent);
                    //数据分析
                    new StatisticsUploader().reportClick("消息");
                }
                break;
            case R.id.click_group2: //顶栏任务
                if (isTokenEmpty) {
                    intent.setClass(getContext(), PhoneLoginActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(getContext(), WebViewActivity.class);
                    intent.putExtra("url", PreferenceHelper.getInstance(QLApplication.getContext()).getString("igoup_two"));
                    // This slot passes 1042 as the action extra where the other two pass 1001.
                    intent.putExtra("action", 1042);
                    startActivity(intent);
                    //数据分析
                    new StatisticsUploader().reportClick("任务中心");
                }
                break;
            case R.id.click_group3: //顶栏收徒
                if (isTokenEmpty) {
                    intent.setClass(getContext(), PhoneLoginActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(getContext(), WebViewActivity.class);
                    intent.putExtra("url", PreferenceHelper.getInstance(QLApplication.getContext()).getString("igoup_three"));
                    intent.putExtra("action", 1001);
                    startActivity(intent);
                    //数据分析
                    new StatisticsUploader().reportClick("收徒");
                }
                break;
        }
    }


    /**
     * The carousel flips every 3000 ms while resumed. is_auto_refresh is set by showCenterDialog
     * when it opens ActivitiesDialogActivity; while it is true, returning here does not reload, so
     * handleStartPopup is not run again and a loop_time of 0 cannot reopen that popup. It stays
     * true until onDestroy.
     */
    @Override
    public void onResume() {
        super.onResume();
        //开始滚动
        convenientBanner.startTurning(3000L);
        if (!PreferenceHelper.getInstance(getContext()).getBoolean("is_auto_refresh")) {
            loadUserInfo(); //在onResume中重新获取用户信息
        }
    }

    /**
     * Turning stops while paused and restarts in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        //暂停滚动
        convenientBanner.stopTurning();
    }

    /**
     * Clears is_auto_refresh so the next instance loads again in onResume, and cancels every OkGo
     * request tagged with this fragment so no pending callback reaches the views after
     * destruction.
     */
    @Override
    public void onDestroy() {
        PreferenceHelper.getInstance(getContext()).putBoolean("is_auto_refresh", false);
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();

    }


}
