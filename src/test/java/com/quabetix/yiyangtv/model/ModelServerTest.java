package com.quabetix.yiyangtv.model;

import com.quabetix.yiyangtv.ServerTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quabetix.yiyangtv.model.GameModel.GameModel;
import com.quabetix.yiyangtv.model.GameModel.IGameModelDelegate;
import com.quabetix.yiyangtv.model.VoteModel.IVoteModelDelegate;
import com.quabetix.yiyangtv.model.VoteModel.VoteModel;
import com.quabetix.yiyangtv.protocol.GAME;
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
     * Points the base's data directory at this test's temporary folder.
     */
    @Override
    protected File data() {
        return tmp.getRoot();
    }

    /** Records what a model tells its delegate. */
    static class Recorder implements IGameModelDelegate, IVoteModelDelegate {
        ArrayList<GAME> games;
        String successUrl, failUrl, failMessage;
        Integer failCode;
        boolean voteAdded;

        public void net4getGameListSuccess(ArrayList<GAME> gameList) { games = gameList; }
        public void onMessageResponseSuccess(String url, JSONObject jo) { successUrl = url; }
        public void onMessageResponseFail(JSONObject response, String url, String message, int code) {
            failUrl = url; failMessage = message; failCode = code;
        }
        public void net4addVoteSuccess() { voteAdded = true; }
        /**
         * These vote callbacks are required by the interface but are not checked here.
         */
        public void net4getVoteListSuccess(ArrayList<VOTE> list) { }
        public void net4getVoteDetailSuccess(VOTE vote) { }
        public void net4votingSuccess() { }
    }

    @Test
    public void gameSearchSendsItsParamsAndDeliversTheParsedList() throws Exception {
        server.put("game/game_list", "{\"game_list\":[{\"game_id\":7,\"game_name\":\"连连看\"}],\"count\":3}");
        GameModel model = new GameModel();
        Recorder r = new Recorder();
        model.getGameList("连连看", r);
        // Either outcome ends the wait, so a failure shows in the asserts instead of as a timeout.
        await(() -> r.games != null || r.failCode != null);

        StandInServer.Request sent = server.requests().get(0);
        assertEquals("POST game/game_list", sent.method + " " + sent.path);
        // A first search asks for page 0 with 10 per page.
        assertEquals("0", sent.params.get("p"));
        assertEquals("10", sent.params.get("ps"));
        assertEquals("连连看", sent.params.get("search_name"));
        assertEquals(server.getBaseUrl() + "game/game_list", r.successUrl);
        assertEquals(7, r.games.get(0).game_id);
        assertEquals("连连看", r.games.get(0).game_name);
        // The answer's count of 3 exceeds the single game it sent, and hasNext is expected to be
        // true.
        assertTrue(model.hasNext);
    }

    @Test
    public void nonZeroStatusOrNoAnswerReachesTheFailureCallback() throws Exception {
        // A non-zero status is a failure; its msg becomes the message and its status the code.
        server.put("game/game_list", "{\"status\":10,\"msg\":\"请先登录\"}");
        Recorder r = new Recorder();
        new GameModel().getGameList(null, r);
        await(() -> r.failCode != null);
        assertEquals(10, (int) r.failCode);
        assertEquals("请先登录", r.failMessage);
        assertTrue(r.failUrl.endsWith("game/game_list"));
        assertNull(r.games);

        // With the server stopped no answer comes, and the failure callback gets code -1.
        server.stop();
        Recorder offline = new Recorder();
        new GameModel().getGameList(null, offline);
        await(() -> offline.failCode != null);
        assertEquals(-1, (int) offline.failCode);
        assertNull(offline.games);
        // Restarted so anything after this step finds the server running again.
        server.start();
    }

    @Test
    public void voteWithPictureIsUploadedAsMultipart() throws Exception {
        server.put("vote/add_vote", "{}");
        File thumb = tmp.newFile("thumb.jpg");
        // 1234 zero bytes; the server reports a file part as its name with its size, as asserted
        // below.
        Files.write(thumb.toPath(), new byte[1234]);
        HashMap<String, Object> params = new HashMap<>();
        params.put("title", "周末去哪儿");
        // A File value among the params is sent as a multipart file part rather than as text.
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
