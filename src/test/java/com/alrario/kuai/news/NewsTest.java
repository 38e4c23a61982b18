package com.alrario.kuai.news;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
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
import butterknife.internal.DebouncingOnClickListener;
import com.lzy.okgo.OkGo;
import com.qq.e.ads.banner.BannerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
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
        assertEquals(asList("推荐", "科技", "体育"), tabs(newsTab()));
        loginAsSeededUser();
        saveChannels("3,1");
        // the next start shows the cached answer first; the user's list it fetches is cached for the one after
        assertEquals(asList("推荐", "科技", "体育"), tabs(newsTab()));
        waitFor("the user's list cached", () -> String.valueOf(OkGo.getInstance().getCache("news_tab")).contains("体育\"},{"));
        assertEquals(asList("体育", "推荐"), tabs(newsTab()));
    }

    @Test
    public void channelFeedDrawsRowsPagesRefreshesAndOpensArticles() throws Exception {
        MainActivity main = newsTab();
        RecyclerView list = rows(main, 11);
        assertRow(list, 0, BigCardViewHolder.class, "城市夜景灯光秀今晚上演", "热", "城市", "文化", "12830阅读", "8分钟前");
        assertRow(list, 1, SmallCardViewHolder.class, "高铁新线开通 两地通勤只需40分钟", "新", "5620阅读", "25分钟前");
        assertRow(list, 2, ThreeImageViewHolder.class, "秋季赏枫指南：这五个地方不能错过", "8930阅读", "1小时前");
        assertRow(list, 4, NoImageCardViewHolder.class, "本周天气：冷空气南下 多地降温", "热", "15200阅读", "2小时前");
        RecyclerView.ViewHolder ad = row(list, 5);
        assertTrue(ad instanceof NewsAdViewHolder);
        assertTrue(((android.view.ViewGroup) ad.itemView.findViewById(R.id.recycler_news_ad_rl)).getChildAt(0) instanceof BannerView);
        View first = row(list, 0).itemView;
        assertEquals(1, list.getLayoutManager().getBottomDecorationHeight(first));
        assertEquals(0, list.getLayoutManager().getRightDecorationWidth(first));

        scrollToEnd(list);
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 16);
        assertEquals(asList("新学期开学第一课：安全知识进校园", "热", "10评论"), texts(row(list, 13).itemView).subList(0, 3));
        scrollToEnd(list);   // all 15 of total loaded: no further page
        settle(500);
        assertEquals(16, list.getAdapter().getItemCount());

        row(list, 0);
        pull(main.findViewById(R.id.news_swipeRefreshLayout));

        waitFor("page 1 again", () -> list.getAdapter().getItemCount() == 11);

        row(list, 1).itemView.performClick();
        Intent open = nextStarted(main, WebViewActivity.class);
        assertEquals(server.baseUrl() + "/news_detail.html?content_id=102", open.getStringExtra("url"));
        assertEquals(102, open.getIntExtra("id", 0));
        assertEquals(1000, open.getIntExtra("action", 0));
    }

    @Test
    public void channelEditorMovesChannelsSavesAndMainRebuildsTabs() throws Exception {
        MainActivity main = newsTab();
        click(main.findViewById(R.id.news_more_btn));
        assertEquals("请登录", lastToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        loginAsSeededUser();
        click(main.findViewById(R.id.news_more_btn));
        ActivityController<?> mainScreen = controllers.get(0);
        ColumnActivity column = follow(main, ColumnActivity.class);
        mainScreen.pause().stop();
        AdapterView<?> mine = column.findViewById(R.id.userGridView), others = column.findViewById(R.id.otherGridView);
        waitFor("the channels", () -> mine.getAdapter() != null);
        assertEquals(asList("推荐", "科技", "体育"), texts(mine));
        assertEquals(asList(), texts(others));

        click(column.findViewById(R.id.tvDragShow));
        assertEquals(asList("推荐", "科技 ×", "体育 ×"), texts(mine));
        tap(mine, 1);
        assertEquals(asList("推荐", "体育 ×"), texts(mine));
        assertEquals(asList("科技"), texts(others));
        tap(others, 0);
        tap(mine, 0);
        assertEquals(asList("推荐", "体育 ×", "科技 ×"), texts(mine));
        assertEquals(asList(), texts(others));

        click(column.findViewById(R.id.tvDragDone));
        waitFor("saved", () -> "保存成功".equals(lastToast()));
        click(column.findViewById(R.id.close_rl));
        assertTrue(column.isFinishing());
        mainScreen.start().resume();
        waitFor("the new order", () -> asList("推荐", "体育", "科技").equals(tabs(main)));
    }

    @Test
    public void searchShowsHotWordsHistoryAndResults() throws Exception {
        MainActivity main = newsTab();
        click(main.findViewById(R.id.news_search_ll));
        SearchActivity search = follow(main, SearchActivity.class);
        AdapterView<?> hot = search.findViewById(R.id.search_gridView);
        waitFor("hot words", () -> hot.getAdapter() != null && hot.getChildCount() == 5);
        assertEquals(asList("人工智能", "世界杯", "高铁新线", "天气", "手机"), texts(hot));
        assertEquals(Color.parseColor("#2196f3"), ((TextView) hot.getChildAt(2).findViewById(R.id.search_gridView_tv)).getCurrentTextColor());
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

        input.setText("新");
        click(search.findViewById(R.id.search_search_tv));
        waitFor("page 1", () -> results.getAdapter().getItemCount() == 11);
        scrollToEnd(results);
        waitFor("page 2", () -> results.getAdapter().getItemCount() == 12);
        row(results, 10).itemView.performClick();
        Intent article = nextStarted(search, WebViewActivity.class);
        assertEquals(115, article.getIntExtra("id", 0));
        assertEquals(1000, article.getIntExtra("action", 0));

        input.setText("外星人");
        click(search.findViewById(R.id.search_search_tv));
        TextView none = search.findViewById(R.id.search_error_tv);
        waitFor("no result", () -> none.getVisibility() == View.VISIBLE);
        assertEquals(search.getString(R.string.search_none), none.getText().toString());

        click(search.findViewById(R.id.search_cancel_tv));
        click(main.findViewById(R.id.news_search_ll));
        SearchActivity again = follow(main, SearchActivity.class);
        AdapterView<?> history = again.findViewById(R.id.search_history_gridView);
        settle(300);
        assertEquals(asList("外星人", "新", "人工智能"), texts(history));
        click(again.findViewById(R.id.search_clear_history_tv));
        settle(300);
        assertEquals(asList(), texts(history));
    }

    // ------------------------------------------------------------------ helpers

    /** ButterKnife's click debouncing is static: a click left waiting by an earlier test would drop every click. */
    @Before
    public void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity newsTab() {
        MainActivity main = launch(MainActivity.class);
        waitFor("the channel tabs", () -> !tabs(main).isEmpty());
        return main;
    }

    private static List<String> tabs(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.news_tablayout);
        List<String> out = new ArrayList<>();
        for (int i = 0; tabs != null && i < tabs.getTabCount(); i++) out.add(String.valueOf(tabs.getTabAt(i).getText()));
        return out;
    }

    private RecyclerView rows(Activity screen, int count) {
        waitFor(count + " rows", () -> {
            RecyclerView list = screen.findViewById(R.id.swipe_target);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        });
        return screen.findViewById(R.id.swipe_target);
    }

    private RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        frames(50);
        return list.findViewHolderForAdapterPosition(position);
    }

    private void assertRow(RecyclerView list, int position, Class<?> type, String... shown) {
        RecyclerView.ViewHolder holder = row(list, position);
        assertEquals(type, holder.getClass());
        assertEquals(asList(shown), texts(holder.itemView));
    }

    /** A finger swiping the list up until its end shows. */
    private static void scrollToEnd(RecyclerView list) {
        for (int n = 0; n == 0 || n < 30 && list.canScrollVertically(1); n++) {
            long t = SystemClock.uptimeMillis();
            float y = list.getHeight() - 10, step = list.getHeight() / 10f;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
            for (int i = 1; i <= 8; i++) list.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, 100, y - i * step, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * 9, MotionEvent.ACTION_UP, 100, y - 8 * step, 0));
            frames(1000);
        }
    }

    /** Runs the main looper with the clock moving, frame by frame (animations, delayed posts). */
    private static void frames(long ms) {
        for (long t = 0; t < ms; t += 16) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** A finger pulling the list down from its top. */
    private static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {40, 60, 120, 200, 300, 400};
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (float y : ys) layout.dispatchTouchEvent(MotionEvent.obtain(t, t += 16, MotionEvent.ACTION_MOVE, 100, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, 100, 400, 0));
        frames(100);
    }

    private static void tap(AdapterView<?> grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
        frames(600);
    }

    /** Saves the user's channel list on the server, as the editor does on another phone. */
    private void saveChannels(String ids) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("channels", ids);
        params.put("token", prefs().getString("token"));
        String url = server.baseUrl() + "/api/c/get_channellist_commit?s=" + URLEncoder.encode(RequestParams.encodeSignature(params), "UTF-8");
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().close();
    }
}
