/*
 * Walks the train-ticket flow under Robolectric against the Backend test server: the search screen
 * reached from MainActivity's services tab, the city picker, the train list, the seat screen,
 * passenger entry and booking. Robolectric records started activities without launching them. The
 * helpers take each started intent with next() or from the for-result queue, build the target
 * activity from it and pass results back with receiveResult, so every step builds on the screen
 * the previous tap started. A fresh backend is started before each test because a booking lowers
 * the seat counts that later lists read. Screens are read by id through text() and row().
 */
package com.app.fancheng.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.fancheng.Backend;
import com.app.fancheng.BaseView.CityModel;
import com.app.fancheng.Login.LoginActivity;
import com.app.fancheng.SliderView.SlideShowView;
import com.app.fancheng.conPeople.Train.AddPassengers;
import com.app.fancheng.conPeople.Train.AvailableTrainList;
import com.app.fancheng.conPeople.Train.AvailableTrainTicket;
import com.app.fancheng.conPeople.Train.ConfirmTrainInformation;
import com.app.fancheng.conPeople.Train.DocumentType;
import com.app.fancheng.conPeople.Train.PlaneCityChoose;
import com.app.fancheng.conPeople.Train.SubmitTrainInfo;
import com.app.fancheng.conPeople.TrainEntity.TrainBackOrderModel;
import com.app.fancheng.conPeople.TrainEntity.searchTrainEntity;
import com.app.fancheng.fanchengnetwork.MainActivity;
import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.model.trainInfoModel;
import com.app.fancheng.shopChildFragment.CommodityDetail;
import com.app.fancheng.util.CommPrefrences;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TrainTicketTest {

    @AfterClass
    public static void stopBackend() throws Exception {
        Backend.stop();
    }

    /** A fresh server for each test, as booking sells seats. */
    @Before
    public void fresh() throws Exception {
        Backend.start();
    }

    @Test
    public void searchFromServicesPicksStationsDateTypeAndSeats() throws Exception {
        AvailableTrainTicket search = openSearch();
        PlaneCityChoose chooser = chooseCity(search, R.id.texorigin);
        ListView all = (ListView) chooser.findViewById(R.id.train_city_list);
        // Checks adjacent pairs: no name-sort key may come after the next one, so the whole list
        // is in order.
        for (int i = 1; i < all.getCount(); i++) {
            assertTrue(((CityModel) all.getItemAtPosition(i - 1)).getNameSort()
                    .compareTo(((CityModel) all.getItemAtPosition(i)).getNameSort()) <= 0);
        }
        returnCity(search, chooser, false, "北京");
        // Station codes are looked up after each choice, so search() taps again until the expected
        // pair is carried; at this point both read BJP.
        search(search, "BJP", "BJP");
        returnCity(search, chooseCity(search, R.id.texdestination), false, "西安");
        search(search, "BJP", "XAY");
        // The third choice comes from the hot-city grid instead of the full list.
        returnCity(search, chooseCity(search, R.id.texdestination), true, "济南");
        search(search, "BJP", "JNK");

        search.findViewById(R.id.textdayOne).performClick();
        // The date picker is a dialog; find() takes the first view in it whose text is exactly
        // "15".
        View calendar = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        find(calendar, "15").performClick();
        Calendar day = Calendar.getInstance();
        // Shows the current year and month, with the month unpadded, e.g. month 3 as 3月; the
        // search entity below carries the zero-padded form from %tm.
        String shown = day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月15日";
        assertEquals(shown, ((TextView) search.findViewById(R.id.textdayOne)).getText().toString());

        search.findViewById(R.id.texlevel).performClick();
        // Item 1 of the train-type dialog gives the type name asserted below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        search.findViewById(R.id.atTable).performClick();
        AlertDialog seats = ShadowAlertDialog.getLatestAlertDialog();
        // Item 5 of the seat dialog, closed with its negative button, becomes the single filter
        // wz_num asserted below.
        shadowOf(seats).clickOnItem(5);
        seats.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        Intent found = search(search, "BJP", "JNK");
        searchTrainEntity entity = (searchTrainEntity) found.getSerializableExtra("searchTrainEntity");
        assertEquals(AvailableTrainList.class.getName(), found.getComponent().getClassName());
        assertEquals("北京济南", entity.getOrigin() + entity.getDestination());
        // %tY-%<tm reads year and zero-padded month from the same Calendar, followed by the fixed
        // day 15.
        assertEquals(String.format("%tY-%<tm-15", day), entity.getDepDate());
        assertEquals("高铁/动车", found.getStringExtra("TRAINTYPENAME"));
        assertEquals(Arrays.asList("wz_num"), found.getStringArrayListExtra("FLITERTRAIN"));

        // offline, a city whose station code can't be looked up is said so
        Backend.stop();
        // Clears earlier toasts so the wait below can only match the toast raised by this failed
        // lookup.
        ShadowToast.reset();
        // The origin is chosen again after the backend stops, so its code lookup fails and the
        // toast appears.
        returnCity(search, chooseCity(search, R.id.texorigin), false, "西安");
        Backend.await(() -> "暂时不能查询".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void listShowsThatDaysTrainsFilteredCheapestFirst() throws Exception {
        // list() opens the list screen directly from codes and a date, skipping the search;
        // codes() waits for the reply.
        AvailableTrainList tuesday = list("BJP", "JNK", "2026-12-15", "不限车次", "buxian");
        // Rows come in this order; the first two fares shown, 73.5 and 98, rise with it.
        assertEquals(Arrays.asList("Z161", "D331", "G101"), codes(tuesday));
        ListView rows = (ListView) tuesday.findViewById(R.id.flightInfoList);
        // getView with no convertView draws a fresh row for position 1.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("动车D331 二等座 98 120", text(row, R.id.train_No) + " " + text(row, R.id.SeatType) + " "
                + text(row, R.id.trainFare) + " " + text(row, R.id.moreTicket));
        assertEquals("硬座 73.5", text(rows.getAdapter().getView(0, null, rows), R.id.SeatType) + " "
                + text(rows.getAdapter().getView(0, null, rows), R.id.trainFare));
        // a run time not in hour:minute form shows as it came, not as the row drawn before it
        assertEquals("04时28分", text(rows.getAdapter().getView(0, null, rows), R.id.run_Time));
        ((trainInfoModel) rows.getItemAtPosition(1)).setRun_Time("");
        // With an empty run time, the row shows an empty string rather than the text drawn for row
        // 0.
        assertEquals("", text(rows.getAdapter().getView(1, null, rows), R.id.run_Time));

        // On the day before, the same route also lists K51.
        assertEquals(Arrays.asList("Z161", "K51", "D331", "G101"),
                codes(list("BJP", "JNK", "2026-12-14", "不限车次", "buxian")));
        // A train type plus a seat filter narrows the list, e.g. 高铁/动车 with wz_num leaves only
        // D331.
        assertEquals(Arrays.asList("D331"), codes(list("BJP", "JNK", "2026-12-15", "高铁/动车", "wz_num")));
        assertEquals(Arrays.asList("Z161"), codes(list("BJP", "JNK", "2026-12-14", "普通", "yw_num", "rz_num")));
        // An unserved station at either end gives no rows, and codes() then checks that the empty
        // view shows.
        assertEquals(Arrays.asList(), codes(list("SHH", "JNK", "2026-12-15", "不限车次", "buxian")));
        assertEquals(Arrays.asList(), codes(list("BJP", "SHH", "2026-12-15", "普通", "buxian")));
    }

    @Test
    public void trainOpensSeatsWhenLoggedInElseLogin() throws Exception {
        AvailableTrainList trains = list("BJP", "JNK", "2026-12-15", "不限车次", "buxian");
        // Waits for the rows before one is clicked.
        codes(trains);
        ((ListView) trains.findViewById(R.id.flightInfoList)).performItemClick(null, 1, 1);
        // No user is saved yet, so the tap goes to the login screen.
        assertEquals(LoginActivity.class.getName(), next(trains).getComponent().getClassName());

        // seats() saves a user first, so the same row now opens the seat screen.
        ConfirmTrainInformation seats = seats(trains, 1);
        assertEquals("动车D331", text(seats.getWindow().getDecorView(), R.id.header_origin));
        // A class with tickets shows its price, count and unit, and its reserve button is
        // clickable.
        assertEquals("二等座 98 120 张", row(seats, R.id.trainSeat, R.id.seatPrice, R.id.ticketNum, R.id.zhang));
        assertTrue(seats.findViewById(R.id.reservation).isClickable());
        // A sold-out class hides its count and cannot be reserved; 商务座 below shows no price at
        // all.
        assertEquals("一等座 157 无票", row(seats, R.id.trainSeatOne, R.id.seatPriceOne, R.id.zhangOne));
        assertEquals(View.GONE, seats.findViewById(R.id.ticketNumOne).getVisibility());
        assertFalse(seats.findViewById(R.id.reservationOne).isClickable());
        assertEquals("商务座 无票", row(seats, R.id.trainSeatTwo, R.id.zhangTwo));
        assertFalse(seats.findViewById(R.id.reservationTwo).isClickable());
        assertEquals("无座 98 10", row(seats, R.id.trainSeatThree, R.id.seatPriceThree, R.id.ticketNumThree));
        assertEquals(View.GONE, seats.findViewById(R.id.trainLint).getVisibility());
    }

    @Test
    public void bookingTwoPassengersIsTakenAndRecorded() throws Exception {
        // The train at position 1 to JNK, reserving the no-seat class at 98.
        SubmitTrainInfo submit = submitScreen("JNK", 1, R.id.reservationThree);
        assertEquals("无座  ¥98", text(submit.getWindow().getDecorView(), R.id.train_submit_seat));
        // The first passenger picks a document type; the second keeps the default type.
        addPassenger(submit, "张三", "110101199001011234", "港澳通行证");
        assertEquals("已添加1位乘客", SubmitTrainInfo.add.getText());
        assertEquals("张三  港澳通行证 110101199001011234", text(submit.getWindow().getDecorView(), R.id.train_submit_passengers));
        addPassenger(submit, "李四", "110101199202021234", null);
        assertEquals("已添加2位乘客", SubmitTrainInfo.add.getText());
        // Two passengers at 98 each make 196.
        assertEquals("合计 ¥196", text(submit.getWindow().getDecorView(), R.id.train_submit_total));
        submit.findViewById(R.id.train_submit_button).performClick();
        Backend.await(() -> "订单提交成功".equals(ShadowToast.getTextOfLatestToast()));

        // A new list from the same backend shows the no-seat count lowered from 10 to 8 by the
        // booking of two.
        AvailableTrainList again = list("BJP", "JNK", "2026-12-15", "不限车次", "buxian");
        codes(again);
        assertEquals("8", ((trainInfoModel) ((ListView) again.findViewById(R.id.flightInfoList))
                .getItemAtPosition(1)).getWz_Num());
    }

    @Test
    public void bookingChecksPassengersAndSeatsLeft() throws Exception {
        // The first train to SHH, with its first seat class.
        SubmitTrainInfo submit = submitScreen("SHH", 0, R.id.reservation);
        submit.findViewById(R.id.train_submit_button).performClick();
        // Submitting with no passengers is refused with a toast.
        assertEquals("请添加乘客", ShadowToast.getTextOfLatestToast());

        submit.findViewById(R.id.add).performClick();
        ShadowActivity.IntentForResult request = shadowOf(submit).getNextStartedActivityForResult();
        AddPassengers form = Robolectric.buildActivity(AddPassengers.class, request.intent).setup().get();
        form.findViewById(R.id.header_ib_middle_imagebutton).performClick();
        // The form checks the name first, then the document number, and stays open while either is
        // missing.
        assertEquals("姓名未填 ", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.dName)).setText("王五");
        form.findViewById(R.id.header_ib_middle_imagebutton).performClick();
        assertEquals("证件号码未填", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // Three passengers is the cap: the label then says so, and a fourth tap on add only raises
        // a toast.
        for (int i = 0; i < 3; i++) {
            addPassenger(submit, "乘客" + i, "37020219800101000" + i, null);
        }
        assertEquals("最多添加3位乘客", SubmitTrainInfo.add.getText());
        submit.findViewById(R.id.add).performClick();
        assertEquals("最多添加3位乘客", ShadowToast.getTextOfLatestToast());
        submit.findViewById(R.id.train_submit_button).performClick();
        // The server refuses three passengers because too few seats are left.
        Backend.await(() -> "订票失败：余票不足".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void slideOpensItsGoods() throws Exception {
        AvailableTrainTicket search = openSearch();
        ViewPager pager = (ViewPager) ((SlideShowView) search.findViewById(R.id.index_product_images_containershop)).getChildAt(0);
        // Waits until the pager has an adapter and at least one page view.
        Backend.await(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(1, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        Intent detail = next(search);
        assertEquals(CommodityDetail.class.getName(), detail.getComponent().getClassName());
        // The single slide opens goods detail for kind 101.
        assertEquals("101", detail.getStringExtra("kindId"));
    }

    @Test
    public void backOrderReadFromServerMapWritesDeleteXml() {
        // The model reads the order id and train code from these map keys.
        Map<String, Object> record = new HashMap<String, Object>();
        record.put("Order_id", "1001");
        record.put("CheCi", "D331");
        TrainBackOrderModel order = new TrainBackOrderModel(record);
        order.setUid("7");
        order.setKey("k");
        assertEquals("D331", order.getCheci());
        // The delete XML carries the user id, the order id, a diqu of 0 and the key, in that
        // order.
        assertEquals("<TrainInfo><user_id>7</user_id><order_id>1001</order_id><diqu>0</diqu><key>k</key></TrainInfo>",
                order.exportDeleteTrainOrderXML());
    }

    // ---- helpers ----

    private static AvailableTrainTicket openSearch() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_merchat).performClick();
        // The services tab fills in its buttons after opening; the second one starts the search
        // screen.
        Backend.await(() -> main.findViewById(R.id.twoCondition) != null);
        main.findViewById(R.id.twoCondition).performClick();
        return Robolectric.buildActivity(AvailableTrainTicket.class, next(main)).setup().get();
    }

    private static PlaneCityChoose chooseCity(AvailableTrainTicket search, int field) {
        search.findViewById(field).performClick();
        // Peeking leaves the request queued so that returnCity can take it and answer it;
        // chooseCity must always be followed by returnCity.
        ShadowActivity.IntentForResult request = shadowOf(search).peekNextStartedActivityForResult();
        return Robolectric.buildActivity(PlaneCityChoose.class, request.intent).setup().get();
    }

    /** Taps the city in the hot grid or in the list of all cities, and hands the search its result. */
    private static void returnCity(AvailableTrainTicket search, PlaneCityChoose chooser, boolean hot, String city) {
        // The hot grid holds plain items compared with equals, and the full list holds CityModel
        // compared by city name; every match is clicked.
        AdapterView<?> view = (AdapterView<?>) chooser.findViewById(hot ? R.id.train_hot_grid : R.id.train_city_list);
        for (int i = 0; i < view.getCount(); i++) {
            Object item = view.getItemAtPosition(i);
            if (city.equals(item instanceof CityModel ? ((CityModel) item).getCityName() : item)) {
                view.performItemClick(null, i, i);
            }
        }
        assertTrue(chooser.isFinishing());
        ShadowActivity.IntentForResult request = shadowOf(search).getNextStartedActivityForResult();
        // Delivers the picker's result code and intent to the search screen, as a real return from
        // the picker would.
        shadowOf(search).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals(city, shadowOf(chooser).getResultIntent().getStringExtra("city"));
    }

    /** Taps 查询 until the search carries the station codes the backend gave. */
    private static Intent search(AvailableTrainTicket search, String dep, String arr) throws Exception {
        // A one-element array lets the lambda hand back the last intent it saw.
        Intent[] found = new Intent[1];
        Backend.await(() -> {
            // Each try taps 查询 and takes the intent that tap started; the waiting ends once the
            // carried codes match.
            search.findViewById(R.id.flightsearch).performClick();
            found[0] = next(search);
            searchTrainEntity e = (searchTrainEntity) found[0].getSerializableExtra("searchTrainEntity");
            return dep.equals(e.getDepCode()) && arr.equals(e.getArrCode());
        });
        return found[0];
    }

    private static AvailableTrainList list(String from, String to, String date, String type, String... seats) {
        searchTrainEntity entity = new searchTrainEntity();
        entity.setDepCode(from);
        entity.setArrCode(to);
        entity.setDepDate(date);
        // Origin and destination names are set to the codes themselves.
        entity.setOrigin(from);
        entity.setDestination(to);
        // Seat filters travel as an ArrayList extra, e.g. "yw_num" and "rz_num" together.
        Intent intent = new Intent().putExtra("searchTrainEntity", entity).putExtra("TRAINTYPENAME", type)
                .putStringArrayListExtra("FLITERTRAIN", new ArrayList<String>(Arrays.asList(seats)));
        return Robolectric.buildActivity(AvailableTrainList.class, intent).setup().get();
    }

    /** The codes of the trains listed, once the reply is in; none when the empty view shows. */
    private static List<String> codes(AvailableTrainList trains) throws Exception {
        ListView rows = (ListView) trains.findViewById(R.id.flightInfoList);
        View empty = trains.findViewById(R.id.layoutOne);
        // Ends when rows arrive or the empty view shows; afterwards the empty view must show
        // exactly when no codes were read.
        Backend.await(() -> rows.getCount() > 0 || empty.getVisibility() == View.VISIBLE);
        List<String> codes = new ArrayList<String>();
        for (int i = 0; i < rows.getCount(); i++) {
            codes.add(((trainInfoModel) rows.getItemAtPosition(i)).getTrain_Code());
        }
        assertEquals(codes.isEmpty(), empty.getVisibility() == View.VISIBLE);
        return codes;
    }

    private static ConfirmTrainInformation seats(AvailableTrainList trains, int position) {
        // A saved user lets the row tap open the seat screen instead of the login screen.
        new CommPrefrences(trains).saveUserInfo("7", "张三", "13800000000");
        ((ListView) trains.findViewById(R.id.flightInfoList)).performItemClick(null, position, position);
        return Robolectric.buildActivity(ConfirmTrainInformation.class, next(trains)).setup().get();
    }

    private static SubmitTrainInfo submitScreen(String to, int position, int seat) throws Exception {
        AvailableTrainList trains = list("BJP", to, "2026-12-15", "不限车次", "buxian");
        codes(trains);
        ConfirmTrainInformation seats = seats(trains, position);
        // The seat class's reserve button starts SubmitTrainInfo.
        seats.findViewById(seat).performClick();
        return Robolectric.buildActivity(SubmitTrainInfo.class, next(seats)).setup().get();
    }

    /** Adds a passenger through AddPassengers, picking the document type in DocumentType if given. */
    private static void addPassenger(SubmitTrainInfo submit, String name, String number, String document) {
        submit.findViewById(R.id.add).performClick();
        ShadowActivity.IntentForResult request = shadowOf(submit).getNextStartedActivityForResult();
        AddPassengers form = Robolectric.buildActivity(AddPassengers.class, request.intent).setup().get();
        if (document != null) {
            // Opens DocumentType and clicks its item 1; the name it returns is checked against
            // document, so only the type at item 1 can be asked for.
            form.findViewById(R.id.type).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
            DocumentType types = Robolectric.buildActivity(DocumentType.class, pick.intent).setup().get();
            ListView items = (ListView) types.findViewById(R.id.itemDocument);
            items.performItemClick(null, 1, 1);
            shadowOf(form).receiveResult(pick.intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
            assertEquals(document, text(form.getWindow().getDecorView(), R.id.typeName));
        }
        ((EditText) form.findViewById(R.id.dName)).setText(name);
        ((EditText) form.findViewById(R.id.typeNumber)).setText(number);
        form.findViewById(R.id.header_ib_middle_imagebutton).performClick();
        // The form answers 1993 on success, and that code and its intent go back to the submit
        // screen.
        assertEquals(1993, shadowOf(form).getResultCode());
        shadowOf(submit).receiveResult(request.intent, 1993, shadowOf(form).getResultIntent());
    }

    private static Intent next(Activity activity) {
        // Takes the next started intent off the queue, so a second call returns the one after it.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View root, int id) {
        View view = root.findViewById(id);
        // For a view group, the child texts are joined with no separator; every child must be a
        // TextView or the cast fails.
        if (view instanceof ViewGroup) {
            StringBuilder all = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(((TextView) ((ViewGroup) view).getChildAt(i)).getText());
            }
            return all.toString();
        }
        return ((TextView) view).getText().toString();
    }

    private static String row(Activity activity, int... ids) {
        List<String> texts = new ArrayList<String>();
        for (int id : ids) {
            texts.add(text(activity.getWindow().getDecorView(), id));
        }
        // Joins the texts of the given ids with single spaces, e.g. "二等座 98 120 张".
        return String.join(" ", texts);
    }

    private static View find(View root, String text) {
        // Searches depth first, so the first match in child order wins; returns null when nothing
        // matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
