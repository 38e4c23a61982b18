/*
 * Shows the detail screen for one video. It reads the content id from the launching intent, sizes
 * the player to a 16:9 box and requests the video record. When the record arrives, it fills the
 * title, view count, date, comment badge and share data, then sends three more requests at once:
 * the playable URL, the related list and the top comments. Playback is set up only after the URL
 * request returns; player callbacks show a pause ad and, if the viewer never sought and hit no
 * error, ask for a watch reward at the end. The bottom bar swaps between a comment entry and a
 * send button as text is typed, and sharing needs location permission first.
 */
package com.alrario.kuai.video.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobads.AdSize;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.alrario.kuai.QLApplication;
import com.alrario.kuai.R;
import com.alrario.kuai.callback.CancelableCallback;
import com.alrario.kuai.callback.SaveImageCallback;
import com.alrario.kuai.callback.ShareChoiceCallback;
import com.alrario.kuai.base.BaseActivity;
import com.alrario.kuai.bean.CommentItem;
import com.alrario.kuai.bean.ShareInfo;
import com.alrario.kuai.common.CommentActivity;
import com.alrario.kuai.common.WebViewActivity;
import com.alrario.kuai.api.RequestParams;
import com.alrario.kuai.utils.BitmapUtils;
import com.alrario.kuai.utils.ImageUtils;
import com.alrario.kuai.utils.emoji.EmojiEditText;
import com.alrario.kuai.utils.DeviceCodeUtils;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.DeviceUtils;
import com.alrario.kuai.utils.PreferenceHelper;
import com.alrario.kuai.utils.StatisticsUploader;
import com.alrario.kuai.utils.StringUtils;
import com.alrario.kuai.utils.TimeUtils;
import com.alrario.kuai.video.adapter2.VideoCommentAdapter;
import com.alrario.kuai.video.adapter2.VideoRelativeAdapter;
import com.alrario.kuai.widget.NoScrollListView;
import com.alrario.kuai.widget.ConfirmDialog;
import com.alrario.kuai.widget.FullScreenImageDialog;
import com.alrario.kuai.widget.ShareImageRenderer;
import com.alrario.kuai.widget.SharePopup;
import com.alrario.kuai.widget.SharePopupWindow;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频详情页面
 */
public class VideoDetailActivity extends BaseActivity {

    /**
     * ButterKnife fills these view fields from the layout. Several of them are null-checked before
     * use inside network callbacks, which can run well after the views were set up.
     */
    @BindView(R.id.video_detail_back_rl)
    RelativeLayout videoDetailBackRl;
    @BindView(R.id.video_detailbar_more_iv)
    ImageView videoDetailbarMoreIv;
    @BindView(R.id.video_detail_rl)
    RelativeLayout videoDetailRl;
    @BindView(R.id.webView_comment_rl)
    RelativeLayout webViewCommentRl;
    @BindView(R.id.webView_comment_tip_tv)
    TextView webViewCommentTipTv;
    @BindView(R.id.webView_comment_et)
    EmojiEditText webViewCommentEt;
    @BindView(R.id.webView_bottom_send_btn)
    Button webViewBottomSendBtn;
    @BindView(R.id.webView_share_iv)
    RelativeLayout shareIv;
    @BindView(R.id.post_detail_nested_scroll)
    NestedScrollView postDetailNestedScroll;
    /**
     * The player whose height initViews forces to the 16:9 value. It also supplies the fullscreen
     * button, back button and thumbnail slot that are used later.
     */
    @BindView(R.id.video_player)
    StandardGSYVideoPlayer videoPlayer;
    @BindView(R.id.video_time_tv)
    TextView videoTimeTv;
    @BindView(R.id.video_look_tv)
    TextView userLookTv;
    @BindView(R.id.video_look_comment_tv)
    TextView videoLookCommentTv;
    @BindView(R.id.video_comment_lv)
    NoScrollListView videoCommentLv;
    @BindView(R.id.video_detail_root_ll)
    LinearLayout rootLl;
    @BindView(R.id.video_relative_lv)
    NoScrollListView videoRelativeLv;
    @BindView(R.id.video_desc_tv)
    TextView videoDescTv;
    /**
     * Container that loadBannerAd adds the banner view to.
     */
    @BindView(R.id.video_ad_rl)
    RelativeLayout videoAdRl;
    /**
     * Overlay on the player that receives pause ads. The stop callbacks make it visible, and the
     * ad listener hides it again.
     */
    @BindView(R.id.video_video_ad_rl)
    RelativeLayout playerAdRl;

