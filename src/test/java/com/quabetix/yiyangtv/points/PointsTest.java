/*
 * Walks the points screens from the logged-in Me tab: the points total and history, the points
 * shop, a goods detail, the exchange confirmation and my exchanges with their logistics. Screens
 * are opened with open() or go() from the base class, which keeps each controller so it is
 * destroyed after the test. Where a screen's next step waits on the server, the test awaits the
 * started intent or the changed text before following. Server answers are replaced before the
 * action that reads them.
 */
package com.quabetix.yiyangtv.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.pulltorefresh.PullToRefreshGridView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.WebViewActivity;
import com.quabetix.yiyangtv.activity.address.MyAddressActivity;
import com.quabetix.yiyangtv.activity.integral.ConfirmExchangeActivity;
import com.quabetix.yiyangtv.activity.integral.ExchangeDetailActivity;
import com.quabetix.yiyangtv.activity.integral.IntegralGoodsActivity;
import com.quabetix.yiyangtv.activity.integral.IntegralGoodsDetailActivity;
import com.quabetix.yiyangtv.activity.integral.MyExchangeActivity;
import com.quabetix.yiyangtv.activity.integral.MyIntegralActivity;
import com.quabetix.yiyangtv.activity.order.OrderLogisticsActivity;
import com.quabetix.yiyangtv.activity.YytvContainerAcitivity;
import com.quabetix.yiyangtv.fragment.ProfileFragment;
import com.quabetix.yiyangtv.protocol.SHIPADDRESS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

