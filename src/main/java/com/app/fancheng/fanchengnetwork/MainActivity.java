package com.app.fancheng.fanchengnetwork;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The launcher: four tabs, 首页 Home, 资讯 News, 便民 Services and 我的 Mine. Each tab's fragment is
 * made on its first tap and then shown or hidden, so the banner fragments its layout holds are
 * inflated once.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * This order is the tab index; newTab and the colouring in showTab both go by it.
     */
    private final int[] tabIds = {R.id.tab_home, R.id.tab_news, R.id.tab_merchat, R.id.tab_mine};
    private final Fragment[] tabs = new Fragment[tabIds.length];
    /**
     * -1 until the first showTab, so there is no tab to hide on that first call.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        showTab(0);
    }

    /**
     * support-v4 r7 takes every fragment tag for its own fragments; the banner is a framework
     * fragment, so its tag goes to the framework's fragment manager.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        if ("fragment".equals(name)) {
            // The class comes from android:name, or from a plain class attribute when android:name
            // is absent.
            String className = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
            if (className == null) {
                className = attrs.getAttributeValue(null, "class");
            }
            try {
                if (android.app.Fragment.class.isAssignableFrom(Class.forName(className))) {
                    // Activity's four-argument onCreateView inflates the tag through the framework
                    // fragment manager.
                    return super.onCreateView(null, name, context, attrs);
                }
            } catch (ClassNotFoundException e) {
                // not a class of this app: the support library reports it
            }
        }
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        // Tapping the tab already shown does nothing, so it is not hidden and shown in one
        // transaction.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(tabs[current]);
        }
        // A tab's fragment is added once; later taps only show it again, keeping its views and
        // state.
        if (tabs[index] == null) {
            tabs[index] = newTab(index);
            transaction.add(R.id.main_content, tabs[index]);
        } else {
            transaction.show(tabs[index]);
        }
        transaction.commit();
        // Every tab view must be a TextView for this cast; the chosen tab turns red and the rest
        // dark grey.
        for (int i = 0; i < tabIds.length; i++) {
            ((TextView) findViewById(tabIds[i])).setTextColor(i == index ? Color.rgb(229, 57, 53) : Color.DKGRAY);
        }
        current = index;
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new HomeViewController();
            case 1:
                return new NewsViewController();
            case 2:
                return new MerchatViewController();
            default:
                return new MineViewController();
        }
    }
}
