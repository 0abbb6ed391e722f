/*
 * Drives the phone top-up screen, TelephoneFarePage, reached from MainActivity's services tab,
 * against the Backend test server, which is started once for the whole class. Tests type a number
 * and tap one of five amount buttons. They read the outcome from toasts, the saved preferences, a
 * private trade-number field and the orders the backend writes to target/backend.log. PayTask is
 * told whether to answer paid, and unpaid() resets it after each test. Each test that pays uses
 * its own phone number, since orders() searches the whole log by number.
 */
package com.app.fancheng.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.app.fancheng.Backend;
import com.app.fancheng.conPeople.TelephoneFarePage;
import com.app.fancheng.fanchengnetwork.MainActivity;
import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.model.OfcardModel;
import com.app.fancheng.util.CommPrefrences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TelephoneFarePageTest {

    /**
     * Amount buttons in order; the stored-order checks only use layTwo, whose face value is 50.
     */
    private static final int[] AMOUNTS = {R.id.layOne, R.id.layTwo, R.id.layThree, R.id.layFour, R.id.layFive};

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        Backend.stop();
    }

    /**
     * Sets PayTask back to unpaid after each test, so a paid answer set in one test does not carry
     * into the next.
     */
    @After
    public void unpaid() {
        PayTask.setAnswerPaidForTest(false);
    }

    /** MainActivity → 便民 → first button. */
    private static TelephoneFarePage open() throws Exception {
        // The services tab fills in its buttons after it opens, so the wait comes before the click
        // on the first one.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_merchat).performClick();
        Backend.await(() -> main.findViewById(R.id.oneCondition) != null);
        main.findViewById(R.id.oneCondition).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Robolectric records the started intent without launching it, so the page is built from
        // that intent here.
        return Robolectric.buildActivity(TelephoneFarePage.class, intent).setup().get();
    }

    private static EditText phone(TelephoneFarePage page) {
        return (EditText) page.findViewById(R.id.bianminphone);
    }

    private static void awaitToast(String text) throws Exception {
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The orders the backend logged as stored for the number. */
    private static JSONArray orders(String mobile) throws Exception {
        JSONArray stored = new JSONArray();
        // Rereads the whole log on every call, so a store that lands between two polls is still
        // seen.
        for (String line : Files.readAllLines(Paths.get("target/backend.log"))) {
            // 14 is the length of "order stored: ", so substring(14) is the JSON that follows;
            // lines for other numbers are skipped.
            if (line.startsWith("order stored: ") && new JSONObject(line.substring(14)).optString("mobileNo").equals(mobile)) {
                stored.put(new JSONObject(line.substring(14)));
            }
        }
        return stored;
    }

    /** Buys the second amount (50, sold for 49.74) for the number, paid, and gives the stored order. */
    private static JSONObject payFifty(String mobile) throws Exception {
        // Unlike the other paying tests, this does not wait for the area lookup. The caller must
        // set PayTask to paid first, or no order is ever stored and the wait below does not end on
        // a match.
        TelephoneFarePage page = open();
        phone(page).setText(mobile);
        page.findViewById(R.id.layTwo).performClick();
        Backend.await(() -> orders(mobile).length() == 1);
        return orders(mobile).getJSONObject(0);
    }

    @Test
    public void numberStartsStoredShowsAreaAndClears() throws Exception {
        // A number saved beforehand is what the page starts with.
        new CommPrefrences(RuntimeEnvironment.getApplication()).saveTelephone("13901001234");
        TelephoneFarePage page = open();
        TextView area = (TextView) page.findViewById(R.id.phonearea);
        assertEquals("13901001234", phone(page).getText().toString());
        Backend.await(() -> area.getText().toString().equals("北京 移动"));

        phone(page).setText("13800138000");
        // Changing the text triggers a fresh area lookup for the new number.
        Backend.await(() -> area.getText().toString().equals("广东 广州 移动"));

        View clear = page.findViewById(R.id.cleanphonenum);
        // The clear button shows while there is text, and once cleared it turns INVISIBLE, not
        // GONE.
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", phone(page).getText().toString());
        assertEquals(View.INVISIBLE, clear.getVisibility());
    }

    @Test
    public void eachAmountChecksTheNumberThenPays() throws Exception {
        TelephoneFarePage page = open();
        CommPrefrences prefs = new CommPrefrences(page);
        // The last number that passed the check; a rejected number must leave the saved one
        // unchanged.
        String saved = "";
        Set<String> tradeNumbers = new HashSet<String>();
        for (int amount : AMOUNTS) {
            phone(page).setText("");
            page.findViewById(amount).performClick();
            assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());
            // A ten-digit number starting with 2 fails the format check.
            phone(page).setText("2860000111");
            page.findViewById(amount).performClick();
            assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
            assertEquals(saved, prefs.getPhone());

            // The last digit comes from the resource id value, amount % 10; the number is saved on
            // the tap, before the payment answer comes.
            String number = "1860000111" + (amount % 10);
            phone(page).setText(number);
            page.findViewById(amount).performClick();
            saved = number;
            assertEquals(number, prefs.getPhone());
            // the stand-in answers unpaid: the payment was started and refused
            awaitToast("支付失败");
            // Clears the toast so the next round's wait cannot match this round's text.
            ShadowToast.reset();
            // Read by reflection, since order_TradeNmu is a private field of the page.
            tradeNumbers.add(ReflectionHelpers.getField(page, "order_TradeNmu"));
        }
        // each payment has its own trade number, though all five come in the same few seconds
        assertEquals(AMOUNTS.length, tradeNumbers.size());
    }

    @Test
    public void unpaidRechargesNothingPaidStoresFlaggedOrder() throws Exception {
        TelephoneFarePage page = open();
        phone(page).setText("13800138000");
        TextView area = (TextView) page.findViewById(R.id.phonearea);
        // Waits for the area so the order carries it; it is asserted below as telphoneType.
        Backend.await(() -> area.getText().length() > 0);
        page.findViewById(R.id.layTwo).performClick();
        awaitToast("支付失败");
        // A short pause and one more await give a late store a chance to appear before the check
        // that nothing was stored.
        Thread.sleep(300);
        Backend.await(() -> true);
        assertEquals(0, orders("13800138000").length());

        // Paid this time: one order must be stored with face value 50, sell price 49.74, state 1,
        // flag 1 and an orderId starting with "app".
        PayTask.setAnswerPaidForTest(true);
        page.findViewById(R.id.layTwo).performClick();
        Backend.await(() -> orders("13800138000").length() == 1);
        JSONObject order = orders("13800138000").getJSONObject(0);
        assertEquals("50", order.getString("parvalue"));
        assertEquals("49.74", order.getString("sellvalue"));
        assertEquals("广东 广州 移动", order.getString("telphoneType"));
        assertEquals("1", order.getString("state"));
        assertEquals("1", order.getString("flag"));
        assertTrue(order.getString("orderId").startsWith("app"));
    }

    @Test
    public void refusedRechargeIsStoredUnflagged() throws Exception {
        // a well-formed number whose prefix the card service does not serve: game_state 9
        PayTask.setAnswerPaidForTest(true);
        JSONObject order = payFifty("19999999999");
        // The paid order is still stored with state 1, but with flag 0.
        assertEquals("充值中...", ShadowToast.getTextOfLatestToast());
        assertEquals("1", order.getString("state"));
        assertEquals("0", order.getString("flag"));
    }

    @Test
    public void paidRechargeTheCardServiceFailsIsStoredNotRecharged() throws Exception {
        PayTask.setAnswerPaidForTest(true);
        TelephoneFarePage page = open();
        phone(page).setText("13901001234");
        TextView area = (TextView) page.findViewById(R.id.phonearea);
        Backend.await(() -> area.getText().length() > 0);
        // Stopping the backend frees port 8086, where the page's recharge call arrives; the socket
        // below takes that port.
        Backend.stop();
        // in the backend's place, a card service that answers the recharge with a server error
        Socket recharge = null;
        try (ServerSocket service = new ServerSocket(8086)) {
            // A 50 ms accept timeout in a loop of at most 200 tries lets the main looper run
            // between tries, which is where the payment flow after the tap advances.
            service.setSoTimeout(50);
            page.findViewById(R.id.layTwo).performClick();
            for (int i = 0; recharge == null && i < 200; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    recharge = service.accept();
                } catch (SocketTimeoutException e) {
                    // not paid yet
                }
            }
        }
        // Restarted before answering, so the order store that follows the failed recharge reaches
        // the backend.
        Backend.start();
        try (Socket s = recharge) {
            BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            assertTrue(request.readLine().contains("/phone/recharge?"));
            // The headers end at the first empty line; the reply is written only after them.
            while (!request.readLine().isEmpty()) {
                // the request's headers
            }
            // A 500 with an empty body and Connection: close ends the call as a server failure.
            s.getOutputStream().write("HTTP/1.1 500 Internal Server Error\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                    .getBytes(StandardCharsets.ISO_8859_1));
        }
        Backend.await(() -> orders("13901001234").length() == 1);
        // After the card service fails, the paid order is stored with state 1 and flag 0, the same
        // as a refused recharge, but with a different toast.
        assertEquals("充值中,请稍后...", ShadowToast.getTextOfLatestToast());
        assertEquals("1", orders("13901001234").getJSONObject(0).getString("state"));
        assertEquals("0", orders("13901001234").getJSONObject(0).getString("flag"));
    }

    @Test
    public void qqPriceParserReadsInprice() {
        // The parser returns the text of the inprice element, here 9.85.
        assertEquals("9.85", new OfcardModel().xmlQQPriceParser(
                "<?xml version=\"1.0\" encoding=\"GBK\"?><cardinfo><cardid>220612</cardid>"
                        + "<inprice>9.85</inprice><cardname>Q币</cardname></cardinfo>"));
    }
}
