/*
 * Drives buying now, from the goods details through order confirmation to payment. open() reaches
 * the confirm screen from goods 1 with quantity 2 while the server has no addresses. It then
 * restores the full address list, so the pick screen later shows two rows. The tests check that
 * paying needs both a pay type and an address, and that the settlement carries the chosen address
 * and goods. They also check that each payment route sends its request with the settled order id
 * 101. Results from the address list and the pay screen reach the confirm screen only through
 * receiveResult.
 */
package com.quabetix.yiyangtv.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.address.MyAddressActivity;
import com.quabetix.yiyangtv.activity.goods.GoodsDetailActivity;
import com.quabetix.yiyangtv.activity.order.AllOrderActivity;
import com.quabetix.yiyangtv.activity.order.ConfirmOrderActivity;
import com.quabetix.yiyangtv.protocol.SHIPADDRESS;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

/** Buying now from the goods details: pay type and address checked, the address picked, then settlement and payment. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends ShopServerTest {

    /** Goods details → 立即购买 with no default address on the server → the order screen. */
    private ConfirmOrderActivity open() throws Exception {
        // With an empty address list no address is preset on the order, so the screen opens
        // showing 请添加收货地址.
        server.put("user/address_list", "{\"address_list\":[]}");
        GoodsDetailActivity detail = GoodsTest.openDetail();
        // One + takes the quantity from 1 to 2.
        tap(detail.findViewById(R.id.txt_increase));
        tap(detail.findViewById(R.id.txt_buy));
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent intent = started(detail);
        assertTrue(intent.getBooleanExtra("from_goods_detail", false));
        // The full list is read from the address file under the working directory before the
        // confirm screen is built, so the later pick screen shows its two rows.
        server.put("user/address_list", new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/server/data/user/address_list.json")), "UTF-8"));
        return Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
    }

    @Test
    public void orderNeedsPayTypeAndAddressThenSettlesAndPays() throws Exception {
        ConfirmOrderActivity confirm = open();
        assertEquals("请添加收货地址", ((TextView) confirm.findViewById(R.id.txt_address)).getText().toString());
        ListView lines = confirm.findViewById(R.id.lv_goods);
        View bottom = row(lines, lines.getCount() - 1);
        // The total sits in the list's last row: 2 × 25 = ¥50.00.
        assertEquals("共2件商品,合计：¥50.00", ((TextView) bottom.findViewById(R.id.txt_goods_price)).getText().toString());

        // The checks come in order, pay type first and then address, and neither one sends a
        // settlement.
        tap(confirm.findViewById(R.id.txt_pay));
        assertEquals("请选择支付方式", toast());
        tap(confirm.findViewById(R.id.img_select_cod));
        tap(confirm.findViewById(R.id.txt_pay));
        assertEquals("请添加收货地址", toast());
        assertNull(last("shop/settlement"));

        // The address is picked on the address list in pick mode.
        tap(confirm.findViewById(R.id.rl_address1));
        // The address row starts the list for a result with changeAddress set, which is its pick
        // mode.
        ShadowActivity.IntentForResult toList = shadowOf(confirm).getNextStartedActivityForResult();
        assertTrue(toList.intent.getBooleanExtra("changeAddress", false));
        MyAddressActivity list = Robolectric.buildActivity(MyAddressActivity.class, toList.intent).setup().get();
        ListView rows = list.findViewById(R.id.list_address);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // Row 0 is 张三, id 31, and its result is fed back by hand.
        tapRow(rows, 0);
        shadowOf(confirm).receiveResult(toList.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("收货人\t:\t张三", ((TextView) confirm.findViewById(R.id.txt_name)).getText().toString());

        tap(confirm.findViewById(R.id.txt_pay));
        Map<String, String> settle = awaitRequest("shop/settlement");
        assertEquals("31", settle.get("address_id"));
        // cart_info is a JSON array of the goods, here spec 11 with quantity 2.
        JSONArray goods = new JSONArray(settle.get("cart_info"));
        assertEquals(11, goods.getJSONObject(0).getInt("norms_id"));
        assertEquals(2, goods.getJSONObject(0).getInt("buy_goods_number"));
        // Cash on delivery is then requested for order 101; success finishes the screen and opens
        // the order list.
        assertEquals("101", awaitRequest("shop/cash_on_delivery").get("order_id"));
        await(confirm::isFinishing);
        assertEquals(AllOrderActivity.class.getName(), started(confirm).getComponent().getClassName());
    }

    /** Alipay left unpaid: the order was placed but stays unpaid, and the user stays on the screen. */
    @Test
    public void unpaidAlipayKeepsTheUserHere() throws Exception {
        ConfirmOrderActivity confirm = open();
        tap(confirm.findViewById(R.id.img_select_alipay));
        tap(confirm.findViewById(R.id.rl_address1));
        ShadowActivity.IntentForResult toList = shadowOf(confirm).getNextStartedActivityForResult();
        // The address result is built by hand with only an id, so no list screen is needed.
        SHIPADDRESS picked = new SHIPADDRESS();
        picked.address_id = 32;
        shadowOf(confirm).receiveResult(toList.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("address", picked));
        tap(confirm.findViewById(R.id.txt_pay));
        assertEquals("32", awaitRequest("shop/settlement").get("address_id"));
        // Alipay is requested for the same order 101, and then the pay screen is started for a
        // result.
        assertEquals("101", awaitRequest("alipay/req").get("order_id"));
        await(() -> shadowOf(confirm).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toPay = shadowOf(confirm).getNextStartedActivityForResult();
        android.app.Activity pay = Robolectric.buildActivity(
                com.quabetix.yiyangtv.activity.pay.ALiPayActivity.class, toPay.intent).setup().get();
        // The pay screen finishes by itself here, and its result is passed back unchanged.
        await(pay::isFinishing);
        shadowOf(confirm).receiveResult(toPay.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertFalse(confirm.isFinishing());
        // Reads each intent from started(confirm) until it gives null, and none of them may be the
        // order list.
        for (Intent started; (started = started(confirm)) != null; ) {
            assertFalse(started.getComponent().getClassName().equals(AllOrderActivity.class.getName()));
        }
        // No cash-on-delivery request is made, so Alipay is the only payment asked for.
        assertNull(last("shop/cash_on_delivery"));
    }
}
