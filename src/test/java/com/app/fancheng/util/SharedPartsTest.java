package com.app.fancheng.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.fancheng.Backend;
import com.app.fancheng.fanchengnetwork.MainActivity;
import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.model.HeaderSliderModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;

@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {

    @Test
    @SuppressWarnings("unchecked")
    public void jsonBecomesMapsAndListsAndOtherBodiesAnEmptyMap() {
        Map<String, Object> map = JsonParseModel.parseModelToList(
                "{\"result\":{\"list\":[{\"a\":\"1\",\"b\":null}],\"code\":\"x\"}}");
        Map<String, Object> result = (Map<String, Object>) map.get("result");
        List<Map<String, Object>> list = (List<Map<String, Object>>) result.get("list");
        assertEquals("1", list.get(0).get("a"));
        assertTrue(list.get(0).containsKey("b"));
        assertNull(list.get(0).get("b"));
        assertNull(JsonParseModel.parseModelToList("{\"result\":null}").get("result"));
        assertTrue(JsonParseModel.parseModelToList("400").isEmpty());
        assertTrue(JsonParseModel.parseModelToList("").isEmpty());
    }

    @Test
    public void bannerAndNewsCachesAreSeparateAndEmptyUntilSaved() {
        CommPrefrences prefs = new CommPrefrences(RuntimeEnvironment.getApplication());
        assertEquals("", prefs.getNewsOne("138"));
        assertEquals("", prefs.getUserId());
        prefs.saveNewsOne("banner", "138");
        prefs.saveInforSub("news", "138");
        assertEquals("banner", prefs.getNewsOne("138"));
        assertEquals("news", prefs.getInforSub("138"));
    }

    @Test
    public void carouselWrapsAroundAndReportsTheTappedBanner() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CycleViewPager banner = (CycleViewPager) activity.getFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_content);
        List<HeaderSliderModel> infos = new ArrayList<HeaderSliderModel>();
        List<ImageView> views = new ArrayList<ImageView>();
        for (int i = 0; i < 5; i++) {
            views.add(new ImageView(activity));
        }
        for (String id : new String[]{"a", "b", "c"}) {
            HeaderSliderModel model = new HeaderSliderModel();
            model.setHeaderId(id);
            infos.add(model);
        }
        final List<String> tapped = new ArrayList<String>();
        banner.setCycle(true);
        banner.setData(views, infos, new CycleViewPager.ImageCycleViewListener() {
            @Override
            public void onImageClick(HeaderSliderModel info, int position, View imageView) {
                tapped.add(info.getHeaderId() + position);
            }
        });
        ViewPager pager = (ViewPager) ((ViewGroup) banner.getView()).getChildAt(0);
        views.get(1).performClick();
        views.get(3).performClick();
        assertEquals("[a1, c3]", tapped.toString());
        pager.setCurrentItem(4, false);
        Backend.await(() -> pager.getCurrentItem() == 1);
        pager.setCurrentItem(0, false);
        Backend.await(() -> pager.getCurrentItem() == 3);
        banner.setWheel(true);
        banner.setTime(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // the wheel turned past the last banner and off the wrap-around copy
        assertTrue(pager.getCurrentItem() == 1 || pager.getCurrentItem() == 2);
    }
}
