package cn.androiddevelop.cycleviewpager.lib;

import android.content.Context;
import android.widget.ImageView;

public class ViewFactory {
    public static ImageView getImageView(Context context, String url) {
        return new ImageView(context);
    }
}
