/*
 * Drives the cart screen and checks the totals, quantity changes, deletions and the hand-off to
 * order confirmation. The rows helper waits for the cart list to fill before any row is touched.
 * The + and − buttons send shop/cart_add with a change of one, not the new count. The tests read
 * both the labels and the ORDER that the pay button passes on. Tests that need other cart contents
 * put them on the server before the screen opens, so the first load already sees them.
 */
package com.quabetix.yiyangtv.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.goods.ShopCartActivity;
import com.quabetix.yiyangtv.activity.order.ConfirmOrderActivity;
import com.quabetix.yiyangtv.protocol.ORDER;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cart (tick, + / −, delete, totals) and settling the ticked goods from the cart. */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends ShopServerTest {

    /**
     * Waits for at least one row; each test checks the exact row count itself.
     */
    private static ListView rows(ShopCartActivity cart) throws Exception {
        ListView list = cart.findViewById(R.id.lv_cart_goods);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void cartChangesAndSettlesTheTickedGoods() throws Exception {
        ShopCartActivity cart = Robolectric.setupActivity(ShopCartActivity.class);
        ListView list = rows(cart);
        assertEquals(2, list.getAdapter().getCount());
        // Nothing is ticked at the start, so the pay label counts 0 and tapping it only shows a
        // toast.
        assertEquals("结算(0)", text(cart, R.id.txt_pay));
        tap(cart.findViewById(R.id.txt_pay));
        assertEquals("请选择商品", toast());

        tap(row(list, 0).findViewById(R.id.rl_select));
        assertEquals("结算(1)", text(cart, R.id.txt_pay));
        // Row 0 ticked alone totals ¥50.00, and after one + it is ¥75.00, so that goods costs 25
        // each and its quantity goes from 2 to 3.
        assertEquals("合计\t:\t¥50.00", text(cart, R.id.txt_sum_price));

        tap(row(list, 0).findViewById(R.id.txt_increase));
        // The request carries the change, "1" for + and "-1" for −, rather than the new quantity.
        assertEquals("1", awaitRequest("shop/cart_add").get("buy_goods_number"));
        await(() -> "合计\t:\t¥75.00".equals(text(cart, R.id.txt_sum_price)));
        tap(row(list, 0).findViewById(R.id.txt_decrease));
        await(() -> "-1".equals(last("shop/cart_add").params.get("buy_goods_number")));
        // The second goods has one in stock and one in the cart: + stays at 1 (still sent, as the adapter does), − does nothing at 1.
        tap(row(list, 1).findViewById(R.id.txt_increase));
        assertEquals("没有库存了", toast());
        assertEquals("1", ((android.widget.TextView) row(list, 1).findViewById(R.id.txt_good_num)).getText().toString());
        // Three requests so far: + and − on the first goods, and the refused + on the second.
        await(() -> count("shop/cart_add") == 3);
        // − at quantity 1 sends nothing, so after settling the count is still three.
        tap(row(list, 1).findViewById(R.id.txt_decrease));
        settle();
        assertEquals(3, count("shop/cart_add"));

        tap(row(list, 1).findViewById(R.id.rl_delete));
        // Deleting row 1 sends its cart_id 22 and leaves one row, cart 21, which is still ticked.
        assertEquals("22", awaitRequest("shop/cart_del").get("cart_id"));
        await(() -> list.getAdapter().getCount() == 1);

        // Paying requests the address list first and then starts the confirm screen, carrying only
        // the ticked cart 21 and address 31; from_goods_detail stays false because the order comes
        // from the cart.
        tap(cart.findViewById(R.id.txt_pay));
        awaitRequest("user/address_list");
        await(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent next = started(cart);
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        ORDER order = (ORDER) next.getSerializableExtra("order");
        assertEquals(1, order.cart_list.size());
        assertEquals(21, order.cart_list.get(0).cart_id);
        assertEquals(31, order.address.address_id);
        assertFalse(next.getBooleanExtra("from_goods_detail", false));
    }

    @Test
    public void deletingATickedGoodsLowersTheTotalAndTheOrder() throws Exception {
        // More goods than the screen shows, so the deletion does not redraw the last row.
        StringBuilder goods = new StringBuilder();
        // Goods i costs 10 × i and has 1 in the cart and 5 in stock, so ticking rows 0 and 1 gives
        // 10 + 20 = 30.
        for (int i = 1; i <= 8; i++) {
            goods.append(i > 1 ? "," : "").append("{\"cart_id\":" + i + ",\"goods_id\":" + i + ",\"norms_id\":" + i + ",\"buy_goods_number\":1,"
                    + "\"goods\":{\"goods_id\":" + i + ",\"goods_name\":\"g" + i + "\"},\"norms\":{\"norms_id\":" + i + ",\"n_name\":\"1\",\"norms_price\":" + (10 * i) + ",\"goods_number\":5}}");
        }
        // This is set before the screen is created, so the first shop/cart_info load already
        // returns these eight goods.
        server.put("shop/cart_info", "{\"cart\":[" + goods + "]}");
        ShopCartActivity cart = Robolectric.setupActivity(ShopCartActivity.class);
        ListView list = rows(cart);
        tap(row(list, 0).findViewById(R.id.rl_select));
        tap(row(list, 1).findViewById(R.id.rl_select));
        assertEquals("合计\t:\t¥30.00", text(cart, R.id.txt_sum_price));
        // Deleting ticked row 0 removes its 10, so the label becomes 结算(1) and ¥20.00, and the
        // order built afterwards carries goods_amount 20.
        tap(row(list, 0).findViewById(R.id.rl_delete));
        await(() -> list.getAdapter().getCount() == 7);
        assertEquals("结算(1)", text(cart, R.id.txt_pay));
        assertEquals("合计\t:\t¥20.00", text(cart, R.id.txt_sum_price));
        tap(cart.findViewById(R.id.txt_pay));
        await(() -> shadowOf(cart).peekNextStartedActivity() != null);
        assertEquals(20.0, ((ORDER) started(cart).getSerializableExtra("order")).goods_amount, 0.001);
    }

    @Test
    public void emptyCartCannotBeSettled() throws Exception {
        server.put("shop/cart_info", "{\"cart\":[]}");
        ShopCartActivity cart = Robolectric.setupActivity(ShopCartActivity.class);
        // For an empty cart the page shows 购物车暂无商品 while the loading pager stays on screen; pay is
        // disabled, so no address list request is ever made.
        await(() -> shows(cart.getWindow().getDecorView(), "购物车暂无商品"));
        assertFalse(cart.findViewById(R.id.txt_pay).isEnabled());
        assertNull(last("user/address_list"));
        assertTrue(cart.findViewById(R.id.loadingPager).isShown());
    }
}
