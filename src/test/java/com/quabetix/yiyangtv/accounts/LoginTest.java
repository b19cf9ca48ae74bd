/*
 * Tests the login family of screens against scripted answers, checking both the requests sent, in
 * arrival order through sent, and the intents each screen starts. Password login, platform login
 * with its bind-then-password chain, SMS registration and password reset all walk through
 * LoginActivity, VerifyActivity and PasswordActivity. The type extra (1017, 1001) chooses which
 * flow VerifyActivity runs. LoginUtils holds the session and the remembered credentials between
 * screens, so each flow ends with an assertion on it. Platform's next outcome and test profile are
 * static and outlive a test, hence the reset after each one.
 */
package com.quabetix.yiyangtv.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.activity.EcmobileMainActivity;
import com.quabetix.yiyangtv.activity.account.LoginActivity;
import com.quabetix.yiyangtv.activity.account.PasswordActivity;
import com.quabetix.yiyangtv.activity.account.VerifyActivity;
import com.quabetix.yiyangtv.fragment.ProfileFragment;
import com.quabetix.yiyangtv.protocol.USER;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import cn.sharesdk.framework.Platform;
import server.StandInServer;

/** Log in, log in through a platform (binding a mobile the first time), register, reset the password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountsTestBase {
    /**
     * Userid 7 is what each started main screen's user extra is checked against. The mobile and
     * nickname reappear on Me, with the mobile masked.
     */
    private static final String USER_JSON = "{\"userid\":7,\"mobile\":\"13800000000\",\"nickname\":\"益阳人\"}";

    /**
     * Restores the static Platform outcome and profile; otherwise a test that set ERROR or a QQ
     * profile would carry it into the next test.
     */
    @After
    public void resetPlatform() {
        Platform.setNextOutcome(Platform.COMPLETE);
        Platform.setTestProfile(null, null, "m", null);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Takes the i-th request in arrival order and fails at once on the wrong path, so a reordered
     * or missing call is caught before its parameters are read.
     */
    private Map<String, String> sent(int i, String path) {
        StandInServer.Request r = server.requests().get(i);
        assertEquals(path, r.path);
        return r.params;
    }

    /** The remembered mobile and password are filled in; bad input stops; the login sends the push token. */
    @Test
    public void logInWithMobileAndPassword() throws Exception {
        // The mobile and password are remembered before the screen is built, because LoginActivity
        // fills its fields from them while starting.
        LoginUtils.addMobile("13800000000");
        LoginUtils.addRemember(true, "old-secret");
        server.put("login/login", USER_JSON);
        server.put("user/settings", USER_JSON);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000000", text(a, R.id.edit_mobile));
        assertEquals("old-secret", text(a, R.id.edit_pwd));
        // The tick, shown ticked, unticks (forgetting the password at once) and looks unticked; ticked again it keeps the next one.
        android.widget.ImageView tick = a.findViewById(R.id.img_remember_pwd);
        // The current drawable state is kept so that, after the untick, a different object proves
        // the look changed.
        Object ticked = tick.getDrawable().getCurrent();
        tap(tick);
        assertFalse(LoginUtils.getRemember());
        assertEquals("", LoginUtils.getPassword());
        assertNotSame(ticked, tick.getDrawable().getCurrent());
        tap(tick);

        // A 7-digit mobile is rejected first; then, with a good mobile, an empty password is
        // rejected. Neither case sends a request, as the empty request list below shows.
        type(a, R.id.edit_mobile, "1380000");
        tap(a.findViewById(R.id.btn_login));
        assertEquals("请输入正确的手机号", toast());
        type(a, R.id.edit_mobile, "13800000000");
        type(a, R.id.edit_pwd, "");
        tap(a.findViewById(R.id.btn_login));
        assertEquals("请输入密码", toast());
        assertTrue(server.requests().isEmpty());

        type(a, R.id.edit_pwd, "secret1");
        tap(a.findViewById(R.id.btn_login));
        // A good login sends two requests, login/login then user/settings. The second carries the
        // push token from XGPushConfig as devicetoken.
        awaitRequests(2);
        Map<String, String> login = sent(0, "login/login");
        assertEquals("13800000000", login.get("mobile"));
        assertEquals("secret1", login.get("password"));
        assertEquals("1", login.get("os"));
        assertEquals(XGPushConfig.getToken(a), sent(1, "user/settings").get("devicetoken"));
        Intent main = started(a, EcmobileMainActivity.class);
        // The main screen is started with CLEAR_TOP and gets the logged-in user as its user extra;
        // the login screen finishes itself.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(7, ((USER) main.getSerializableExtra("user")).getUserid());
        assertTrue(LoginUtils.isLogin());
        assertEquals("secret1", LoginUtils.getPassword());
        assertTrue(a.isFinishing());
    }

    /** A new install is logged out: Me's entries open the login, and after it Me shows the user the stand-in keeps in session. */
    @Test
    public void newInstallLogsInFromMe() throws Exception {
        // Writes the center answer as a file, user/center.json, under the folder that data()
        // returns, instead of using server.put.
        java.nio.file.Files.write(tmp.newFolder("user").toPath().resolve("center.json"), USER_JSON.getBytes("UTF-8"));
        server.put("login/login", USER_JSON);
        Activity me = host(ProfileFragment.class.getName());
        settle();
        // A fresh install shows 未登陆, and an order entry leads to LoginActivity.
        shown(find(me.getWindow().getDecorView(), "未登陆"));
        tap(me.findViewById(R.id.btn_all_order));
        LoginActivity login = follow(me, LoginActivity.class);
        type(login, R.id.edit_mobile, "13800000000");
        type(login, R.id.edit_pwd, "secret1");
        tap(login.findViewById(R.id.btn_login));
        await(login::isFinishing);
        EcmobileMainActivity main = follow(login, EcmobileMainActivity.class);
        tap(main.findViewById(R.id.toolbar_tabfour_layout));
        // Me shows the nickname from USER_JSON and the mobile masked: 13800000000 keeps its first
        // three and last four digits, giving 138****0000.
        await(() -> find(main.getWindow().getDecorView(), "益阳人") != null);
        shown(find(main.getWindow().getDecorView(), "138****0000"));
    }

    /** A bound platform id logs in at once; an unbound one binds a mobile, then sets a password. */
    @Test
    public void logInThroughPlatforms() throws Exception {
        // With the ERROR outcome the platform login only shows a failure toast and sends nothing.
        Platform.setNextOutcome(Platform.ERROR);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(a.findViewById(R.id.img_wx));
        await(() -> "登陆失败，请稍后再试".equals(toast()));
        assertTrue(server.requests().isEmpty());

        Platform.setNextOutcome(Platform.COMPLETE);
        Platform.setTestProfile("wx-42", "微信用户", "m", null);
        server.put("login/third_login", USER_JSON);
        tap(a.findViewById(R.id.img_wx));
        // The WeChat profile id wx-42 goes out as third_party_wx with type 1. Two requests are
        // awaited, and only the first is checked.
        awaitRequests(2);
        Map<String, String> wx = sent(0, "login/third_login");
        assertEquals("wx-42", wx.get("third_party_wx"));
        assertEquals("1", wx.get("type"));
        started(a, EcmobileMainActivity.class);
        assertTrue(LoginUtils.isLogin());

        // Not bound yet: status 0 without data; registering logs the new user in.
        LoginUtils.exitLogin();
        Platform.setTestProfile("qq-9", "企鹅", "f", null);
        // status 0 with no user data is how an unbound platform id is answered; it leads to
        // VerifyActivity with type 1017.
        server.put("login/third_login", "{\"status\":0,\"msg\":\"\"}");
        server.put("login/third_getcode", "{}");
        server.put("login/third_bind", "{\"is_register\":\"1\"}");
        server.put("login/third_register", USER_JSON);
        tap(a.findViewById(R.id.img_qq));
        awaitRequests(3);
        assertEquals("qq-9", sent(2, "login/third_login").get("third_party_qq"));
        Intent verifyIntent = started(a, VerifyActivity.class);
        assertEquals(1017, verifyIntent.getIntExtra("type", 0));
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, verifyIntent).setup().get();
        type(verify, R.id.edit_mobile, "13900000000");
        tap(verify.findViewById(R.id.txt_getCode));
        awaitRequests(4);
        assertEquals("13900000000", sent(3, "login/third_getcode").get("mobile"));
        type(verify, R.id.edit_code, "1234");
        tap(verify.findViewById(R.id.btn_next));
        awaitRequests(5);
        Map<String, String> bind = sent(4, "login/third_bind");
        assertEquals("1234", bind.get("verifycode"));
        assertEquals("qq-9", bind.get("third_party_qq"));
        assertEquals("企鹅", bind.get("nickname"));
        // The profile's gender "f" is sent as 女 along with the platform id and nickname to
        // third_bind.
        assertEquals("女", bind.get("sex"));

        Intent pwdIntent = started(verify, PasswordActivity.class);
        PasswordActivity pwd = Robolectric.buildActivity(PasswordActivity.class, pwdIntent).setup().get();
        type(pwd, R.id.edit_pwd, "secret1");
        type(pwd, R.id.edit_pwd_again, "secret1");
        tap(pwd.findViewById(R.id.btn_next));
        awaitRequests(6);
        Map<String, String> register = sent(5, "login/third_register");
        assertEquals("13900000000", register.get("mobile"));
        assertEquals("secret1", register.get("password"));
        // The register call carries type 2, where the WeChat login above carried 1, and the mobile
        // bound in VerifyActivity.
        assertEquals("2", register.get("type"));
        started(pwd, EcmobileMainActivity.class);
        assertTrue(LoginUtils.isLogin());
    }

    /** The code can be asked for only with a valid mobile; the code, then a matching password pair, registers. */
    @Test
    public void registerWithSmsCode() throws Exception {
        server.put("login/register_getcode", "{}");
        server.put("login/register_verify", "{}");
        server.put("login/register_password", USER_JSON);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.btn_register));
        VerifyActivity v = follow(login, VerifyActivity.class);
        // The get-code button stays disabled until the mobile is valid. 12345678901 has 11 digits
        // but is still rejected with a toast as the text is typed.
        assertFalse(v.findViewById(R.id.txt_getCode).isEnabled());
        type(v, R.id.edit_mobile, "12345678901");
        assertEquals("请输入正确的手机号", toast());
        assertFalse(v.findViewById(R.id.txt_getCode).isEnabled());
        type(v, R.id.edit_mobile, "13900000000");
        assertTrue(v.findViewById(R.id.txt_getCode).isEnabled());
        tap(v.findViewById(R.id.txt_getCode));
        awaitRequests(1);
        assertEquals("13900000000", sent(0, "login/register_getcode").get("mobile"));
        assertEquals("获取验证码成功", toast());
        // After the code is sent, the button turns into a countdown whose label ends with s重新获取.
        assertTrue(((android.widget.TextView) v.findViewById(R.id.txt_getCode)).getText().toString().endsWith("s重新获取"));

        type(v, R.id.edit_code, "5678");
        // The optional recommend code travels with the SMS code as invite_code on register_verify.
        type(v, R.id.edit_recommend_code, "123456");
        tap(v.findViewById(R.id.btn_next));
        awaitRequests(2);
        Map<String, String> verify = sent(1, "login/register_verify");
        assertEquals("5678", verify.get("verifycode"));
        assertEquals("123456", verify.get("invite_code"));

        PasswordActivity p = follow(v, PasswordActivity.class);
        type(p, R.id.edit_pwd, "secret1");
        // A mismatched pair stops with a toast before any request, so the next request is still
        // number 2.
        type(p, R.id.edit_pwd_again, "secret2");
        tap(p.findViewById(R.id.btn_next));
        assertEquals("两次输入的密码不一致", toast());
        type(p, R.id.edit_pwd_again, "secret1");
        tap(p.findViewById(R.id.btn_next));
        awaitRequests(3);
        Map<String, String> pwd = sent(2, "login/register_password");
        assertEquals("13900000000", pwd.get("mobile"));
        assertEquals("secret1", pwd.get("password"));
        assertEquals("注册成功", toast());
        // Registration ends logged in, on the main screen, with userid 7 from the answer.
        assertEquals(7, ((USER) started(p, EcmobileMainActivity.class).getSerializableExtra("user")).getUserid());
        assertTrue(LoginUtils.isLogin());
    }

    /** Forgotten password: code to the mobile, the code checked, the new password set, back to login. */
    @Test
    public void resetForgottenPassword() throws Exception {
        server.put("login/forget_getcode", "{}");
        server.put("login/forget_check_code", "{}");
        server.put("login/forget_update_pwd", "{}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.txt_forget_pwd));
        Intent forget = started(login, VerifyActivity.class);
        // Type 1001 makes VerifyActivity run the forgotten-password flow.
        assertEquals(1001, forget.getIntExtra("type", 0));
        VerifyActivity v = Robolectric.buildActivity(VerifyActivity.class, forget).setup().get();
        type(v, R.id.edit_mobile, "13900000000");
        tap(v.findViewById(R.id.txt_getCode));
        awaitRequests(1);
        // The forgotten-password code request names the mobile new_mobile, while forget_update_pwd
        // later sends it as mobile.
        assertEquals("13900000000", sent(0, "login/forget_getcode").get("new_mobile"));
        type(v, R.id.edit_code, "2468");
        tap(v.findViewById(R.id.btn_next));
        awaitRequests(2);
        assertEquals("2468", sent(1, "login/forget_check_code").get("verifycode"));

        PasswordActivity p = follow(v, PasswordActivity.class);
        type(p, R.id.edit_pwd, "newpass");
        type(p, R.id.edit_pwd_again, "newpass");
        tap(p.findViewById(R.id.btn_next));
        awaitRequests(3);
        Map<String, String> update = sent(2, "login/forget_update_pwd");
        assertEquals("13900000000", update.get("mobile"));
        assertEquals("newpass", update.get("password"));
        assertEquals("修改密码成功", toast());
        // A reset ends back at LoginActivity rather than logged in.
        started(p, LoginActivity.class);
    }
}
