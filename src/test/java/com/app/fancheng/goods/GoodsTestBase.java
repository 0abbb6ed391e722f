/*
 * Provides shared helpers for the goods tests. They start the backend stub around each test class,
 * reach screens from the app's start, and wait on views and toasts that depend on backend replies.
 * Each screen is built from the intent its predecessor started, so any extras the app sets reach
 * it.
 */
package com.app.fancheng.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.app.fancheng.Backend;
import com.app.fancheng.fanchengnetwork.MainActivity;
import com.app.fancheng.shopChildFragment.CommodityDetail;
import com.app.fancheng.shopChildFragment.CommodityGrid;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the goods tests: the backend, the app's start, started screens, toasts, pop-ups. */
abstract class GoodsTestBase {

    /**
     * There is one backend for the whole class, so carts and orders written by one test stay
     * visible to the next.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        Backend.stop();
    }

    /** The app's start, then a Home tile: the screen it opens. */
    static <T extends Activity> T fromHome(int tile, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tile).performClick();
        return next(main, screen);
    }

    /** The screen that `from` started last, set up with its intent. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Takes the last started intent and consumes it, fails if it targets another class, and
        // then creates, starts and resumes that screen with it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A Home grid tile, then its goods at `position`: that goods' detail, once shown. */
    static CommodityDetail detail(int tile, int position) throws Exception {
        CommodityGrid grid = fromHome(tile, CommodityGrid.class);
        GridView view = grid.findViewById(com.app.fancheng.fanchengnetwork.R.id.CommodityGridView);
        // The grid fills from a backend reply, so the click waits until the wanted position
        // exists.
        Backend.await(() -> view.getCount() > position);
        view.performItemClick(null, position, position);
        CommodityDetail detail = next(grid, CommodityDetail.class);
        // The detail counts as shown once its price text, which is set from the reply, starts with
        // the currency sign.
        Backend.await(() -> text(detail, com.app.fancheng.fanchengnetwork.R.id.detailPrice).startsWith("￥"));
        return detail;
    }

    static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    static void awaitToast(String text) throws Exception {
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns the content of the latest pop-up window the application showed. Callers must trigger
     * the pop-up first, or they get an earlier one.
     */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
