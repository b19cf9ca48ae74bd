/*
 * Walks the profile editor through four edits, each of which must end in a user/settings request
 * whose parameters the test reads back. Child screens are built by hand from the intents the
 * editor starts. Their results are handed back with answer, innermost first for the
 * province-then-city picker. The test also listens on the default EventBus for the updated user
 * that a save broadcasts. A second test runs with DevicePlace as application and shadow and checks
 * that the picker's current-location row saves a region.
 */
package com.quabetix.yiyangtv.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quabetix.yiyangtv.DevicePlace;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.address.CityActivity;
import com.quabetix.yiyangtv.activity.address.ProvinceActivity;
import com.quabetix.yiyangtv.activity.profile.Simple_InputActivity;
import com.quabetix.yiyangtv.activity.profile.UserDataActivity;
import com.quabetix.yiyangtv.broadcastEvent.EventUserInfo;
import com.quabetix.yiyangtv.component.Custom_UserinfoClickBtn;
import com.quabetix.yiyangtv.protocol.USER;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.util.Map;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/** Edit the profile: nickname, sex, region from the bundled city list, avatar from the album. */
@RunWith(RobolectricTestRunner.class)
public class UserDataTest extends AccountsTestBase {
    /**
     * Last EventUserInfo seen while registered; stays null until a save posts one.
     */
    private EventUserInfo lastEvent;

    @Subscribe
    public void onEventMainThread(EventUserInfo event) {
        lastEvent = event;
    }

    private static String value(Activity a, int id) {
        return ((Custom_UserinfoClickBtn) a.findViewById(id)).getValue();
    }

    /** Hands the started activity's result back to the screen that started it. */
    private static Intent answer(Activity from, Activity started) {
        ShadowActivity s = shadowOf(started);
        Intent result = s.getResultIntent();
        // getNextStartedActivityForResult consumes the recorded start, so each started screen can
        // be answered only once, in the order its starter launched them.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent, s.getResultCode(), result);
        return result;
    }

    private Map<String, String> lastSettings(int count) throws Exception {
        // Counts are totals over every path, so the argument is the number of requests expected so
        // far, and the save must be the most recent of them.
        awaitRequests(count);
        assertEquals("user/settings", server.requests().get(count - 1).path);
        return server.requests().get(count - 1).params;
    }

    @Test
    public void editNicknameSexRegionAndAvatar() throws Exception {
        USER user = logIn(1, "13800000000");
        user.setNickname("旧名");
        user.setSex(0);
        server.put("user/center", "{\"userid\":1}");
        server.put("user/settings", "{\"userid\":1,\"mobile\":\"13800000000\",\"nickname\":\"新名\"}");
        EventBus.getDefault().register(this);
        UserDataActivity a = Robolectric.buildActivity(UserDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserDataActivity.class).putExtra("user", user)).setup().get();
        assertEquals("旧名", value(a, R.id.btn_nickname));
        assertEquals("男", value(a, R.id.btn_sex));

        // Nickname: the one-field screen refuses an empty name and returns the new one.
        tap(a.findViewById(R.id.btn_nickname));
        // Peeking leaves the start recorded, so answer can still consume it after the input screen
        // finishes.
        Intent input = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals("旧名", input.getStringExtra("inputStr"));
        Simple_InputActivity in = Robolectric.buildActivity(Simple_InputActivity.class, input).setup().get();
        ((EditText) in.findViewById(R.id.edit_input)).setText(" ");
        tap(in.findViewById(R.id.topview_right_layout));
        assertEquals("请输入昵称", toast());
        ((EditText) in.findViewById(R.id.edit_input)).setText("新名");
        tap(in.findViewById(R.id.topview_right_layout));
        answer(a, in);
        assertEquals("新名", lastSettings(2).get("nickname"));
        // The broadcast user carries the nickname from the settings answer.
        assertEquals("新名", lastEvent.user.getNickname());

        // Sex: the popup's 女 is saved as 1.
        tap(a.findViewById(R.id.btn_sex));
        PopupWindow sex = popup();
        tap(sex.getContentView().findViewById(R.id.txt_women));
        // Sex travels as a string code: 0 showed as 男 above, and the popup's 女 is sent as 1.
        assertEquals("1", lastSettings(3).get("sex"));
        assertEquals("女", value(a, R.id.btn_sex));

        // Region: province, then city, from the bundled city_list.json.
        tap(a.findViewById(R.id.btn_location));
        ProvinceActivity province = Robolectric.buildActivity(ProvinceActivity.class,
                shadowOf(a).peekNextStartedActivityForResult().intent).setup().get();
        ListView provinces = province.findViewById(R.id.list_city);
        // Row 1 of the bundled province list is expected to be 湖南省, as the saved province below
        // confirms.
        tapRow(provinces, 1);
        CityActivity city = Robolectric.buildActivity(CityActivity.class,
                shadowOf(province).peekNextStartedActivityForResult().intent).setup().get();
        ListView cities = city.findViewById(R.id.list_city);
        int yiyang = 0;
        // Finds 益阳市 by name rather than by a fixed position; if it is absent, the scan runs past
        // the adapter's end and fails.
        while (!"益阳市".equals(((com.quabetix.yiyangtv.protocol.AREA) cities.getAdapter().getItem(yiyang)).name)) {
            yiyang++;
        }
        tapRow(cities, yiyang);
        // The city result goes to the province screen first, which then passes province and city
        // together back to the editor.
        answer(province, city);
        answer(a, province);
        Map<String, String> region = lastSettings(4);
        assertEquals("湖南省", region.get("province"));
        assertEquals("益阳市", region.get("city"));
        // The editor shows the province and city joined without a separator.
        assertEquals("湖南省益阳市", value(a, R.id.btn_location));

        // Avatar from the album: the picked picture is uploaded as userpic.
        Uri picked = Uri.parse("content://media/external/images/media/5");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picked, new ByteArrayInputStream(new byte[321]));
        tap(a.findViewById(R.id.img_avatar));
        tap(popup().getContentView().findViewById(R.id.putPhoto));
        Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The album answer is a plain intent whose data is the picked image URI.
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(lastSettings(5).get("userpic").endsWith("(321 bytes)"));
        EventBus.getDefault().unregister(this);
    }

    /** The region picker's 当前定位 row saves where the device is as my region. */
    @Test
    @Config(application = DevicePlace.App.class, shadows = DevicePlace.class)
    public void currentLocationIsSavedAsMyRegion() throws Exception {
        USER user = logIn(1, "13800000000");
        server.put("user/settings", "{\"userid\":1,\"mobile\":\"13800000000\"}");
        UserDataActivity a = Robolectric.buildActivity(UserDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserDataActivity.class).putExtra("user", user)).setup().get();
        tap(a.findViewById(R.id.btn_location));
        ProvinceActivity province = Robolectric.buildActivity(ProvinceActivity.class,
                shadowOf(a).peekNextStartedActivityForResult().intent).setup().get();
        tap(province.findViewById(R.id.bt_localCity));
        answer(a, province);
        // Waits on the last settings request rather than on a count, so any earlier requests do
        // not matter here.
        await(() -> last("user/settings") != null);
        // Province and city come from the device location supplied under this configuration, not
        // from a list row.
        assertEquals("湖南省", last("user/settings").params.get("province"));
        assertEquals("益阳市", last("user/settings").params.get("city"));
    }
}