/** My points and their history, exchanging points for goods, following my exchanges. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest extends PointsServerTest {

    /**
     * Reads a text view inside the laid-out row at a raw position, so callers add the list's
     * header count themselves.
     */
    private static String rowText(android.widget.AbsListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Me (logged in) → the entry id → its screen. */
    private <T extends Activity> T fromMe(int id, Class<T> type) throws Exception {
        // Logs in as user 5 so that the Me tab shows the logged-in entries.
        logInOnServer(5);
        // The container hosts the fragment named in its tag extra, here the Me tab.
        Activity me = open(YytvContainerAcitivity.class, new Intent(RuntimeEnvironment.getApplication(),
                YytvContainerAcitivity.class).putExtra("tag", ProfileFragment.class.getName()));
        settle();
        // The entry is scrolled into view before the tap.
        tap(scrolledTo(me.findViewById(id)));
        // The next screen is opened from the started intent and kept for closing after the test.
        return go(me, type);
    }

    /** My points → 去兑换 → the points shop with my total. */
    private IntegralGoodsActivity openGoods() throws Exception {
        MyIntegralActivity mine = fromMe(R.id.ll_integral, MyIntegralActivity.class);
        // The total is shown only after the server answers, as 860 followed by a tab and 分.
        await(() -> text(mine, R.id.txt_integral_sum).equals("860\t分"));
        tap(mine.findViewById(R.id.txt_exchange));
        IntegralGoodsActivity goods = go(mine, IntegralGoodsActivity.class);
        // The shop shows the same 860 points the previous screen loaded.
        assertEquals("我的积分\t\t860", text(goods, R.id.txt_integral_sum));
        return goods;
    }

    /**
     * Checks the two history rows of the points screen and the rules page it links to.
     */
    @Test
    public void myPointsHistoryAndRules() throws Exception {
        MyIntegralActivity mine = fromMe(R.id.ll_integral, MyIntegralActivity.class);
        ListView list = mine.findViewById(R.id.lv_content);
        await(() -> text(mine, R.id.txt_integral_sum).equals("860\t分"));
        // Two history rows once the header and footer are left out.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Positions start after the header, so the first entry sits at index first.
        int first = list.getHeaderViewsCount();
        assertEquals("+10积分", rowText(list, first, R.id.txt_sum));
        assertEquals("兑换商品", rowText(list, first + 1, R.id.txt_title));
        assertEquals("-200积分", rowText(list, first + 1, R.id.txt_sum));

        // The top-right button opens the rules in a web view.
        tap(mine.findViewById(R.id.topview_right_layout));
        Intent rules = started(mine);
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
        // The rules page address is the server's base URL plus index/integral.
        assertEquals(server.getBaseUrl() + "index/integral", rules.getStringExtra("weburl"));
    }

    /**
     * Exchanges the first goods for points, sending the address the server lists.
     */
    @Test
    public void exchangeGoodsWithDefaultAddress() throws Exception {
        IntegralGoodsActivity goods = openGoods();
        // The grid sits inside a pull-to-refresh wrapper, so the rows are read from its inner
        // view.
        GridView grid = ((PullToRefreshGridView) goods.findViewById(R.id.grid_content)).getRefreshableView();
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // The grid has no header, so position 1 is the second goods.
        assertEquals("安化黑茶 100g", rowText(grid, 1, R.id.txt_goods_name));
        tapRow(grid, 0);
        IntegralGoodsDetailActivity detail = go(goods, IntegralGoodsDetailActivity.class);
        await(() -> text(detail, R.id.txt_goods_name).equals("益阳小郁竹艺杯"));
        // The first goods carries credits_id 21, which the detail request sends.
        assertEquals("21", last("cshop/goods_details").params.get("credits_id"));
        assertTrue(text(detail, R.id.txt_credit).contains("300积分"));

        tap(detail.findViewById(R.id.btn_submit));
        // The confirmation starts only after an asynchronous step, so the test waits for its
        // intent.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        ConfirmExchangeActivity confirm = go(detail, ConfirmExchangeActivity.class);
        assertEquals("收货人\t:\t张三", text(confirm, R.id.txt_name));
        tap(confirm.findViewById(R.id.btn_submit));
        Map<String, String> sent = awaitRequest("cshop/exchange");
        assertEquals("21", sent.get("credits_id"));
        // Address 31 comes from the server's address list.
        assertEquals("31", sent.get("address_id"));
        await(confirm::isFinishing);
        assertEquals("兑换成功", toast());
        // After success the confirmation opens my exchanges.
        assertEquals(MyExchangeActivity.class.getName(), started(confirm).getComponent().getClassName());
    }

    /** No address on the server: submitting does nothing until one is picked. */
    @Test
    public void exchangeWithoutAddressWaitsForOne() throws Exception {
        // An empty address list leaves the confirmation with no address.
        server.put("user/address_list", "{\"address_list\":[]}");
        // Opened directly with credits_id 21 instead of through the Me tab.
        IntegralGoodsDetailActivity detail = open(IntegralGoodsDetailActivity.class,
                new Intent().putExtra("credits_id", 21));
        await(() -> text(detail, R.id.txt_goods_name).equals("益阳小郁竹艺杯"));
        tap(detail.findViewById(R.id.btn_submit));
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        ConfirmExchangeActivity confirm = go(detail, ConfirmExchangeActivity.class);
        assertEquals("请添加地址>>", text(confirm, R.id.txt_new_address));
        assertEquals(View.GONE, confirm.findViewById(R.id.rl_address).getVisibility());
        tap(confirm.findViewById(R.id.btn_submit));
        // Lets pending work run, so a request sent by the submit would already be recorded.
        settle();
        assertNull(last("cshop/exchange"));

        tap(confirm.findViewById(R.id.txt_new_address));
        // The address is picked through an activity started for a result.
        ShadowActivity.IntentForResult pick = shadowOf(confirm).getNextStartedActivityForResult();
        assertEquals(MyAddressActivity.class.getName(), pick.intent.getComponent().getClassName());
        SHIPADDRESS picked = new SHIPADDRESS();
        picked.address_id = 32;
        picked.consignee = "李四";
        // The picked address comes back under the address extra and replaces the empty one.
        shadowOf(confirm).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("address", picked));
        assertEquals("收货人\t:\t李四", text(confirm, R.id.txt_name));
        tap(confirm.findViewById(R.id.btn_submit));
        // The exchange now sends the picked address 32.
        assertEquals("32", awaitRequest("cshop/exchange").get("address_id"));
    }

    /**
     * Confirms receipt from the list and again from the detail, then opens the parcel.
     */
    @Test
    public void myExchangesConfirmReceiptAndLogistics() throws Exception {
        MyExchangeActivity orders = fromMe(R.id.btn_exchange, MyExchangeActivity.class);
        ListView list = orders.findViewById(R.id.lv_content);
        // Waits for the first list load.
        await(() -> list.getAdapter() != null && count("cshop/order_list") == 1);
        int first = list.getHeaderViewsCount();
        View row = row(list, first);
        assertEquals("待收货", ((TextView) row.findViewById(R.id.txt_order_status)).getText().toString());
        // The row's confirm sends order 41, and success reloads the list, so the load count
        // reaches 2.
        tap(row.findViewById(R.id.txt_confirm));
        assertEquals("41", awaitRequest("cshop/confirm_order").get("order_id"));
        await(() -> count("cshop/order_list") == 2);
        assertEquals("确认收货成功", toast());

        tapRow(list, first);
        ExchangeDetailActivity detail = go(orders, ExchangeDetailActivity.class);
        await(() -> text(detail, R.id.txt_order_status).equals("待收货"));
        assertEquals("顺丰速运", text(detail, R.id.txt_logistics_name));
        // The confirm button shows while the order awaits receipt.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_submit).getVisibility());
        // The next detail answer has order_status 3, so the reload after the confirm shows 已完成.
        server.put("cshop/order_detail", "{\"order\":{\"order_id\":41,\"order_status\":3,\"consignee\":\"张三\"},"
                + "\"goods\":{\"goods_name\":\"益阳小郁竹艺杯\"},\"shipping\":{\"logistics_name\":\"顺丰速运\"}}");
        tap(detail.findViewById(R.id.btn_submit));
        await(() -> text(detail, R.id.txt_order_status).equals("已完成"));
        assertEquals(2, count("cshop/confirm_order"));
        // After completion the button is made invisible but keeps its space.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.btn_submit).getVisibility());

        // txt_look opens tracking for this points order by its order id.
        tap(detail.findViewById(R.id.txt_look));
        OrderLogisticsActivity parcel = go(detail, OrderLogisticsActivity.class);
        assertEquals("41", awaitRequest("cshop/logistics_detail").get("order_id"));
        await(() -> text(parcel, R.id.txt_number).equals("运单编号：ZT2000000002"));
    }
}
