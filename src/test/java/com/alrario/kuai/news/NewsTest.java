/*
 * Robolectric tests of the news tab: the channel tabs in MainActivity, a channel's feed in its
 * RecyclerView, the channel editor in ColumnActivity and SearchActivity, all checked against the
 * local test server. Helpers launch the main screen and wait for its tabs, wait for a list to hold
 * an exact number of rows, scroll with synthetic finger drags, and move the main looper forward in
 * 16 ms frames so animations and delayed posts run. Failures are forced by pointing the stored
 * client_api at an unreachable address and then pointing it back at the server, which shows that a
 * failed page is asked for again. saveChannels writes a user's channel list straight to the
 * server, encrypted the way the app's requests are.
 */
package com.alrario.kuai.news;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alrario.kuai.AppTest;
import com.alrario.kuai.R;
import com.alrario.kuai.api.RequestParams;
import com.alrario.kuai.common.MainActivity;
import com.alrario.kuai.common.SearchActivity;
import com.alrario.kuai.common.WebViewActivity;
import com.alrario.kuai.news.activity.ColumnActivity;
import com.alrario.kuai.news.holder.BigCardViewHolder;
import com.alrario.kuai.news.holder.HistoryViewHolder;
import com.alrario.kuai.news.holder.NewsAdViewHolder;
import com.alrario.kuai.news.holder.NoImageCardViewHolder;
import com.alrario.kuai.news.holder.SmallCardViewHolder;
import com.alrario.kuai.news.holder.ThreeImageViewHolder;
import com.lzy.okgo.OkGo;
import com.qq.e.ads.banner.BannerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The news tab: channels, a channel's feed, the channel editor and search. */
public class NewsTest extends AppTest {

    @Test
    public void newsTabShowsDefaultChannelsThenCachedThenSavedList() throws Exception {
        // Before any login the tab shows the three default channels.
        assertEquals(asList("推荐", "科技", "体育"), tabs(newsTab()));
        loginAsSeededUser();
        // The ids "3,1" come back as the tabs 体育 and 推荐, in that order.
        saveChannels("3,1");
        // the next start shows the cached answer first; the user's list it fetches is cached for the one after
        assertEquals(asList("推荐", "科技", "体育"), tabs(newsTab()));
        // Waits until OkGo's cache entry news_tab holds the fetched list, whose text has 体育
        // followed by another entry, so the next launch reads the user's list.
        waitFor("the user's list cached", () -> String.valueOf(OkGo.getInstance().getCache("news_tab")).contains("体育\"},{"));
        assertEquals(asList("体育", "推荐"), tabs(newsTab()));
    }

    @Test
    public void channelFeedDrawsRowsPagesRefreshesAndOpensArticles() throws Exception {
        // location allowed with GPS off: each request asks the network provider for updates
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, location requests can only use the network provider, whose listeners are
        // counted below.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity main = newsTab();
        // Page 1 of the first channel gives exactly 11 adapter items.
        RecyclerView list = rows(main, 11);
        // A row's texts come in view order: title, tags, read count, then time.
        assertRow(list, 0, BigCardViewHolder.class, "城市夜景灯光秀今晚上演", "热", "城市", "文化", "12830阅读", "8分钟前");
        assertRow(list, 1, SmallCardViewHolder.class, "高铁新线开通 两地通勤只需40分钟", "新", "28评论", "25分钟前");
        assertRow(list, 2, ThreeImageViewHolder.class, "秋季赏枫指南：这五个地方不能错过", "8930阅读", "1小时前");
        assertRow(list, 4, NoImageCardViewHolder.class, "本周天气：冷空气南下 多地降温", "热", "15200阅读", "2小时前");
        // Row 5 is an ad row that holds a BannerView in its container.
        RecyclerView.ViewHolder ad = row(list, 5);
        assertTrue(ad instanceof NewsAdViewHolder);
        assertTrue(((ViewGroup) ad.itemView.findViewById(R.id.recycler_news_ad_rl)).getChildAt(0) instanceof BannerView);
        View first = row(list, 0).itemView;
        // The divider is 1 px below each row, with nothing on the right.
        assertEquals(1, list.getLayoutManager().getBottomDecorationHeight(first));
        assertEquals(0, list.getLayoutManager().getRightDecorationWidth(first));

        // An unreachable api address makes the next page fail with a toast.
        prefs().putString("client_api", "http://127.0.0.1:1");
        scrollToEnd(list);   // the next page fails
        waitFor("the failure", () -> "您的网络好像不太给你,请稍候再试".equals(lastToast()));
        prefs().putString("client_api", server.baseUrl());
        scrollToEnd(list);   // and is asked for again
        // A successful page 2 adds 5 items, taking the count from 11 to 16.
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 16);
        assertEquals(asList("新学期开学第一课：安全知识进校园", "热", "10评论"), texts(row(list, 13).itemView).subList(0, 3));
        scrollToEnd(list);   // all 15 of total loaded: no further page
        settle(500);
        assertEquals(16, list.getAdapter().getItemCount());

