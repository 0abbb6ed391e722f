package com.app.fancheng.cacheImg;

import android.content.Context;
import android.widget.ImageView;

public class ImageLoader {
    public ImageLoader(Context context) {
    }

    public void DisplayImage(String url, ImageView imageView) {
    }

    public void DisplayImageOne(String url, ImageView imageView) {
    }
}
