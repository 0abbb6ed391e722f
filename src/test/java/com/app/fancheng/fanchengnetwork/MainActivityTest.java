package com.app.fancheng.fanchengnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.app.fancheng.Backend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        Backend.stop();
    }

    @Test
    public void startsOnHomeAndSwitchesTabs() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.hotshoplay));
        CycleViewPager banner = (CycleViewPager) activity.getFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_content);
        assertNotNull(banner);
        activity.findViewById(R.id.tab_merchat).performClick();
        Backend.await(() -> activity.findViewById(R.id.oneCondition) != null);
        activity.findViewById(R.id.tab_mine).performClick();
        Backend.await(() -> activity.findViewById(R.id.myNiChengName) != null);
        activity.findViewById(R.id.tab_home).performClick();
        Backend.await(() -> activity.findViewById(R.id.hotshoplay).isShown());
    }
}
