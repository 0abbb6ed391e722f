/*
 * display tags the view with its URL and serves the picture from a static cache that every loader
 * shares. On a miss it shows a grey placeholder and hands the download to a static pool of three
 * threads. A finished download is cached and posted to the main thread. There it is set only if
 * the view's tag still equals its URL, which is how recycled list rows keep their newest picture.
 */
package com.app.fancheng.cacheImg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from their URLs off the main thread into image views, keeping the most recent
 * ones in memory. A view shows a placeholder until its picture arrives; a view that was handed
 * another URL meanwhile keeps the newer one.
 */
public class ImageLoader {

    private static final int CACHE_SIZE = 40;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    /**
     * Access order (true) makes get move an entry to the end, so removeEldestEntry drops the least
     * recently used picture when a 41st is put. The map is synchronized because pool threads put
     * while the main thread gets.
     */
    private static final Map<String, Bitmap> CACHE = Collections.synchronizedMap(
            new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
                    return size() > CACHE_SIZE;
                }
            });

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The context is not kept; every instance works on the static cache and pool.
     */
    public ImageLoader(Context context) {
    }

    /** Goods and banner pictures; light grey while loading. */
    public void DisplayImage(String url, ImageView imageView) {
        display(url, imageView, Color.LTGRAY);
    }

    /** Avatars; darker grey while loading. */
    public void DisplayImageOne(String url, ImageView imageView) {
        display(url, imageView, Color.GRAY);
    }

    private void display(final String url, final ImageView imageView, int placeholder) {
        // The tag is set first, so a later call on the same view wins over any download still in
        // flight.
        imageView.setTag(url);
        Bitmap cached = url == null ? null : CACHE.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageDrawable(new ColorDrawable(placeholder));
        // A null or empty URL keeps the placeholder and starts no download.
        if (url == null || url.isEmpty()) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                // A failed download leaves the placeholder and caches nothing, so the next display
                // tries again.
                if (bitmap == null) {
                    return;
                }
                CACHE.put(url, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // decodeStream returns null for data it cannot decode, which display treats like a
            // failed download.
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
