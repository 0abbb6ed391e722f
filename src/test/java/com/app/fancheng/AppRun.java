/*
 * Builds the activity, pumps the main looper for three seconds so replies from the backend reach
 * the screen, then walks the visible view tree depth-first and draws the decor view into a bitmap
 * of fixed size.
 */
package com.app.fancheng;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.fancheng.fanchengnetwork.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app (MainActivity) under Robolectric against the backend replacement, which must
 * already run (python3 stubs/server.py); prints the texts the first screen shows and saves it as
 * target/home.png. Not part of the test run: README names the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fixed wait rather than a condition: since the condition is always true, each pass
        // idles the main looper once, then sleeps 50ms.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            Backend.await(() -> true);
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        print(root);
        // 720x1280 pixels is the configured 360x640dp at xhdpi, where one dp is two pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/home.png");
    }

    private static void print(View view) {
        // A view not shown hides its whole subtree, so nothing below it is printed; empty texts
        // are skipped as well.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
