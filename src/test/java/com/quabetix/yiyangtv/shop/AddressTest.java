/*
 * Drives the address screens through Robolectric: the region picker chain, the add and edit form,
 * and the address list in its normal and pick modes. Each test builds an activity, taps views, and
 * then checks what the screen sent or what it handed back. It reads the parameters the screen sent
 * through awaitRequest and last. Screens started for a result are built by hand from the recorded
 * intent. Their result reaches the caller only when the test passes it through receiveResult. The
 * region helper is shared by the add test and the validation test, and the list helper by both
 * list tests.
 */
package com.quabetix.yiyangtv.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.yiyangtv.DevicePlace;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.address.Add_AddressActivity;
import com.quabetix.yiyangtv.activity.address.CityActivity;
import com.quabetix.yiyangtv.activity.address.ProvinceActivity;
import com.quabetix.yiyangtv.protocol.SHIPADDRESS;

import android.view.View;
import android.widget.PopupWindow;
import com.quabetix.yiyangtv.activity.address.MyAddressActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

/** The address list (default, delete after asking, pick mode); adding and editing an address, its region from the bundled city list. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends ShopServerTest {

    /**
     * Sets all four text fields at once; the validation test reuses one form, so each call
     * overwrites whatever the previous case left behind.
     */
    private static void fill(Activity a, String name, String phone, String zip, String street) {
        ((EditText) a.findViewById(R.id.txt_name)).setText(name);
        ((EditText) a.findViewById(R.id.txt_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.txt_postcode)).setText(zip);
        ((EditText) a.findViewById(R.id.txt_address)).setText(street);
    }

    /** Picks 湖南省 → 益阳市 through the region screens and hands the result back to the form. */
    private static void pickRegion(Add_AddressActivity form) {
        // The region button starts the province screen for a result, and nothing more happens
        // until the test builds that screen from the recorded intent.
        tap(form.findViewById(R.id.btn_select_area));
        ShadowActivity.IntentForResult toProvince = shadowOf(form).getNextStartedActivityForResult();
        ProvinceActivity province = Robolectric.buildActivity(ProvinceActivity.class, toProvince.intent).setup().get();
        ListView provinces = province.findViewById(R.id.list_city);
        // The tap below depends on 湖南省 sitting at row 1 of the province list, so that position is
        // checked first.
        assertEquals("湖南省", ((com.quabetix.yiyangtv.protocol.AREA) provinces.getAdapter().getItem(1)).name);
        tapRow(provinces, 1);
        ShadowActivity.IntentForResult toCity = shadowOf(province).getNextStartedActivityForResult();
        CityActivity city = Robolectric.buildActivity(CityActivity.class, toCity.intent).setup().get();
        ListView cities = city.findViewById(R.id.list_city);
        // The city row is found by name rather than by a fixed index, so only its presence in the
        // list matters; the index starts at -1 and takes the last matching row.
        int yiyang = -1;
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            if ("益阳市".equals(((com.quabetix.yiyangtv.protocol.AREA) cities.getAdapter().getItem(i)).name)) {
                yiyang = i;
            }
        }
        tapRow(cities, yiyang);
        // Results go back in nesting order: the city result reaches the province screen, which
        // then finishes with its own result, and only after that does a province result exist to
        // pass to the form.
        shadowOf(province).receiveResult(toCity.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        assertTrue(province.isFinishing());
        shadowOf(form).receiveResult(toProvince.intent, shadowOf(province).getResultCode(), shadowOf(province).getResultIntent());
    }

    @Test
    public void addAddressWithRegionFromCityList() throws Exception {
        Add_AddressActivity form = Robolectric.setupActivity(Add_AddressActivity.class);
        pickRegion(form);
        // The form shows both names separated by two spaces, while the request further down
        // carries them as separate province and city fields.
        assertEquals("湖南省  益阳市", ((TextView) form.findViewById(R.id.txt_selectarea)).getText().toString());
        fill(form, "王五", "13712345678", "413000", "桃花仑路 2 号");
        tap(form.findViewById(R.id.btn_save_address));

        // awaitRequest gives the user/add_address parameters as a map from request key to value,
        // so each form field is checked under its own key.
        Map<String, String> p = awaitRequest("user/add_address");
        assertEquals("王五", p.get("consignee"));
        assertEquals("13712345678", p.get("mobile"));
        assertEquals("413000", p.get("zipcode"));
        assertEquals("湖南省", p.get("province"));
        assertEquals("益阳市", p.get("city"));
        assertEquals("桃花仑路 2 号", p.get("street"));
        // The form finishes only after saving, so the test waits for it to finish before reading
        // the result code.
        await(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void editSendsTheAddressId() throws Exception {
        // An address passed under "shipAddress" opens the form in edit mode; the zipcode is an int
        // here, and the form shows it as the text "413000".
        SHIPADDRESS old = new SHIPADDRESS();
        old.address_id = 31;
        old.consignee = "张三";
        old.mobile = "13800000000";
        old.zipcode = 413000;
        old.province = "湖南省";
        old.city = "益阳市";
        old.street = "康富路 1 号";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Add_AddressActivity.class).putExtra("shipAddress", old);
        Add_AddressActivity form = Robolectric.buildActivity(Add_AddressActivity.class, intent).setup().get();
        assertEquals("编辑地址", ((TextView) form.findViewById(R.id.navigationbar_title)).getText().toString());
        assertEquals("413000", ((EditText) form.findViewById(R.id.txt_postcode)).getText().toString());
        ((EditText) form.findViewById(R.id.txt_address)).setText("康富路 9 号");
        // Only the street is changed, and the other fields keep what the intent supplied, which is
        // why the consignee still reads 张三 in the request.
        tap(form.findViewById(R.id.btn_save_address));

        Map<String, String> p = awaitRequest("user/edit_address");
        // The id 31 from the intent must reach the edit request, so that the save targets that
        // address instead of adding a new one.
        assertEquals("31", p.get("address_id"));
        assertEquals("康富路 9 号", p.get("street"));
        assertEquals("张三", p.get("consignee"));
    }

    /** Each bad field stops the save with its message, in the form's order; nothing is sent. */
    @Test
    public void badFieldsAreRefused() {
        Add_AddressActivity form = Robolectric.setupActivity(Add_AddressActivity.class);
        // Each row is name, phone, zip, street and the expected toast; each case breaks one field
        // while every field checked before it is valid. "王五2" differs from a valid name only by a
        // digit, "1371234" has 7 digits and "41" has 2. The last row is fully filled but has no
        // region yet.
        String[][] cases = {
                {"", "13712345678", "413000", "街道", "请正确输入收件人姓名"},
                {"王五2", "13712345678", "413000", "街道", "请正确输入收件人姓名"},
                {"王五", "", "413000", "街道", "请正确输入手机号码"},
                {"王五", "1371234", "413000", "街道", "请正确输入手机号码"},
                {"王五", "13712345678", "41", "街道", "请正确输入邮编"},
                {"王五", "13712345678", "413000", "街道", "请选择区域"},
        };
        for (String[] c : cases) {
            fill(form, c[0], c[1], c[2], c[3]);
            tap(form.findViewById(R.id.btn_save_address));
            // The assertion message names the failing case by its first three fields.
            assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[4], toast());
        }
        // The region is picked only now, so that the last check, an empty street, can be reached.
        pickRegion(form);
        fill(form, "王五", "13712345678", "413000", "");
        tap(form.findViewById(R.id.btn_save_address));
        assertEquals("请输入详细地址", toast());
        // After seven refused saves the form is still open, and no add request was ever recorded.
        assertFalse(form.isFinishing());
        assertNull(last("user/add_address"));
    }

    /**
     * Waits until the list holds exactly the two addresses the tests rely on, 31 for 张三 and 32 for
     * 李四, so no row is read from an empty or partly filled adapter.
     */
    static ListView shownList(MyAddressActivity a) throws Exception {
        ListView list = a.findViewById(R.id.list_address);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return list;
    }

    @Test
    public void setDefaultAndDeleteAfterAsking() throws Exception {
        MyAddressActivity a = Robolectric.setupActivity(MyAddressActivity.class);
        ListView list = shownList(a);
        // Row 0 is 张三, the address whose default area starts selected, and the panel shown for an
        // empty list is hidden.
        assertEquals("收货人：张三", ((TextView) row(list, 0).findViewById(R.id.txt_username)).getText().toString());
        assertTrue(row(list, 0).findViewById(R.id.rl_default).isSelected());
        assertEquals(View.GONE, a.findViewById(R.id.rela_none_address).getVisibility());

        // Tapping row 1's default area sends its id 32; the test waits for row 1 to turn selected
        // before checking that row 0 has lost the selection.
        tap(row(list, 1).findViewById(R.id.rl_default));
        assertEquals("32", awaitRequest("user/default_address").get("address_id"));
        await(() -> row(list, 1).findViewById(R.id.rl_default).isSelected());
        assertFalse(row(list, 0).findViewById(R.id.rl_default).isSelected());

        // Delete first opens a confirm popup and sends nothing; only the popup's sure button sends
        // del_address, with row 0's id 31.
        tap(row(list, 0).findViewById(R.id.btn_delete));
        PopupWindow ask = popup();
        assertTrue(ask.isShowing());
        assertNull(last("user/del_address"));
        tap(ask.getContentView().findViewById(R.id.txt_sure));
        assertEquals("31", awaitRequest("user/del_address").get("address_id"));
        // The second address_list request is the reload after the deletion; if the default change
        // had reloaded too, the count would pass 2 and this wait would never succeed.
        await(() -> count("user/address_list") == 2);
    }

    @Test
    public void pickModeReturnsTheTappedAddress() throws Exception {
        // With changeAddress set to true, a tapped row finishes the list with RESULT_OK and puts
        // that row's SHIPADDRESS under "address".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAddressActivity.class).putExtra("changeAddress", true);
        MyAddressActivity a = Robolectric.buildActivity(MyAddressActivity.class, intent).setup().get();
        tapRow(shownList(a), 1);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        SHIPADDRESS picked = (SHIPADDRESS) shadowOf(a).getResultIntent().getSerializableExtra("address");
        assertEquals(32, picked.address_id);
        assertEquals("李四", picked.consignee);
    }

    /** The region picker's 当前定位 row shows where the device is, and a tap puts that region in the address. */
    @Test
    @Config(application = DevicePlace.App.class, shadows = DevicePlace.class)
    public void currentLocationRowGivesTheRegion() throws Exception {
        // With DevicePlace as both the application and a shadow, the province screen's location
        // row reads 湖南省益阳市, and tapping it returns the region straight from the province screen
        // with no city screen in between.
        Add_AddressActivity form = Robolectric.setupActivity(Add_AddressActivity.class);
        tap(form.findViewById(R.id.btn_select_area));
        ShadowActivity.IntentForResult toProvince = shadowOf(form).getNextStartedActivityForResult();
        ProvinceActivity province = Robolectric.buildActivity(ProvinceActivity.class, toProvince.intent).setup().get();
        assertEquals("湖南省益阳市", shown((TextView) province.findViewById(R.id.txt_localCity)).getText().toString());
        tap(province.findViewById(R.id.bt_localCity));
        // Only the province screen's result is passed back here, and on its own it fills both the
        // province and the city in the request.
        shadowOf(form).receiveResult(toProvince.intent, shadowOf(province).getResultCode(), shadowOf(province).getResultIntent());
        fill(form, "王五", "13712345678", "413000", "康富路 1 号");
        tap(form.findViewById(R.id.btn_save_address));
        Map<String, String> p = awaitRequest("user/add_address");
        assertEquals("湖南省", p.get("province"));
        assertEquals("益阳市", p.get("city"));
    }
}
