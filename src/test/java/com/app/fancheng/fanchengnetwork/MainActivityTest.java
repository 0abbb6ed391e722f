/*
 * Drives MainActivity under Robolectric against the local backend replacement, which is restarted
 * before every test so a test that stops it still leaves the next one a running server.
 * Asynchronous replies are waited for with Backend.await, which idles the main looper until a
 * condition holds; activities the app starts are read from the activity's shadow rather than
 * launched. Banners are reached through pager, and services leaves the activity on the service tab
 * with its banner loaded, so tests call it after checking the home page.
 */
package com.app.fancheng.fanchengnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.fancheng.Backend;
import com.app.fancheng.conPeople.TelephoneFarePage;
import com.app.fancheng.conPeople.Train.AvailableTrainTicket;
import com.app.fancheng.shopChildFragment.CommodityClassification;
import com.app.fancheng.shopChildFragment.CommodityDetail;
import com.app.fancheng.shopChildFragment.CommodityGrid;
import com.app.fancheng.util.CommPrefrences;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;

import java.net.ServerSocket;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        Backend.stop();
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Looks the banner fragment up in the framework fragment manager and relies on the ViewPager
     * being the first child of its root view.
     */
    private static ViewPager pager(MainActivity activity, int id) {
        CycleViewPager banner = (CycleViewPager) activity.getFragmentManager().findFragmentById(id);
        return (ViewPager) ((ViewGroup) banner.getView()).getChildAt(0);
    }

    @Test
    public void startsOnHomeAndEachTabShowsItsPage() throws Exception {
        MainActivity activity = start();
        assertEquals(true, activity.findViewById(R.id.hotshoplay).isShown());
        // Row 0 lists the tab buttons, row 1 a view that only that tab's page shows; ending on
        // home checks that the home page comes back.
        int[][] tabs = {{R.id.tab_news, R.id.tab_merchat, R.id.tab_mine, R.id.tab_home},
                {R.id.news_content, R.id.oneCondition, R.id.myNiChengName, R.id.hotshoplay}};
        for (int i = 0; i < 4; i++) {
            activity.findViewById(tabs[0][i]).performClick();
            final int shown = tabs[1][i];
            Backend.await(() -> activity.findViewById(shown) != null && activity.findViewById(shown).isShown());
            // The home tile is visible only while the home tab is selected.
            assertEquals(shown == R.id.hotshoplay, activity.findViewById(R.id.hotshoplay).isShown());
        }
    }

    private static ViewPager services(MainActivity activity) throws Exception {
        activity.findViewById(R.id.tab_merchat).performClick();
        Backend.await(() -> activity.findViewById(R.id.conpeople_viewpager) != null
                && pager(activity, R.id.conpeople_viewpager).getAdapter() != null);
        return pager(activity, R.id.conpeople_viewpager);
    }

    @Test
    public void homeBannerShowsModule13AndFallsBackToTheCache() throws Exception {
        MainActivity activity = start();
        // three banners, and a wrap-around copy at each end
        Backend.await(() -> pager(activity, R.id.fragment_cycle_viewpager_content).getAdapter() != null);
        assertEquals(5, pager(activity, R.id.fragment_cycle_viewpager_content).getAdapter().getCount());
        // Item 1 is the first real slide; item 0 is the copy of the last one.
        assertEquals(1, pager(activity, R.id.fragment_cycle_viewpager_content).getCurrentItem());
        // Loads the service banner while the server still runs, so the offline activity below can
        // fall back on it (4 slides).
        services(activity);

        // offline, each banner comes from its own cache
        Backend.stop();
        MainActivity offline = start();
        Backend.await(() -> pager(offline, R.id.fragment_cycle_viewpager_content).getAdapter() != null);
        assertEquals(5, pager(offline, R.id.fragment_cycle_viewpager_content).getAdapter().getCount());
        assertEquals(4, services(offline).getAdapter().getCount());

        // With the server still down, overwriting a cache entry through saveNewsOne leaves the
        // home banner nothing to fall back on: the activity shows the 请连接网络 dialog and its pager
        // gets no adapter.
        new CommPrefrences(RuntimeEnvironment.getApplication()).saveNewsOne("", "138");
        MainActivity empty = start();
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("请连接网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(pager(empty, R.id.fragment_cycle_viewpager_content).getAdapter());
    }

    @Test
    public void eachHomeTileOpensItsGoodsScreen() {
        MainActivity activity = start();
        int[] tiles = {R.id.hotshoplay, R.id.weektuijianlay, R.id.newshoplay, R.id.hotselllay, R.id.codeshoplay,
                R.id.foodtianxialay, R.id.huazhuanglay, R.id.jiajulay, R.id.morelay};
        // kinds and titles run parallel to tiles; the first four tiles open CommodityGrid, the
        // rest CommodityClassification.
        String[] kinds = {"4", "2", "1", "3", "2", "1", "4", "3", "5"};
        String[] titles = {"热销", "推荐", "新品", "热卖", "鞋包", "美食", "美容", "家居厨卫", "更多"};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            // Read straight after the click: a tile's intent needs no reply from the server.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals((i < 4 ? CommodityGrid.class : CommodityClassification.class).getName(),
                    intent.getComponent().getClassName());
            assertEquals(kinds[i], intent.getStringExtra("kind"));
            assertEquals(titles[i], intent.getStringExtra("Title"));
        }
    }

    @Test
    public void bannerTapsOpenTheSlidesGoods() throws Exception {
        MainActivity activity = start();
        Backend.await(() -> pager(activity, R.id.fragment_cycle_viewpager_content).getAdapter() != null);
        ViewPager[] banners = {pager(activity, R.id.fragment_cycle_viewpager_content), services(activity)};
        String[] goods = {"[101, 102, 103]", "[123, 129]"};
        Intent intent = null;
        for (int b = 0; b < 2; b++) {
            Set<String> opened = new TreeSet<>();
            // Only pages the ViewPager has created are its children; the TreeSet drops repeats and
            // sorts the ids, so the string comparison is stable.
            for (int i = 0; i < banners[b].getChildCount(); i++) {
                banners[b].getChildAt(i).performClick();
                intent = shadowOf(activity).getNextStartedActivity();
                assertEquals(CommodityDetail.class.getName(), intent.getComponent().getClassName());
                assertEquals("0", intent.getStringExtra("kindNum"));
                opened.add(intent.getStringExtra("kindId"));
            }
            assertEquals(goods[b], opened.toString());
        }
        // the slide's goods is real: its detail shows a price
        TextView price = Robolectric.buildActivity(CommodityDetail.class, intent).setup().get().findViewById(R.id.detailPrice);
        Backend.await(() -> price.getText().toString().startsWith("￥"));
    }

    @Test
    public void servicesShowModule14AndTheirButtons() throws Exception {
        MainActivity activity = start();
        assertEquals(4, services(activity).getAdapter().getCount());

        // oneCondition and twoCondition open screens, and twoCondition also shows a toast.
        activity.findViewById(R.id.oneCondition).performClick();
        assertEquals(TelephoneFarePage.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.twoCondition).performClick();
        assertEquals(AvailableTrainTicket.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("火车票暂时不支持在线购买", ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.thrCondition, R.id.fouCondition, R.id.sixCondition, R.id.sevCondition}) {
            // Resets the toast record so each click is checked against its own toast.
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
            // null means this button started no activity.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void leavingBeforeTheRepliesCrashesNothingAndStopsMinePolling() throws Exception {
        // Frees port 8086 for the socket below.
        Backend.stop();
        // a server that takes each request and never answers: the replies (failures) come when it closes
        try (ServerSocket silent = new ServerSocket(8086)) {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            // Idling after each click lets each page send its requests to the silent server.
            for (int tab : new int[] {R.id.tab_news, R.id.news_tab_infor, R.id.tab_merchat, R.id.tab_mine}) {
                controller.get().findViewById(tab).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Reads MainActivity's private tabs array by reflection; index 3 is the Mine page.
            Fragment mine = ((Fragment[]) ReflectionHelpers.getField(controller.get(), "tabs"))[3];
            // Destroyed while every request is still pending.
            controller.pause().stop().destroy();
            // cancel() returning false means the destroy already stopped the polling; true would
            // mean there was still polling to stop.
            assertFalse("the logged-out Mine tab still polls", ((MineViewController) mine).task.cancel());
        }
        // Closing the socket makes the pending requests fail; ten rounds of sleeping and idling
        // deliver those failures to the destroyed activity, which must not crash.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
