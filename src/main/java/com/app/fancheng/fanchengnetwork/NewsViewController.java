package com.app.fancheng.fanchengnetwork;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.fancheng.NewsChildFragment.ChildSubFragment;
import com.app.fancheng.NewsChildFragment.InforSubFragment;
import com.app.fancheng.NewsChildFragment.JobMarketSubFragment;
import com.app.fancheng.NewsChildFragment.LeagueSubFragment;
import com.app.fancheng.NewsChildFragment.NewsSubFragment;
import com.app.fancheng.NewsChildFragment.PreSubFragment;

/**
 * The News tab: a row of six channels over a container that shows the chosen channel's fragment.
 * support-v4 r7 has no child fragment manager, so the channel fragments live in the activity's
 * fragment manager, each under its own tag, in this tab's container (R.id.news_content); a
 * channel is made on its first tap and then shown or hidden.
 */
public class NewsViewController extends Fragment implements View.OnClickListener {

    /** The channel whose slider to load ("新闻", "养生", "育儿"), set by the channel fragments. */
    public static String currentChannel = "";
    /** Set by the channel fragments when a row opens its detail page. */
    public static Boolean newsBoolean;

    /**
     * Channel i sits under TAG + i, e.g. "news_channel_2", so findFragmentByTag can find it again
     * when this array starts empty.
     */
    private static final String TAG = "news_channel_";

    /**
     * This order is the channel index used by newChannel and by the tags.
     */
    private final int[] channelIds = {R.id.news_tab_news, R.id.news_tab_pre, R.id.news_tab_child,
            R.id.news_tab_infor, R.id.news_tab_job, R.id.news_tab_league};
    private final Fragment[] channels = new Fragment[channelIds.length];
    private View view;
    private int current = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the colouring in showChannel, so showChannel must not run before this.
        view = inflater.inflate(R.layout.news_view, container, false);
        for (int id : channelIds) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    /** The view is in the activity by now, so its container can take the first channel. */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On the first call this shows channel 0; a later call shows the last chosen channel
        // again.
        showChannel(current < 0 ? 0 : current);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < channelIds.length; i++) {
            if (channelIds[i] == v.getId()) {
                showChannel(i);
            }
        }
    }

    /**
     * Unlike MainActivity, choosing the channel already shown is not skipped; it is simply shown
     * again.
     */
    private void showChannel(int index) {
        // The activity's manager holds the channels, so this fragment must be attached for
        // getActivity() to work.
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < channels.length; i++) {
            // Gaps are filled from the manager first, so a channel that was added before is
            // reused, not added twice.
            if (channels[i] == null) {
                channels[i] = manager.findFragmentByTag(TAG + i);
            }
            // Only the chosen channel is ever created; channels never tapped stay null and are
            // left alone.
            if (i == index && channels[i] == null) {
                channels[i] = newChannel(i);
                transaction.add(R.id.news_content, channels[i], TAG + i);
            } else if (i == index) {
                transaction.show(channels[i]);
            } else if (channels[i] != null) {
                transaction.hide(channels[i]);
            }
            ((TextView) view.findViewById(channelIds[i]))
                    .setTextColor(i == index ? Color.rgb(229, 57, 53) : Color.DKGRAY);
        }
        transaction.commit();
        current = index;
    }

    private Fragment newChannel(int index) {
        switch (index) {
            case 0:
                return new NewsSubFragment();
            case 1:
                return new PreSubFragment();
            case 2:
                return new ChildSubFragment();
            case 3:
                return new InforSubFragment();
            case 4:
                return new JobMarketSubFragment();
            default:
                return new LeagueSubFragment();
        }
    }
}
