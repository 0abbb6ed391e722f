/*
 * Exercises the Mine tab: login, avatar upload, orders, favourites, cart, feedback and logout.
 * Each test begins from MainActivity and is checked against the backend stub, which is started
 * before every test. openMine must run first because it sets main. open() clicks a row on main,
 * records the started intent in started and builds that screen. Results are later sent back to
 * main with that intent, acting as the returning screen. Outcomes that depend on the backend are
 * awaited through toasts and list counts.
 */
package com.app.fancheng.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.app.Dialog;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.fancheng.Backend;
import com.app.fancheng.Login.LoginActivity;
import com.app.fancheng.fanchengnetwork.MainActivity;
import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.myAccountInfo.FeedbackInfo;
import com.app.fancheng.myAccountInfo.MyAllOrderInfo;
import com.app.fancheng.myAccountInfo.MyCollectObjectInfo;
import com.app.fancheng.myAccountInfo.MySettingInfo;
import com.app.fancheng.myAccountInfo.MyShopCarInfo;
import com.app.fancheng.shopChildFragment.CommodityDetail;
import com.app.fancheng.util.CommPrefrences;
import com.app.fancheng.util.CustomProgressDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.time.Duration;

import javax.imageio.ImageIO;

/** The Mine tab's jobs, each from the app's start (MainActivity → 我的) against stubs/. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Set by openMine; every helper that clicks a row or the avatar depends on it.
     */
    private MainActivity main;
    /**
     * Holds the intent of the screen last opened by open(), which is reused to hand that screen's
     * result back to main.
     */
    private Intent started;

    @Before
    public void freshBackend() throws Exception {
        // Starts the backend before every test, rather than once per class as the goods tests do.
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        Backend.stop();
    }

    private CommPrefrences prefs() {
        return new CommPrefrences(RuntimeEnvironment.getApplication());
    }

    private void openMine() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        // The tab's content is built after the click, so the nickname view may not exist yet;
        // waiting for it avoids a null.
        Backend.await(() -> main.findViewById(R.id.myNiChengName) != null);
    }

    private String name() {
        return ((TextView) main.findViewById(R.id.myNiChengName)).getText().toString();
    }

    private <T extends Activity> T open(int row, Class<T> screen) {
        main.findViewById(row).performClick();
        started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static void awaitToast(String text) throws Exception {
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Clearing toasts after a match stops a later wait for the same text, such as a second
        // 删除成功 or 没有商品, from passing on this old toast.
        ShadowToast.reset();
    }

    private static ListView awaitRows(Activity screen, int listId, int rows) throws Exception {
        ListView list = (ListView) screen.findViewById(listId);
        // Waits on the adapter's count, which follows the backend reply, rather than on the rows
        // already shown.
        Backend.await(() -> list.getAdapter().getCount() == rows);
        return list;
    }

    /** Long-presses a shown row of the list and confirms the question. */
    private static void delete(ListView list, int position, String toast) throws Exception {
        // Runs pending layout so the list has child views; getChildAt returns null for rows that
        // have not been laid out.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(position).performLongClick();
        // Confirms through the custom dialog's button, then waits for the backend's answer.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn).performClick();
        awaitToast(toast);
    }

    /** A finger held on the first row past the long-press time, then lifted: whether a click followed. */
    private static boolean clickAfterLongPress(Activity screen, ListView list) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        // Both events share the down time t, as one gesture requires.
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advances the main looper's clock 200 ms past the long-press timeout, so the long press
        // fires while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        row.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Consumes the next started intent. Callers must already have taken any earlier ones, or
        // an old start would read as a click.
        return shadowOf(screen).getNextStartedActivity() != null;
    }

    private static String payText(ListView list, int position) {
        // Builds a new row without a view to reuse, so the text comes from the adapter's data
        // rather than from a row on screen.
        return ((Button) list.getAdapter().getView(position, null, list).findViewById(R.id.commodityIsPay))
                .getText().toString();
    }

    @Test
    public void loginFromMine() throws Exception {
        openMine();
        assertEquals("请登录", name());
        LoginActivity login = open(R.id.myaccountinfo, LoginActivity.class);
        EditText user = (EditText) login.findViewById(R.id.loginUserName);
        EditText pwd = (EditText) login.findViewById(R.id.loginPassWord);
        user.setText("xiaoming");
        pwd.setText("654321");
        login.findViewById(R.id.loginBtn).performClick();
        // A wrong password keeps the login screen open and saves no user id.
        awaitToast("用户名或密码错误");
        assertFalse(login.isFinishing());
        assertEquals("", prefs().getUserId());

        pwd.setText("123456");
        login.findViewById(R.id.loginBtn).performClick();
        Backend.await(login::isFinishing);
        // A successful login finishes with result code 1 and saves the id and phone. main updates
        // the nickname only when that result is handed back to it.
        assertEquals(1, shadowOf(login).getResultCode());
        assertEquals("1", prefs().getUserId());
        assertEquals("13800000001", prefs().getUserPhone());
        shadowOf(main).receiveResult(started, 1, null);
        assertEquals("xiaoming", name());
    }

    /** A gallery app's provider: it answers a picture's path and hands over its file, as a gallery does. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns one row with the path in the DATA column, the column a picked image's file
            // path is read from.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {uri.getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private void pick(File file) {
        // Clicking the avatar starts a GET_CONTENT picker, which the test answers itself.
        main.findViewById(R.id.imgtou).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Robolectric.setupContentProvider(Gallery.class, "mine.pictures");
        // The file's path becomes the uri's path, so Gallery can map it back to the file.
        Uri uri = Uri.parse("content://mine.pictures" + file.getPath());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static File sized(String suffix, long bytes) throws Exception {
        File file = File.createTempFile("mine", suffix);
        file.deleteOnExit();
        // Writes a real 8×8 image in the format named by the suffix without its dot. It then sets
        // the file's length to the wanted size, so the size check sees that byte count.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), suffix.substring(1), file);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(bytes);
        }
        return file;
    }

    @Test
    public void avatarSizeAndTypeRules() throws Exception {
        prefs().saveUserInfo("1", "xiaoming", "13800000001");
        openMine();
        ImageView avatar = (ImageView) main.findViewById(R.id.imgtou);

        // 1025 × 1024 = 1,049,600 bytes, which is one KB over the 1024K limit. The result is a
        // toast, and the avatar gets no decoded bitmap.
        pick(sized(".png", 1025 * 1024));
        assertEquals("图片过大,请上传1024K以内的照片", ShadowToast.getTextOfLatestToast());
        assertFalse(avatar.getDrawable() instanceof BitmapDrawable);

        // A small GIF is under the size limit but is rejected by its type, through an alert rather
        // than a toast.
        pick(sized(".gif", 2048));
        assertEquals("您选择的不是有效的图片", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // Exactly 1024 × 1024 bytes is at the limit and is accepted, so the upload succeeds and
        // the avatar shows the bitmap.
        pick(sized(".jpg", 1024 * 1024));
        awaitToast("头像上传成功");
        assertTrue(avatar.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void ordersListAndDelete() throws Exception {
        prefs().saveUserInfo("1", "xiaoming", "13800000001");
        openMine();
        MyAllOrderInfo orders = open(R.id.myAllOrder, MyAllOrderInfo.class);
        // User 1 has two orders in the stub: the first not finished, the second finished.
        ListView list = awaitRows(orders, R.id.allOrderListView, 2);
        assertEquals("未完成", payText(list, 0));
        assertEquals("已完成", payText(list, 1));

        // Clicking a freshly built row through its own listener opens the detail, with the order's
        // goods id and count as extras.
        list.getAdapter().getView(1, null, list).performClick();
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(CommodityDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("kindId"));
        assertEquals("3", detail.getStringExtra("kindNum"));
        // The detail intent was taken above, so only a click triggered by the long press could
        // make this true.
        assertFalse(clickAfterLongPress(orders, list));

        // Deleting the unfinished order leaves only the finished one, which is now at position 0.
        delete(list, 0, "删除成功");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("已完成", payText(list, 0));
    }

    @Test
    public void staleOrderDeleteIsRefused() throws Exception {
        prefs().saveUserInfo("1", "xiaoming", "13800000001");
        openMine();
        // Both screens load the same two orders before anything is deleted.
        MyAllOrderInfo first = open(R.id.myAllOrder, MyAllOrderInfo.class);
        MyAllOrderInfo second = open(R.id.myAllOrder, MyAllOrderInfo.class);
        ListView one = awaitRows(first, R.id.allOrderListView, 2);
        ListView two = awaitRows(second, R.id.allOrderListView, 2);
        delete(one, 0, "删除成功");
        // The second screen still shows the row the first one deleted. The backend refuses the
        // request, and that list keeps both rows.
        delete(two, 0, "删除失败");
        assertEquals(2, two.getAdapter().getCount());
        // A newly opened screen reloads and shows only the remaining order.
        awaitRows(open(R.id.myAllOrder, MyAllOrderInfo.class), R.id.allOrderListView, 1);
    }

    @Test
    public void favouritesListAndRemove() throws Exception {
        prefs().saveUserInfo("1", "xiaoming", "13800000001");
        openMine();
        MyCollectObjectInfo likes = open(R.id.myShoucangBao, MyCollectObjectInfo.class);
        ListView list = awaitRows(likes, R.id.collectListView, 1);
        TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.itemsTitle);
        assertEquals("凡城土蜂蜜", title.getText().toString());

        // Here the click goes through the list's item listener, unlike the orders screen's direct
        // row click.
        shadowOf(list).performItemClick(0);
        Intent detail = shadowOf(likes).getNextStartedActivity();
        assertEquals(CommodityDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("kindId"));

        delete(list, 0, "删除成功");
        // Once the last favourite is gone, reopening the screen raises a toast saying there are
        // none.
        assertEquals(0, list.getAdapter().getCount());
        open(R.id.myShoucangBao, MyCollectObjectInfo.class);
        awaitToast("没有收藏");
    }

    @Test
    public void cartListAndDelete() throws Exception {
        // User 2 has nothing in the cart.
        prefs().saveUserInfo("2", "xiaohong", "13800000002");
        openMine();
        open(R.id.myCommodityBus, MyShopCarInfo.class);
        awaitToast("没有商品");

        prefs().saveUserInfo("1", "xiaoming", "13800000001");
        MyShopCarInfo cart = open(R.id.myCommodityBus, MyShopCarInfo.class);
        ListView list = awaitRows(cart, R.id.shopCarListView, 1);
        // A long press on a cart row must not also open another screen.
        assertFalse(clickAfterLongPress(cart, list));
        delete(list, 0, "删除成功");
        assertEquals(0, list.getAdapter().getCount());
        open(R.id.myCommodityBus, MyShopCarInfo.class);
        awaitToast("没有商品");

        // offline, the cart says so and its progress dialog closes
        Backend.stop();
        open(R.id.myCommodityBus, MyShopCarInfo.class);
        awaitToast("网络不给力");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof CustomProgressDialog && dialog.isShowing());
        }
    }

    @Test
    public void feedbackReachesBackend() throws Exception {
        openMine();
        FeedbackInfo feedback = open(R.id.optionsFanKui, FeedbackInfo.class);
        feedback.findViewById(R.id.feedbackSend).performClick();
        // An empty message is refused and the screen stays open; once a message is sent, the
        // thanks toast appears and the screen finishes.
        awaitToast("请填写反馈内容");
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.feedbackContent)).setText("希望多上新品");
        feedback.findViewById(R.id.feedbackSend).performClick();
        awaitToast("感谢您的反馈");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void settingsLogsOut() throws Exception {
        prefs().saveUserInfo("1", "xiaoming", "13800000001");
        openMine();
        assertEquals("xiaoming", name());
        MySettingInfo settings = open(R.id.mySetting, MySettingInfo.class);
        settings.findViewById(R.id.settingLogout).performClick();
        assertTrue(settings.isFinishing());
        // Logout clears the saved user and finishes with result code 4000. main shows the login
        // prompt again only after receiving that result.
        assertEquals(4000, shadowOf(settings).getResultCode());
        assertEquals("", prefs().getUserName());
        shadowOf(main).receiveResult(started, 4000, null);
        assertEquals("请登录", name());
    }
}
