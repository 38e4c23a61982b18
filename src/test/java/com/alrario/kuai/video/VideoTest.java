/*
 * Robolectric tests of the video tab and the video detail screen, driven through real views
 * against the server that AppTest supplies as `server`. The helpers open the tab or a detail
 * screen and wait until content has arrived. Each test then taps, drags or calls player callbacks
 * directly, and checks views, started intents and toasts. Reward checks join the texts inside the
 * latest toast's view, so a toast without a view counts as none. Within a test, later steps rely
 * on server state left by earlier ones, such as a reward already granted for a video or a page
 * already fetched.
 */
package com.alrario.kuai.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrario.kuai.AppTest;
import com.alrario.kuai.R;
import com.alrario.kuai.bean.NewsItem;
import com.alrario.kuai.common.CommentActivity;
import com.alrario.kuai.common.MainActivity;
import com.alrario.kuai.common.SearchActivity;
import com.alrario.kuai.video.activity.VideoDetailActivity;
import com.alrario.kuai.video.adapter.VideoViewHolder;
import com.alrario.kuai.widget.SharePopup;
import com.alrario.kuai.widget.SharePopupWindow;
import com.alrario.kuai.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * Extends AppTest for startApp, launch, follow, nextStarted, waitFor, settle, texts, click,
 * lastToast, loginAsSeededUser and the `server` field used below.
 */
public class VideoTest extends AppTest {

    /** Starts the app and taps the bottom bar's video tab; returns the main screen once the list shows. */
    private MainActivity openVideoTab() throws Exception {
        MainActivity main = startApp(screen -> { });
        tapText(main.findViewById(R.id.bottomNavigationBar), "视频");
        // The pager is checked before list() because list() calls findViewById on the pager's view
        // and would throw while it is missing; the rows arrive after the fetch, so the wait also
        // needs at least one child.
        waitFor("the video channel list", () -> main.findViewById(R.id.video_viewPager) != null
                && list(main) != null && list(main).getChildCount() > 0);
        return main;
    }