    /**
     * The same object as this, assigned in initViews. initData and every request helper read it,
     * so initViews has to run before any of them.
     */
    private Context context;
    /**
     * The two request codes let onRequestPermissionsResult tell the storage request apart from the
     * location request.
     */
    public static final int MY_PERMISSIONS_REQUEST_STORAGE = 0x15;
    private static final int LOCATION_PERMISSION_REQUEST = 0x54;
    private OrientationUtils orientationUtils;//视频横竖屏切换监听

    /**
     * Set true only once bindVideoDetail has read a record, and set false when the content request
     * fails or returns a non-zero code. The share button does nothing while it is false.
     */
    private boolean videoLoaded;
    /**
     * Starts true and is only ever cleared. Any seek, whether by bar or by swipe and in or out of
     * fullscreen, or any play error turns it false for the rest of this activity. So a reward is
     * asked for only after a run to the end with no seek or error.
     */
    private boolean rewardEnabled = true;
    /**
     * Filled by bindVideoDetail and handed to both share popups.
     */
    private ShareInfo shareInfo = new ShareInfo();
    /**
     * Copy of the comment box kept by the text watcher in initEvents, already trimmed;
     * submitComment reads it.
     */
    private String commentText = "";
    /**
     * Content id taken from the intent extra "id" and sent as content_id by every content request.
     */
    private int videoId;
    /**
     * First cover URL of the record. While it is empty, playVideo sets no thumbnail.
     */
    private String coverUrl = "";
    /**
     * Player height in pixels, 9/16 of the screen width; the ad sizes are also derived from it.
     */
    private int videoHeight;
    /**
     * Holds the ad object created most recently; each showPauseAd call replaces it.
     */
    private InterstitialAd interstitialAd;
    /**
     * One layout params object, screen width by videoHeight, reused for every ad child added to an
     * ad container.
     */
    private RelativeLayout.LayoutParams adLayoutParams;
    private int screenWidth;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected void initViews() {
        context = this;
        Intent intent = getIntent();
        // getIntExtra gives 0 when the extra is missing, so a launch without "id" queries
        // content_id 0.
        if (intent != null) {
            videoId = intent.getIntExtra("id", 0);
        }
        screenWidth = DeviceUtils.getScreenWidth(context);
        // Multiplying before dividing keeps precision in integer math. A 1080-pixel width gives
        // 9720 / 16 = 607, whereas 1080 / 16 * 9 would give 603.
        videoHeight = (screenWidth * 9 / 16);
        LogUtils.debug("高度:" + videoHeight + ",宽度:" + screenWidth);
        // The cast requires the player's parent to be a RelativeLayout. Only the height is
        // overridden; the width stays as the layout declares it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoPlayer.getLayoutParams();
        // The WRAP_CONTENT values are replaced right away by the explicit width and height set on
        // the next two lines.
        adLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adLayoutParams.height = videoHeight;
        adLayoutParams.width = screenWidth;
        layoutParams.height = videoHeight;
        videoPlayer.setLayoutParams(layoutParams);
        // The player's own back arrow is hidden, so leaving the screen goes through the bar's back
        // area and onBackPressed.
        ImageView backButton = videoPlayer.getBackButton();
        if (backButton != null) {
            backButton.setVisibility(View.GONE);
        }
    }

