/*
 * Exercises goods screens opened from home tiles, through the helpers of GoodsTestBase and against
 * the backend replacement: the list a tile shows and the detail it opens, paging by pull-up in
 * CommodityClassification, the offline messages, PullToRefreshView's rules on when a pull reaches
 * a listener, and favourites kept per user. Touches are synthetic: pull sends a short down, move,
 * move, up sequence straight to the view, and pullUp first scrolls the grid to its end so the pull
 * starts from the last row.
 */
package com.app.fancheng.goods;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.app.fancheng.Backend;
import com.app.fancheng.Login.LoginActivity;
import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.util.CommPrefrences;
import com.app.fancheng.util.CustomProgressDialog;
import com.app.fancheng.util.PullToRefreshView;
import com.app.fancheng.shopChildFragment.CommodityClassification;
import com.app.fancheng.shopChildFragment.CommodityDetail;
import com.app.fancheng.shopChildFragment.CommodityGrid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsBrowseTest extends GoodsTestBase {

    @Test
    public void homeGridTileListsItsKindAndOpensDetail() throws Exception {
        CommodityGrid grid = fromHome(R.id.weektuijianlay, CommodityGrid.class);
        assertEquals("推荐", text(grid, R.id.header_htv_subtitle));
        GridView view = grid.findViewById(R.id.CommodityGridView);
        Backend.await(() -> view.getCount() > 0);
        String titles = "";
        for (int i = 0; i < view.getCount(); i++) {
            // Each row is built by the adapter with no view to reuse, so every item is read
            // whether shown or not; the trailing space comes from the loop.
            titles += text(view.getAdapter().getView(i, null, view), R.id.leagueTitle) + " ";
        }
        assertEquals("手工麻花 芝麻香油 帆布休闲鞋 纯棉四件套 雨伞 ", titles);
        // Position 2 is the third title, 帆布休闲鞋, whose id is 115.
        view.performItemClick(null, 2, 2);
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(CommodityDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals("115", intent.getStringExtra("kindId"));
        assertEquals("0", intent.getStringExtra("kindNum"));
        // The header logo finishes the screen.
        grid.findViewById(R.id.header_iv_logo).performClick();
        assertTrue(grid.isFinishing());
    }

    /** A finger put down at y = from on the view, moved to y = to and lifted. */
    static void pull(View view, int from, int to) {
        long t = SystemClock.uptimeMillis();
        // For from 300 and to 100 this gives 300, 280, 100, 100: the small first move gives the
        // layout an early move on which to take over the gesture, so that the long second move
        // reaches its onTouchEvent.
        int[] ys = {from, from + (to - from) / 10, to, to};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 100, ys[i], 0));
        }
    }

    /** The grid scrolled to its end, then pulled up. */
    static void pullUp(GridView grid, View pullView) {
        grid.setSelection(grid.getCount() - 1);
        // Lets the grid lay out its last row, which the layout's end check looks at, before the
        // pull.
        shadowOf(Looper.getMainLooper()).idle();
        pull(pullView, 300, 100);
    }

    @Test
    public void classificationTilePagesOnPullUp() throws Exception {
        CommodityClassification page = fromHome(R.id.foodtianxialay, CommodityClassification.class);
        assertEquals("美食", text(page, R.id.header_htv_subtitle));
        GridView grid = page.findViewById(R.id.CommoditygridClass);
        PullToRefreshView pullView = page.findViewById(R.id.main_pull_refresh_view);
        Backend.await(() -> grid.getCount() == 4);
        // Pages of four: 4, 8, 12, then a short page of 2 makes 14.
        for (int count : new int[] {8, 12, 14}) {
            pullUp(grid, pullView);
            Backend.await(() -> grid.getCount() == count);
        }
        pullUp(grid, pullView);
        awaitToast("我们会继续努力的");
        // past page 5 nothing is requested, and the footer closes all the same
        pullUp(grid, pullView);
        // The footer is the layout's last child; its label is back to the resting text.
        assertEquals("上拉加载更多", ((TextView) pullView.getChildAt(pullView.getChildCount() - 1)).getText().toString());
    }

    @Test
    public void classificationOfflineSaysSoAndClosesDialogAndFooter() throws Exception {
        try {
            Backend.stop();
            fromHome(R.id.foodtianxialay, CommodityClassification.class);
            awaitToast("网络不给力");
            // No progress dialog may be left showing after the failure.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse(dialog instanceof CustomProgressDialog && dialog.isShowing());
            }
            Backend.start();
            CommodityClassification page = fromHome(R.id.foodtianxialay, CommodityClassification.class);
            GridView grid = page.findViewById(R.id.CommoditygridClass);
            PullToRefreshView pullView = page.findViewById(R.id.main_pull_refresh_view);
            Backend.await(() -> grid.getCount() == 4);
            // The first page has loaded online; the next page's request then fails.
            Backend.stop();
            ShadowToast.reset();
            pullUp(grid, pullView);
            awaitToast("网络不给力");
            assertEquals("上拉加载更多", ((TextView) pullView.getChildAt(pullView.getChildCount() - 1)).getText().toString());
        } finally {
            // Restarted even when an assertion fails, so later tests find a server.
            Backend.start();
        }
    }

    @Test
    public void pullsReachListenersOnlyFromTheListEnds() throws Exception {
        CommodityClassification page = fromHome(R.id.codeshoplay, CommodityClassification.class);
        GridView grid = page.findViewById(R.id.CommoditygridClass);
        PullToRefreshView pullView = page.findViewById(R.id.main_pull_refresh_view);
        Backend.await(() -> grid.getCount() == 4);
        int[] calls = new int[2];
        // Counters replace the page's own listeners.
        pullView.setOnHeaderRefreshListener(v -> calls[0]++);
        pullView.setOnFooterRefreshListener(v -> calls[1]++);
        // No call: this page has pull-down off until setEnablePullTorefresh(true) below turns it
        // on.
        pull(pullView, 100, 300);
        assertArrayEquals(new int[] {0, 0}, calls);
        pullView.setEnablePullTorefresh(true);
        pull(pullView, 100, 300);
        // Ignored, because the header is still refreshing.
        pull(pullView, 100, 300);
        assertArrayEquals(new int[] {1, 0}, calls);
        pullView.onHeaderRefreshComplete();
        // With the grid at its top the last row is not fully shown, so a pull up does nothing.
        pull(pullView, 300, 100);
        assertArrayEquals(new int[] {1, 0}, calls);
        grid.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        // A 40px drag is too short to bring the footer fully in.
        pull(pullView, 300, 260);
        assertArrayEquals(new int[] {1, 0}, calls);
        // Now at the last row, the full pull reaches the footer listener.
        pull(pullView, 300, 100);
        assertArrayEquals(new int[] {1, 1}, calls);
    }

    @Test
    public void detailShowsGoodsAndStoresFavouriteForUser() throws Exception {
        // Logged out, each of the three buttons sends the user to LoginActivity.
        new CommPrefrences(RuntimeEnvironment.getApplication()).clearUserInfo();
        CommodityDetail detail = detail(R.id.newshoplay, 0);
        assertEquals("凡城土蜂蜜", text(detail, R.id.detailTitle));
        assertEquals("￥39.00", text(detail, R.id.detailPrice));
        assertEquals("￥59.00", text(detail, R.id.detailOldPrice));
        for (int button : new int[] {R.id.detailCollect, R.id.detailAddCar, R.id.detailBuyNow}) {
            detail.findViewById(button).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        }
        new CommPrefrences(detail).saveUserInfo("u3", "王五", "13900000003");
        detail.findViewById(R.id.detailCollect).performClick();
        awaitToast("收藏成功");
        detail.findViewById(R.id.detailCollect).performClick();
        awaitToast("您已收藏过该商品");
        // Another user may collect the same goods: favourites are stored per user.
        new CommPrefrences(detail).saveUserInfo("u3b", "赵六", "13900000004");
        detail.findViewById(R.id.detailCollect).performClick();
        awaitToast("收藏成功");
    }
}
