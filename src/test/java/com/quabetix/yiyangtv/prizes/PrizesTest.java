/*
 * Drives the prize dial, the my-prizes list, vote detail, the vote launch form and survey screens
 * under Robolectric. Each test builds an activity, waits for the server's answers, and checks both
 * the views and the requests the server recorded. The prize screen is opened through the container
 * activity with a fragment tag, and its controller is kept in host so that closeHost can tear it
 * down after each test. Helpers unwrap header-wrapped adapters, tap option rows while draining the
 * main looper, and run one full dial draw. Tests swap server answers with server.put partway
 * through to reach each branch.
 */
package com.quabetix.yiyangtv.prizes;

import com.quabetix.yiyangtv.ServerTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.WebViewActivity;
import com.quabetix.yiyangtv.activity.YytvContainerAcitivity;
import com.quabetix.yiyangtv.activity.prize.LaunchVoteActivity;
import com.quabetix.yiyangtv.activity.prize.MyPrizeActivity;
import com.quabetix.yiyangtv.activity.prize.QuestionDetailActivity;
import com.quabetix.yiyangtv.fragment.QuestionFragment;
import com.quabetix.yiyangtv.fragment.prize.SurveyFragment;
import com.quabetix.yiyangtv.activity.prize.VoteDetailActivity;
import com.quabetix.yiyangtv.protocol.VOTE;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.time.Duration;

import io.valuesfeng.picker.ImageSelectActivity;
import server.StandInServer;

