/*
 * Walks the discount flow through real activities: the main activity opened on the discount tab,
 * its category grid, the shop list, and the shop details with its discount picker, comments and
 * dial action. The helpers chain, openShop calling openCategory calling openTab, so each test
 * starts from a newly opened tab and waits at every step for the server's answer before going on.
 * The tests check the params the server received, the toasts, the popups and the intents started.
 * Overriding answers with server.put covers an empty shop list, a search with no hits and a shop
 * with no discounts.
 */
package com.quabetix.yiyangtv.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.view.inputmethod.EditorInfo;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.EcmobileMainActivity;
import com.quabetix.yiyangtv.activity.discount.ShopDetailActivity;
import com.quabetix.yiyangtv.activity.discount.ShopListActivity;
import com.quabetix.yiyangtv.activity.news.NewsCommentActivity;
import com.quabetix.yiyangtv.activity.news.NewsWriteCommentActivity;
import com.quabetix.yiyangtv.component.Custom_ProfileClickBtn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** Finding a discount shop and claiming its discount, from the 点我打折 tab. */
@RunWith(RobolectricTestRunner.class)
public class DiscountTest extends PointsServerTest {

    /** ⌂▦"点我打折" with its categories loaded. */
    private EcmobileMainActivity openTab() throws Exception {
        // The action and the extra key are the same string, and the extra names the fragment class
        // the main activity should select.
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), EcmobileMainActivity.class).setAction("tabfragmet_select")
                .putExtra("tabfragmet_select", "com.quabetix.yiyangtv.fragment.DiscountFragment");
        EcmobileMainActivity host = open(EcmobileMainActivity.class, tab);
        GridView grid = host.findViewById(R.id.grid_content);
        // The default answer has exactly two categories, with 美食 first; its row stands for
        // category_id 1 below.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals("美食", ((android.widget.TextView) row(grid, 0).findViewById(R.id.txt_name)).getText().toString());
        return host;
    }

    /** The tab → a category → the shop list. */
    private ShopListActivity openCategory() throws Exception {
        EcmobileMainActivity host = openTab();
        tapRow(host.findViewById(R.id.grid_content), 0);
        return go(host, ShopListActivity.class);
    }

    /** A shop of the list → its details. */
    private ShopDetailActivity openShop() throws Exception {
        ShopListActivity list = openCategory();
        ListView rows = list.findViewById(R.id.lv_content);
        // The list is ready once the loading page is no longer visible; row 1 is the shop with
        // dis_id 7.
        await(() -> list.findViewById(R.id.loadingPager).getVisibility() != android.view.View.VISIBLE);
        tapRow(rows, 1);
        ShopDetailActivity detail = go(list, ShopDetailActivity.class);
        // The name appears only after the Discount/shop answer has filled the screen.
        await(() -> text(detail, R.id.txt_name).equals("资江鱼庄"));
        return detail;
    }

    @Test
    public void categorySearchAndShopDetail() throws Exception {
        ShopDetailActivity detail = openShop();
        assertEquals("1", last("Discount/shop_list").params.get("category_id"));
        assertEquals("7", last("Discount/shop").params.get("dis_id"));
        assertTrue(text(detail, R.id.txt_address).endsWith("益阳市资阳区五一路12号"));
        assertEquals("·\t\t周六至周日09:00-23:00", text(detail, R.id.txt_time2));
        tap(detail.findViewById(R.id.img_call));
        Intent dial = started(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Tapping the call icon only opens the dialer with the shop's number; no call is placed.
        assertEquals("tel:07374221234", dial.getDataString());
        tap(detail.findViewById(R.id.btn_about));
        Intent comments = started(detail);
        assertEquals(NewsCommentActivity.class.getName(), comments.getComponent().getClassName());
        // The shop's comments reuse the news comment screen, with comment_type 5 and the shop's
        // dis_id carried as news_id.
        assertEquals(5, comments.getIntExtra("comment_type", 0));
        assertEquals("7", comments.getStringExtra("news_id"));
        // A comment written on the shop's comments is the shop's.
        NewsCommentActivity list = org.robolectric.Robolectric.buildActivity(NewsCommentActivity.class, comments).setup().get();
        tap(list.findViewById(R.id.ll_write));
        NewsWriteCommentActivity writer = follow(list, NewsWriteCommentActivity.class);
        ((EditText) writer.findViewById(R.id.edit_feedback)).setText("鱼很新鲜");
        tap(writer.findViewById(R.id.topview_right_layout));
        await(() -> last("news/comment") != null);
        // A shop comment is sent with dis_id and no article_id, so it is filed under the shop.
        assertEquals("7", last("news/comment").params.get("dis_id"));
        assertNull(last("news/comment").params.get("article_id"));
        // The top bar's right button opens an AlertDialog.
        tap(detail.findViewById(R.id.topview_right_layout));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // The tab's search that finds nothing, the empty list in the category (both on the list screen).
        server.put("Discount/shop_list", "{\"shop_list\":[],\"count\":0}");
        EcmobileMainActivity host = openTab();
        EditText search = host.findViewById(R.id.edit_search);
        search.setText("没有的店");
        // An IME search on the tab opens the shop list screen with the keyword, not a list on the
        // tab.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShopListActivity found = go(host, ShopListActivity.class);
        await(() -> "没有的店".equals(last("Discount/shop_list").params.get("keyword")));
        // The empty text depends on the route: a search with no hits says 没有搜索到相应内容, while an
        // empty category says 暂无商家列表.
        await(() -> shows(found.findViewById(R.id.loadingPager), "没有搜索到相应内容"));
        // Grid row 1 is the second category, sent as category_id 2.
        tapRow(host.findViewById(R.id.grid_content), 1);
        ShopListActivity category = go(host, ShopListActivity.class);
        await(() -> "2".equals(last("Discount/shop_list").params.get("category_id")));
        await(() -> shows(category.findViewById(R.id.loadingPager), "暂无商家列表"));
    }

    @Test
    public void claimNeedsAmountThenSendsPickedDiscount() throws Exception {
        ShopDetailActivity detail = openShop();
        Custom_ProfileClickBtn discount = detail.findViewById(R.id.btn_discount);
        // The label starts at 8.5折 and turns to 9折 only once txt_sure confirms the pick of row 1.
        assertEquals("8.5折", discount.descText.getText().toString());
        tap(scrolledTo(discount));
        PopupWindow picker = popup();
        assertTrue(picker.isShowing());
        tapRow(picker.getContentView().findViewById(R.id.lv_discount), 1);
        tap(picker.getContentView().findViewById(R.id.txt_sure));
        assertEquals("9折", discount.descText.getText().toString());

        tap(scrolledTo(detail.findViewById(R.id.btn_submit)));
        // Submitting with no amount is stopped by a toast before anything is sent.
        assertEquals("请输入消费总额", toast());
        ((EditText) detail.findViewById(R.id.edit_price)).setText("100");
        tap(scrolledTo(detail.findViewById(R.id.btn_submit)));
        Map<String, String> sent = awaitRequest("Discount/add_discount_list");
        assertEquals("7", sent.get("dis_id"));
        // The amount is sent under all_spice just as typed, and the discount is parsed as a number
        // so both "9" and "9.0" pass.
        assertEquals("100", sent.get("all_spice"));
        assertEquals(9.0, Double.parseDouble(sent.get("discount")), 0);
        // After a successful submit the details screen finishes, then the success toast is
        // checked.
        await(detail::isFinishing);
        assertEquals("提交成功", toast());
    }

    /** A shop without discounts: nothing to pick, nothing to send. */
    @Test
    public void shopWithoutDiscounts() throws Exception {
        // An empty discount array leaves nothing to pick, so both the picker and the submit stop
        // at a toast.
        server.put("Discount/shop", "{\"dis_id\":7,\"dis_name\":\"资江鱼庄\",\"discount\":[]}");
        ShopDetailActivity detail = openShop();
        tap(scrolledTo(detail.findViewById(R.id.btn_discount)));
        assertEquals("没有折扣可以选择", toast());
        ((EditText) detail.findViewById(R.id.edit_price)).setText("100");
        tap(scrolledTo(detail.findViewById(R.id.btn_submit)));
        assertEquals("没有折扣", toast());
        // No claim request reached the server.
        assertNull(last("Discount/add_discount_list"));
    }
}
