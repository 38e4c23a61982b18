/*
 * Robolectric tests that drive the article comment list and the comment detail screen against the
 * local API server inherited from AppTest. Each test launches a screen with an Intent, waits until
 * its RecyclerView has bound rows, and then works it the way a user would: touch drags for paging,
 * a pull-down for refresh, typing and tapping send, tapping rows and likes. Results are read back
 * from row texts, hints and toasts. The `list` field is shared state: row, dragTo and
 * pullUpToTheNextPage all read it, so a test must assign it before calling them. The call helper
 * goes to the server directly, with encrypted parameters, to add data in the middle of a test
 * without touching the UI.
 */
package com.alrario.kuai.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrario.kuai.AppTest;
import com.alrario.kuai.R;
import com.alrario.kuai.api.RequestParams;
import com.alrario.kuai.common.adapter.CommentDetailAdapter;
import com.alrario.kuai.common.adapter.StickyCommentAdapter;
import com.alrario.kuai.news.holder.FooterViewHolder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import apiserver.ApiServer;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Comments: the comment list of an article (seed: article 102 with 3 liked and 11 top-level
 * comments; comment 9 with 16 replies, comment 12 with one), replies, likes and the comment detail screen.
 */
public class CommentTest extends AppTest {

    /**
     * Footer text expected once the server has no further page; the last row is checked for it.
     */
    private static final String END = "没有更多了";
    /**
     * The RecyclerView of the screen under test, set by openComments or assigned directly by the
     * detail tests.
     */
    private RecyclerView list;

