/*
 * Drives the app's News tab end to end under Robolectric against the Backend test server. Each
 * test opens MainActivity, switches to the news tab and reaches one of six channel lists through
 * channel(), which waits until that channel's fragment is shown. Rows are read through id() and
 * rows(), which skip list headers, so row 0 is the first news item whether or not a slide-show
 * header sits above it. Pulls are simulated with drag() on the list's parent PullToRefreshLayout,
 * and idle() advances the main looper between gestures. Two tests stop the server to check the
 * cached page and the offline prompt.
 */
package com.app.fancheng.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;

import com.app.fancheng.Backend;
import com.app.fancheng.BaseView.NavgationBar;
import com.app.fancheng.NewsChildFragment.NewsDetailPage;
import com.app.fancheng.SliderView.SlideShowView;
import com.app.fancheng.fanchengnetwork.MainActivity;
import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.model.CommonModel;
import com.app.fancheng.model.YouNewsModel;
import com.app.fancheng.util.CommonUrl;
import com.app.fancheng.util.PullToRefreshLayout;
import com.app.fancheng.util.PullableListView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The News tab from the app's start: channels, pulls, the cache when offline, detail and share. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

    /**
     * Channel tab ids in display order; index i also names the fragment tag "news_channel_" + i
     * and picks the id prefix in the first test.
     */
    private static final int[] TABS = {R.id.news_tab_news, R.id.news_tab_pre, R.id.news_tab_child,
            R.id.news_tab_infor, R.id.news_tab_job, R.id.news_tab_league};

    /**
     * Runs before every test, so a test that stopped the server partway still leaves the next test
     * a running backend.
     */
    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        Backend.stop();
    }

    private static MainActivity openNews() {
        // setup() carries the activity through create, start and resume, so its views exist before
        // the news tab is clicked.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_news).performClick();
        return activity;
    }

    /** The list of channel i, once its fragment is shown. */
    private static PullableListView channel(MainActivity activity, int i) throws Exception {
        // The channel tabs appear only after the news tab opens, so the test waits for the tab
        // view before clicking it.
        Backend.await(() -> activity.findViewById(TABS[i]) != null);
        activity.findViewById(TABS[i]).performClick();
        // The list is read only once the tagged fragment has a view that is shown, so the cast
        // below never meets a null view.
        Backend.await(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("news_channel_" + i);
            return f != null && f.getView() != null && f.getView().isShown();
        });
        return (PullableListView) activity.getSupportFragmentManager().findFragmentByTag("news_channel_" + i)
                .getView().findViewById(R.id.content_view);
    }

    private static String id(PullableListView list, int row) {
        // The position is offset by the header count, e.g. with one slide-show header, row 0 reads
        // position 1; items are either YouNewsModel or CommonModel.
        Object item = list.getItemAtPosition(list.getHeaderViewsCount() + row);
        return item instanceof YouNewsModel ? ((YouNewsModel) item).getId()
                : ((CommonModel) item).getCommonMsgIdString();
    }

    private static int rows(PullableListView list) {
        // For example, a count of 6 with one header gives 5 news rows.
        return list.getCount() - list.getHeaderViewsCount();
    }

    private static SlideShowView slider(PullableListView list) {
        // Header position 0 is the slide show, so this is only called on channels 0 to 2, which
        // carry one header.
        return (SlideShowView) ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
    }

    /** A drag on the pull layout around list, by dy pixels, then let go. */
    static void drag(PullToRefreshLayout layout, float from, float dy) {
        // All events share one down time; moves are 10 ms apart and the up comes at 120 ms. The
        // tests use a negative dy to load more and a positive dy to refresh.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        // Ten equal steps, e.g. from 400 by -300 moves through 370, 340 … 100, then lifts at 100.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100,
                    from + dy * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, from + dy, 0));
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs whatever falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void eachChannelShowsPageOneOfItsType() throws Exception {
        MainActivity activity = openNews();
        // Type codes per channel; each row id is type + "0" + row number, e.g. channel 0 row 0 is
        // "13801" and channel 3 row 1 is "14602".
        String[] types = {"138", "140", "144", "146", "139", "151"};
        for (int i = 0; i < TABS.length; i++) {
            PullableListView list = channel(activity, i);
            Backend.await(() -> rows(list) == 5);
            for (int r = 0; r < 5; r++) {
                assertEquals(types[i] + "0" + (r + 1), id(list, r));
            }
            // Only the first three channels have a slide-show header, and its pager must hold two
            // slides.
            if (i < 3) {
                assertEquals(1, list.getHeaderViewsCount());
                ViewGroup slider = slider(list);
                Backend.await(() -> ((ViewPager) slider.getChildAt(0)).getAdapter() != null);
                assertEquals(2, ((ViewPager) slider.getChildAt(0)).getAdapter().getCount());
            } else {
                assertEquals(0, list.getHeaderViewsCount());
            }
        }
    }

    @Test
    public void pullDownReloadsPageOnePullUpAppendsUntilTheLastPageWhichIsNotCached() throws Exception {
        PullableListView list = channel(openNews(), 0);
        PullToRefreshLayout layout = (PullToRefreshLayout) list.getParent();
        Backend.await(() -> rows(list) == 5);
        // Selecting the last item and idling leaves the list at its bottom, where an upward drag
        // counts as load more.
        list.setSelection(list.getCount() - 1);
        idle(50);
        drag(layout, 400, -300);
        // Page two adds two rows, the first of them 13806.
        Backend.await(() -> rows(list) == 7);
        assertEquals("13806", id(list, 5));
        // Runs out the main looper's pending work from the first pull before the next drag starts.
        idle(1000);
        list.setSelection(list.getCount() - 1);
        idle(50);
        drag(layout, 400, -300);
        // A second load-more past the end shows the last-page toast and adds no rows.
        Backend.await(() -> "最后一页".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7, rows(list));
        // offline, the saved page 1 (not page 2, nor the "400" marker) replaces the list
        Backend.stop();
        idle(1000);
        // Back at the top, so the downward drag counts as a refresh.
        list.setSelection(0);
        idle(50);
        drag(layout, 100, 300);
        Backend.await(() -> rows(list) == 5);
        assertEquals("13801", id(list, 0));
        // Online again, a refresh also yields exactly page one, not the seven rows loaded earlier.
        Backend.start();
        idle(1000);
        drag(layout, 100, 300);
        Backend.await(() -> rows(list) == 5);
        assertEquals("13801", id(list, 0));
    }

    @Test
    public void offlineChannelShowsItsCacheOrTheNetworkPromptAndStillTakesPulls() throws Exception {
        // The first activity loads channel 0 and its slides while the server is up, so both can be
        // read from the cache once it stops.
        PullableListView online = channel(openNews(), 0);
        Backend.await(() -> rows(online) == 5 && slider(online).getChildCount() > 0);
        Backend.stop();

        // A new activity opened offline must fill channel 0 from what the first activity saved.
        MainActivity activity = openNews();
        PullableListView cached = channel(activity, 0);
        Backend.await(() -> rows(cached) == 5);
        assertEquals("13801", id(cached, 0));
        Backend.await(() -> ((ViewPager) slider(cached).getChildAt(0)).getAdapter() != null);

        // Channel 5 was never loaded online, so nothing is cached for it.
        PullableListView empty = channel(activity, 5);
        // the prompt comes on the first open, after a failed load-more and after the pull after it
        for (float dy : new float[] {0, -300, 300}) {
            // The first pass, with dy 0, only checks the prompt from opening; later passes dismiss
            // the last prompt, idle, then pull up and then down.
            if (dy != 0) {
                ShadowAlertDialog.getLatestAlertDialog().dismiss();
                idle(1000);
                drag((PullToRefreshLayout) empty.getParent(), 200, dy);
            }
            Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            assertEquals("请连接网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        }
        // None of the offline attempts puts a row in the list.
        assertEquals(0, rows(empty));
    }

    @Test
    public void rowAndSlideOpenTheDetailWhichLoadsClosesAndShares() throws Exception {
        MainActivity activity = openNews();
        PullableListView plain = channel(activity, 3);
        Backend.await(() -> rows(plain) == 5);
        // Channel 3 has no header, so position 1 is row 1, id "14602".
        plain.performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailPage.class.getName(), intent.getComponent().getClassName());
        // Robolectric records a started activity without launching it, so the detail page is built
        // from the captured intent.
        NewsDetailPage page = Robolectric.buildActivity(NewsDetailPage.class, intent).setup().get();
        String url = CommonUrl.showNewsMsgDetail + "14602";
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.commodity_Newswebview)).getLastLoadedUrl());
        // Fetches the same detail URL directly to check that its page carries the item's title.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h2>本月水电费缴纳提醒</h2>"));
        }

        NavgationBar header = (NavgationBar) page.findViewById(R.id.title_header);
        // The middle header button shares: the chooser wraps an ACTION_SEND whose subject is the
        // title and whose text holds the detail URL.
        header.mIbMiddleImageButton.performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("本月水电费缴纳提醒", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(url));
        // The logo closes the page without setting a result.
        header.mIvLogo.performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());

        PullableListView withSlides = channel(activity, 0);
        Backend.await(() -> rows(withSlides) == 5 && slider(withSlides).getChildCount() > 0);
        // Channel 0 has the slide header at position 0, so position 2 is row 1, id "13802".
        withSlides.performItemClick(null, 2, 2);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("13802", intent.getStringExtra("msgId"));
        assertEquals("市民广场周末举办夏季灯光节", intent.getStringExtra("msgTitle"));
        ViewPager pager = (ViewPager) slider(withSlides).getChildAt(0);
        // A set keeps the check independent of the order in which the pager holds its page views.
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            opened.add(shadowOf(activity).getNextStartedActivity().getStringExtra("msgId"));
        }
        assertEquals(new HashSet<>(Arrays.asList("13801", "13803")), opened);
    }
}
