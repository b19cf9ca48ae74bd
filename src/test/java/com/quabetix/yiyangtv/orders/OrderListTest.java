package com.quabetix.yiyangtv.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.fragment.ProfileFragment;
import com.quabetix.yiyangtv.activity.order.AllOrderActivity;
import com.quabetix.yiyangtv.activity.order.OrderDetailsActivity;
import com.quabetix.yiyangtv.activity.order.OrderRefundActivity;
import com.quabetix.yiyangtv.adapter.OrderPagerAdapter;
import com.quabetix.yiyangtv.shop.ShopServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The order tabs list one row per goods item with its state and buttons; a row opens its details. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends ShopServerTest {

    /** Opens the order screen on a tab, as the Me screen does, and waits for the tab's rows. */
    static ListView openTab(AllOrderActivity orders, int index) throws Exception {
        ViewPager pager = orders.findViewById(R.id.order_viewpager);
        View page = ((OrderPagerAdapter) pager.getAdapter()).getItem(index).getView();
        ListView rows = page.findViewById(R.id.lv_order);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
        return rows;
    }

    static AllOrderActivity open(int index) {
        return screen(index).get();
    }

    static ActivityController<AllOrderActivity> screen(int index) {
        Intent intent = new Intent().putExtra("index", index);
        intent.setClassName("com.quabetix.yiyangtv", AllOrderActivity.class.getName());
        return Robolectric.buildActivity(AllOrderActivity.class, intent).setup();
    }

    /** Logged in, the Me tab (hosted by its class name) opens the order screen from one of its entries. */
    AllOrderActivity fromProfile(int entry) throws Exception {
        logInOnServer(1);
        Activity profile = host(ProfileFragment.class.getName());
        settle();
        tap(profile.findViewById(entry));
        return follow(profile, AllOrderActivity.class);
    }

    /** The types of the order lists asked for, in order. */
    private java.util.List<String> types() {
        java.util.List<String> types = new java.util.ArrayList<>();
        for (server.StandInServer.Request r : server.requests()) {
            if (r.path.equals("shop/get_order_list")) {
                types.add(r.params.get("type"));
            }
        }
        return types;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void allOrdersShowOneRowPerGoodsAndOpenDetails() throws Exception {
        AllOrderActivity orders = fromProfile(R.id.btn_all_order);
        ListView rows = openTab(orders, 0);
        // The pager loads the next tab too, so the two lists may reach the server in either order.
        assertTrue(types().contains("0"));
        // Unpaid order 101 stays whole; paid order 102 splits into its two goods.
        assertEquals(8, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        View unpaid = row(rows, 1);
        assertEquals("等待买家付款", text(unpaid, R.id.txt_order_state));
        assertEquals("取消订单", text(unpaid, R.id.txt_left_btn));
        assertEquals("付款", text(unpaid, R.id.txt_right_btn));
        assertEquals("等待卖家发货", text(row(rows, 2), R.id.txt_order_state));
        assertEquals("申请退款", text(row(rows, 2), R.id.txt_right_btn));
        assertEquals("卖家已发货", text(row(rows, 3), R.id.txt_order_state));
        assertEquals("共1件商品\t\t合计:\t¥68.00", text(row(rows, 3), R.id.txt_sum_price));

        // The shipped goods opens its details, which count down to the automatic close.
        tapRow(rows, 3);
        OrderDetailsActivity details = follow(orders, OrderDetailsActivity.class);
        assertEquals("102", awaitRequest("shop/order_details").get("order_id"));
        await(() -> "卖家已发货".equals(text(details, R.id.txt_state)));
        assertEquals("确认收货", text(details, R.id.txt_right_btn));
        assertEquals("查看物流", text(details, R.id.txt_center_btn));
        assertEquals("收货人:\t张三", text(details, R.id.txt_name));
        assertTrue(text(details, R.id.txt_time).endsWith("自动关闭"));

        // A row under return opens the refund screen instead.
        tapRow(rows, 6);
        assertEquals(OrderRefundActivity.class.getName(), started(orders).getComponent().getClassName());
    }

    @Test
    public void listFailureShowsTheErrorPageAndAsksToLogIn() throws Exception {
        server.put("shop/get_order_list", "{\"status\":10,\"msg\":\"请先登录\"}");
        AllOrderActivity orders = fromProfile(R.id.rl_wait_shipment);
        assertEquals(2, ((ViewPager) orders.findViewById(R.id.order_viewpager)).getCurrentItem());
        awaitRequest("shop/get_order_list");
        await(() -> types().contains("2"));
        await(() -> shadowOf(orders).peekNextStartedActivity() != null);
        assertEquals("com.quabetix.yiyangtv.activity.account.LoginActivity",
                started(orders).getComponent().getClassName());
    }

    @Test
    public void recreatedTabsAskForTheirOwnLists() throws Exception {
        logInOnServer(1);
        ActivityController<AllOrderActivity> orders = screen(2);
        await(() -> types().size() == 3);
        orders.recreate();
        await(() -> types().size() == 6);
        java.util.List<String> types = types();
        assertEquals(new java.util.HashSet<>(types.subList(0, 3)), new java.util.HashSet<>(types.subList(3, 6)));
    }
}
