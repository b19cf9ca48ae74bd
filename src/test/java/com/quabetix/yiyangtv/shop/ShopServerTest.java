package com.quabetix.yiyangtv.shop;

import com.quabetix.yiyangtv.ServerTestBase;

import java.time.Duration;

/** The shop screens' tests run against the stand-in server with the repository's data folder. */
public abstract class ShopServerTest extends ServerTestBase {

    @Override
    protected Duration awaitStep() {
        // Overrides the base's step with 10 ms for these tests.
        return Duration.ofMillis(10);
    }

    /** Logged in as the app and the stand-in see it: the local session, and a login the stand-in answered (then user/center answers its user). */
    protected void logInOnServer(int userid) throws Exception {
        // Any request to login/login marks the session as logged in on the server. The body is not
        // read.
        new java.net.URL(server.getBaseUrl() + "login/login").openStream().close();
        logIn(userid, null);
    }

    /** Waits until the stand-in has received a request for path; returns its params. */
    protected java.util.Map<String, String> awaitRequest(String path) throws Exception {
        // Matches any request for path, so a caller expecting a repeat must count requests first.
        await(() -> last(path) != null);
        // Lets the app handle the answer before the caller asserts on the screen.
        settle();
        // Returns the latest request for path, not the first.
        return last(path).params;
    }

    /** Whether a shown TextView under root reads text. */
    protected static boolean shows(android.view.View root, String text) {
        // A hidden view hides its whole subtree, so a match under it does not count.
        if (!root.isShown()) {
            return false;
        }
        // Only an exact match of the whole text counts.
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