    /**
     * 播放视频
     *
     * @param playUrl 视频播放地址
     */
    private void playVideo(String playUrl) {
        // Runs from fetchVideoUrl's success handler with the resolved stream URL. It creates a
        // fresh OrientationUtils on each call, and onBackPressed and onDestroy null-check that
        // field because it stays null until this method has run.
        videoPlayer.setUp(playUrl,false);
        //初始化不打开外部的旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);
        orientationUtils.setEnable(false);
        videoPlayer.setIsTouchWiget(true);
        //关闭自动旋转
        videoPlayer.setRotateViewAuto(false);
        videoPlayer.setLockLand(false);
        videoPlayer.setShowFullAnimation(false);
        videoPlayer.setNeedLockFull(true);
        //设置全屏按键功能
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();
                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                videoPlayer.startWindowFullscreen(context, true, true);
            }
        });
        // bindVideoDetail assigns coverUrl before it sends the URL request, so the record's cover
        // is already known when this check runs.
        if (!coverUrl.equals("")) {
            final ImageView thumbView = new ImageView(context);
            thumbView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The thumbnail is attached only when Glide delivers the image; if the load fails, the
            // player keeps no thumbnail.
            Glide.with(this).load(coverUrl).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    thumbView.setImageDrawable(resource);
                    videoPlayer.setThumbImageView(thumbView);
                }
            });
        }
        // Most of these callbacks only log. The ones that act are the two stop callbacks (pause
        // ad), the seek and error callbacks (clear rewardEnabled), and auto-complete (reward and
        // ad).
        videoPlayer.setStandardVideoAllCallBack(new StandardVideoAllCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                LogUtils.debug("视频:onPrepared");
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                LogUtils.debug("视频:onClickStartIcon");
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                LogUtils.debug("视频:onClickStartError");
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                LogUtils.debug("视频:onClickStop");
                // The overlay is shown before the ad loads. The ad listener's dismiss or failure
                // callback hides it again, whether or not an ad ever appeared.
                playerAdRl.setVisibility(View.VISIBLE);
                showPauseAd(playerAdRl);
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                LogUtils.debug("视频:onClickStopFullscreen");
                playerAdRl.setVisibility(View.VISIBLE);
                showPauseAd(playerAdRl);
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                LogUtils.debug("视频:onClickResume");
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                LogUtils.debug("视频:onClickResumeFullscreen");
            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {
                // A seek with the progress bar forfeits the reward for this screen.
                rewardEnabled = false;
                LogUtils.debug("视频:onClickSeekbar");
            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {
                rewardEnabled = false;
                LogUtils.debug("视频:onClickSeekbarFullscreen");
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                // For example, playing straight through leaves rewardEnabled true, so
                // requestWatchReward runs. Dragging the bar once at any point makes it false, and
                // only the ad request follows. Unlike the stop callbacks, this one does not make
                // playerAdRl visible first.
                if (rewardEnabled) {
                    requestWatchReward();
                }
                showPauseAd(playerAdRl);
                LogUtils.debug("视频:onAutoComplete:" + rewardEnabled);
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                LogUtils.debug("视频:onEnterFullscreen");
                int layoutId = videoPlayer.getLayoutId();
                findViewById(layoutId);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                LogUtils.debug("视频:onQuitFullscreen");
            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {
                LogUtils.debug("视频:onQuitSmallWidget");
            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {
                LogUtils.debug("视频:onEnterSmallWidget");
            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {
                LogUtils.debug("视频:onTouchScreenSeekVolume");
            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {
                // Swiping across the video to move the position counts as a seek as well. Volume
                // and brightness swipes leave the flag alone.
                rewardEnabled = false;
                LogUtils.debug("视频:onTouchScreenSeekPosition");
            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {
                LogUtils.debug("视频:onTouchScreenSeekLight");
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                // A playback error also forfeits the reward, even if the viewer retries
                // afterwards.
                rewardEnabled = false;
                LogUtils.debug("视频:onPlayError");
            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {
                LogUtils.debug("视频:onClickStartThumb");
            }

            @Override
            public void onClickBlank(String url, Object... objects) {
                LogUtils.debug("视频:onClickBlank");
            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {
                LogUtils.debug("视频:onClickBlankFullscreen");
            }
        });
    }

    /**
     * 已登录时请求观看奖励
     */
    private void requestWatchReward() {
        // An empty stored "token" is treated as not logged in, and then nothing is sent.
        if (!PreferenceHelper.getInstance(context).getString("token").equals("")) {
            String webH5 = PreferenceHelper.getInstance(context).getString("web_h5");
            if (webH5.startsWith("http://m.")) {
                webH5 = webH5.replace("http://m.", "http://api.");
            }
            String url = webH5 + "/api/m/article_get_reward?";
            // The POST carries only content_id. The reply is read as JSON: "c" holds the status,
            // where 0 means success, and "msg" holds the text otherwise.
            OkGo.post(url).tag(this).params("content_id", videoId).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    handleResponse(s, call, response);
                }

                private void handleResponse(String s, Call call, Response response) {
                    // A body that is not JSON, or that lacks "c", ends in the catch and shows
                    // nothing to the user.
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.getInt("c");
                        if (code == 0) {
                            showRewardToast();
                        } else {
                            String msg = jsonObject.getString("msg");
                            LogUtils.debug("错误码:" + code + ",错误信息:" + msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    LogUtils.debug("网络错误");
                }
            });
        }
    }

    private void showRewardToast() {
        // The toast shows a custom layout instead of text, placed at the top of the screen 250
        // pixels down, for the long duration.
        View layout = getLayoutInflater().inflate(R.layout.item_toast, null);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.TOP, 0, 250);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    @Override
    protected void initData() {
        // Requests the video record. On code 0 its "d" object goes to bindVideoDetail, which sends
        // the remaining requests, so nothing else loads if this call fails.
        String webH5 = PreferenceHelper.getInstance(context).getString("web_h5");
        if (webH5.startsWith("http://m.")) {
            webH5 = webH5.replace("http://m.", "http://api.");
        }
        String url = webH5 + "/api/m/get_content?";
        OkGo.get(url).tag(this).params("content_id", videoId).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleResponse(s, call, response);
            }

            private void handleResponse(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("c");
                    if (code == 0) {
                        JSONObject object = jsonObject.getJSONObject("d");
                        bindVideoDetail(object);
                    } else {
                        String msg = jsonObject.getString("msg");
                        // The server's message is shown with the numeric code appended after it.
                        showToast(msg + ",错误码:" + code);
                        videoLoaded = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                showToast("您的网络好像不太给力,请稍后再试");
                // A network failure also leaves the share button inactive.
                videoLoaded = false;
            }
        });
        // The banner is requested right away, alongside the content call, whatever that call
        // returns.
        loadBannerAd();
    }

    private void loadBannerAd() {
        // The banner is built in code and added to videoAdRl before loadAD is called, so it
        // already has a parent when an ad arrives.
        BannerView bv = new BannerView(this, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID");
        bv.setRefresh(30);
        bv.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(int errorCode) {
                LogUtils.debug("广点通:" + errorCode);
            }

            @Override
            public void onADReceiv() {
                LogUtils.debug("广点通接收数据");
            }

            @Override
            public void onADClicked() {
                // A click is reported under the event name "SplashAdClick", with the value list
                // ["extra", label] and an empty key list. The pause-ad click uses the same shape
                // with its own label.
                List<String> valueList = new ArrayList<>();
                ArrayList<String> keyList = new ArrayList<>();
                valueList.add("extra");
                valueList.add("广点通视频banner广告");
                StatisticsUploader statisticsUploader = new StatisticsUploader();
                statisticsUploader.report(0, "SplashAdClick", valueList, keyList);
            }
        });
        videoAdRl.addView(bv);
        bv.loadAD();
    }

    private void showPreRollAd() {
        final RelativeLayout adLayout = new RelativeLayout(context);
        playerAdRl.addView(adLayout,adLayoutParams);

        interstitialAd = new  InterstitialAd(context, AdSize.InterstitialForVideoBeforePlay, "YOUR_BAIDU_AD_PLACE_ID");
        interstitialAd.loadAdForVideoApp(screenWidth, videoHeight);
        interstitialAd.setListener(new InterstitialAdListener() {
            @Override
            public void onAdReady() {
                LogUtils.debug("百度,前贴片:onAdReady");
                interstitialAd.showAdInParentForVideoApp(VideoDetailActivity.this, adLayout);
            }

            @Override
            public void onAdPresent() {
                LogUtils.debug("百度,前贴片:onAdPresent");
            }

            @Override
            public void onAdClick(InterstitialAd interstitialAd) {
                LogUtils.debug("百度,前贴片:onAdClick");
                List<String> valueList = new ArrayList<>();
                ArrayList<String> keyList = new ArrayList<>();
                valueList.add("extra");
                valueList.add("百度视频前贴片广告");
                StatisticsUploader statisticsUploader = new StatisticsUploader();
                statisticsUploader.report(0, "SplashAdClick", valueList, keyList);
            }

            @Override
            public void onAdDismissed() {
                LogUtils.debug("百度,前贴片:onAdDismissed");
                playerAdRl.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);
                videoPlayer.startPlayLogic();
            }

            @Override
            public void onAdFailed(String s) {
                LogUtils.debug("百度,前贴片:onAdFailed:" + s);
                playerAdRl.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showPauseAd(RelativeLayout container) {
        // A new child layout is added to the container on every call, and the ad is shown inside
        // that child rather than in the container itself.
        final RelativeLayout adLayout = new RelativeLayout(context);
        container.addView(adLayout,adLayoutParams);

        interstitialAd = new  InterstitialAd(context, AdSize.InterstitialForVideoPausePlay, "YOUR_BAIDU_AD_PLACE_ID");
        // Pause ads are requested at half the player size. With a 1080 by 607 player, that is 540
        // by 303.
        interstitialAd.loadAdForVideoApp(screenWidth/2, videoHeight/2);
        interstitialAd.setListener(new InterstitialAdListener() {
            @Override
            public void onAdReady() {
                LogUtils.debug("百度,暂停:onAdReady");
                interstitialAd.showAdInParentForVideoApp(VideoDetailActivity.this, adLayout);
            }

            @Override
            public void onAdPresent() {
                LogUtils.debug("百度,暂停:onAdPresent");
            }

            @Override
            public void onAdClick(InterstitialAd interstitialAd) {
                LogUtils.debug("百度,暂停:onAdClick");
                List<String> valueList = new ArrayList<>();
                ArrayList<String> keyList = new ArrayList<>();
                valueList.add("extra");
                valueList.add("百度视频前暂停贴片广告");
                StatisticsUploader statisticsUploader = new StatisticsUploader();
                statisticsUploader.report(0, "SplashAdClick", valueList, keyList);
            }

            @Override
            public void onAdDismissed() {
                LogUtils.debug("百度,暂停:onAdDismissed");
                // This hides playerAdRl even when a different container was passed in. Dismissal
                // and failure both take this path.
                playerAdRl.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailed(String s) {
                LogUtils.debug("百度,暂停:onAdFailed:"+s);
                playerAdRl.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 将json数据展示
     *
     * @param object json数据
     */
    private void bindVideoDetail(JSONObject object) throws JSONException {
        // Each getString, getLong and getInt throws JSONException when its key is missing. The
        // exception reaches initData's catch, so a record missing any of these fields fills
        // nothing, starts no follow-up request and leaves videoLoaded unchanged.
        String playUrl = object.getString("play_url");//播放连接
        long publishTime = object.getLong("publish_time");
        String title = object.getString("title");
        String commentCount = object.getString("comment_count");
        String shareImg = object.getString("share_img");
        String shareTitle = object.getString("share_title");
        String shareUrl = object.getString("share_url");
        String readCount = object.getString("read_count");
        int shareShow = object.getInt("share_show");
        int shareType = object.getInt("share_type");
        object.getInt("show_type");
        // Only the first cover is kept. An empty array leaves coverUrl as it was.
        JSONArray coverArray = object.getJSONArray("cover");
        if (coverArray != null && coverArray.length() > 0) {
            coverUrl = coverArray.getString(0);
        }
        shareInfo.setShareThumbUrl(shareImg);
        shareInfo.setShareTitle(shareTitle);
        shareInfo.setShareUrl(shareUrl);
        shareInfo.setShareFlag(shareShow);
        shareInfo.setShareType(shareType);
        // The publish time is stored as its decimal string because the ShareInfo setter takes a
        // string.
        shareInfo.setPublishTime(publishTime + "");
        shareInfo.setShareContent(title);
        shareInfo.setShareDepict(title);
        // videoLoaded is set before the follow-up requests go out, so the share button works even
        // if the URL, related or comment request fails later.
        videoLoaded = true;
        // The order matters here: coverUrl was assigned above, and playVideo reads it when the URL
        // response returns. The three requests run independently, and their responses can arrive
        // in any order.
        fetchVideoUrl(playUrl);
        loadRelatedList();
        loadHotComments();
        if (videoDescTv != null) {
            videoDescTv.setText(title);
        }
        if (userLookTv != null) {
            userLookTv.setText(readCount + "人观看");
        }
        if (videoTimeTv != null) {
            videoTimeTv.setText(TimeUtils.formatTime(publishTime + ""));
        }
        //设置评论数量
        if (webViewCommentTipTv != null) {
            // Badge rule: "0" hides the badge, 1 to 99 shows the number as sent, and anything
            // above 99 shows "99+". For example, "150" becomes "99+" and "42" stays "42".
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
    }

    /**
     * 获取视频播放链接
     *
     * @param url 视频的平台地址
     */
    private void fetchVideoUrl(String url) {
        // Turns the record's play_url into a stream URL through get_video_url, with an empty
        // play_source. Only a reply with code 0 reaches playVideo; any other code is dropped
        // without a message.
        String webH5 = PreferenceHelper.getInstance(context).getString("web_h5");
        if (webH5.startsWith("http://m.")) {
            webH5 = webH5.replace("http://m.", "http://api.");
        }
        String uri = webH5 + "/api/m/get_video_url?";
        OkGo.get(uri).tag(this).params("url", url).
                params("play_source", "").execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleResponse(s, call, response);
            }

            private void handleResponse(String s, Call call, Response response) {
                LogUtils.debug("成功:" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    int code = object.getInt("c");
                    if (code == 0) {
                        JSONObject jsonObject = object.getJSONObject("d");
                        String videoUrl = jsonObject.getString("url");
                        playVideo(videoUrl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取相关列表
     */
    private void loadRelatedList() {
        // Fills the related list below the video. A reply with an empty "list" leaves the list
        // view without an adapter.
        String webH5 = PreferenceHelper.getInstance(context).getString("web_h5");
        if (webH5.startsWith("http://m.")) {
            webH5 = webH5.replace("http://m.", "http://api.");
        }
        String url = webH5 + "/api/m/get_related_list?";
        OkGo.get(url).tag(this).params("content_id", videoId).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleResponse(s, call, response);
            }

            private void handleResponse(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("c");
                    if (code == 0) {
                        JSONObject object = jsonObject.getJSONObject("d");
                        JSONArray jsonArray = object.getJSONArray("list");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            final List<CommentItem> relatedList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // CommentItem is reused as a plain carrier. title goes into contentTitle, the
                                // first cover into contentCover and id into contentId, and
                                // VideoRelativeAdapter reads them back from those fields.
                                CommentItem relatedItem = new CommentItem();
                                JSONObject dataObj = jsonArray.getJSONObject(i);
                                int id = dataObj.getInt("id");
                                String title = dataObj.getString("title");
                                JSONArray arrayCover = dataObj.getJSONArray("cover");
                                // getString(0) throws on an empty cover array. The throw leaves
                                // the loop for the outer catch, so one item without a cover drops
                                // the whole related list.
                                String coverUrl = arrayCover.getString(0);
                                relatedItem.setContentTitle(title);
                                relatedItem.setContentCover(coverUrl);
                                relatedItem.setContentId(id);
                                relatedList.add(relatedItem);
                            }
                            VideoRelativeAdapter adapter = new VideoRelativeAdapter(context, relatedList);
                            // The click listener captures relatedList as built here, so each
                            // clicked position maps straight to the item at the same index.
                            if (videoRelativeLv != null) {
                                videoRelativeLv.setAdapter(adapter);
                                videoRelativeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // This opens a fresh VideoDetailActivity for the tapped
                                        // item, using the id kept in contentId.
                                        int videoId = relatedList.get(position).getContentId();
                                        Intent intent = new Intent(context, VideoDetailActivity.class);
                                        intent.putExtra("id", videoId);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取最热评论
     */
    private void loadHotComments() {
        String webH5 = PreferenceHelper.getInstance(context).getString("web_h5");
        if (webH5.startsWith("http://m.")) {
            webH5 = webH5.replace("http://m.", "http://api.");
        }
        String url = webH5 + "/api/m/get_comment_hot_list?";
        // Sends num=3 along with content_id to ask for the hot comments.
        OkGo.get(url).tag(this).params("content_id", videoId).params("num", 3).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleResponse(s, call, response);
            }

            private void handleResponse(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("c");
                    if (code == 0) {
                        JSONObject object = jsonObject.getJSONObject("d");
                        JSONArray jsonArray = object.getJSONArray("list");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            List<CommentItem> commentList = new ArrayList<>();
                            // Every entry has to carry all five fields. A missing one throws and
                            // drops the whole batch, because the catch sits outside the loop.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CommentItem commentItem = new CommentItem();
                                JSONObject dataObj = jsonArray.getJSONObject(i);
                                String nickName = dataObj.getString("name");
                                long commentTime = dataObj.getLong("create_time");
                                String avatarUrl = dataObj.getString("headimg");
                                String commentText = dataObj.getString("comment");
                                int voteCount = dataObj.getInt("like_num");
                                // The field mapping VideoCommentAdapter expects is: name goes into
                                // userName, headimg into headImg, create_time into createTime as a
                                // string, comment into comment and like_num into likeNum.
                                commentItem.setUserName(nickName);
                                commentItem.setHeadImg(avatarUrl);
                                commentItem.setCreateTime(commentTime + "");
                                commentItem.setComment(commentText);
                                commentItem.setLikeNum(voteCount);
                                commentList.add(commentItem);
                            }
                            // Each successful reply builds a new adapter, which replaces any
                            // earlier one on the list view.
                            VideoCommentAdapter adapter = new VideoCommentAdapter(context, commentList);
                            videoCommentLv.setAdapter(adapter);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets up only the comment box watcher. Of its three methods, only onTextChanged acts; the
     * other two are empty.
     */
    @Override
    protected void initEvents() {
        //输入框的监听
        webViewCommentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // commentText holds the trimmed text, and that is what submitComment sends, with
                // the spaces between words kept. Input made only of whitespace counts as empty.
                commentText = s.toString().trim();
                // Empty input shows the share icon and the comment entry and hides send. Any
                // non-blank input does the reverse, so send and the share/comment pair are never
                // visible together. Clearing the box in submitComment runs this empty branch
                // again.
                if (commentText.equals("")) {
                    if (webViewBottomSendBtn != null) {
                        webViewBottomSendBtn.setVisibility(View.GONE);
                    }
                    if (shareIv != null) {
                        shareIv.setVisibility(View.VISIBLE);
                    }
                    if (webViewCommentRl != null) {
                        webViewCommentRl.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (webViewBottomSendBtn != null) {
                        webViewBottomSendBtn.setVisibility(View.VISIBLE);
                    }
                    if (webViewCommentRl != null) {
                        webViewCommentRl.setVisibility(View.GONE);
                    }
                    if (shareIv != null) {
                        shareIv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * One handler serves the six bound click targets, chosen by view id.
     */
    @OnClick({R.id.video_detail_back_rl, R.id.video_detailbar_more_iv, R.id.video_look_comment_tv,
            R.id.webView_bottom_send_btn, R.id.webView_comment_rl, R.id.webView_share_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.video_detail_back_rl:
                onBackPressed();
                break;
            case R.id.video_detailbar_more_iv:
                // The more button opens the share popup only when fine location is already
                // granted. Otherwise it shows the explanation dialog, and the user has to tap
                // again after granting.
                boolean lacksLocationPermission = (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED);
                if (lacksLocationPermission) {
                    requestLocationPermission();
                } else {
                    // The popup receives shareInfo as it stands. Unlike the share button, this
                    // path does not wait for videoLoaded, so before the record arrives the popup
                    // gets an empty ShareInfo.
                    SharePopup sharePopup = new SharePopup(context,shareInfo,false);
                    sharePopup.setShareListener(new UMShareListener() {

                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            showToast("分享成功");
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            showToast("分享失败");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            showToast("分享取消");
                        }
                    });
                    // The menu is prepared with showShareMenu before the popup is placed at the
                    // bottom center of rootLl.
                    sharePopup.showShareMenu();
                    sharePopup.showAtLocation(rootLl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            // The comment entry and the comment count link both open CommentActivity for the same
            // video id.
            case R.id.webView_comment_rl:
            case R.id.video_look_comment_tv:
                Intent intent = new Intent();
                intent.putExtra("id", videoId);
                intent.setClass(context, CommentActivity.class);
                startActivity(intent);
                break;
            // Here a login is judged by a non-empty "uid" preference, while requestWatchReward
            // checks "token" instead.
            case R.id.webView_bottom_send_btn:
                //发送评论
                if (!PreferenceHelper.getInstance(context).getString("uid").equals("")) {
                    submitComment();
                } else {
                    showToast("请先登录");
                }
                break;
            case R.id.webView_share_iv:
                // Until the record has loaded, a tap on the share button is ignored without any
                // message.
                if (videoLoaded) {
                    showShareDialog(shareInfo);
                }
                break;
        }
    }

    /**
     * 提交评论到服务器
     */
    private void submitComment() {
        // Posts to the "client_api" base, read through the application context, unlike the other
        // requests, which use "web_h5".
        String pageUrl = PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api") + "/api/c/article_comment_commit";
        // The request fields are the content id, zeros for uid, ref_id and first_id, the device
        // code and the current time string. The comment text is added only after the emptiness
        // check below passes.
        HashMap<String, String> params = new HashMap<>();
        params.put("content_id", videoId + "");
        params.put("uid", 0 + "");
        params.put("ref_id", 0 + "");
        params.put("first_id", 0 + "");
        String deviceCode = DeviceCodeUtils.getDeviceCode(context);
        params.put("device_code", deviceCode);
        String time = TimeUtils.currentTime();
        params.put("time", time);
        // commentText is already trimmed, and removing all whitespace as well rejects any text
        // that is still blank. An empty box only produces the toast and sends nothing.
        if (StringUtils.removeWhitespace(commentText).equals("")) {
            showToast("评论不能为空");
        } else {
            params.put("comment", commentText);
            // Encryption covers only the entries already in params. That is why comment must be added
            // before this call, and any field added afterwards would be sent unencrypted.
            HashMap<String, String> map = RequestParams.encryptToMap(params);
            PostRequest postRequest = OkGo.post(pageUrl).tag(this);
            postRequest.params(map, true).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    handleResponse(s, call, response);
                }

                private void handleResponse(String s, Call call, Response response) {
                    LogUtils.debug("收藏信息:" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.getInt("c");
                        // On success, the full comment page for this video is opened.
                        if (code == 0) {
                            showToast("评论成功");
                            Intent intent = new Intent();
                            intent.putExtra("id", videoId);
                            intent.setClass(context, CommentActivity.class);
                            startActivity(intent);
                        } else {
                            String msg = jsonObject.getString("msg");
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
            // These lines run as soon as the request is queued, not when it returns. So the box is
            // emptied and focus dropped even if the post later fails, and emptying the box brings
            // the share icon back through the text watcher.
            webViewCommentEt.getText().clear();
            webViewCommentEt.clearFocus();
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard between shown and hidden rather than forcing it
            // closed.
            if (manager.isActive()) {
                manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 生成分享图片，没有存储权限时申请权限
     */
    private void shareImage(Bitmap shareImage, final ShareInfo shareData) {
        boolean hasPermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            Bitmap thumb = BitmapUtils.loadBitmap(context, shareData.getShareUrl(), 220, 220);
            ShareImageRenderer imageRenderer = new ShareImageRenderer(context, shareImage, shareData.getShareTitle(),
                    shareData.getShareDepict(), shareData.getPublishTime(), thumb);
            final Bitmap image = imageRenderer.renderBitmap();
            ImageUtils.saveShareImage(context, image, 1, new SaveImageCallback() {
                @Override
                public void onFailed() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("图片生成失败");
                        }
                    });
                }

                @Override
                public void onSaved(final String path) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final FullScreenImageDialog dialog = new FullScreenImageDialog(context, image);
                            dialog.setListener(new ShareChoiceCallback() {
                                @Override
                                public void onShareImage() {
                                    dialog.dismiss();
                                    shareData.setShareCount(1);
                                    shareData.setShareImagePath(path);
                                    shareData.setShareAsImage(1);
                                    showShareDialog(shareData);
                                }

                                @Override
                                public void onShareLink() {
                                    dialog.dismiss();
                                    shareData.setShareCount(1);
                                    shareData.setShareAsImage(0);
                                    showShareDialog(shareData);
                                }
                            });
                            dialog.show();
                            dialog.setCanceledOnTouchOutside(true);
                        }
                    });
                }
            });
        } else {
            //没有权限
            ActivityCompat.requestPermissions((WebViewActivity) context, new String[]{Manifest.permission
                    .WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_STORAGE);
        }
    }

    /**
     * 分享内容
     *
     * @param shareData 分享的对象
     */
    private void showShareDialog(ShareInfo shareData) {
        // Uses the same location gate as the more button. With permission granted, a
        // SharePopupWindow for the given data opens at the bottom center of the scroll view, and
        // its listener reports the outcome with a toast.
        boolean lacksLocationPermission = (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED);
        if (lacksLocationPermission) {
            requestLocationPermission();
        } else {
            SharePopupWindow shareWindow = new SharePopupWindow(context, shareData);
            shareWindow.showMenu();
            shareWindow.setShareListener(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    showToast("分享成功");
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    showToast("分享错误");
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    showToast("分享取消");
                }
            });
            shareWindow.showMenu();
            shareWindow.showAtLocation(postDetailNestedScroll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    //请求位置权限
    private void requestLocationPermission() {
        // An explanation dialog comes first. Only confirm starts the system request under
        // LOCATION_PERMISSION_REQUEST; cancel just closes the dialog.
        final ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setListener(new CancelableCallback() {
            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                ActivityCompat.requestPermissions(VideoDetailActivity.this, new String[]{Manifest.permission
                        .ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST);
            }

            @Override
            public void onRefresh() {
            }
        });
        // With cancelable set to false, back presses cannot close the dialog; the user has to pick
        // one of its two buttons.
        confirmDialog.setCancelable(false);
        confirmDialog.setTitleRes(R.string.dialog_permission_title);
        confirmDialog.setSubtitleRes(R.string.dialog_permission_subtitle_location);
        confirmDialog.setConfirmRes(R.string.dialog_to_permission);
        confirmDialog.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down, if the focused view is an EditText and the touch lands outside it,
        // the soft keyboard is hidden. The event is then passed on as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    try {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // For every other action, this repeats what Activity.dispatchTouchEvent does: the window
        // gets the event first, and onTouchEvent runs only if nothing consumed it.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch is outside it; a null
     * or non-EditText focus gives false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds test is strict, so a touch exactly on an edge counts as outside. Example:
            // a box at left 40 and top 1200, 600 wide and 100 tall, spans x 40 to 640 and y 1200
            // to 1300; a touch at (300, 1250) keeps the keyboard, one at (300, 900) hides it.
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        // If the player is in window fullscreen, back only leaves fullscreen and the activity
        // stays open. Otherwise the activity closes normally.
        if (NormalGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the activity leaves the foreground.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseAllVideos is a static call, so it releases player state globally, not just for
        // this screen's view. orientationUtils may still be null if no stream URL ever arrived.
        GSYVideoPlayer.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            videoId = intent.getIntExtra("id", 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // result ends true only when grantResults is non-empty and every entry is granted. The
        // loop sets it true after each granted entry and stops at the first denial, so [GRANTED,
        // DENIED] goes true and then false. An empty array, as from a cancelled request, leaves it
        // false.
        boolean result = false;
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_STORAGE: {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        result = false;
                        break;
                    }
                    result = true;
                }
                // Any storage denial, or an empty result, sends the same storage request again at
                // once.
                if (!result) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                            .WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_STORAGE);
                }
                break;
            }
            case LOCATION_PERMISSION_REQUEST:
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        result = false;
                        break;
                    }
                    result = true;
                }
                // A denial is explained again only while the system would still ask; the next
                // tap on more or share explains it otherwise.
                if (!result && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    requestLocationPermission();
                }
                break;
        }
    }
}
