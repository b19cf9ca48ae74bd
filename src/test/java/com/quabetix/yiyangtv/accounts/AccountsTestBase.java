package com.quabetix.yiyangtv.accounts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belraria.framework.network.config.ServerConfig;
import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.protocol.USER;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.StandInServer;

/** The stand-in server on a free port for each test, with its own answers put in by the test. */
public abstract class AccountsTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(0, tmp.getRoot()).start();
        ServerConfig.setBaseUrl(server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        ServerConfig.setBaseUrl(null);
    }

    /** Runs the main looper until done holds (the app's requests answer on worker threads). */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("nothing came", done.getAsBoolean());
    }

    /** Waits until the server has received n requests and their answers have been handled. */
    protected void awaitRequests(int n) throws InterruptedException {
        await(() -> server.requests().size() >= n);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A logged-in session as the login answer leaves it. */
    protected static USER logIn(int userid, String mobile) {
        USER user = new USER();
        user.setUserid(userid);
        user.setMobile(mobile);
        LoginUtils.addLoginer(user);
        return user;
    }
}
