/*
 * Checks the app's model classes against a local HTTP test server: each test sets a canned answer
 * with server.put, calls a model method with a Recorder as its delegate, and polls with await
 * until a callback has stored something. It then compares the requests the server received (path,
 * method, params) with the values the Recorder caught. The cases cover a search and its parsed
 * list, failure by status code or by a stopped server, page numbers across reloads and failed
 * loads, and a picture sent with a vote.
 */
package com.quabetix.yiyangtv.model;

import com.quabetix.yiyangtv.ServerTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quabetix.yiyangtv.model.CartModel.CartModel;
import com.quabetix.yiyangtv.model.CartModel.ICartModelDelegate;
import com.quabetix.yiyangtv.model.GameModel.GameModel;
import com.quabetix.yiyangtv.model.GameModel.IGameModelDelegate;
import com.quabetix.yiyangtv.model.NavigationModel.INavigationModelDelegate;
import com.quabetix.yiyangtv.model.NavigationModel.NavigationModel;
import com.quabetix.yiyangtv.model.VoteModel.IVoteModelDelegate;
import com.quabetix.yiyangtv.model.VoteModel.VoteModel;
import com.quabetix.yiyangtv.protocol.CART;
import com.quabetix.yiyangtv.protocol.GAME;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.NAVIGATION;
import com.quabetix.yiyangtv.protocol.VOTE;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import server.StandInServer;

