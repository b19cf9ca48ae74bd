/*
 * Drives the shopping screens: the mall page inside the container activity, a category's goods
 * list with its sort controls and paging, the search screen with its kept history, and the goods
 * details. For the details it covers the tabs, collecting and adding to the cart. Each test opens
 * a screen and waits for its loading pager to hide or its list to fill. It then taps views and
 * checks the request parameters sent or the intent started. openDetail always opens goods 1 and is
 * also used by the order tests. Tests that need other data put it on the server before the screen
 * loads, or before the tap that fetches it.
 */
package com.quabetix.yiyangtv.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belraria.framework.ui.view.FlexboxLayout;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.YytvContainerAcitivity;
import com.quabetix.yiyangtv.activity.goods.GoodsCateActivity;
import com.quabetix.yiyangtv.activity.goods.GoodsCommentActivity;
import com.quabetix.yiyangtv.activity.goods.GoodsDetailActivity;
import com.quabetix.yiyangtv.activity.goods.SearchGoodsActivity;
import com.quabetix.yiyangtv.protocol.GOODS_CATE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The mall, a category's goods and their sorting, searching, the goods details, collecting, adding to the cart. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest extends ShopServerTest {

    /**
     * The details count as loaded once the loading pager is no longer shown, and callers read the
     * views only after that.
     */
    static GoodsDetailActivity openDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("goods_id", 1);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        await(() -> !detail.findViewById(R.id.loadingPager).isShown());
        return detail;
    }

    /** The mall as the home opens it (the container hosts MallFragment by its class name). */
    @Test
    public void mallShowsBannerCategoriesAndGoods() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YytvContainerAcitivity.class)
                .putExtra("tag", "com.quabetix.yiyangtv.fragment.MallFragment");
        YytvContainerAcitivity host = Robolectric.buildActivity(YytvContainerAcitivity.class, intent).setup().get();
        awaitRequest("shop/shopping_mall");
        RecyclerView goods = host.findViewById(R.id.rv_goods);
        // Waits until the pager has hidden and the goods adapter holds 6 items, so that later
        // lookups by position do not hit a partly filled list.
        await(() -> !host.findViewById(R.id.loadingPager).isShown() && goods.getAdapter().getItemCount() == 6);
        assertEquals("乡村淘", text(host, R.id.navigationbar_title));
        assertEquals(View.VISIBLE, host.findViewById(R.id.autoScrollView).getVisibility());

        RecyclerView cates = host.findViewById(R.id.rv_goods_cate);
        assertEquals(2, cates.getAdapter().getItemCount());
        // Category position 1 is 茶叶; tapping it starts the category screen with that GOODS_CATE
        // under "goods_cate".
        tap(cates.findViewHolderForAdapterPosition(1).itemView);
        Intent toCate = started(host);
        assertEquals(GoodsCateActivity.class.getName(), toCate.getComponent().getClassName());
        assertEquals("茶叶", ((GOODS_CATE) toCate.getSerializableExtra("goods_cate")).cate_name);

        // Adapter position 3 holds 安化黑茶 250g at 88.00, goods id 2; it is scrolled into view before
        // it is tapped.
        View second = goods.findViewHolderForAdapterPosition(3).itemView;
        assertTrue(shows(second, "安化黑茶 250g") && shows(second, "88.00"));
        tap(scrolledTo(second));
        assertEquals(2, started(host).getIntExtra("goods_id", 0));
        tap(host.findViewById(R.id.la_search));
        assertEquals(SearchGoodsActivity.class.getName(), started(host).getComponent().getClassName());
    }

    @Test
    public void categoryListsGoodsAndSorts() throws Exception {
        GOODS_CATE cate = new GOODS_CATE();
        cate.cate_id = 1;
        cate.cate_name = "土特产";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsCateActivity.class).putExtra("goods_cate", cate);
        GoodsCateActivity a = Robolectric.buildActivity(GoodsCateActivity.class, intent).setup().get();
        assertEquals("土特产", text(a, R.id.navigationbar_title));
        // The first load asks for cate_id 1 in "listorder desc" order.
        Map<String, String> p = awaitRequest("shop/goods_list");
        assertEquals("1", p.get("cate_id"));
        assertEquals("listorder desc", p.get("order"));
        ListView list = a.findViewById(R.id.lv_goods);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        assertTrue(shows(row(list, 2), "南县小龙虾 1kg"));

        // Each pair is a sort control's id, kept as text, and the order that control must send.
        // The price control appears twice, first sending asc and then desc. The time control
        // brings the list back to listorder desc.
        String[][] sorts = {{"" + R.id.txt_order_sales, "goods_sales desc"}, {"" + R.id.rl_order_price, "shop_price asc"},
                {"" + R.id.rl_order_price, "shop_price desc"}, {"" + R.id.txt_order_time, "listorder desc"}};
        for (String[] sort : sorts) {
            int before = count("shop/goods_list");
            tap(a.findViewById(Integer.parseInt(sort[0])));
            // Waits for a new request and for the pager to hide again, so the next tap starts from
            // a settled list.
            await(() -> count("shop/goods_list") > before && a.findViewById(R.id.loadingPager).getVisibility() == View.GONE);
            assertEquals(sort[1], last("shop/goods_list").params.get("order"));
        }
        // Row 2 is goods 3, whose id travels in the started intent.
        tapRow(list, 2);
        assertEquals(3, started(a).getIntExtra("goods_id", 0));

        // Sorted by sales with more to come: the next page keeps that order.
        server.put("shop/goods_list", "{\"goods_list\":[{\"goods_id\":1,\"goods_name\":\"a\"},{\"goods_id\":3,\"goods_name\":\"b\"}],\"goods_sum\":5}");
        // The sales tap reloads with the two-item answer; goods_sum 5 is more than the 2 shown, so
        // the list ends with a 查看更多 row.
        tap(a.findViewById(R.id.txt_order_sales));
        await(() -> "goods_sales desc".equals(last("shop/goods_list").params.get("order")) && shows(list, "查看更多"));
        // Tapping that last row asks for page p "1" and keeps the sales order.
        tap(row(list, list.getAdapter().getCount() - 1));
        await(() -> "1".equals(last("shop/goods_list").params.get("p")));
        assertEquals("goods_sales desc", last("shop/goods_list").params.get("order"));

        // An answer with no goods and goods_sum 0 shows the two empty-list messages.
        server.put("shop/goods_list", "{\"goods_list\":[],\"goods_sum\":0}");
        tap(a.findViewById(R.id.txt_order_sales));
        await(() -> shows(a.getWindow().getDecorView(), "暂无商品"));
        assertTrue(shows(a.getWindow().getDecorView(), "去其他地方逛逛吧"));
    }

    @Test
    public void searchKeepsHistoryAndIgnoresEmptyText() throws Exception {
        SearchGoodsActivity a = Robolectric.setupActivity(SearchGoodsActivity.class);
        EditText search = a.findViewById(R.id.edit_search);
        // Searching from the keyboard with an empty box sends no goods_list request.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertNull(last("shop/goods_list"));

        search.requestFocus();
        // The box is focused both on the view and on the activity's shadow before Enter is sent.
        shadowOf(a).setCurrentFocus(search);
        search.setText("竹笋");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Map<String, String> p = awaitRequest("shop/goods_list");
        // A search sends type "2" together with the keyword and adds one row to the history.
        assertEquals("2", p.get("type"));
        assertEquals("竹笋", p.get("search_name"));
        ListView history = a.findViewById(R.id.listView);
        assertEquals(1, history.getAdapter().getCount());
        ListView results = a.findViewById(R.id.lv_goods);
        await(() -> results.getAdapter() != null && results.getAdapter().getCount() > 1);
        tapRow(results, 1);
        assertEquals(1, started(a).getIntExtra("goods_id", 0));
        // A second keyword's row, never tapped, is deleted by its delete area without a search.
        search.setText("黑茶");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        await(() -> "黑茶".equals(last("shop/goods_list").params.get("search_name")));
        settle();
        int searched = count("shop/goods_list");
        // The newer keyword is row 0, since deleting row 0 leaves 竹笋.
        tap(row(history, 0).findViewById(R.id.rl_delete_one));
        settle();
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("竹笋", ((TextView) row(history, 0).findViewById(R.id.txt_content)).getText().toString());
        // The delete area sends no request; the goods_list count is the same as before the tap.
        assertEquals(searched, count("shop/goods_list"));

        // The history outlives the screen and runs its search again when tapped.
        SearchGoodsActivity again = Robolectric.setupActivity(SearchGoodsActivity.class);
        ListView kept = again.findViewById(R.id.listView);
        assertEquals("竹笋", ((TextView) row(kept, 0).findViewById(R.id.txt_content)).getText().toString());
        int before = count("shop/goods_list");
        // Tapping the kept row sends a new goods_list request, and tv_clear then empties the
        // history list at once.
        tapRow(kept, 0);
        await(() -> count("shop/goods_list") > before);
        tap(again.findViewById(R.id.tv_clear));
        assertEquals(0, kept.getAdapter().getCount());
    }

    @Test
    public void detailsShowGoodsTabsCommentsAndCollect() throws Exception {
        // Set before the details open, so their comment request gets one listed comment with a
        // total of 5.
        server.put("news/comment_list", "{\"comment_list\":[{\"app_comments_id\":1,\"db_goods_id\":1,\"author\":\"买家\","
                + "\"content\":\"%E5%A5%BD%E5%90%83\"}],\"app_comment_sum\":5}");
        GoodsDetailActivity d = openDetail();
        // The details request the comments for db_goods_id 1 as they load.
        assertEquals("1", awaitRequest("news/comment_list").get("db_goods_id"));
        assertEquals("桃江竹笋 500g", text(d, R.id.txt_goods_name));
        assertEquals("现价:¥25.00", text(d, R.id.txt_goods_price));
        TextView old = d.findViewById(R.id.txt_old_price);
        assertEquals("原价:¥30.00", old.getText().toString());
        // Besides its text, the old price is drawn struck through.
        assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("运费:包邮", text(d, R.id.txt_postage));
        FlexboxLayout specs = d.findViewById(R.id.fbl_goods_type);
        // There are two specs: the first is selected on open, the second cannot be chosen, and the
        // cart badge reads 1.
        assertEquals(2, specs.getChildCount());
        assertTrue(specs.getChildAt(0).isSelected());
        assertFalse(specs.getChildAt(1).isEnabled());
        assertEquals("1", text(d, R.id.txt_cart_num));

        WebView message = d.findViewById(R.id.web_goodMessage);
        WebView params = d.findViewById(R.id.web_goodParams);
        // The description web view loads goods_content for goods 1 on open; the parameters tab
        // hides it and loads goods_spec in its own web view.
        assertTrue(shadowOf(message).getLastLoadedUrl().endsWith("shop/goods_content?goods_id=1"));
        tap(scrolledTo(d.findViewById(R.id.rl_parameter)));
        assertEquals(View.GONE, message.getVisibility());
        assertTrue(shadowOf(params).getLastLoadedUrl().endsWith("shop/goods_spec?goods_id=1"));
        tap(scrolledTo(d.findViewById(R.id.rl_comment)));
        assertEquals(View.VISIBLE, d.findViewById(R.id.lv_comment).getVisibility());
        // The more row opens the comments screen for goods 1.
        tap(scrolledTo(d.findViewById(R.id.rl_more)));
        Intent more = started(d);
        assertEquals(GoodsCommentActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(1, more.getIntExtra("goods_id", 0));

        // The like area toggles: the first tap adds the goods to the collection and the second
        // removes it, each with its own toast.
        tap(d.findViewById(R.id.ll_like));
        assertEquals("1", awaitRequest("shop/add_collect").get("goods_id"));
        await(() -> "收藏成功".equals(toast()));
        tap(d.findViewById(R.id.ll_like));
        assertEquals("1", awaitRequest("shop/del_collect").get("goods_id"));
        await(() -> "取消收藏成功".equals(toast()));
    }

    @Test
    public void addToCartCountsStock() throws Exception {
        GoodsDetailActivity d = openDetail();
        // − at quantity 1 keeps the quantity at 1.
        tap(d.findViewById(R.id.txt_decrease));
        assertEquals("1", text(d, R.id.txt_good_num));
        // Adding sends goods 1, spec 11 (the selected first spec) and quantity 1; after the
        // success toast the cart is fetched again and the badge goes from 1 to 2.
        tap(d.findViewById(R.id.txt_add_cart));
        Map<String, String> p = awaitRequest("shop/cart_add");
        assertEquals("1", p.get("goods_id"));
        assertEquals("11", p.get("norms_id"));
        assertEquals("1", p.get("buy_goods_number"));
        await(() -> "添加购物车成功".equals(toast()));
        awaitRequest("shop/cart_info");
        await(() -> "2".equals(text(d, R.id.txt_cart_num)));

        // Stock 5: + stops there; with 2 already in the cart, 4 more are too many.
        for (int i = 0; i < 5; i++) {
            // Starting from 1, four taps reach 5, and the fifth only shows the toast.
            tap(d.findViewById(R.id.txt_increase));
        }
        assertEquals("5", text(d, R.id.txt_good_num));
        assertEquals("没有库存了", toast());
        // Down to 4: 4 + 2 already in the cart makes 6, which is over the stock of 5, so the add
        // is refused and no request is sent.
        tap(d.findViewById(R.id.txt_decrease));
        int before = count("shop/cart_add");
        tap(d.findViewById(R.id.txt_add_cart));
        assertEquals("没有库存了", toast());
        settle();
        assertEquals(before, count("shop/cart_add"));
    }

    /** Sold out: no spec can be chosen, and buying is refused. */
    @Test
    public void soldOutGoodsCannotBeAddedOrBought() throws Exception {
        // The only spec has goods_number 0, so adding asks for a spec to be chosen.
        server.put("shop/goods_details", "{\"goods\":{\"goods_id\":1,\"goods_name\":\"桃江竹笋 500g\"},\"goods_img_list\":[],"
                + "\"norms\":[{\"norms_id\":11,\"n_name\":\"500g\",\"norms_price\":25,\"goods_number\":0}]}");
        GoodsDetailActivity d = openDetail();
        tap(d.findViewById(R.id.txt_add_cart));
        assertEquals("请选择规格", toast());
        // Buying with the sold-out spec gives the stock message.
        tap(d.findViewById(R.id.txt_buy));
        assertEquals("没有库存了", toast());
        // + leaves the count at 0 with no stock, and a second buy is refused because the quantity
        // is 0; none of these taps makes a cart or address request.
        tap(d.findViewById(R.id.txt_increase));
        assertEquals("0", text(d, R.id.txt_good_num));
        tap(d.findViewById(R.id.txt_buy));
        assertEquals("数量不能为0", toast());
        settle();
        assertNull(last("shop/cart_add"));
        assertNull(last("user/address_list"));
    }
}
