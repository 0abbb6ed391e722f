package cn.androiddevelop.cycleviewpager.lib;

import android.content.Context;
import android.widget.ImageView;

import com.app.fancheng.cacheImg.ImageLoader;

/**
 * Makes the banner pages: an image view that loads its picture from the URL.
 */
public class ViewFactory {

    /**
     * Each call makes a new ImageLoader, but its cache and download threads are static, so all
     * calls share them.
     */
    public static ImageView getImageView(Context context, String url) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        new ImageLoader(context).DisplayImage(url, imageView);
        return imageView;
    }
}