    /**
     * Takes the first view with the swipe target id inside the video pager; it throws
     * NullPointerException if the pager is not inflated yet, so callers check the pager first.
     */
    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.video_viewPager).findViewById(R.id.swipe_target);
    }

    /**
     * Depth-first search for a TextView whose text equals the string exactly. On a match, it
     * clicks the nearest clickable view from that TextView upward and returns performClick's
     * result. It returns false when no click was made anywhere in the subtree.
     */
    private static boolean tapText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            // The label itself may not be clickable while a container around it is, so the walk
            // goes up through parents until it finds a clickable one.
            for (View v = root; v != null; v = (View) v.getParent()) {
                if (v.isClickable()) {
                    return v.performClick();
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tapText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }


    /** Lets the clock run, for animations, scrolling and the ad SDKs' delayed answers. */
    private static void idleFor(long ms) {
        // Runs the main looper's clock in 16 ms steps so that delayed tasks run at their due times
        // and in order. For example, idleFor(3000) makes ceil(3000/16) = 188 steps, which is 3008
        // ms in all.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Dispatches a whole vertical gesture at x = 100: a down at fromY, ten moves 10 ms apart, and
     * an up 200 ms after the down. For example, drag(v, 50, 450) moves through y = 90, 130, …,
     * 450, so the moves are 40 px apart.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /**
     * Passes the content id in the "id" extra and returns only once the player has been given a
     * url, so callers can read player(screen).getUrl() at once.
     */
    private VideoDetailActivity openVideo(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("id", id);
        VideoDetailActivity screen = launch(VideoDetailActivity.class, intent);
        waitFor("the video's playable url", () -> player(screen).getUrl() != null);
        return screen;
    }

    private static GSYVideoPlayer player(VideoDetailActivity screen) {
        return screen.findViewById(R.id.video_player);
    }

    /**
     * Returns null when there is no toast or it has no view; otherwise it returns all texts of the
     * toast's view joined with no separator.
     */
    private static String rewardToast() {
        return ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null ? null
                : String.join("", texts(ShadowToast.getLatestToast().getView()));
    }

    @Test
    public void videoTabShowsChannelsAndSearchesVideos() throws Exception {
        MainActivity main = openVideoTab();
        TabLayout tabs = main.findViewById(R.id.video_tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("热门", tabs.getTabAt(0).getText().toString());
        assertEquals("搞笑", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        // The wait passes once a title from the second channel appears anywhere in the pager,
        // which shows that selecting the tab loaded that channel.
        waitFor("the second channel's videos", () -> texts(main.findViewById(R.id.video_viewPager)).contains("爆笑：方言版天气预报"));
        click(main.findViewById(R.id.video_search_btn));
        // The search started from the video tab carries content_type "2", the type the server
        // treats as video.
        assertEquals("2", nextStarted(main, SearchActivity.class).getStringExtra("content_type"));
    }

    @Test
    public void channelListPagesRefreshesAndOpensVideos() throws Exception {
        MainActivity main = openVideoTab();
        RecyclerView list = list(main);
        View first = list.getChildAt(0);
        assertEquals("萌宠合集：猫咪的迷惑行为", ((TextView) first.findViewById(R.id.recycler_video_title_tv)).getText());
        assertEquals("52300观看", ((TextView) first.findViewById(R.id.recycler_video_comment_tv)).getText());
        assertEquals("萌宠", ((TextView) first.findViewById(R.id.recycler_video_tag1_tv)).getText());
        assertNotNull(((android.widget.ImageView) first.findViewById(R.id.recycler_video_iv)).getDrawable());
        // The first page has 10 rows, the server's page size.
        assertEquals(10, list.getAdapter().getItemCount());

        // load more at the bottom: the channel's last 2 videos; after that nothing more is asked
        list.smoothScrollToPosition(9);
        // smoothScrollToPosition animates, so the clock is run for 3 s to let the scroll reach the
        // bottom and trigger load-more.
        idleFor(3000);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 12);
        list.smoothScrollToPosition(11);
        idleFor(3000);
        settle(300);
        // The count is still 12 after a second scroll to the end, so no third page was appended.
        assertEquals(12, list.getAdapter().getItemCount());

        // pull to refresh: the first page replaces the list
        list.scrollToPosition(0);
        idleFor(500);
        SwipeToLoadLayout swipe = main.findViewById(R.id.video_viewPager).findViewById(R.id.news_swipeRefreshLayout);
        // The refresh is started from a state where no load-more is running.
        assertFalse(swipe.isLoadingMore());
        // Pulls down 400 px from the top of the list. The wait needs both the first-page count of
        // 10 and the end of refreshing.
        drag(swipe, 50, 450);
        waitFor("the refreshed first page", () -> list.getAdapter().getItemCount() == 10 && !swipe.isRefreshing());

        // a tap on a row opens that video
        idleFor(500);
        // Position 1 is the second row, whose video id is 902; the started intent must carry that
        // id.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(902, nextStarted(main, VideoDetailActivity.class).getIntExtra("id", 0));

        // the next start shows the last page fetched (the 2nd; the refresh came after the end was
        // reached and was not kept), the history row, then the new first page; a tap on the history
        // row reloads the first page
        MainActivity again = openVideoTab();
        RecyclerView cached = list(again);
        // 13 = 2 cached rows from the second page + 1 history row + 10 rows of the new first page.
        waitFor("cached rows, the history row and the new page", () -> cached.getAdapter().getItemCount() == 13);
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so the list
        // is first scrolled to the history row at position 2.
        cached.scrollToPosition(2);
        idleFor(500);
        View history = cached.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("上次看到这里,点击刷新", ((TextView) history.findViewById(R.id.history_tv)).getText());
        history.performClick();
        waitFor("the reloaded first page", () -> cached.getAdapter().getItemCount() == 10);
        idleFor(500);
        // After the reload, position 0 is a video row again rather than the history row.
        assertTrue(cached.findViewHolderForAdapterPosition(0) instanceof VideoViewHolder);

        // the row recycled for a video without a cover image shows that video
        NewsItem bare = new NewsItem();
        bare.setTitle("没有封面的视频");
        bare.setCover("[]");
        bare.setLabel("[]");
        bare.setTag("[]");
        bare.setReadCount(40);
        bare.setPublishTime("0");
        VideoViewHolder row = (VideoViewHolder) cached.findViewHolderForAdapterPosition(0);
        // bind takes a position and a list; position 0 picks the only item.
        row.bind(0, List.of(bare));
        assertEquals("没有封面的视频", ((TextView) row.itemView.findViewById(R.id.recycler_video_title_tv)).getText());
        assertEquals("40观看", ((TextView) row.itemView.findViewById(R.id.recycler_video_comment_tv)).getText());
    }

    @Test
    public void videoScreenShowsTheVideoRelatedVideosAndHotComments() throws Exception {
        VideoDetailActivity screen = openVideo(901);
        // The player's url is the server's /media address. The server gives this from its
        // video-url endpoint, not from the play_url in the detail.
        assertEquals(server.baseUrl() + "/media/901.mp4", player(screen).getUrl());
        assertEquals("萌宠合集：猫咪的迷惑行为", ((TextView) screen.findViewById(R.id.video_desc_tv)).getText());
        // 52301 is the 52300 shown in the list plus one, because the server adds one to read_count
        // on every detail read.
        assertEquals("52301人观看", ((TextView) screen.findViewById(R.id.video_look_tv)).getText());
        String time = ((TextView) screen.findViewById(R.id.video_time_tv)).getText().toString();
        // The video was published about 30 minutes before the server started; 31 is also accepted
        // in case a minute boundary passes during the test.
        assertTrue(time, time.matches("3[01]分钟前"));
        // The tip shows the comment count, 2 for this video.
        assertEquals("2", ((TextView) screen.findViewById(R.id.webView_comment_tip_tv)).getText());

        ListView comments = screen.findViewById(R.id.video_comment_lv);
        // Hot comments are those with at least one like, sorted by likes with the most first; two
        // qualify for this video.
        waitFor("the hot comments", () -> comments.getAdapter() != null && comments.getChildCount() == 2);
        List<String> hot = texts(comments);
        assertTrue(hot.toString(), hot.contains("哈哈哈笑死我了") && hot.contains("8"));
        // The comment with more likes must come first.
        assertTrue(hot.toString(), hot.indexOf("哈哈哈笑死我了") < hot.indexOf("我家猫也这样"));

        ListView related = screen.findViewById(R.id.video_relative_lv);
        waitFor("the related videos", () -> related.getAdapter() != null && related.getChildCount() > 0);
        // The server sorts videos from the same channel ahead of others, so the first related row
        // is from this video's channel.
        assertEquals("街头美食：十元吃遍夜市", texts(related.getChildAt(0)).get(0));
        related.performItemClick(related.getChildAt(0), 0, 0);
        VideoDetailActivity next = follow(screen, VideoDetailActivity.class);
        // The tap starts another detail screen; the wait confirms it loaded the related video and
        // not the current one.
        waitFor("the related video", () -> "街头美食：十元吃遍夜市".equals(((TextView) next.findViewById(R.id.video_desc_tv)).getText().toString()));
    }

    @Test
    public void commentFromVideoScreenIsPostedAndCommentsOpen() throws Exception {
        loginAsSeededUser();
        VideoDetailActivity screen = openVideo(902);
        // Video 902 has no comments, so the count tip is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.webView_comment_tip_tv).getVisibility());
        TextView input = screen.findViewById(R.id.webView_comment_et);
        input.setText("看 饿了");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.webView_bottom_send_btn).getVisibility());
        click(screen.findViewById(R.id.webView_bottom_send_btn));
        // A successful post opens the comment screen, so the toast is checked only after that
        // start.
        waitFor("the comment screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("评论成功", lastToast());
        CommentActivity comments = follow(screen, CommentActivity.class);
        waitFor("the posted comment in the list", () -> texts(comments.getWindow().getDecorView()).contains("看 饿了"));
    }

    @Test
    public void watchingToTheEndEarnsTheRewardOncePerVideo() throws Exception {
        loginAsSeededUser();
        VideoDetailActivity screen = openVideo(901);
        // Calling onAutoCompletion directly stands in for playing to the end.
        player(screen).onAutoCompletion();
        waitFor("the reward toast", () -> rewardToast() != null);
        assertEquals("观看奖励已到账", rewardToast());   // names no amount: the server sets the reward

        // the server counts it once: the same video watched again brings no second toast
        ShadowToast.reset();
        VideoDetailActivity again = openVideo(901);
        player(again).onAutoCompletion();
        // No toast is expected, so there is no condition to wait for; a fixed 800 ms gives the
        // request time to come back before the absence is checked.
        settle(800);
        assertNull(rewardToast());
    }

    @Test
    public void noRewardAfterASeekOrWithoutLogin() throws Exception {
        VideoDetailActivity guest = openVideo(903);
        player(guest).onAutoCompletion();
        settle(800);
        // As a guest, completing the video brings no reward.
        assertNull(rewardToast());

        loginAsSeededUser();
        VideoDetailActivity seeking = openVideo(903);
        // Playing starts first so that the seek below happens during playback.
        player(seeking).getStartButton().performClick();
        idleFor(100);
        seekFrom(seeking);
        // A completion after a seek must not earn the reward.
        player(seeking).onAutoCompletion();
        settle(800);
        assertNull(rewardToast());

        // neither counted on the server: watched through, the reward still comes
        VideoDetailActivity watched = openVideo(903);
        player(watched).onAutoCompletion();
        waitFor("the reward toast", () -> rewardToast() != null);
    }

    @Test
    public void videoScreenShowsServerErrorsAndAsksToLogInBeforeCommenting() throws Exception {
        // Id 999 is not among the server's contents, so the detail call fails with code -1. The
        // screen shows the message with the code appended.
        Intent missing = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("id", 999);
        launch(VideoDetailActivity.class, missing);
        waitFor("the server's answer", () -> lastToast() != null);
        assertEquals("内容不存在,错误码:-1", lastToast());

        VideoDetailActivity screen = openVideo(905);
        ((TextView) screen.findViewById(R.id.webView_comment_et)).setText("好笑");
        click(screen.findViewById(R.id.webView_bottom_send_btn));
        assertEquals("请先登录", lastToast());
        // Without a login, the send tap only toasts a login prompt and starts no activity.
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    /** A seek as the player reports it: through the callback the screen set on it. */
    private static void seekFrom(VideoDetailActivity screen) throws Exception {
        // Reads the private mCallBack field that the screen set on the player and calls its
        // onClickSeekbar with the current url. getDeclaredField looks only at GSYVideoPlayer
        // itself, so it throws NoSuchFieldException if the field is declared elsewhere.
        java.lang.reflect.Field f = GSYVideoPlayer.class.getDeclaredField("mCallBack");
        f.setAccessible(true);
        ((com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack) f.get(player(screen)))
                .onClickSeekbar(player(screen).getUrl());
    }

    @Test
    public void shareAndMoreSheetsOpenAndAdsAnswerNoAd() throws Exception {
        VideoDetailActivity screen = openVideo(904);
        // without the location permission the app explains and asks for it; a denial is not asked again at once
        click(screen.findViewById(R.id.video_detailbar_more_iv));
        // No popup is shown yet, because the first tap shows an explanation dialog instead.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // Feeds a denial back to the screen. The last request object is still the same one
        // afterwards, so no new request was made.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(screen).getLastRequestedPermission());
        // With the permission granted, the next tap on the more button opens the sheet directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        click(screen.findViewById(R.id.video_detailbar_more_iv));
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(more instanceof SharePopup && more.isShowing());
        // Each sheet is dismissed before the next tap, so only the newly opened one is showing
        // when checked.
        more.dismiss();
        click(screen.findViewById(R.id.webView_share_iv));
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share instanceof SharePopupWindow && share.isShowing());
        share.dismiss();

        // play, pause: the pause ad is asked for, answers no ad after its round trip, and play goes on
        GSYVideoPlayer player = player(screen);
        player.getStartButton().performClick();
        // idleFor(100) runs 7 steps, 112 ms, for the player to reach the playing state.
        idleFor(100);
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        player.getStartButton().performClick();
        View adBox = screen.findViewById(R.id.video_video_ad_rl);
        // The second tap pauses playback, and the pause shows the ad box while the ad is
        // requested.
        assertEquals(View.VISIBLE, adBox.getVisibility());
        // 3100 ms is 194 steps, 3104 ms, which lets the ad answer "no ad" come back, after which
        // the box is hidden.
        idleFor(3100);
        assertEquals(View.GONE, adBox.getVisibility());
        // A third tap resumes playback.
        player.getStartButton().performClick();
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
    }
}
