/*
 * Checks the News tab's building blocks one at a time inside a bare activity: the pull-to-refresh
 * layout with its list, the auto-paging slide show, the comment row adapter and the comment XML
 * export. JUnit creates a new instance for each test, so the activity and the calls list start
 * fresh every time.
 */
package com.app.fancheng.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.fancheng.SliderView.SlideShowView;
import com.app.fancheng.adapter.CommentDetailAdapter;
import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.model.CommentDetailModel;
import com.app.fancheng.model.YouNewsModel;
import com.app.fancheng.util.PullToRefreshLayout;
import com.app.fancheng.util.PullableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The parts the News tab rests on, each in a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class NewsPartsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Listeners append what fired to this list, and the assertions compare the whole sequence.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Advances the main looper's clock by ms, running the posted work and timed callbacks that
     * fall due in that span.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void pullCallsTheListenerOnlyForAFullPullAtTheListsEdgeAndNotWhileBusy() {
        // Inflates the app's layout, which holds the pull layout around its pullable list. 40 rows
        // give the list a separate top and bottom to pull from.
        activity.setContentView(R.layout.league_sub_fragment);
        PullToRefreshLayout layout = (PullToRefreshLayout) activity.findViewById(R.id.refresh_view);
        PullableListView list = (PullableListView) activity.findViewById(R.id.content_view);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Collections.nCopies(40, "行")));
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout l) {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore(PullToRefreshLayout l) {
                calls.add("more");
            }
        });
        // Lets the first layout pass run before any drag.
        idle(50);
        // Neither opening drag fires a listener: the first is shorter than the later pulls, and
        // the second moves the list instead of loading more.
        NewsTabTest.drag(layout, 100, 60);
        NewsTabTest.drag(layout, 400, -300);
        assertEquals(Collections.emptyList(), calls);
        idle(3000); // the list's fling ends
        // Back at the top come two full pulls. The second arrives while the first refresh is still
        // open, so only one refresh is recorded.
        list.setSelection(0);
        idle(50);
        NewsTabTest.drag(layout, 100, 300);
        NewsTabTest.drag(layout, 100, 300);
        assertEquals(Arrays.asList("refresh"), calls);
        // Closing the refresh and letting it settle frees the layout for the load-more pull at the
        // last row.
        layout.refreshFinish(0);
        idle(1000);
        list.setSelection(39);
        idle(50);
        NewsTabTest.drag(layout, 400, -300);
        assertEquals(Arrays.asList("refresh", "more"), calls);
    }

    @Test
    public void slideShowPagesByItselfWithADotEachAndReportsTaps() {
        SlideShowView slides = new SlideShowView(activity);
        activity.setContentView(slides);
        // The cast selects the slide show's own listener type, since a one-argument lambda would
        // also fit View's.
        slides.setOnClickListener((SlideShowView.OnClickListener) position -> calls.add("tap " + position));
        // Three URLs give three pages and three dots.
        slides.initUI(activity, Arrays.asList("http://a/1.png", "http://a/2.png", "http://a/3.png"));
        idle(50);
        ViewPager pager = (ViewPager) slides.getChildAt(0);
        LinearLayout dots = (LinearLayout) slides.getChildAt(1);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // After about 4 s of clock time the show has moved on by one page, and only the current
        // page's dot uses the focused drawable.
        idle(4000);
        assertEquals(1, pager.getCurrentItem());
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 1 ? R.drawable.news_dot_focused : R.drawable.news_dot_normal,
                    shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
        // Another 8 s carry it past the last page and back to the first.
        idle(8000);
        assertEquals(0, pager.getCurrentItem());
        // The pager keeps only the pages near the current one as children, here pages 0 and 1.
        // Sorting the calls makes the check independent of child order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        Collections.sort(calls);
        assertEquals(Arrays.asList("tap 0", "tap 1"), calls);
    }

    @Test
    public void commentAdapterFillsItsRows() {
        Map<String, Object> map = new HashMap<>();
        map.put("nick_name", "小王");
        map.put("dis_addTime", "2015-06-20 10:00");
        map.put("content", "说得好");
        // The picture name is empty; the test checks only the row's text fields.
        map.put("n_pic", "");
        CommentDetailAdapter adapter = new CommentDetailAdapter(activity,
                Arrays.asList(new CommentDetailModel(map)));
        // A throwaway parent gives the row a parent to be inflated against.
        ViewGroup row = (ViewGroup) adapter.getView(0, null, new LinearLayout(activity));
        assertEquals("小王", ((TextView) row.findViewById(R.id.commentNick)).getText().toString());
        assertEquals("2015-06-20 10:00", ((TextView) row.findViewById(R.id.commentDate)).getText().toString());
        assertEquals("说得好", ((TextView) row.findViewById(R.id.commentDetail)).getText().toString());
    }

    @Test
    public void exportRegisterXmlWritesTheDiscussWithoutDeclaration() {
        YouNewsModel model = new YouNewsModel();
        model.setUserId("7");
        model.setId("13801");
        model.setNewsContent("说得好");
        model.setAreaCode("0");
        model.setRsa("k");
        // Each field maps to its own tag, in a fixed order, under user_discuss. The string starts
        // at the root element, with no XML declaration.
        assertEquals("<user_discuss><user_id>7</user_id><news_id>13801</news_id><discuss>说得好</discuss>"
                + "<diqu>0</diqu><key>k</key></user_discuss>", model.exportRegisterXML());
    }
}