    @Test
    public void listShowsHotAndNewestPagesToTheEndAndRefreshes() throws Exception {
        CommentActivity screen = openComments(102);
        // The sticky header decoration is the first item decoration. Position 2 is the last of the
        // 3 hot comments and position 3 is the first newest comment, so their headers differ.
        StickyRecyclerHeadersDecoration headers = (StickyRecyclerHeadersDecoration) list.getItemDecorationAt(0);
        assertTrue(texts(headers.getHeaderView(list, 2)).contains("热门评论"));
        assertTrue(texts(headers.getHeaderView(list, 3)).contains("最新评论"));
        assertTrue(texts(row(0)).containsAll(List.of("阿强", "新线终于开通了，上班方便多了", "北京北京", "1小时前", "6", "16")));
        // 3 hot comments, the first page of 10 newest comments and the footer row.
        assertEquals(3 + 10 + 1, list.getAdapter().getItemCount());

        // The 11th top-level comment arrives on the second page, giving 3 + 11 + 1 = 15 rows.
        dragTo(3 + 11 + 1);
        // Position 13 (3 + 10) holds the comment that only the second page brought.
        assertTrue(texts(row(13)).contains("期待延长到郊区"));
        // One more drag past the end asks for a page the server doesn't have, so the footer at
        // position 14 switches to END.
        drag(list, list.getHeight() * 0.9f, list.getHeight() * 0.1f);
        waitFor("the end", () -> texts(row(14)).contains(END));

        // meanwhile a new reader (WeChat login, no place on record) comments
        String token = call("/api/c/login", null, "wx_code", "wx-reader").getJSONObject("d").getString("token");
        // first_id 0 and ref_id 0 post a top-level comment on the article rather than a reply.
        call("/api/c/article_comment_commit", token, "content_id", "102", "comment", "刚看到这条新闻", "first_id", "0", "ref_id", "0");
        // Scrolls back to the top so the pull-down that follows is a refresh and not a list
        // scroll.
        row(0);
        pullToRefresh(screen.findViewById(R.id.comment_swipeRefreshLayout));
        waitFor("the new comment first under 最新评论", () -> texts(row(3)).contains("刚看到这条新闻"));
        // The refresh replaces the list rather than appending to it, so the count stays at one
        // newest page although the server now holds 12 comments.
        assertEquals(3 + 10 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void postedCommentAppearsInTheList() throws Exception {
        loginAsSeededUser();
        CommentActivity screen = openComments(102);
        send(screen, "我也想去坐一次");
        assertEquals("评论成功", lastToast());
        // Position 3 is the first row under 最新评论, so the new comment must lead that section, shown
        // under the name 快讯读者.
        waitFor("the comment first under 最新评论", () -> texts(row(3)).containsAll(List.of("快讯读者", "我也想去坐一次")));
    }

    @Test
    public void tapOnCommentOrInlineReplyRepliesUnderIt() throws Exception {
        loginAsSeededUser();
        CommentActivity screen = openComments(102);
        EditText box = screen.findViewById(R.id.comment_comment_tv);
        // Tapping the comment body makes it the reply target, and the input hint shows 回复:
        // followed by its author.
        row(1).findViewById(R.id.comment_item_comment_rl).performClick();
        assertEquals("回复:阿强", box.getHint().toString());
        send(screen, "确实涨了");
        // The reply appears inline inside the same row, next to the comment it answers.
        waitFor("the reply under 沿线房价要涨了", () -> texts(row(1)).containsAll(List.of("沿线房价要涨了", "确实涨了")));

        ListView replies = row(1).findViewById(R.id.comment_child_nlv);
        // Tapping an inline reply targets that reply's author instead of the top-level comment.
        replies.performItemClick(replies.getChildAt(0), 0, 0);
        assertEquals("回复:小美", box.getHint().toString());
        // A second send within ten seconds would be refused, so the test waits out the limit.
        waitTenSeconds();
        send(screen, "哪里涨了");
        waitFor("the reply to 小美 under 沿线房价要涨了", () -> {
            ListView l = row(1).findViewById(R.id.comment_child_nlv);
            // The row already had one reply and gained one, so this is the third. A reply to a
            // reply renders as author, separator, target, colon and text.
            return l.getChildCount() == 3 && texts(l.getChildAt(2)).equals(List.of("快讯读者", " 回复 ", "小美", "：", "哪里涨了"));
        });
    }

    @Test
    public void likeCountsOnce() throws Exception {
        loginAsSeededUser();
        CommentActivity screen = openComments(102);
        TextView like = row(0).findViewById(R.id.comment_item_like_tv);
        like.performClick();
        // The count goes from the seeded 6 to 7 once the server answers.
        waitFor("7 likes", () -> like.getText().toString().equals("7"));
        assertEquals(ContextCompat.getColor(screen, R.color.dianzan), like.getCurrentTextColor());
        like.performClick();
        // The server refuses a repeated like, and the count must stay where the first like left
        // it.
        waitFor("the second like refused", () -> "你已经赞过了".equals(lastToast()));
        assertEquals("7", like.getText().toString());
        // notifyItemChanged makes the same holder bind again.
        list.getAdapter().notifyItemChanged(0);   // bound again, the row keeps its like
        TextView again = row(0).findViewById(R.id.comment_item_like_tv);
        assertEquals("7", again.getText().toString());
        assertEquals(ContextCompat.getColor(screen, R.color.dianzan), again.getCurrentTextColor());
        // recycled for a comment not liked, the row loses the liked style
        StickyCommentAdapter adapter = (StickyCommentAdapter) list.getAdapter();
        // Binding position 1, a comment this user hasn't liked, into the same holder must reset
        // the colour to text_sub.
        adapter.onBindViewHolder(list.findViewHolderForAdapterPosition(0), 1);
        assertEquals(ContextCompat.getColor(screen, R.color.text_sub), again.getCurrentTextColor());

        // a row bound to another comment before the like is answered keeps showing that comment
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(2));
        TextView reused = holder.itemView.findViewById(R.id.comment_item_like_tv);
        // The like is tapped, and the holder is rebound to position 3 before the answer is
        // processed.
        reused.performClick();
        adapter.onBindViewHolder(holder, 3);
        // A spare holder, used only to read what position 2's comment holds by binding it.
        RecyclerView.ViewHolder probe = adapter.onCreateViewHolder(list, 0);
        waitFor("the like kept by its comment", () -> {
            adapter.onBindViewHolder(probe, 2);
            // The answer raises the count stored for the tapped comment (position 2), whichever
            // row now shows it.
            return ((TextView) probe.itemView.findViewById(R.id.comment_item_like_tv)).getText().toString().equals("2");
        });
        // The reused row now shows position 3's comment, whose count and unliked colour the late
        // answer must not touch.
        assertEquals("6", reused.getText().toString());
        assertEquals(ContextCompat.getColor(screen, R.color.text_sub), reused.getCurrentTextColor());
    }

    @Test
    public void offlineListStopsItsSpinner() {
        // The server is stopped before launch, so the very first load fails.
        server.stop();
        CommentActivity screen = launch(CommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("id", 102));
        waitFor("the network message", () -> "您的网络好像不太给力，请稍后再试".equals(lastToast()));
        // After the failed load the swipe spinner must no longer be spinning.
        assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.comment_swipeRefreshLayout)).isRefreshing());
    }

    @Test
    public void fiveInlineRepliesAndMoreOpensTheDetail() throws Exception {
        CommentActivity screen = openComments(102);
        View first = row(0);
        // The inline reply list is capped at 5, although comment 9 has 16 replies.
        assertEquals(5, ((ListView) first.findViewById(R.id.comment_child_nlv)).getAdapter().getCount());
        // A comment without replies hides the whole reply block.
        assertEquals(View.GONE, row(2).findViewById(R.id.comment_child_rl).getVisibility());
        View more = first.findViewById(R.id.comment_child_more_tv);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        Intent detail = nextStarted(screen, CommentDetailActivity.class);
        assertEquals(102, detail.getIntExtra("content_id", 0));
        // Comment 9 is the one at row 0, whose "more" link was tapped.
        assertEquals(9, detail.getIntExtra("comment_id", 0));
    }

    @Test
    public void detailShowsTheCommentPagesRepliesLikesRepliesAndComments() throws Exception {
        loginAsSeededUser();
        CommentDetailActivity screen = launch(CommentDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CommentDetailActivity.class).putExtra("content_id", 102).putExtra("comment_id", 9));
        list = screen.findViewById(R.id.comment_detail_recycler_view);
        // The adapter is only set once the first response arrives, hence the null check.
        waitFor("the comment", () -> list.getAdapter() != null && row(0) != null);
        View header = row(0);
        assertTrue(texts(header).containsAll(List.of("阿强", "新线终于开通了，上班方便多了", "高铁新线开通 两地通勤只需40分钟",
                "北京北京", "1小时前", "6", "16")));
        // The header row, the first page of 15 replies and the footer.
        assertEquals(1 + 15 + 1, list.getAdapter().getItemCount());
        ImageView avatar = header.findViewById(R.id.comment_detail_header_avatar_iv);
        // The avatar is loaded with a crossfade: a TransitionDrawable whose second layer is the
        // loaded GlideDrawable.
        waitFor("the avatar", () -> avatar.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) avatar.getDrawable()).getDrawable(1) instanceof GlideDrawable);
        // The second page brings the 16th reply, so 18 rows in all.
        dragTo(1 + 16 + 1);
        assertTrue(texts(row(16)).contains("第16条回复"));

        header = row(0);
        header.findViewById(R.id.comment_detail_header_like_num_rl).performClick();
        TextView likes = header.findViewById(R.id.comment_detail_header_like_num_tv);
        waitFor("7 likes", () -> likes.getText().toString().equals("7"));
        list.getAdapter().notifyItemChanged(0);   // bound again, the header keeps its like
        assertEquals("7", ((TextView) row(0).findViewById(R.id.comment_detail_header_like_num_tv)).getText().toString());

        EditText box = screen.findViewById(R.id.comment_detail_tv);
        // Tapping a reply row targets that reply's author.
        row(1).performClick();
        assertEquals("回复:小美", box.getHint().toString());
        send(screen, "说得对");
        waitTenSeconds();
        // Tapping this area of the header switches the target back to the top comment's author.
        row(0).findViewById(R.id.comment_detail_header_like_rl).performClick();
        assertEquals("回复:阿强", box.getHint().toString());
        send(screen, "我也觉得");
        // After a reply is posted, the detail reloads from its first page.
        waitFor("a fresh first page", () -> list.getAdapter().getItemCount() == 1 + 15 + 1);
        dragTo(1 + 18 + 1);
        // Both new replies come after the 16 seeded ones, at positions 17 and 18. A direct reply
        // omits the 回复 part and the target name.
        assertEquals(List.of("快讯读者", " 回复 ", "小美", "：", "说得对"), texts(row(17)));
        assertEquals(List.of("快讯读者", "：", "我也觉得"), texts(row(18)));

        waitTenSeconds();
        // After the replies the target is back to the article, so this posts a top-level comment,
        // which the API query below confirms.
        send(screen, "车站在哪");
        assertEquals("评论文章成功", lastToast());
        // Reads the newest page (is_hot 0) straight from the server to check that first_comment_id
        // is 0.
        JSONObject newest = call("/api/c/article_comment_list", null, "content_id", "102", "is_hot", "0", "page", "1", "num", "10")
                .getJSONObject("d").getJSONArray("list").getJSONObject(0);
        assertEquals("车站在哪", newest.getString("comment"));
        assertEquals(0, newest.getInt("first_comment_id"));

        row(0).findViewById(R.id.comment_detail_header_article_ll).performClick();
        Intent article = nextStarted(screen, WebViewActivity.class);
        // The article link is built from the server base URL and the content id.
        assertEquals(server.baseUrl() + "/news_detail.html?content_id=102", article.getStringExtra("url"));
    }

    @Test
    public void detailLoadsEachPageOnceAfterAFailedPageOrARefresh() throws Exception {
        CommentDetailActivity screen = launch(CommentDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CommentDetailActivity.class).putExtra("content_id", 102).putExtra("comment_id", 9));
        list = screen.findViewById(R.id.comment_detail_recycler_view);
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 + 15 + 1);
        // Stopping the server makes the request for the second page fail.
        server.stop();
        pullUpToTheNextPage();
        waitFor("the network message", () -> "您的网络好像不太给力，请稍后再试".equals(lastToast()));
        // Port 0 lets the server pick a free port, so the base URL changes and the client_api
        // preference must follow it.
        server = ApiServer.start(0);   // back online
        prefs().putString("client_api", server.baseUrl());
        // The failed page must be asked for again and not skipped.
        pullUpToTheNextPage();
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 1 + 16 + 1);
        assertTrue(texts(row(16)).contains("第16条回复"));

        // with 31 replies, a refresh and one pull-up bring the second page alone
        String token = server.login("13800000000", "123456")[0];
        // Adds replies 17 to 31 to comment 9, so it has 31 replies in all.
        for (int i = 17; i <= 31; i++) {
            call("/api/c/article_comment_commit", token, "content_id", "102", "comment", "第" + i + "条回复", "first_id", "9", "ref_id", "0");
        }
        // Scrolls to the top so the drag below is a refresh.
        row(0);
        pullToRefresh(screen.findViewById(R.id.comment_detail_swiperl));
        waitFor("a fresh first page", () -> list.getAdapter().getItemCount() == 1 + 15 + 1);
        pullUpToTheNextPage();
        waitFor("the second page", () -> list.getAdapter().getItemCount() > 1 + 15 + 1);
        // Gives any extra request time to land. Two pages of 15 make 30 replies, so 1 + 30 + 1
        // proves that one pull-up loaded only page 2 and not page 3 as well.
        settle(500);
        assertEquals(1 + 30 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void sendAndLikeAreRefusedWhenEmptyLoggedOutOrTooSoon() throws Exception {
        CommentActivity screen = openComments(102);
        TextView like = row(0).findViewById(R.id.comment_item_like_tv);
        like.performClick();
        // A like while logged out is refused by the server with error code -2039, and the count
        // stays at 6.
        waitFor("the like refused", () -> "请先登录,错误码:-2039".equals(lastToast()));
        assertEquals("6", like.getText().toString());
        // Sending with an empty box is refused locally with the comment_content message.
        screen.findViewById(R.id.comment_send_btn).performClick();
        assertEquals(screen.getString(R.string.comment_content), lastToast());
        send(screen, "没登录");
        // Text is present but no one is logged in.
        assertEquals("请登录", lastToast());
        loginAsSeededUser();
        send(screen, "第一条");
        // The second send comes right after the first, inside the ten-second limit.
        send(screen, "第二条");
        assertEquals(screen.getString(R.string.no_hurry), lastToast());
    }

    @Test
    public void articleWithoutCommentsShowsTheTip() throws Exception {
        CommentActivity screen = launch(CommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("id", 103));
        waitFor("the tip", () -> screen.findViewById(R.id.comment_tip_tv).getVisibility() == View.VISIBLE);
        // With no comments the adapter holds a single row.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.comment_recycler_view)).getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- helpers

    private CommentActivity openComments(int id) {
        CommentActivity screen = launch(CommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("id", id));
        list = screen.findViewById(R.id.comment_recycler_view);
        // More than one item means rows beyond the footer, and row(0) being non-null means layout
        // has run.
        waitFor("the comments", () -> list.getAdapter().getItemCount() > 1 && row(0) != null);
        return screen;
    }

    /** The row at an adapter position, scrolled into view; null until laid out. */
    private View row(int position) {
        // Scrolling and then draining the main looper lets layout run. Otherwise
        // findViewHolderForAdapterPosition returns null for rows not yet laid out.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Types into the screen's box, taps send and waits for the toast that answers it. */
    private void send(Activity screen, String text) {
        // Counts the toasts before sending, so that only a toast shown afterwards counts as the
        // answer.
        int shown = ShadowToast.shownToastCount();
        // This local variable shadows the field. It only picks which screen's view ids to use.
        boolean list = screen instanceof CommentActivity;
        ((EditText) screen.findViewById(list ? R.id.comment_comment_tv : R.id.comment_detail_tv)).setText(text);
        // Drains the main looper so that anything posted by setText runs before send is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(list ? R.id.comment_send_btn : R.id.comment_detail_send_btn).performClick();
        waitFor("the answer to " + text, () -> ShadowToast.shownToastCount() > shown);
    }

    /** The screens take one comment per 10 s of the clock. */
    private static void waitTenSeconds() throws InterruptedException {
        // Real time, with 100 ms of margin over the ten-second limit.
        Thread.sleep(10_100);
    }

    /** Drags the list up, page after page, until it holds the given rows and shows its last (the footer). */
    private void dragTo(int rows) {
        // Gives up after 40 drags.
        for (int i = 0; i < 40; i++) {
            int count = list.getAdapter().getItemCount();
            // Finished only when the count matches exactly and the last row (the footer) is laid
            // out.
            if (count == rows && list.findViewHolderForAdapterPosition(rows - 1) != null) {
                return;
            }
            drag(list, list.getHeight() * 0.9f, list.getHeight() * 0.1f);
            shadowOf(Looper.getMainLooper()).idle();
            // Waits only if the last row became visible, which should trigger a page request. For
            // example, with 14 rows and a target of 15, it waits for the count to pass 14 once
            // position 13 is on screen.
            if (count < rows && list.findViewHolderForAdapterPosition(count - 1) != null) {
                waitFor("the next page", () -> list.getAdapter().getItemCount() > count);
            }
        }
        fail("the list did not reach " + rows + " rows");
    }

    /** Drags the detail list up until the screen asks for its next page (its footer shows loading). */
    private void pullUpToTheNextPage() {
        for (int i = 0; i < 40; i++) {
            drag(list, list.getHeight() * 0.9f, list.getHeight() * 0.1f);
            // The footer holder is kept by the adapter once it has been bound.
            FooterViewHolder footer = ((CommentDetailAdapter) list.getAdapter()).footerHolder;
            // A visible loading view means the request has gone out. This is checked before
            // idling, so the response isn't handled yet.
            if (footer != null && footer.itemView.findViewById(R.id.loading_viewstub).getVisibility() == View.VISIBLE) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        fail("the next page was not asked for");
    }

    private static void drag(View view, float fromY, float toY) {
        // All events share the down time t, and the moves are 10 ms apart.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten equal steps: on a 1000 px list, 900 to 100 moves 80 px per step.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        // held still before lifting: no fling
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, x, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** Pulls down from the top. No frames are drawn, so the spinner's settling animation gets its end here. */
    private void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // Starts near the top and pulls down by 80% of the layout's height.
        drag(layout, 50, 50 + layout.getHeight() * 0.8f);
        assertTrue("the pull did not start a refresh", layout.isRefreshing());
        // Calls the private listener's onAnimationEnd by hand, since no frames run the spinner's
        // animation here and the refresh only proceeds once that animation ends.
        Field field = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        field.setAccessible(true);
        ((Animation.AnimationListener) field.get(layout)).onAnimationEnd(null);
    }

    /** A request to the server as the app makes it (parameters in s), with a session token. */
    private JSONObject call(String path, String token, String... pairs) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // Pairs are key then value, so an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        // All parameters travel encrypted in the single query parameter s.
        HttpUrl url = HttpUrl.get(server.baseUrl() + path).newBuilder()
                .addQueryParameter("s", RequestParams.encrypt(params)).build();
        Request.Builder request = new Request.Builder().url(url);
        if (token != null) {
            // The session goes as a token cookie. Without it the request is anonymous.
            request.header("Cookie", "token=" + token);
        }
        // try-with-resources closes the response after its body is read as JSON.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return new JSONObject(response.body().string());
        }
    }
}

