package com.app.fancheng.SliderView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

public class SlideShowView extends FrameLayout {

    public interface OnClickListener {
        void onClickListener(int position);
    }

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickListener(OnClickListener listener) {
    }

    public void initUI(Context context, List<String> urls) {
    }
}
