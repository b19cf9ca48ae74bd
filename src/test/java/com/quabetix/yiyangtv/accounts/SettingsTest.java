/*
 * Walks the settings screen in one test. Requests build up across the sections, so each
 * awaitRequests count and request index depends on the sections before it: the password change is
 * request 0, the two update checks are 1 and 2, and the logout is 3. A server.put before a section
 * replaces that path's answer, which is how app_config changes from version 1.0 to 2.0.
 */
package com.quabetix.yiyangtv.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.Utils.download.DownloadService;
import com.quabetix.yiyangtv.activity.account.PasswordActivity;
import com.quabetix.yiyangtv.activity.app.AboutActivity;
import com.quabetix.yiyangtv.activity.app.StatementActivity;
import com.quabetix.yiyangtv.activity.profile.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings: change the password, about and statement, check for updates, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AccountsTestBase {

    @Test
    public void settingsScreen() throws Exception {
        logIn(1, "13800000000");
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();

        tap(s.findViewById(R.id.btn_about));
        // About and statement are plain screen launches, read from the intent the settings screen
        // started.
        assertEquals(AboutActivity.class.getName(), started(s).getComponent().getClassName());
        tap(s.findViewById(R.id.btn_statement));
        assertEquals(StatementActivity.class.getName(), started(s).getComponent().getClassName());

        // Change the password: type 1002 sends the new one with the user's settings.
        server.put("user/settings", "{\"userid\":1,\"mobile\":\"13800000000\"}");
        tap(s.findViewById(R.id.btn_change_pwd));
        Intent change = started(s);
        // Type 1002 makes PasswordActivity send the new password through user/settings instead of
        // a login endpoint.
        assertEquals(1002, change.getIntExtra("type", 0));
        PasswordActivity p = Robolectric.buildActivity(PasswordActivity.class, change).setup().get();
        ((EditText) p.findViewById(R.id.edit_pwd)).setText("newpass");
        ((EditText) p.findViewById(R.id.edit_pwd_again)).setText("newpass");
        tap(p.findViewById(R.id.btn_next));
        awaitRequests(1);
        assertEquals("user/settings", server.requests().get(0).path);
        assertEquals("newpass", server.requests().get(0).params.get("password"));
        assertEquals("操作成功", toast());
        assertTrue(p.isFinishing());

        // The same version: no prompt; another version: the prompt, whose confirm starts the download.
        server.put("index/app_config", "{\"version\":\"1.0\",\"url\":\"" + server.getBaseUrl() + "download/app.apk\"}");
        // App config version 1.0 leads only to a toast with no popup; version 2.0 below leads to
        // the prompt.
        tap(s.findViewById(R.id.btn_update));
        awaitRequests(2);
        assertEquals("已是最新版本", toast());
        assertNull(popup());
        server.put("index/app_config", "{\"version\":\"2.0\",\"url\":\"" + server.getBaseUrl() + "download/app.apk\"}");
        tap(s.findViewById(R.id.btn_update));
        awaitRequests(3);
        assertTrue(popup().isShowing());
        tap(popup().getContentView().findViewById(R.id.txt_sure));
        // Confirming the prompt starts DownloadService, which is read from the application's
        // started services.
        Intent download = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());

        // Log out: asked first, then user/logout, and the session is gone.
        server.put("user/logout", "{}");
        tap(s.findViewById(R.id.btn_logout));
        assertTrue(popup().isShowing());
        tap(popup().getContentView().findViewById(R.id.txt_sure));
        awaitRequests(4);
        // The method is checked with the path: the logout is sent as GET.
        assertEquals("GET user/logout", server.requests().get(3).method + " " + server.requests().get(3).path);
        // Once the confirmed logout has been sent, the session is gone and the settings screen
        // finishes.
        assertFalse(LoginUtils.isLogin());
        assertTrue(s.isFinishing());
    }
}
