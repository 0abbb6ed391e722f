/*
 * Drives buying from a goods detail screen through the attribute pop-up, the cart and the
 * delivery-address screens, with the backend stub answering each request. The helpers chain
 * together: detail() from the base class reaches a goods' detail, open() shows the attribute
 * pop-up and waits for its groups, buyNow() confirms a choice and returns the address list, and
 * pickAddress() hands the chosen address back to the detail so that an order is placed. The user
 * saved in preferences decides whose cart, addresses and orders the backend returns, so
 * saveUserInfo has to come before each flow.
 */
package com.app.fancheng.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.app.fancheng.Backend;
import com.app.fancheng.fanchengnetwork.R;
import com.app.fancheng.model.CommodityModel;
import com.app.fancheng.myAccountInfo.MyAllOrderInfo;
import com.app.fancheng.myAccountInfo.MyShopCarInfo;
import com.app.fancheng.shopChildFragment.AddOrFixUserAddress;
import com.app.fancheng.shopChildFragment.CommodityDetail;
import com.app.fancheng.shopChildFragment.ReceivingAddressPage;
import com.app.fancheng.util.CommPrefrences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsBuyTest extends GoodsTestBase {

    /**
     * Builds a new wrapper over the application's preferences on each call; the tests use it to
     * plant the logged-in user and to read back what the pop-up saved.
     */
    static CommPrefrences prefs() {
        return new CommPrefrences(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the text of the most recent toast, or null if none has been shown. It is read right
     * after a click, because the checks it serves are asserted without waiting for a backend
     * reply.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens BabyPopWindow from a detail button, once the goods' attribute groups have arrived. */
    static View open(CommodityDetail detail, int button, String firstGroup) throws Exception {
        detail.findViewById(button).performClick();
        View pop = popup();
        // A null firstGroup means the goods has no attributes, so the pop-up is ready once the
        // third layout is hidden. Otherwise it is ready once the first group's label has been
        // filled in from the reply.
        Backend.await(() -> firstGroup == null ? pop.findViewById(R.id.layoutThree).getVisibility() == View.GONE
                : text(pop, R.id.textSize).equals(firstGroup));
        return pop;
    }

    @Test
    public void attributesNeedTheirChoicesAndCountStaysInBounds() throws Exception {
        prefs().saveUserInfo("u4", "王五", "13900000004");
        // Position 2 of this tile has two groups, size and colour. OK is refused for one group at
        // a time until each group has a choice.
        View pop = open(detail(R.id.weektuijianlay, 2), R.id.detailAddCar, "尺码");
        pop.findViewById(R.id.pop_ok).performClick();
        assertEquals("亲，你还没有选择尺码哟~", toast());
        pop.findViewById(R.id.popThree).performClick();
        pop.findViewById(R.id.pop_ok).performClick();
        assertEquals("亲，你还没有选择颜色哟~", toast());
        pop.findViewById(R.id.pop_choice_white).performClick();
        // The count starts at 1, so reducing it is refused with a toast and the count stays where
        // it is.
        pop.findViewById(R.id.pop_reduce).performClick();
        assertEquals("购买数量不能低于1件", toast());
        pop.findViewById(R.id.pop_add).performClick();
        assertEquals("2", text(pop, R.id.pop_num));
        // Two pieces cost ￥178.00, so the unit price is ￥89.00.
        assertEquals("￥178.00", text(pop, R.id.commodityPrice));
        // These 749 clicks start from a count of 2. The first 748 reach the cap of 750, and the
        // last one is refused: it raises the too-many toast and the count stays at 750.
        for (int i = 2; i <= 750; i++) {
            pop.findViewById(R.id.pop_add).performClick();
        }
        assertEquals("不能超过最大产品数量", toast());
        assertEquals("750", text(pop, R.id.pop_num));
        pop.findViewById(R.id.pop_reduce).performClick();
        // One reduce leaves a count of 749, and 749 × 89.00 = 66661.00, so the shown price follows
        // count times unit price.
        assertEquals("￥66661.00", text(pop, R.id.commodityPrice));
        pop.findViewById(R.id.pop_ok).performClick();
        // OK stores the choice in preferences, and the group names, chosen values and count are
        // read back from there.
        CommodityModel choice = prefs().getUserSelectKindMsg();
        assertEquals("尺码 42 颜色 白色 749", choice.getAttr1() + " " + choice.getKindSize() + " " + choice.getAttr2()
                + " " + choice.getKindColor() + " " + choice.getKindNum());
        awaitToast("已加入购物车");

        // This goods has a single group, so the second group's row is hidden and OK asks only for
        // that group.
        pop = open(detail(R.id.newshoplay, 0), R.id.detailAddCar, "规格");
        assertEquals(View.GONE, pop.findViewById(R.id.layoutTwo).getVisibility());
        pop.findViewById(R.id.pop_ok).performClick();
        assertEquals("亲，你还没有选择规格哟~", toast());

        // This goods has no attribute groups, so OK needs no choice and adds it straight to the
        // cart.
        pop = open(detail(R.id.weektuijianlay, 0), R.id.detailAddCar, null);
        pop.findViewById(R.id.pop_ok).performClick();
        awaitToast("已加入购物车");

        // both goods are then listed by the user's cart, with the chosen count
        ListView cart = Robolectric.buildActivity(MyShopCarInfo.class).setup().get().findViewById(R.id.shopCarListView);
        // The goods that was refused is not listed, so the cart has two rows, and the first row
        // keeps the count of 749.
        Backend.await(() -> cart.getCount() == 2);
        assertEquals("749", ((CommodityModel) cart.getItemAtPosition(0)).getKindNum());
    }

    /** Buy now from the detail: OK in BabyPopWindow opens the address list for a result. */
    static AddOrFixUserAddress buyNow(CommodityDetail detail) throws Exception {
        // Chooses the 16g value and raises the count to 2 before confirming. For buy-now, OK
        // starts the address screen from the detail instead of adding to the cart.
        View pop = open(detail, R.id.detailBuyNow, "规格");
        pop.findViewById(R.id.pop_choice_16g).performClick();
        pop.findViewById(R.id.pop_add).performClick();
        pop.findViewById(R.id.pop_ok).performClick();
        return next(detail, AddOrFixUserAddress.class);
    }

    /** Picks the first address, hands the result back to the detail and waits for the order. */
    static Intent pickAddress(AddOrFixUserAddress addresses, CommodityDetail detail) throws Exception {
        ListView list = addresses.findViewById(R.id.showUserReceiveAdr);
        // The address rows arrive from the backend, so the click waits until there is at least
        // one.
        Backend.await(() -> list.getCount() > 0);
        list.performItemClick(null, 0, 0);
        // Picking a row finishes the list with result code 10000, carrying the address, phone and
        // name as extras. Handing that intent to the detail is what places the order.
        assertEquals(10000, shadowOf(addresses).getResultCode());
        Intent result = shadowOf(addresses).getResultIntent();
        shadowOf(detail).receiveResult(addresses.getIntent(), 10000, result);
        awaitToast("下单成功，请到我的订单付款");
        return result;
    }

    /**
     * Submits the new-address form as it stands, checks the refusal dialog's title and returns its
     * message. The dialog is dismissed before its message is read, because its shadow still keeps
     * the message.
     */
    static String refusal(ReceivingAddressPage page) {
        page.findViewById(R.id.subUserNewReceiveAdr).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("信息不完全", shadowOf(dialog).getTitle().toString());
        dialog.dismiss();
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void buyNowWithSavedOrNewDeliveryAddress() throws Exception {
        // User 1 already has a saved address, so the first row can be used as it is.
        prefs().saveUserInfo("1", "张三", "13800000001");
        CommodityDetail detail = detail(R.id.newshoplay, 0);
        Intent picked = pickAddress(buyNow(detail), detail);
        assertEquals("河南省信阳市浉河区北京路12号 13800000001 张三", picked.getStringExtra("address") + " "
                + picked.getStringExtra("userPhone") + " " + picked.getStringExtra("userName"));

        // This user has no saved address, so the list raises a toast asking to add one.
        prefs().saveUserInfo("u6", "李四", "13900000006");
        AddOrFixUserAddress addresses = buyNow(detail);
        awaitToast("请添加收货地址");
        addresses.findViewById(R.id.addUserNewReceiveAdr).performClick();
        ReceivingAddressPage page = next(addresses, ReceivingAddressPage.class);
        // Each row holds the refusal expected next, the id name of the field to fill and the value
        // to enter. The form reports the first gap in order, so a bad phone is caught only once a
        // phone has been filled in, and correcting it moves the check on to the postcode.
        String[][] steps = {{"收货人未填", "userReceiveName", "李四"}, {"联系电话未填", "connectUserPhone", "12345"},
                {"电话不合法", "connectUserPhone", "13912345678"}, {"邮政编码未填", "youZhengCode", "400000"}};
        for (String[] step : steps) {
            assertEquals(step[0], refusal(page));
            // The field is found at runtime through getIdentifier, by its resource id name.
            EditText field = page.findViewById(page.getResources().getIdentifier(step[1], "id", page.getPackageName()));
            field.setText(step[2]);
        }
        assertEquals("所在地未填", refusal(page));
        page.findViewById(R.id.userAreaPronvince).performClick();
        View pop = popup();
        // Picks the second entry at each level of the region picker: province, then city, then
        // area.
        for (int list : new int[] {R.id.provinceList, R.id.cityList, R.id.areaList}) {
            ((ListView) pop.findViewById(list)).performItemClick(null, 1, 1);
        }
        pop.findViewById(R.id.provinceOk).performClick();
        // The chosen region is written into the field as one joined string.
        assertEquals("重庆县巫山县", text(page, R.id.userAreaPronvince));
        assertEquals("详细地址未填", refusal(page));
        ((EditText) page.findViewById(R.id.detailedAdress)).setText("解放碑1号");
        page.findViewById(R.id.subUserNewReceiveAdr).performClick();
        // Once the form is complete, the page saves it and finishes with result code 2000. That
        // result is handed to the address list so the new address appears there.
        Backend.await(page::isFinishing);
        assertEquals(2000, shadowOf(page).getResultCode());
        shadowOf(addresses).receiveResult(page.getIntent(), 2000, shadowOf(page).getResultIntent());
        // The picked address joins the chosen region and the detailed address.
        assertEquals("重庆重庆巫山县解放碑1号", pickAddress(addresses, detail).getStringExtra("address"));

        // the order is stored for the user: My orders lists it as 未完成, total = count x price
        ListView orders = Robolectric.buildActivity(MyAllOrderInfo.class).setup().get().findViewById(R.id.allOrderListView);
        // The list belongs to the current user, who has only this one order.
        Backend.await(() -> orders.getCount() == 1);
        CommodityModel order = (CommodityModel) orders.getItemAtPosition(0);
        // State 0 is the one shown as 未完成. The total is the count (2, set in buyNow) times the
        // unit price.
        assertEquals("0", order.getBuyCommodityState());
        assertEquals(Integer.parseInt(order.getKindNum()) * Double.parseDouble(order.getCommodityPrice()), Double.parseDouble(order.getBuyCommodityPrice()), 0.001);
    }
}
