/*
 * Builds its layout in code in onCreateView, so setData and setIndicatorCenter work only after
 * that call. setCycle must come before setData, because setData counts the dots and picks the
 * start page from the cycle flag. setData copies the page views, wires each view's tap to the
 * listener, makes the dots and installs an adapter over the copied list. Page changes go through
 * onPageSelected, which either jumps from a copy to its real page or lights the dot that realIndex
 * maps the page to. The turn runnable and the page posts share one main-thread handler, and
 * onDestroyView drops any pending turn.
 */
package cn.androiddevelop.cycleviewpager.lib;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.fancheng.model.HeaderSliderModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner carousel: a framework fragment holding a pager of image views and a dot per banner.
 * In cycle mode the first and last views are wrap-around copies (of the last and the first
 * banner), so paging past either end lands on the real page again; with the wheel on, the pages
 * turn by themselves every setTime milliseconds. A tap on a page reports its banner.
 */
public class CycleViewPager extends Fragment {

    /**
     * Receives page taps: info is the banner that realIndex maps the page to, and position is the
     * raw pager position, which in cycle mode counts the copy at page 0.
     */
    public interface ImageCycleViewListener {
        void onImageClick(HeaderSliderModel info, int position, View imageView);
    }

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Holds the views of the caller's list, so later changes to that list do not alter the pages;
     * the adapter reads this list.
     */
    private final List<ImageView> views = new ArrayList<ImageView>();
    /**
     * One dot per real banner; its size is the modulus that realIndex uses.
     */
    private final List<ImageView> indicators = new ArrayList<ImageView>();
    /**
     * Held by reference, not copied.
     */
    private List<HeaderSliderModel> infos = new ArrayList<HeaderSliderModel>();
    private ImageCycleViewListener listener;
    private boolean cycle;
    private boolean wheel;
    /**
     * Delay between automatic turns in milliseconds; 5000 until setTime.
     */
    private int time = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Advances one page and reschedules itself, and stops for good when wheel is off or there is
     * at most one page, so only setWheel(true) starts it again. In cycle mode with 5 views it goes
     * from page 3 to page 4, the copy, and onPageSelected swaps that for page 1.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (wheel && views.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size());
                handler.postDelayed(this, time);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pager fills the frame and the dot row sits over its bottom right corner; the padding
        // and dot sizes here are raw pixels, not dp.
        FrameLayout root = new FrameLayout(getActivity());
        viewPager = new ViewPager(getActivity());
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(getActivity());
        indicatorLayout.setPadding(8, 8, 8, 8);
        root.addView(indicatorLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int last = views.size() - 1;
                // With cycle on and at least three views, pages 0 and last are copies, and landing
                // on one jumps to its real twin: page 0 goes to last-1, and page last goes to 1.
                if (cycle && last > 1 && (position == 0 || position == last)) {
                    final int real = position == 0 ? last - 1 : 1;
                    // The jump is posted, not made at once, so it runs after the current selection
                    // is handled. It is made without animation, and it fires onPageSelected again
                    // for the real page, which lights the dot.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(real, false);
                        }
                    });
                    return;
                }
                selectIndicator(realIndex(position));
            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        // Otherwise a pending turn would run against a pager whose view is gone.
        handler.removeCallbacks(turn);
        super.onDestroyView();
    }

    /**
     * Shows the views as pages; in cycle mode views holds a wrap-around copy at each end, and
     * infos the banners in the order of the real pages.
     */
    public void setData(List<ImageView> views, List<HeaderSliderModel> list, ImageCycleViewListener listener) {
        this.views.clear();
        this.views.addAll(views);
        this.infos = list;
        this.listener = listener;
        // Each tap resolves its banner at tap time through realIndex, so a copy reports the banner
        // it copies: with cycle on and 5 views, a tap on page 0 gives infos.get(2).
        for (int i = 0; i < this.views.size(); i++) {
            final int position = i;
            this.views.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CycleViewPager.this.listener != null) {
                        CycleViewPager.this.listener.onImageClick(infos.get(realIndex(position)), position, v);
                    }
                }
            });
        }
        indicatorLayout.removeAllViews();
        indicators.clear();
        // Only real banners get dots: with cycle on and 5 views there are 3 dots; with cycle off,
        // or with 2 or fewer views, there is one dot per view.
        int count = cycle && this.views.size() > 2 ? this.views.size() - 2 : this.views.size();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
            params.setMargins(6, 0, 6, 0);
            indicatorLayout.addView(dot, params);
            indicators.add(dot);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return CycleViewPager.this.views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = CycleViewPager.this.views.get(position);
                // A view that still has a parent is not added again, since adding a view that
                // already has a parent throws.
                if (view.getParent() == null) {
                    container.addView(view);
                }
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // In cycle mode the pager starts on page 1, the first real banner, not on the copy at page
        // 0.
        int first = cycle && this.views.size() > 2 ? 1 : 0;
        viewPager.setCurrentItem(first, false);
        selectIndicator(realIndex(first));
    }

    /** The banner index of a page: in cycle mode page 0 is the last banner, page N+1 the first. */
    private int realIndex(int position) {
        // Works through the number of dots, so the dots must exist before it is called; with no
        // dots it returns 0.
        int count = indicators.size();
        if (count == 0) {
            return 0;
        }
        int index = cycle && views.size() > 2 ? position - 1 : position;
        // The double modulo keeps the result in 0..count-1 even for a negative index: page 0 gives
        // index -1, and (-1 % 3 + 3) % 3 = 2, the last of three banners; page N+1 gives N % N = 0.
        return (index % count + count) % count;
    }

    private void selectIndicator(int index) {
        for (int i = 0; i < indicators.size(); i++) {
            // Each call makes a fresh oval for every dot: white for the selected one,
            // half-transparent black for the others.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == index ? Color.WHITE : Color.argb(128, 0, 0, 0));
            indicators.get(i).setImageDrawable(dot);
        }
    }

    public void setCycle(boolean cycle) {
        // Read by setData, realIndex and onPageSelected; changing it after setData leaves the dots
        // and start page as setData made them.
        this.cycle = cycle;
    }

    public boolean isCycle() {
        return cycle;
    }

    /** Pages turn by themselves while the wheel is on. */
    public void setWheel(boolean wheel) {
        this.wheel = wheel;
        // Any pending turn is removed first, so repeated calls never leave two chains of turns
        // running.
        handler.removeCallbacks(turn);
        if (wheel) {
            handler.postDelayed(turn, time);
        }
    }

    public void setTime(int time) {
        this.time = time;
        // Re-arms the wheel so the new delay counts from now.
        setWheel(wheel);
    }

    public void setIndicatorCenter() {
        // Relies on the dot row still having the FrameLayout params given in onCreateView.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicatorLayout.getLayoutParams();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicatorLayout.setLayoutParams(params);
    }
}