/** Prizes, votes and surveys through the app's screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PrizesTest extends ServerTestBase {
    /**
     * Set only by prizeScreen. A test that closes the screen itself sets this back to null so the
     * teardown skips it.
     */
    private ActivityController<YytvContainerAcitivity> host;

    @After
    public void closeHost() {
        // Runs pause, stop and destroy in the order a user leaving the screen would cause. Nothing
        // runs when no prize screen was opened or the test already closed it.
        if (host != null) host.pause().stop().destroy();
    }

    private static String text(View root, int id) {
        // The id must name a TextView in the tree. A missing id fails with a NullPointerException,
        // and another view type fails with a ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }


    /** The list's own rows, without the pull list's header and footer. */
    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Adding header or footer views makes the ListView wrap its adapter in a
        // HeaderViewListAdapter. Unwrapping means getCount and getItem index only data rows, so
        // two prizes count as 2 whatever the headers are.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The prize screen as the tab host opens it; closed after the test so its lists stop listening. */
    private Activity prizeScreen() {
        // The "tag" extra names the fragment class the container shows. The same string is what
        // the my-prizes button and ad type 8 put in the intents they start.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YytvContainerAcitivity.class)
                .putExtra("tag", "com.quabetix.yiyangtv.fragment.prize.PrizeFragment");
        // setup drives create, start, resume and visible, so the fragments' first requests are
        // already sent when the activity is returned.
        host = Robolectric.buildActivity(YytvContainerAcitivity.class, intent).setup();
        return host.get();
    }

    /** Taps the option rows of a vote or survey page (the rows' select area). */
    private static void tapOptions(ListView options, int... positions) {
        for (int position : positions) {
            // The click handling sits on rl_select inside each row, so tapping the row view itself
            // would not choose the option.
            tap(row(options, position).findViewById(R.id.rl_select));
            // Idling after each tap lets the adapter rebind before the next row is found, so each
            // tap sees the previous choice. On a single-choice vote, taps on 0 then 1 leave only 1
            // chosen.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Confirms a draw in the confirm popup and lets the dial spin its 3 s. */
    private void draw(Activity activity, int drawsBefore) throws Exception {
        // Precondition: drawsBefore is the count of lottery/lottery requests made before this
        // draw, so the first wait ends only once this draw's own request reaches the server.
        View dialButton = activity.findViewById(R.id.img_prize);
        tap(dialButton);
        tap(popup().getContentView().findViewById(R.id.txt_sure));
        // Checked straight after confirming, before the looper has advanced the spin.
        assertFalse("the dial is disabled while it spins", dialButton.isEnabled());
        await(() -> count("lottery/lottery") > drawsBefore);
        // Advances the main looper in 500 ms steps until the dial is enabled again after the spin,
        // which leaves the result popup on screen for the caller to check.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return dialButton.isEnabled();
        });
    }

    /** The dial tab shows the event, confirms the cost, spins and shows the prize; the server's codes. */
    @Test
    public void spinThePrizeDial() throws Exception {
        Activity activity = prizeScreen();
        await(() -> text(activity.getWindow().getDecorView(), R.id.txt_title).equals("幸运大转盘"));
        assertEquals("已有128人参与本次活动", text(activity.getWindow().getDecorView(), R.id.txt_sum));
        // Two rewards come from the default prize_list answer.
        assertEquals(2, ((android.widget.ListView) activity.findViewById(R.id.view_reward_list)).getAdapter().getCount());

        tap(activity.findViewById(R.id.img_prize));
        assertEquals("参与本次抽奖，一次将会消耗10积分，是否继续？", text(popup().getContentView(), R.id.txt_title));
        tap(popup().getContentView().findViewById(R.id.txt_cancel));
        // Cancelling the confirm popup sends no draw request.
        assertEquals(0, count("lottery/lottery"));

        draw(activity, 0);
        // Event 7 is the one in the default event list; compare event 8 after the reload below.
        assertEquals("7", last("lottery/lottery").params.get("event_id"));
        assertTrue(popup().isShowing());
        assertEquals("5元", text(popup().getContentView(), R.id.txt_content_top));
        assertEquals("获得大红包一个", text(popup().getContentView(), R.id.txt_top));
        popup().dismiss();

        // The rules page of the event.
        tap(activity.findViewById(R.id.txt_rules));
        Intent rules = started(activity);
        // The rules link opens the web view screen.
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());

        // 178888: the server's message in the tip.
        server.put("lottery/lottery", "{\"status\":178888,\"msg\":\"今日抽奖次数已用完\"}");
        // Only the first draw has been counted so far, so drawsBefore is 1.
        draw(activity, 1);
        assertEquals("今日抽奖次数已用完", text(popup().getContentView(), R.id.txt_title));
        popup().dismiss();

        // 179999: the events changed; the list is reloaded and the draw sent again for the new event.
        server.put("lottery/lottery", "{\"status\":179999,\"msg\":\"\",\"data\":{\"prize_list\":[{\"event_id\":8,\"title\":\"新一轮转盘\",\"mun\":3,"
                + "\"start_time\":\"1700000000\",\"end_time\":\"2000000000\",\"type\":2}]}}");
        // The draw is done by hand instead of through draw(), because the answer must change
        // between the rejected request and the request that is sent again.
        tap(activity.findViewById(R.id.img_prize));
        tap(popup().getContentView().findViewById(R.id.txt_sure));
        while (count("lottery/lottery") < 3) Thread.sleep(10);
        server.put("lottery/lottery", "{\"event_type\":1,\"prize_name\":\"电影票一张\",\"desc\":\"凭短信到台领取\"}");
        await(() -> count("lottery/lottery") == 4);
        // Event 8 comes from the prize_list carried inside the 179999 answer, which shows the draw
        // was sent for the reloaded event.
        assertEquals("8", last("lottery/lottery").params.get("event_id"));
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return activity.findViewById(R.id.img_prize).isEnabled();
        });
        assertEquals("电影票一张", text(popup().getContentView(), R.id.txt_content_top));
        assertEquals("凭短信到台领取", text(popup().getContentView(), R.id.txt_desc));
        popup().dismiss();

        // Any other failure: no prize.
        server.put("lottery/lottery", "{\"status\":1,\"msg\":\"没有中奖\"}");
        // Four draw requests have been made before this one.
        draw(activity, 4);
        assertTrue(popup().isShowing());
        // The no-prize popup has no prize text view at all, so the lookup gives null rather than
        // an empty text.
        assertTrue(popup().getContentView().findViewById(R.id.txt_content_top) == null);
    }
    /** A failed event list shows the error page, not a draw's no-prize popup. */
    @Test
    public void failedEventListShowsTheErrorPage() throws Exception {
        server.put("lottery/prize_list", "{\"status\":1,\"msg\":\"加载失败\"}");
        Activity activity = prizeScreen();
        // Waits for the single failed event-list request before letting delayed work run.
        await(() -> count("lottery/prize_list") == 1);
        settle();
        // Four seconds covers any popup the dial would show after its 3 s spin, so a null popup
        // shows that no draw result appeared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(find(activity.getWindow().getDecorView(), "网络连接失败，点击重试") != null);
        assertTrue(popup() == null);
    }

    /** Leaving the screen while the dial spins drops the held-back result. */
    @Test
    public void leavingWhileTheDialSpinsShowsNoResult() throws Exception {
        Activity activity = prizeScreen();
        await(() -> text(activity.getWindow().getDecorView(), R.id.txt_title).equals("幸运大转盘"));
        tap(activity.findViewById(R.id.img_prize));
        tap(popup().getContentView().findViewById(R.id.txt_sure));
        ShadowChoreographer.setPaused(true); // the spinning dial's frames do not move the clock on
        // Keeps the confirm popup, the newest one so far, so the final assert can show that no
        // result popup replaced it after the screen was destroyed.
        PopupWindow confirm = popup();
        await(() -> count("lottery/prize_list") == 2); // the draw's answer came and asked for the list again
        // The screen is torn down here and host is cleared, so closeHost does not destroy it a
        // second time.
        host.pause().stop().destroy();
        host = null;
        // Four seconds is longer than the 3 s spin, so a result held back until the spin ends
        // would have fired by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(confirm, popup());
    }

    /** My prizes, and the button back to the dial. */
    @Test
    public void seeMyPrizes() throws Exception {
        MyPrizeActivity activity = Robolectric.buildActivity(MyPrizeActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_content);
        // The adapter is set only once the first page of prizes has answered.
        await(() -> list.getAdapter() != null);
        assertEquals(2, rows(list).getCount());
        // ListView positions count the header views, so header count plus 1 is the second prize
        // row.
        View row = row(list, list.getHeaderViewsCount() + 1);
        assertEquals("电影票一张", text(row, R.id.txt_name));
        // The first page is asked for with p = 0.
        assertEquals("0", last("Lottery/me_prize").params.get("p"));

        tap(activity.findViewById(R.id.btn_go_to));
        Intent dial = started(activity);
        assertEquals(YytvContainerAcitivity.class.getName(), dial.getComponent().getClassName());
        // The button reopens the container on the prize fragment's tag, the same route prizeScreen
        // takes.
        assertEquals("com.quabetix.yiyangtv.fragment.prize.PrizeFragment", dial.getStringExtra("tag"));
    }

    /** The vote tab lists votes; a vote needs a choice, single choice keeps one, multiple keeps several. */
    @Test
    public void vote() throws Exception {
        // This local shadows the field, while the field still holds the controller for teardown.
        Activity host = prizeScreen();
        ((ViewPager) host.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        // The vote tab's list is found by id in the host window once page 1 is current.
        ListView votes = (ListView) host.findViewById(R.id.lv_content);
        await(() -> votes.getAdapter() != null);
        assertEquals("最喜欢的节目", ((VOTE) rows(votes).getItem(0)).subject);
        tapRow(votes, 1);
        Intent open = started(host);
        // The opened vote's id reaches the detail screen as the int extra "subjectid".
        assertEquals(21, open.getIntExtra("subjectid", 0));

        VoteDetailActivity detail = Robolectric.buildActivity(VoteDetailActivity.class, open).setup().get();
        await(() -> text(detail.getWindow().getDecorView(), R.id.txt_content).equals("主题：最喜欢的节目"));
        assertEquals("单选", text(detail.getWindow().getDecorView(), R.id.txt_check_type));
        // Submitting with nothing chosen shows a toast and sends no vote/vote request.
        tap(detail.findViewById(R.id.btn_submit));
        assertEquals("至少选择一项", toast());
        assertEquals(0, count("vote/vote"));

        ListView options = (ListView) detail.findViewById(R.id.lv_content);
        tapOptions(options, 0, 1);
        tap(detail.findViewById(R.id.btn_submit));
        // The detail screen finishes after a successful vote, and the vote list is then asked for
        // again, which makes two vote_list requests.
        await(() -> detail.isFinishing());
        assertEquals("投票成功", toast());
        assertEquals("21", last("vote/vote").params.get("subjectid"));
        assertEquals("102", last("vote/vote").params.get("data"));
        await(() -> count("vote/vote_list") == 2);

        // A vote allowing several choices sends each chosen option.
        server.put("vote/vote_detail", "{\"vote\":{\"subjectid\":22,\"subject\":\"outing\",\"todate\":\"2033-06-01 18:00\",\"maxval\":3},"
                + "\"option\":[{\"optionid\":201,\"option\":\"a\"},{\"optionid\":202,\"option\":\"b\"},{\"optionid\":203,\"option\":\"c\"}]}");
        VoteDetailActivity multi = Robolectric.buildActivity(VoteDetailActivity.class,
                new Intent(host, VoteDetailActivity.class).putExtra("subjectid", 22)).setup().get();
        await(() -> text(multi.getWindow().getDecorView(), R.id.txt_check_type).equals("多选"));
        // Taps 0, 2, 1, 1: the second tap on 1 clears it again, so options 201 and 203 are sent
        // comma-joined in list order.
        tapOptions((ListView) multi.findViewById(R.id.lv_content), 0, 2, 1, 1);
        tap(multi.findViewById(R.id.btn_submit));
        await(() -> count("vote/vote") == 2);
        assertEquals("201,203", last("vote/vote").params.get("data"));
    }
    /** Launching a vote asks for a title, an image, two options and an end date, then publishes. */
    @Test
    public void launchVote() throws Exception {
        Activity host = prizeScreen();
        ((ViewPager) host.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        ListView votes = (ListView) host.findViewById(R.id.lv_content);
        await(() -> votes.getAdapter() != null);
        // img_release on the vote tab opens the launch form.
        tap(host.findViewById(R.id.img_release));
        Intent open = started(host);
        LaunchVoteActivity form = Robolectric.buildActivity(LaunchVoteActivity.class, open).setup().get();
        View publish = form.findViewById(R.id.topview_right_layout);

        // Validation runs in a fixed order (title, image, options, end date). Each failure shows
        // its own toast, and filling in one field moves on to the next message.
        tap(publish);
        assertEquals("请输入标题", toast());
        ((EditText) form.findViewById(R.id.edit_title)).setText("益阳美食");
        tap(publish);
        assertEquals("请插入图片", toast());

        // The image grid's add cell opens the picker; its answer puts the picture in the grid.
        android.widget.GridView grid = (android.widget.GridView) form.findViewById(R.id.grid_goods_img);
        // In a grid with no pictures, cell 0 is the add cell.
        tap(row(grid, 0).findViewById(R.id.img_goods));
        Intent pick = started(form);
        assertEquals(ImageSelectActivity.class.getName(), pick.getComponent().getClassName());
        // A four-byte file in the app cache is the picked picture. receiveResult hands the
        // picker's path list under the picker's key to the form's onActivityResult.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dish.png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImageSelectActivity.a,
                new ArrayList<>(Collections.singletonList(picture.getPath()))));
        tap(publish);
        assertEquals("投票选项最少两个", toast());

        // Three option rows filled in; the first is removed by its delete button, and the rows show the other two.
        View addOption = form.findViewById(R.id.rl_add).findViewById(R.id.img_add);
        // Each tap adds one empty option row, so there are three rows.
        for (int i = 0; i < 3; i++) tap(addOption);
        ListView options = (ListView) form.findViewById(R.id.lv_content);
        String[] dishes = {"鱼", "臭豆腐", "擂茶"};
        for (int i = 0; i < 3; i++) ((EditText) row(options, i).findViewById(R.id.edit_content)).setText(dishes[i]);
        // In a filled row the same img_add id acts as the delete button, so this removes the first
        // row and the two below it move up.
        tap(row(options, 0).findViewById(R.id.img_add));
        assertEquals(2, options.getAdapter().getCount());
        assertEquals("臭豆腐", ((EditText) row(options, 0).findViewById(R.id.edit_content)).getText().toString());
        assertEquals("擂茶", ((EditText) row(options, 1).findViewById(R.id.edit_content)).getText().toString());
        tap(publish);
        assertEquals("请选择截止时间", toast());
        assertEquals(0, count("vote/add_vote"));

        // The end date from the wheel picker (tomorrow by default).
        tap(form.findViewById(R.id.btn_time));
        // Confirming the wheel picker without turning it keeps its default, tomorrow.
        tap(popup().getContentView().findViewById(R.id.btnSubmit));
        tap(publish);
        await(() -> form.isFinishing());
        assertEquals("发布成功", toast());
        StandInServer.Request sent = last("vote/add_vote");
        assertEquals("益阳美食", java.net.URLDecoder.decode(sent.params.get("subject"), "UTF-8"));
        // Options are sent URL-encoded as index,text pairs joined by "|". The indexes are
        // renumbered from 1 after the deletion.
        assertEquals("1,臭豆腐|2,擂茶", java.net.URLDecoder.decode(sent.params.get("option"), "UTF-8"));
        assertEquals("1", sent.params.get("is_more"));
        // The thumb parameter starts with the picked file's name.
        assertTrue(sent.params.get("thumb").startsWith("dish.png"));
        // todate is in Unix seconds. A 120 s tolerance around now plus 86400 allows for the time
        // the test takes.
        long tomorrow = System.currentTimeMillis() / 1000 + 24 * 3600;
        assertTrue(Math.abs(Long.parseLong(sent.params.get("todate")) - tomorrow) < 120);
        await(() -> count("vote/vote_list") == 2);
    }
    /**
     * Returns the nth (counting from 0) fragment of the type in list order. nth is decremented
     * only on a match, so nth 1 skips the first match. When nothing matches, it fails with an
     * AssertionError naming the type.
     */
    private static Fragment fragment(java.util.List<Fragment> fragments, Class<?> type, int nth) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && nth-- == 0) return f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A survey page by page; submit waits for every answer; an answered survey is read-only. */
    @Test
    public void answerSurvey() throws Exception {
        FragmentActivity host = (FragmentActivity) prizeScreen();
        ((ViewPager) host.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The prize fragment is looked up by its class-name tag, and the survey list lives in that
        // fragment's child fragment manager.
        Fragment prize = host.getSupportFragmentManager().findFragmentByTag("com.quabetix.yiyangtv.fragment.prize.PrizeFragment");
        ListView surveys = (ListView) fragment(prize.getChildFragmentManager().getFragments(), SurveyFragment.class, 0)
                .getView().findViewById(R.id.lv_content);
        await(() -> surveys.getAdapter() != null);
        tapRow(surveys, 1);
        Intent open = started(host);
        // The chosen survey's id reaches the detail screen as "questionnaire_id".
        assertEquals(5, open.getIntExtra("questionnaire_id", 0));

        QuestionDetailActivity survey = Robolectric.buildActivity(QuestionDetailActivity.class, open).setup().get();
        ViewPager pages = (ViewPager) survey.findViewById(R.id.image_pager);
        await(() -> pages.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        View submit = survey.findViewById(R.id.topview_right_layout);
        // The first QuestionFragment in the manager is the first page.
        View first = fragment(survey.getSupportFragmentManager().getFragments(), QuestionFragment.class, 0).getView();
        assertEquals("1、你每天看电视多久？", text(first, R.id.txt_content));
        tapOptions((ListView) first.findViewById(R.id.lv_content), 0, 1);
        // Submit stays disabled while any question is unanswered, and tapping it anyway shows the
        // fill-everything toast.
        assertFalse(submit.isEnabled());
        tap(submit);
        assertEquals("请填写完所有问题", toast());

        // On a question page, btn_submit moves the pager to the next page.
        tap(survey.findViewById(R.id.btn_submit));
        for (int frame = 0; frame < 20; frame++) { // the pages slide over as frames are drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Calling computeScroll by hand advances the pager's scroller, because no drawing pass
            // calls it here.
            pages.computeScroll();
        }
        assertEquals(1, pages.getCurrentItem());
        // The next-page button row is hidden on the last page.
        assertEquals(View.GONE, survey.findViewById(R.id.rl_btn).getVisibility());
        View second = fragment(survey.getSupportFragmentManager().getFragments(), QuestionFragment.class, 1).getView();
        assertEquals("多选", text(second, R.id.txt_check_type));
        tapOptions((ListView) second.findViewById(R.id.lv_content), 0, 2);
        // Answering the second question enables submit.
        assertTrue(submit.isEnabled());
        tap(submit);
        await(() -> survey.isFinishing());
        assertEquals("提交成功", toast());
        assertEquals("5", last("question/add").params.get("questionnaire_id"));
        // Answers are a JSON object keyed by question id. A single choice gives one option id and
        // a multiple choice gives ids joined by commas, e.g. "11" to "2" and "12" to "4,6".
        assertEquals("{\"11\":\"2\",\"12\":\"4,6\"}", last("question/add").params.get("answer"));
        await(() -> count("question/question_list") == 2);

        // An answered survey shows the answers and takes no new ones.
        server.put("question/question", new String(Files.readAllBytes(new File("stubs/server/data/question/question.json").toPath()), "UTF-8")
                .replace("\"me_option\": []", "\"me_option\": [{\"title_id\": 11, \"options_id\": 3}]"));
        tapRow(surveys, 2);
        Intent answered = started(host);
        // An answered survey is opened with is_join set to true.
        assertTrue(answered.getBooleanExtra("is_join", false));
        QuestionDetailActivity done = Robolectric.buildActivity(QuestionDetailActivity.class, answered).setup().get();
        await(() -> ((ViewPager) done.findViewById(R.id.image_pager)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        ListView doneOptions = (ListView) fragment(done.getSupportFragmentManager().getFragments(), QuestionFragment.class, 0)
                .getView().findViewById(R.id.lv_content);
        // The answered option's row shows as selected but no longer takes taps, and submit stays
        // disabled.
        View chosen = row(doneOptions, 2).findViewById(R.id.rl_select);
        assertTrue(chosen.isSelected());
        assertFalse(chosen.isEnabled());
        assertFalse(done.findViewById(R.id.topview_right_layout).isEnabled());
    }

    /** Re-created by the system (rotation, process restore), a survey opens again without crashing and asks for it again. */
    @Test
    public void recreatedSurveyAsksForItAgain() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class).putExtra("questionnaire_id", 5);
        ActivityController<QuestionDetailActivity> survey = Robolectric.buildActivity(QuestionDetailActivity.class, open).setup();
        await(() -> ((ViewPager) survey.get().findViewById(R.id.image_pager)).getAdapter() != null);
        // Lets pending work finish before recreate, so the second request can only come from the
        // rebuilt screen.
        settle();
        // recreate destroys the activity and builds a new one from the saved state. The new one
        // asks for question/question again, which makes two requests.
        survey.recreate();
        await(() -> count("question/question") == 2);
        settle();
    }
}