/** The app's models against the stand-in server: params out, parsed data or failures back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelServerTest extends ServerTestBase {
    /**
     * Returns the root of tmp in place of the inherited folder; the upload test creates its
     * picture file in that same folder.
     */
    @Override
    protected File data() {
        return tmp.getRoot();
    }

    /** Records what a model tells its delegate. */
    static class Recorder implements IGameModelDelegate, IVoteModelDelegate, ICartModelDelegate, INavigationModelDelegate {
        ArrayList<GAME> games;
        String successUrl, failUrl, failMessage;
        /**
         * Integer, not int, so that null means the failure callback has not run yet, while a real
         * failure code of 0 is still seen.
         */
        Integer failCode;
        boolean voteAdded;

        public void net4getGameListSuccess(ArrayList<GAME> gameList) { games = gameList; }
        public void onMessageResponseSuccess(String url, JSONObject jo) { successUrl = url; }
        public void onMessageResponseFail(JSONObject response, String url, String message, int code) {
            failUrl = url; failMessage = message; failCode = code;
        }
        public void net4addVoteSuccess() { voteAdded = true; }
        public void net4getVoteListSuccess(ArrayList<VOTE> list) { }
        public void net4getVoteDetailSuccess(VOTE vote) { }
        public void net4votingSuccess() { }
        public void net4getCartInfoSuccess(ArrayList<CART> list) { }
        public void net4addToCartSuccess() { }
        public void net4deleteCartSuccess() { }
        public void net4settleCartSuccess(int order_id) { }
        public void net4getIndexSuccess(ArrayList<GOODS_AD> ads, ArrayList<NAVIGATION> navigations) { }
        public void net4getListSuccess(ArrayList<NAVIGATION> navigations) { }
    }

    @Test
    public void gameSearchSendsItsParamsAndDeliversTheParsedList() throws Exception {
        // The answer holds one game but a count of 3, and the hasNext assertion at the end expects
        // that to mean more pages remain.
        server.put("game/game_list", "{\"game_list\":[{\"game_id\":7,\"game_name\":\"连连看\"}],\"count\":3}");
        GameModel model = new GameModel();
        Recorder r = new Recorder();
        model.getGameList("连连看", r);
        // The wait also ends on failure, so a failed call stops waiting early and the assertions
        // below show which callback fired.
        await(() -> r.games != null || r.failCode != null);

        StandInServer.Request sent = server.requests().get(0);
        assertEquals("POST game/game_list", sent.method + " " + sent.path);
        // The first page goes out as p "0" with a page size of "10".
        assertEquals("0", sent.params.get("p"));
        assertEquals("10", sent.params.get("ps"));
        assertEquals("连连看", sent.params.get("search_name"));
        // The success URL is the server's base URL plus the path, so the model builds its URL from
        // that base.
        assertEquals(server.getBaseUrl() + "game/game_list", r.successUrl);
        assertEquals(7, r.games.get(0).game_id);
        assertEquals("连连看", r.games.get(0).game_name);
        assertTrue(model.hasNext);
    }

    @Test
    public void nonZeroStatusOrNoAnswerReachesTheFailureCallback() throws Exception {
        // HTTP succeeds, but a non-zero status in the body is reported as a failure, with status
        // as the code and msg as the message.
        server.put("game/game_list", "{\"status\":10,\"msg\":\"请先登录\"}");
        Recorder r = new Recorder();
        new GameModel().getGameList(null, r);
        await(() -> r.failCode != null);
        assertEquals(10, (int) r.failCode);
        assertEquals("请先登录", r.failMessage);
        assertTrue(r.failUrl.endsWith("game/game_list"));
        assertNull(r.games);

        // With the server stopped, no answer arrives and the failure code is -1; the server is
        // started again before the test ends.
        server.stop();
        Recorder offline = new Recorder();
        new GameModel().getGameList(null, offline);
        await(() -> offline.failCode != null);
        assertEquals(-1, (int) offline.failCode);
        assertNull(offline.games);
        server.start();
    }

    /** Load-more asks for page 1 after a first-page reload, and asks for a failed page again. */
    @Test
    public void loadMoreAsksForTheRightPage() throws Exception {
        // Nine calls are made and awaitRequests(9) waits for all nine. Exactly two cart requests
        // carry p "1", one of them from the load-more that follows the page-0 reload.
        Recorder r = new Recorder();
        CartModel cart = new CartModel();
        cart.getMoreCartInfo(r);
        cart.getMoreCartInfo(r);
        cart.getCartInfo(r);
        cart.getMoreCartInfo(r);
        NavigationModel navigation = new NavigationModel();
        navigation.getPrizeList(5, r);
        navigation.getMorePrizeList(5, r);
        navigation.getMorePrizeList(5, r);
        // Asking for another nav_id starts paging over, so the load-more after it asks nav 6 for p
        // "1".
        navigation.getPrizeList(6, r);
        navigation.getMorePrizeList(6, r);
        awaitRequests(9);
        assertEquals(2, count("shop/cart_info", "p", "1"));
        assertTrue(sent("Navigation/navigation_list").stream()
                .anyMatch(q -> "6".equals(q.params.get("nav_id")) && "1".equals(q.params.get("p"))));

        // A status of 1 makes the first load-more fail, and the retry must ask for p "1" again: 11
        // requests are the nine above plus these two.
        server.put("vote/vote_list", "{\"status\":1,\"msg\":\"加载失败\"}");
        Recorder failed = new Recorder();
        VoteModel votes = new VoteModel();
        votes.getMoreVoteList(failed);
        await(() -> failed.failCode != null);
        votes.getMoreVoteList(failed);
        awaitRequests(11);
        assertEquals(2, count("vote/vote_list", "p", "1"));
    }

    @Test
    public void voteWithPictureIsUploadedAsMultipart() throws Exception {
        // An empty object with no status counts as success, which sets voteAdded.
        server.put("vote/add_vote", "{}");
        File thumb = tmp.newFile("thumb.jpg");
        // The file holds 1234 zero bytes, and the server records a file part as its name and size,
        // which is the form the thumb assertion compares.
        Files.write(thumb.toPath(), new byte[1234]);
        HashMap<String, Object> params = new HashMap<>();
        params.put("title", "周末去哪儿");
        params.put("thumb", thumb);
        Recorder r = new Recorder();
        new VoteModel().addVote(params, r);
        await(() -> r.voteAdded || r.failCode != null);

        StandInServer.Request sent = server.requests().get(0);
        assertEquals("vote/add_vote", sent.path);
        assertEquals("周末去哪儿", sent.params.get("title"));
        assertEquals("thumb.jpg (1234 bytes)", sent.params.get("thumb"));
        assertTrue(r.voteAdded);
    }
}
