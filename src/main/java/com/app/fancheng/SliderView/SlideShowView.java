/*
 * The constructor builds the pager and the dot row in code and ties page changes to showDot.
 * initUI then fills both lists with one page and one dot per URL, installs a fresh adapter and
 * starts the turn runnable. A main-thread handler drives the turning: each run advances one page,
 * wraps from the last page to the first and reposts itself. Attaching restarts the turns and
 * detaching cancels them, so they run only while the view is in a window. Pages and dots share
 * indices, so page i lights dots[i].
 */
package com.app.fancheng.SliderView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.fancheng.cacheImg.ImageLoader;
import com.app.fancheng.fanchengnetwork.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A slide show of pictures: initUI makes a page per URL with a dot each below; the pages turn by
 * themselves every few seconds, and a tap on page i calls OnClickListener.onClickListener(i).
 * Without an exact height from its parent it is 160dp high.
 */
public class SlideShowView extends FrameLayout {

    public interface OnClickListener {
        void onClickListener(int position);
    }

    /**
     * Four seconds between automatic turns.
     */
    private static final long TURN_MS = 4000;

    private final ViewPager viewPager;
    private final LinearLayout dotLayout;
    private final List<ImageView> pages = new ArrayList<ImageView>();
    private final List<ImageView> dots = new ArrayList<ImageView>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnClickListener listener;

    /**
     * Reposts on every run, even with one page or none, so the chain lasts until removeCallbacks.
     * From the last of 3 pages, (2 + 1) % 3 = 0 goes back to the first.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
            }
            handler.postDelayed(this, TURN_MS);
        }
    };

    public SlideShowView(Context context) {
        // Passes null attributes so both constructors share one setup.
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The grey background shows wherever no page covers the frame.
        setBackgroundColor(0xFFE0E0E0);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotLayout = new LinearLayout(context);
        int pad = dp(6);
        dotLayout.setPadding(pad, pad, pad, pad);
        addView(dotLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // The dot follows every page change, whether it comes from a swipe or from turn.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    /**
     * Takes this class's own OnClickListener type, so it overloads View.setOnClickListener rather
     * than replacing it; taps on the frame itself are unaffected.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /** Shows the pictures of urls as pages, from the first one, and starts turning them. */
    public void initUI(Context context, List<String> urls) {
        // One loader per batch; the picture cache and thread pool are static in ImageLoader, so
        // all loaders share them.
        ImageLoader imageLoader = new ImageLoader(context);
        // Clearing first makes a second call replace the pages and dots instead of appending to
        // them.
        pages.clear();
        dots.clear();
        dotLayout.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            final int position = i;
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setImageResource(R.drawable.news_slide_placeholder);
            imageLoader.DisplayImage(urls.get(i), page);
            // Each page captures its own index, so a tap on the page for the first URL reports 0.
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickListener(position);
                    }
                }
            });
            pages.add(page);

            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.setMargins(dp(3), 0, dp(3), 0);
            dotLayout.addView(dot, params);
            dots.add(dot);
        }
        // A new adapter on each call makes the pager drop the old pages.
        viewPager.setAdapter(new SlideAdapter());
        viewPager.setCurrentItem(0);
        showDot(0);
        // Removing the pending turn first stops a repeated call from starting a second chain and
        // restarts the four-second wait.
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, TURN_MS);
    }

    private void showDot(int position) {
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setImageResource(i == position ? R.drawable.news_dot_focused
                    : R.drawable.news_dot_normal);
        }
    }

    /**
     * Converts dp to pixels and truncates: 3dp at density 1.5 is 4.5, which becomes 4px.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any height mode other than EXACTLY, such as wrap_content, becomes exactly 160dp; an
        // exact height from the parent is kept.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(160), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the chain on reattach, but only if initUI has supplied pages; removing first
        // avoids a double chain.
        handler.removeCallbacks(turn);
        if (!pages.isEmpty()) {
            handler.postDelayed(turn, TURN_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops turning while detached, so the handler does not keep paging an unseen view.
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private class SlideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are added on demand; destroyItem removes them before they can be instantiated
            // again.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
