/*
 * Drives the order list's row buttons and the details, refund, review and logistics screens
 * through taps, and checks each request the server records and the toast or screen that follows.
 * Each test opens the order screen on its first tab and waits for its rows, then taps buttons by
 * item, where the item index is offset past the header row. Server answers for details or lists
 * are replaced before the tap that loads them. Later requests to the same path are told apart by
 * waiting for the path's request count first.
 */
package com.quabetix.yiyangtv.orders;

import static com.quabetix.yiyangtv.orders.OrderListTest.open;
import static com.quabetix.yiyangtv.orders.OrderListTest.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.goods.GoodsEvaluationActivity;
import com.quabetix.yiyangtv.activity.order.AllOrderActivity;
import com.quabetix.yiyangtv.activity.order.ApplyRefundActivity;
import com.quabetix.yiyangtv.activity.order.OrderDetailsActivity;
import com.quabetix.yiyangtv.activity.order.OrderLogisticsActivity;
import com.quabetix.yiyangtv.activity.order.OrderRefundActivity;
import com.quabetix.yiyangtv.activity.order.WriteLogisticsActivity;
import com.quabetix.yiyangtv.activity.pay.PayActivity;
import com.quabetix.yiyangtv.protocol.ORDER;
import com.quabetix.yiyangtv.shop.ShopServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** What the order rows' and screens' buttons do, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OrderActionsTest extends ShopServerTest {

    /** Taps a button of the laid-out row of the order list's item (the pull header is row 0). */
    private static void tap(ListView rows, int item, int button) {
        // Item 0 is laid-out row 1 because the header holds row 0, so tap(rows, 4, …) presses a
        // button on row 5.
        tap(row(rows, item + 1).findViewById(button));
    }

    /** The order details answer for order 105, whose goods are under return (1051) and refund (1052). */
    private void putReturnDetails() {
        // Must be put before the row is tapped, because the refund screen asks for details as it
        // opens. Goods 1051 is the only line, so the screen's cancel sends 1051.
        server.put("shop/order_details", "{\"order_id\":105,\"pay_id\":1,\"order_status\":3,\"consignee\":\"张三\","
                + "\"order_goods_list\":[{\"order_goods_id\":1051,\"order_id\":105,\"goods_id\":1,\"goods_name\":\"桃江竹笋 500g\","
                + "\"order_status\":6,\"refund_check_status\":1,\"countdown_time\":259200,\"buy_goods_number\":1,"
                + "\"refund_reason\":\"尺寸不合适\",\"norms\":{\"n_name\":\"500g\",\"norms_price\":25.0}}]}");
    }

    /** Cancelling an unpaid order and deleting a closed one from the list; cancelling from the details. */
    @Test
    public void cancelAndDeleteOrders() throws Exception {
        // Index 0 opens the first tab, and openTab waits until the list holds more than two rows.
        AllOrderActivity orders = open(0);
        ListView rows = openTab(orders, 0);
        // The list-load count is taken before the cancel so that the await below can see the
        // reload the cancel triggers.
        int loads = count("shop/get_order_list");
        // Item 0 is row 1, unpaid order 101, whose left button cancels the whole order.
        tap(rows, 0, R.id.txt_left_btn);
        Map<String, String> cancel = awaitRequest("shop/cancel_confirm_order");
        assertEquals("101", cancel.get("order_id"));
        assertEquals("5", cancel.get("status"));
        // The cancel only counts as finished once the list has asked for its orders again.
        await(() -> count("shop/get_order_list") > loads);

        // Item 4 is row 5, the closed order 104, whose right button deletes it.
        tap(rows, 4, R.id.txt_right_btn);
        assertEquals("订单已关闭", OrderListTest.text(row(rows, 5), R.id.txt_order_state));
        Map<String, String> delete = awaitRequest("shop/del_order");
        assertEquals("104", delete.get("order_id"));
        // The delete names only the order, not a goods line, so the whole order goes.
        assertNull(delete.get("order_goods_id"));

        // Cash on delivery: the details cancel the goods line.
        server.put("shop/order_details", "{\"order_id\":106,\"pay_id\":4,\"order_status\":2,\"order_goods_list\":[{\"order_goods_id\":1061,"
                + "\"order_id\":106,\"goods_id\":2,\"order_status\":2,\"buy_goods_number\":1,\"norms\":{\"n_name\":\"250g\",\"norms_price\":68.0}}]}");
        // The details answer for order 106 was put just above, so the screen this row opens loads
        // it.
        tapRow(rows, 8);
        OrderDetailsActivity details = follow(orders, OrderDetailsActivity.class);
        // The right button reads 取消订单 only after the details have loaded.
        await(() -> "取消订单".equals(text(details, R.id.txt_right_btn)));
        tap(details.findViewById(R.id.txt_right_btn));
        // The list's cancel for 101 was the first request to this path. Waiting for a second makes
        // the read below return the details' own cancel.
        await(() -> count("shop/cancel_confirm_order") == 2);
        assertEquals("1061", awaitRequest("shop/cancel_confirm_order").get("order_goods_id"));
        // The details screen closes itself after the cancel succeeds, and the toast confirms it.
        await(details::isFinishing);
        assertEquals("取消订单成功", toast());
    }

    /** Confirming receipt after the prompt opens the review; an empty review is refused. */
    @Test
    public void confirmReceiptAndReview() throws Exception {
        // Opens the order screen on its first tab.
        AllOrderActivity orders = open(0);
        ListView rows = openTab(orders, 0);
        // Item 2 is row 3, the shipped goods 1022. Its right button asks for confirmation in a
        // popup before it sends anything.
        tap(rows, 2, R.id.txt_right_btn);
        PopupWindow confirm = popup();
        assertTrue(confirm.isShowing());
        assertEquals("确定收货么？", ((android.widget.TextView) confirm.getContentView().findViewById(R.id.txt_title)).getText().toString());
        // Only the popup's sure button sends the receipt request.
        tap(confirm.getContentView().findViewById(R.id.txt_sure));
        Map<String, String> receive = awaitRequest("shop/cancel_confirm_order");
        assertEquals("1022", receive.get("order_goods_id"));
        assertEquals("4", receive.get("status"));
        // The review screen starts only after the server has answered the receipt, so the test
        // waits for the started intent.
        await(() -> shadowOf(orders).peekNextStartedActivity() != null);
        Intent toReview = started(orders);
        // The intent carries the goods id 2 of the received line, and the review's request later
        // sends that id back as db_goods_id.
        assertEquals(2, toReview.getIntExtra("goods_id", 0));

        // The review screen is built by hand from the captured intent, because a started intent is
        // not launched on its own.
        GoodsEvaluationActivity review = Robolectric.buildActivity(GoodsEvaluationActivity.class, toReview).setup().get();
        // Submitting with an empty text is refused with a toast and no request.
        tap(review.findViewById(R.id.btn_submit));
        assertEquals("请输入评价", toast());
        ((EditText) review.findViewById(R.id.edit_evaluation)).setText("笋很新鲜");
        tap(review.findViewById(R.id.btn_submit));
        Map<String, String> comment = awaitRequest("news/comment");
        assertEquals("2", comment.get("db_goods_id"));
        assertEquals("笋很新鲜", comment.get("content"));
        await(review::isFinishing);
        assertEquals("添加评价成功", toast());
    }

    /** A refund before shipping keeps its type; after shipping the type is picked (exchange hides the amount). */
    @Test
    public void applyForRefundOrExchange() throws Exception {
        // Opens the order screen on its first tab.
        AllOrderActivity orders = open(0);
        ListView rows = openTab(orders, 0);
        // Item 1 is row 2, goods not yet shipped, whose right button is 申请退款.
        tap(rows, 1, R.id.txt_right_btn);
        ApplyRefundActivity refund = follow(orders, ApplyRefundActivity.class);
        // The refund type cannot be changed before shipping.
        assertFalse(refund.findViewById(R.id.rl_refund_type).isEnabled());
        // The amount shown comes from the line's norms price of 25.0.
        assertEquals("¥25.00", text(refund, R.id.txt_price));
        ((EditText) refund.findViewById(R.id.edit_reason)).setText("拍错了");
        tap(refund.findViewById(R.id.btn_submit));
        Map<String, String> sent = awaitRequest("shop/return_order");
        assertEquals("1021", sent.get("order_goods_id"));
        // The test expects this refund before shipping to be sent with status 7, and the exchange
        // below with status 8.
        assertEquals("7", sent.get("status"));
        assertEquals("拍错了", sent.get("refund_reason"));
        await(refund::isFinishing);
        assertEquals("提交成功", toast());
        ViewPager pager = orders.findViewById(R.id.order_viewpager);
        // After a successful submit the order screen switches its pager to index 4.
        assertEquals(4, pager.getCurrentItem());

        // The shipped goods' details offer 退换货: an exchange is picked from the popup.
        tapRow(rows, 3);
        // Row 3 is the shipped goods 1022, so its details offer 退换货 on the left button.
        OrderDetailsActivity details = follow(orders, OrderDetailsActivity.class);
        // The left button only shows once the details have loaded.
        await(() -> details.findViewById(R.id.txt_left_btn).isShown());
        tap(details.findViewById(R.id.txt_left_btn));
        ApplyRefundActivity exchange = follow(details, ApplyRefundActivity.class);
        // With shipped goods the type row opens a popup, and its second choice picks an exchange.
        tap(exchange.findViewById(R.id.rl_refund_type));
        tap(popup().getContentView().findViewById(R.id.txt_two));
        assertEquals("仅换货", text(exchange, R.id.txt_refund_type));
        // An exchange hides the amount row.
        assertFalse(exchange.findViewById(R.id.rl_money).isShown());
        tap(exchange.findViewById(R.id.btn_submit));
        // The first return_order request was the refund above, so the test waits for a second
        // before reading it.
        await(() -> count("shop/return_order") == 2);
        Map<String, String> swapped = awaitRequest("shop/return_order");
        assertEquals("1022", swapped.get("order_goods_id"));
        // The exchange goes out with status 8, unlike status 7 for the refund.
        assertEquals("8", swapped.get("status"));
    }

    /** A return's screen counts down and cancels; the list's 取消退款 cancels a refund in place. */
    @Test
    public void followAndCancelRefunds() throws Exception {
        // Opens the order screen on its first tab.
        AllOrderActivity orders = open(0);
        ListView rows = openTab(orders, 0);
        // Puts the details of order 105 before the tap that loads them.
        putReturnDetails();
        // Row 6 holds goods under return, so it opens the refund screen instead of the details.
        tapRow(rows, 6);
        OrderRefundActivity refund = follow(orders, OrderRefundActivity.class);
        assertEquals("105", awaitRequest("shop/order_details").get("order_id"));
        // The state text is set only once the details arrive.
        await(() -> "退货退款处理中".equals(text(refund, R.id.txt_state)));
        // countdown_time in the answer gives a remaining time that ends in 自动关闭.
        assertTrue(text(refund, R.id.txt_time).endsWith("自动关闭"));
        assertEquals("申请服务:\t退货退款", text(refund, R.id.txt_refund_type));
        // A return offers 取消退货 on its left button.
        assertEquals("取消退货", text(refund, R.id.txt_left_btn));
        tap(refund.findViewById(R.id.txt_left_btn));
        assertEquals("1051", awaitRequest("shop/cancel_return_goods").get("order_goods_id"));
        await(refund::isFinishing);
        assertEquals("取消成功", toast());

        assertEquals("退款处理中", OrderListTest.text(row(rows, 7), R.id.txt_order_state));
        // Item 6 is row 7, so the refund is cancelled straight from the list.
        tap(rows, 6, R.id.txt_right_btn);
        // The screen's cancel of 1051 was the first request, so the test waits for the second.
        await(() -> count("shop/cancel_return_goods") == 2);
        assertEquals("1052", awaitRequest("shop/cancel_return_goods").get("order_goods_id"));
    }

    /** The tracking number and the courier are required; then the return's parcel is reported. */
    @Test
    public void sendBackReturnedGoods() throws Exception {
        // Opens the order screen on its first tab.
        AllOrderActivity orders = open(0);
        ListView rows = openTab(orders, 0);
        // Item 5 is row 6, the return 1051, whose right button opens the parcel form.
        tap(rows, 5, R.id.txt_right_btn);
        WriteLogisticsActivity write = follow(orders, WriteLogisticsActivity.class);
        // The courier list is fetched as the form opens and must arrive before the popup can offer
        // couriers.
        awaitRequest("shop/getComs");
        // Checks run in order: the tracking number first, then the courier.
        tap(write.findViewById(R.id.btn_submit));
        assertEquals("请输入物流单号", toast());
        ((EditText) write.findViewById(R.id.edit_number)).setText("SF1234567890");
        tap(write.findViewById(R.id.btn_submit));
        assertEquals("请选择物流公司", toast());
        // Neither refused submit reached the server.
        assertNull(last("shop/refund_logistics"));

        tap(write.findViewById(R.id.rl_refund_type));
        ListView couriers = popup().getContentView().findViewById(R.id.lv_content);
        await(() -> couriers.getAdapter() != null && couriers.getAdapter().getCount() == 4);
        // The first courier carries both a name and the code sent as refund_logistics_coding.
        tapRow(couriers, 0);
        assertEquals("顺丰速运", text(write, R.id.txt_refund_type));
        ((EditText) write.findViewById(R.id.edit_content)).setText("已寄回");
        tap(write.findViewById(R.id.btn_submit));
        Map<String, String> sent = awaitRequest("shop/refund_logistics");
        assertEquals("1051", sent.get("order_goods_id"));
        assertEquals("顺丰速运", sent.get("refund_logistics"));
        assertEquals("sf", sent.get("refund_logistics_coding"));
        assertEquals("SF1234567890", sent.get("refund_logistics_sn"));
        assertEquals("已寄回", sent.get("refund_logistics_explain"));
        await(write::isFinishing);
    }

    /** A shop parcel (signed for) from the list, and a points-order parcel by its order id. */
    @Test
    public void trackParcels() throws Exception {
        // Opens the order screen on its first tab.
        AllOrderActivity orders = open(0);
        ListView rows = openTab(orders, 0);
        // Item 2 is row 3, the shipped goods 1022, whose left button opens tracking by goods line.
        tap(rows, 2, R.id.txt_left_btn);
        OrderLogisticsActivity parcel = follow(orders, OrderLogisticsActivity.class);
        assertEquals("1022", awaitRequest("shop/logistics_detail").get("order_goods_id"));
        await(() -> "已签收".equals(text(parcel, R.id.txt_state)));
        assertEquals("承运来源：顺丰速运", text(parcel, R.id.txt_logistics_name));
        assertEquals("运单编号：SF1000000001", text(parcel, R.id.txt_number));
        // Three tracking steps fill the list.
        assertEquals(3, ((ListView) parcel.findViewById(R.id.list_logistics)).getAdapter().getCount());

        // With is_integral set, the screen asks the cshop path by order id instead of the shop
        // path by goods line.
        Intent points = new Intent(RuntimeEnvironment.getApplication(), OrderLogisticsActivity.class)
                .putExtra("is_integral", true).putExtra("order_id", 7);
        OrderLogisticsActivity credit = Robolectric.buildActivity(OrderLogisticsActivity.class, points).setup().get();
        assertEquals("7", awaitRequest("cshop/logistics_detail").get("order_id"));
        await(() -> "承运来源：中通快递".equals(text(credit, R.id.txt_logistics_name)));
        assertEquals("配送中", text(credit, R.id.txt_state));
    }

    /** Paid order 102 (its goods under exchange and return) comes before unpaid order 101. */
    private ListView exchangeReturnAndUnpaid() throws Exception {
        // Template of one goods line: the first %d is its order_goods_id and the second its
        // order_status.
        String goods = "{\"order_goods_id\":%d,\"goods_id\":1,\"order_status\":%d,\"refund_check_status\":1,\"buy_goods_number\":1,\"norms\":{\"norms_price\":25.0}}";
        // Paid order 102 splits into rows for 1021 and 1022. Unpaid order 101 stays one row, so
        // the laid-out rows are 1 for 1021, 2 for 1022 and 3 for order 101.
        server.put("shop/get_order_list", "{\"count\":2,\"order_list\":[{\"order_id\":102,\"pay_id\":1,\"order_status\":2,\"goods_list\":["
                + String.format(goods, 1021, 8) + "," + String.format(goods, 1022, 6) + "]},{\"order_id\":101,\"order_status\":1,\"goods_list\":["
                + String.format(goods, 1011, 1) + "]}]}");
        // The screen is opened only after the list answer is put, so its first load returns these
        // two orders.
        return openTab(open(0), 0);
    }

    /** A row's 付款 pays that row's own order. */
    @Test
    public void payTheRowsOwnOrder() throws Exception {
        ListView rows = exchangeReturnAndUnpaid();
        // Row 3 is order 101, listed after the two goods rows of 102.
        tap(row(rows, 3).findViewById(R.id.txt_right_btn));
        // The list's context is the order screen, which is the activity that starts the payment.
        Intent pay = started((android.app.Activity) rows.getContext(), PayActivity.class);
        // The order passed on is the row's own order, 101, not the paid order 102 listed above it.
        assertEquals(101, ((ORDER) pay.getSerializableExtra("order")).order_id);
    }

    /** The list's 取消换货 and 取消退货 cancel their goods. */
    @Test
    public void cancelExchangeAndReturnFromTheList() throws Exception {
        ListView rows = exchangeReturnAndUnpaid();
        // Row 1 is 1021, under exchange, with 取消换货 on its left button.
        tap(row(rows, 1).findViewById(R.id.txt_left_btn));
        assertEquals("1021", awaitRequest("shop/cancel_return_goods").get("order_goods_id"));
        tap(row(rows, 2).findViewById(R.id.txt_left_btn));
        // The first cancel was for 1021, so the test waits for a second one before reading 1022.
        await(() -> count("shop/cancel_return_goods") == 2);
        assertEquals("1022", awaitRequest("shop/cancel_return_goods").get("order_goods_id"));
    }
}