        // Scrolls back to the top so the downward drag is taken as a pull to refresh rather than a
        // scroll.
        row(list, 0);
        drag(main.findViewById(R.id.news_swipeRefreshLayout), 20, 420);   // pull to refresh
        waitFor("page 1 again", () -> list.getAdapter().getItemCount() == 11);
        // However many feed requests ran, only one network location listener may be registered.
        assertEquals("one listener however many requests", 1, shadowOf(location).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());

        row(list, 1).itemView.performClick();
        Intent open = nextStarted(main, WebViewActivity.class);
        // Row 1 is article 102, opened in the feed mode 1000 with its id.
        assertEquals(server.baseUrl() + "/news_detail.html?content_id=102", open.getStringExtra("url"));
        assertEquals(102, open.getIntExtra("id", 0));
        assertEquals(1000, open.getIntExtra("action", 0));
    }

    @Test
    public void channelEditorMovesChannelsSavesAndMainRebuildsTabs() throws Exception {
        MainActivity main = newsTab();
        // A visitor tapping the more button gets a login toast and no screen is started.
        click(main.findViewById(R.id.news_more_btn));
        assertEquals("请登录", lastToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        loginAsSeededUser();
        click(main.findViewById(R.id.news_more_btn));
        // The first controller launched is the main screen's; pausing and stopping it, and later
        // starting and resuming it, lets it pick up the saved channels as it comes back.
        ActivityController<?> mainScreen = controllers.get(0);
        ColumnActivity column = follow(main, ColumnActivity.class);
        mainScreen.pause().stop();
        AdapterView<?> mine = column.findViewById(R.id.userGridView), others = column.findViewById(R.id.otherGridView);
        waitFor("the channels", () -> mine.getAdapter() != null);
        assertEquals(asList("推荐", "科技", "体育"), texts(mine));
        assertEquals(asList(), texts(others));

        Button edit = column.findViewById(R.id.tvDragShow);
        frames(50);
        // The button's inner height, without padding, must be at least its text size, so the label
        // is not clipped.
        assertTrue("the button's text fits", edit.getHeight() - edit.getTotalPaddingTop() - edit.getTotalPaddingBottom() >= edit.getTextSize());
        click(column.findViewById(R.id.tvDragShow));
        // In edit mode the removable channels get " ×", while the first channel does not.
        assertEquals(asList("推荐", "科技 ×", "体育 ×"), texts(mine));
        // Tapping a removable channel moves it to the other grid; tapping it there appends it to
        // the end of the user's list.
        tap(mine, 1);
        assertEquals(asList("推荐", "体育 ×"), texts(mine));
        assertEquals(asList("科技"), texts(others));
        tap(others, 0);
        // Tapping 推荐 changes nothing, since the first channel cannot be removed.
        tap(mine, 0);
        assertEquals(asList("推荐", "体育 ×", "科技 ×"), texts(mine));
        assertEquals(asList(), texts(others));

        click(column.findViewById(R.id.tvDragDone));
        waitFor("saved", () -> "保存成功".equals(lastToast()));
        click(column.findViewById(R.id.close_rl));
        assertTrue(column.isFinishing());
        // Resuming the main screen rebuilds its tabs in the saved order.
        mainScreen.start().resume();
        waitFor("the new order", () -> asList("推荐", "体育", "科技").equals(tabs(main)));
    }

    @Test
    public void searchShowsHotWordsHistoryAndResults() throws Exception {
        MainActivity main = newsTab();
        click(main.findViewById(R.id.news_search_ll));
        SearchActivity search = follow(main, SearchActivity.class);
        AdapterView<?> hot = search.findViewById(R.id.search_gridView);
        // Waits for both the adapter and five drawn children, since the texts and the colour are
        // read from the children.
        waitFor("hot words", () -> hot.getAdapter() != null && hot.getChildCount() == 5);
        assertEquals(asList("人工智能", "世界杯", "高铁新线", "天气", "手机"), texts(hot));
        // Only the third hot word is drawn in #2196f3.
        assertEquals(Color.parseColor("#2196f3"), ((TextView) hot.getChildAt(2).findViewById(R.id.search_gridView_tv)).getCurrentTextColor());
        // The third hot word opens article 102 as a page (mode 1001); the first hot word instead
        // fills the search field.
        tap(hot, 2);
        Intent page = nextStarted(search, WebViewActivity.class);
        assertEquals(server.baseUrl() + "/news_detail.html?content_id=102", page.getStringExtra("url"));
        assertEquals(1001, page.getIntExtra("action", 0));
        tap(hot, 0);
        EditText input = search.findViewById(R.id.search_input_et);
        assertEquals("人工智能", input.getText().toString());

        RecyclerView results = search.findViewById(R.id.search_recycler_view);
        click(search.findViewById(R.id.search_search_tv));
        waitFor("results", () -> results.getAdapter() != null && results.getAdapter().getItemCount() == 3);
        assertEquals("人工智能助手走进课堂", ((TextView) row(results, 0).itemView.findViewById(R.id.recycler_small_one_title_tv)).getText().toString());
        assertEquals(asList(), texts(row(results, 2).itemView));   // the footer of a single page stays empty

        input.setText("新");
        click(search.findViewById(R.id.search_search_tv));
        // Searching "新" gives 11 items for page 1; page 2 adds one more.
        waitFor("page 1", () -> results.getAdapter().getItemCount() == 11);
        prefs().putString("client_api", "http://127.0.0.1:1");
        scrollToEnd(results);   // the next page fails
        waitFor("the failure", () -> "您的网络好像不太给力，请稍后再试".equals(lastToast()));
        prefs().putString("client_api", server.baseUrl());
        // Scrolling back to the top first lets the drags reach the end again and trigger the next
        // page.
        results.scrollToPosition(0);
        scrollToEnd(results);   // and is asked for again
        waitFor("page 2", () -> results.getAdapter().getItemCount() == 12);
        // Clicking row 10 starts the article, which is read only after the new search, to show
        // that the click went through.
        row(results, 10).itemView.performClick();
        // Searching the same word again resets the list to page 1.
        click(search.findViewById(R.id.search_search_tv));   // the same word again starts over
        waitFor("page 1 again", () -> results.getAdapter().getItemCount() == 11);
        Intent article = nextStarted(search, WebViewActivity.class);
        assertEquals(115, article.getIntExtra("id", 0));
        assertEquals(1000, article.getIntExtra("action", 0));
        results.scrollToPosition(0);
        scrollToEnd(results);   // the count started over too
        waitFor("page 2 again", () -> results.getAdapter().getItemCount() == 12);

        input.setText("赛程");   // an article of a card type the list has no card for
        click(search.findViewById(R.id.search_search_tv));
        waitFor("its row", () -> results.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder plain = row(results, 0);
        assertTrue(plain instanceof NoImageCardViewHolder);
        // The row uses the no-image card and still shows the title and read count.
        assertEquals(asList("赛程表：本月足球联赛对阵一览", "640阅读"), texts(plain.itemView).subList(0, 2));

        input.setText("外星人");
        click(search.findViewById(R.id.search_search_tv));
        TextView none = search.findViewById(R.id.search_error_tv);
        waitFor("no result", () -> none.getVisibility() == View.VISIBLE);
        // An empty result shows the search_none text.
        assertEquals(search.getString(R.string.search_none), none.getText().toString());
        click(search.findViewById(R.id.search_close_rl));   // ✕ brings the history back
        assertTrue(search.findViewById(R.id.search_history_ll).isShown());

        click(search.findViewById(R.id.search_cancel_tv));
        click(main.findViewById(R.id.news_search_ll));
        SearchActivity again = follow(main, SearchActivity.class);
        AdapterView<?> history = again.findViewById(R.id.search_history_gridView);
        settle(300);
        // History lists the searched words newest first, with no duplicates.
        assertEquals(asList("外星人", "赛程", "新", "人工智能"), texts(history));
        click(again.findViewById(R.id.search_clear_history_tv));
        settle(300);
        assertEquals(asList(), texts(history));
    }

    @Test
    public void offlineStartShowsCachedTabsAndErrorTextThatRetriesAndHistoryRowReloads() throws Exception {
        rows(newsTab(), 11);
        prefs().putString("client_api", "http://127.0.0.1:1");
        // A new launch while offline must fall back to the cached tabs, with no list shown.
        MainActivity offline = newsTab();
        TextView status = offline.findViewById(R.id.news_status_tv);
        // The error text invites a tap; tapping it while the server is reachable again reloads the
        // 11 rows and hides the text.
        waitFor("the error text", () -> status.getText().toString().equals("哎呀,网络怎么这么坏呀!\n点击重新加载"));
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.news_swipeRefreshLayout).getVisibility());
        prefs().putString("client_api", server.baseUrl());
        click(status);
        rows(offline, 11);
        waitFor("the error text hidden", () -> status.getVisibility() == View.GONE);

        MainActivity again = newsTab();
        RecyclerView list = rows(again, 22);   // cached page, history row, fresh page
        RecyclerView.ViewHolder history = row(list, 11);
        assertTrue(history instanceof HistoryViewHolder);
        // The history row shows only its "上次看到这里,点击刷新" label.
        assertEquals(asList("上次看到这里,点击刷新"), texts(history.itemView));
        history.itemView.performClick();
        rows(again, 11);
        // Tapping the history row reloads the list (back to 11 items) and opens no screen.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void channelEditorSaveWithExpiredLoginShowsServerMessage() throws Exception {
        // An expired token makes the save fail with the server's message and error code.
        prefs().putString("token", "expired");
        ColumnActivity column = launch(ColumnActivity.class);
        AdapterView<?> mine = column.findViewById(R.id.userGridView);
        waitFor("the channels", () -> mine.getAdapter() != null);
        click(column.findViewById(R.id.tvDragShow));
        tap(mine, 2);
        click(column.findViewById(R.id.tvDragDone));
        waitFor("the answer", () -> "登录已失效,请重新登录,错误码为:-2038".equals(lastToast()));
        // After the failure the spinner is hidden and the saved flag stays false.
        assertEquals(View.GONE, column.findViewById(R.id.edittt_spint_view).getVisibility());
        assertFalse(prefs().getBoolean("is_user_save"));
    }

    @Test
    public void cardsRecycledFromTopicItemsShowTheirCountsAgain() throws Exception {
        loginAsSeededUser();
        // Channel 3 alone gives a feed in which topic cards sit next to articles of the same card
        // type.
        saveChannels("3");
        RecyclerView list = rows(newsTab(), 11);
        // a topic card (content type 6, no count) and an article of the same card type
        int[][] pairs = {{1, 0}, {3, 2}, {6, 4}, {8, 9}};
        for (int[] pair : pairs) {
            List<String> article = texts(row(list, pair[1]).itemView);
            RecyclerView.ViewHolder topic = row(list, pair[0]);
            assertTrue(texts(topic.itemView).get(0).startsWith("专题："));
            assertFalse(texts(topic.itemView).toString().contains("阅读"));
            // Binding the topic's holder to the article's position must replace every text, counts
            // included, with exactly the article's own.
            list.getAdapter().onBindViewHolder(topic, pair[1]);   // the card recycled for the article
            assertEquals(article, texts(topic.itemView));
        }
    }

    // ------------------------------------------------------------------ helpers


    private MainActivity newsTab() {
        // Launching returns as soon as at least one tab exists.
        MainActivity main = launch(MainActivity.class);
        waitFor("the channel tabs", () -> !tabs(main).isEmpty());
        return main;
    }

    private static List<String> tabs(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.news_tablayout);
        List<String> out = new ArrayList<>();
        // A layout without the tab bar gives an empty list instead of failing.
        for (int i = 0; tabs != null && i < tabs.getTabCount(); i++) out.add(String.valueOf(tabs.getTabAt(i).getText()));
        return out;
    }

    private RecyclerView rows(Activity screen, int count) {
        // The list is looked up again on every poll, since it may appear only after the feed
        // arrives; the wait ends only on an exact count.
        waitFor(count + " rows", () -> {
            RecyclerView list = screen.findViewById(R.id.swipe_target);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        });
        // Returns the same list view the wait found.
        return screen.findViewById(R.id.swipe_target);
    }

    private RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Scrolls the position on screen and runs 50 ms of frames so its holder is laid out; the
        // result is null if the holder is still not attached.
        list.scrollToPosition(position);
        frames(50);
        return list.findViewHolderForAdapterPosition(position);
    }

    private void assertRow(RecyclerView list, int position, Class<?> type, String... shown) {
        RecyclerView.ViewHolder holder = row(list, position);
        assertEquals(type, holder.getClass());
        assertEquals(asList(shown), texts(holder.itemView));
    }

    /** A finger dragging across the view from one height to another. */
    private static void drag(View view, float from, float to) {
        // All events share the down time t; eight moves follow at 16 ms steps, for example 20 to
        // 420 gives 70, 120 and so on up to 420, and the UP comes at t + 144.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 8; i++) view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 8, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 144, MotionEvent.ACTION_UP, 100, to, 0));
        // A second of frames afterwards lets the fling, the refresh and any load-more settle.
        frames(1000);
    }

    private static void scrollToEnd(RecyclerView list) {
        // Drags at least once and then keeps dragging from near the bottom to near the top while
        // the list can scroll down, at most 30 times.
        for (int n = 0; n == 0 || n < 30 && list.canScrollVertically(1); n++) drag(list, list.getHeight() - 10, 10);
    }

    /** Runs the main looper with the clock moving, frame by frame (animations, delayed posts). */
    private static void frames(long ms) {
        // Advances in 16 ms ticks, ceil(ms / 16) of them; for example, frames(50) runs four ticks,
        // 64 ms in all.
        for (long t = 0; t < ms; t += 16) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    private static void tap(AdapterView<?> grid, int position) {
        // Uses the position as the item id as well, then runs 600 ms of frames so moves between
        // grids finish animating.
        grid.performItemClick(grid.getChildAt(position), position, position);
        frames(600);
    }

    /** Saves the user's channel list on the server, as the editor does on another phone. */
    private void saveChannels(String ids) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // channels is a comma-separated id list such as "3,1".
        params.put("channels", ids);
        params.put("token", prefs().getString("token"));
        // The parameters are encrypted with RequestParams.encrypt and URL-encoded into the single
        // "s" query value.
        String s = URLEncoder.encode(RequestParams.encrypt(params), "UTF-8");
        // The response is closed without being checked; the tests confirm the save through the
        // tabs the app then shows.
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/api/c/get_channellist_commit?s=" + s).build()).execute().close();
    }
}
