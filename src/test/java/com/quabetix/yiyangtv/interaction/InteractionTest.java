/*
 * Exercises the interaction board end to end: listing posts, opening photo and video posts,
 * publishing with photos or a recorded video, commenting, deleting one's own comment, liking and
 * collecting. Before each test, serveExamples copies the example answers for the relsease, news
 * and nice paths into the temporary folder; superclass @Before methods run first, so the copy
 * happens after the server has started. Tests drive the screens with taps and wait with
 * awaitCalls, which waits for a path's count and then settles the worker pool. detail rebuilds the
 * board on every call, so it derives from earlier comment-list loads how many calls to wait for.
 */
package com.quabetix.yiyangtv.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.accounts.AccountsTestBase;
import com.quabetix.yiyangtv.activity.ImageActivity;
import com.quabetix.yiyangtv.activity.YytvContainerAcitivity;
import com.quabetix.yiyangtv.activity.video.ViedoActivity;
import com.quabetix.yiyangtv.activity.account.LoginActivity;
import com.quabetix.yiyangtv.activity.interaction.InteractionCommentActivity;
import com.quabetix.yiyangtv.activity.interaction.InteractionVideoActivity;
import com.quabetix.yiyangtv.activity.interaction.RecordMovieActivity;
import com.quabetix.yiyangtv.activity.news.NewsWriteCommentActivity;
import com.quabetix.yiyangtv.activity.interaction.ReleaseActivity;
import com.quabetix.yiyangtv.protocol.RELEASE;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.valuesfeng.picker.ImageSelectActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Stream;

import server.StandInServer;

/** The interaction board against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class InteractionTest extends AccountsTestBase {

    /** The example answers of stubs/server/data for the paths these jobs call. */
    @Before
    public void serveExamples() throws Exception {
        // Only these three folders are copied; a path outside them is not answered from the
        // examples.
        Path data = Paths.get("stubs/server/data");
        for (String dir : new String[] {"relsease", "news", "nice"}) {
            // try-with-resources closes the directory stream, and the cast to Iterable lets the
            // stream's iterator drive a for-each loop.
            try (Stream<Path> files = Files.list(data.resolve(dir))) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    Files.createDirectories(tmp.getRoot().toPath().resolve(dir));
                    // Files.copy throws if the target exists; the temporary folder is new for each
                    // test, so every file is copied once.
                    Files.copy(f, tmp.getRoot().toPath().resolve(dir).resolve(f.getFileName()));
                }
            }
        }
    }

    /** Waits until path has been called n times in all and the answers are handled. */
    private void awaitCalls(String path, long n) throws Exception {
        // Waits until path has been called at least n times in all, counting calls from earlier
        // steps of the same test.
        await(() -> count(path) >= n);
        // The target count is already reached, so awaitRequests goes straight to settle, which
        // also waits out requests the answers send in turn.
        awaitRequests(server.requests().size());
    }

    /** The board lists the posts; an image post opens the comment screen, a video post the video screen; 发布 needs a login. */
    @Test
    public void boardListsPostsAndOpensThem() throws Exception {
        // The board is opened as the tab host opens it, by the fragment's class name in the "tag"
        // extra.
        Activity activity = host("com.quabetix.yiyangtv.fragment.InteractionFragment");
        awaitCalls("relsease/relsease_list", 2); // the first two tabs load at once
        assertEquals("relsease/relsease_list", server.requests().get(0).path);
        ListView list = activity.findViewById(R.id.lv_content);
        assertEquals(2 + 2, list.getCount());
        // Row 1 is the first example post, an image post with id 301, handed on as a serialized
        // RELEASE; row 2 is the video post.
        tapRow(list, 1);
        Intent opened = started(activity);
        assertEquals(InteractionCommentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(301, ((RELEASE) opened.getSerializableExtra("release")).relsease_id);
        tapRow(list, 2);
        assertEquals(InteractionVideoActivity.class.getName(), started(activity).getComponent().getClassName());

        // With nobody logged in, 发布 opens the login screen; after logIn the same tap opens the
        // release screen.
        tap(activity.findViewById(R.id.ll_release));
        assertEquals(LoginActivity.class.getName(), started(activity).getComponent().getClassName());
        logIn(5, "13800000005");
        tap(activity.findViewById(R.id.ll_release));
        assertEquals(ReleaseActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    /** Re-created by the system (rotation, process restore), each tab asks for its own list again. */
    @Test
    public void recreatedBoardAsksForEachTabsList() throws Exception {
        // Re-creation rebuilds the two loaded tabs, so four list calls are awaited in all.
        ActivityController<YytvContainerAcitivity> board = hostScreen("com.quabetix.yiyangtv.fragment.InteractionFragment");
        awaitCalls("relsease/relsease_list", 2);
        board.recreate();
        awaitCalls("relsease/relsease_list", 4);
        // None of the four loads carries type 0.
        assertFalse(asked("relsease/relsease_list", "type", "0"));
    }

    /**
     * User 5 is logged in before the screen is created.
     */
    private ReleaseActivity releaseScreen() {
        logIn(5, "13800000005");
        return Robolectric.buildActivity(ReleaseActivity.class).setup().get();
    }

    /**
     * Publishing is the right button of the top bar, both here and on the comment writer.
     */
    private static void publish(Activity activity) {
        tap(activity.findViewById(R.id.topview_right_layout));
    }

    /**
     * Writes a real 8x8 PNG into the temporary folder, so the picker result points at image files
     * that can be read.
     */
    private File photo(String name) throws Exception {
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Text with two photos from the picker uploads them with progress, then publishes the urls it got back. */
    @Test
    public void postWithPhotos() throws Exception {
        ReleaseActivity activity = releaseScreen();
        ((TextView) activity.findViewById(R.id.txt_title)).setText("江边");
        ((TextView) activity.findViewById(R.id.edit_content)).setText("油菜花开了");
        // Five characters of content leave 295, so the counter counts from 300 and counts the
        // content only, not the title.
        assertEquals("还能输入295个字", ((TextView) activity.findViewById(R.id.txt_remain)).getText().toString());
        GridView grid = activity.findViewById(R.id.grid_goods_img);
        // Tapping the first grid cell's image opens the picker.
        tap(row(grid, 0).findViewById(R.id.img_goods));
        Intent picker = started(activity);
        assertEquals(ImageSelectActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(photo("a.png").getPath(), photo("b.png").getPath()));
        // The picker's answer carries the two file paths as a string list under
        // ImageSelectActivity.a.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImageSelectActivity.a, paths));
        // Two photos give three grid cells.
        assertEquals(3, grid.getAdapter().getCount());

        // img_default ticks the protocol; without it publish only toasts 请同意协议, as the next test
        // shows.
        tap(activity.findViewById(R.id.img_default));
        publish(activity);
        awaitCalls("relsease/add_relsease", 1);
        // The upload is sent first and the post second, so the post can carry the urls the upload
        // answer returned.
        StandInServer.Request upload = server.requests().get(0), add = server.requests().get(1);
        assertEquals("relsease/upload_files", upload.path.toLowerCase());
        // Each photo goes up as its own param, img0 and img1.
        assertTrue(upload.params.containsKey("img0") && upload.params.containsKey("img1"));
        assertEquals("relsease/add_relsease", add.path.toLowerCase());
        // up1.jpg comes from the upload answer in the copied examples.
        assertTrue(add.params.get("img_url").contains("up1.jpg"));
        assertEquals("江边", add.params.get("relsease_title"));
        assertEquals("上传成功", toast());
        assertTrue(activity.isFinishing());
    }

    /** The protocol must be ticked and the text filled in before anything is sent. */
    @Test
    public void postNeedsProtocolAndText() throws Exception {
        ReleaseActivity activity = releaseScreen();
        ((TextView) activity.findViewById(R.id.edit_content)).setText("油菜花开了");
        publish(activity);
        // The protocol check comes first, so filled-in content alone is not enough.
        assertEquals("请同意协议", toast());
        ((TextView) activity.findViewById(R.id.edit_content)).setText(" ");
        tap(activity.findViewById(R.id.img_default));
        publish(activity);
        // A content of one space counts as empty even with the protocol ticked.
        assertEquals("请输入内容", toast());
        // settle lets any request the taps queued reach the server before asserting that none did.
        settle();
        assertTrue(server.requests().isEmpty());
    }

    private static void press(View button, int action) {
        // The event has down and event times 0 and position 0,0; it is dispatched straight to the
        // button so its touch handling sees separate down and up events.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /** A recording held too short is dropped; a longer one comes back, uploads through the video cloud and publishes with its ids. */
    @Test
    public void postRecordedVideo() throws Exception {
        ReleaseActivity activity = releaseScreen();
        // rl_video switches the screen to a video post, and img_video then starts the recorder.
        tap(activity.findViewById(R.id.rl_video));
        tap(activity.findViewById(R.id.img_video));
        Intent record = started(activity);
        RecordMovieActivity recorder = Robolectric.buildActivity(RecordMovieActivity.class, record).setup().get();
        View shoot = recorder.findViewById(R.id.shoot_button);
        press(shoot, MotionEvent.ACTION_DOWN);
        press(shoot, MotionEvent.ACTION_UP);
        // A press with no time between down and up is refused with a toast and the recorder stays
        // open.
        assertEquals("视频录制时间太短", toast());
        assertFalse(recorder.isFinishing());
        press(shoot, MotionEvent.ACTION_DOWN);
        // idleFor moves the main looper's clock on three seconds while the button is held, enough
        // for the recording to count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        press(shoot, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recorder.isFinishing());
        // The result's "data" extra is the path of the recorded file, which the release screen
        // reads.
        Intent result = shadowOf(recorder).getResultIntent();
        // the device's recorder would have written the file
        Files.write(Paths.get(result.getStringExtra("data")), new byte[4096]);
        shadowOf(activity).receiveResult(record, Activity.RESULT_OK, result);

        ((TextView) activity.findViewById(R.id.edit_content)).setText("江边放风筝");
        tap(activity.findViewById(R.id.img_default));
        publish(activity);
        awaitCalls("relsease/add_relsease", 1);
        // The first request this server sees is already the post itself, so the video upload goes
        // elsewhere and only its ids arrive here.
        StandInServer.Request add = server.requests().get(0);
        assertEquals("relsease/add_relsease", add.path.toLowerCase());
        assertTrue(add.params.get("video_id").length() > 0 && add.params.get("video_unique").length() > 0);
        assertEquals("上传成功", toast());
    }

    /** A post as the board hands it on (the first example post, with its two photos, or the video post). */
    private Activity detail(int row) throws Exception {
        // Every detail call opens the board anew (two list loads) and a post screen (one
        // comment-list load), so the comment-list count so far tells how many calls came before;
        // on a second call seen is 1, so it waits for 4 list calls and 2 comment-list calls.
        long seen = count("news/comment_list");
        Activity board = host("com.quabetix.yiyangtv.fragment.InteractionFragment");
        awaitCalls("relsease/relsease_list", 2 * seen + 2);
        tapRow(((ListView) board.findViewById(R.id.lv_content)), row);
        Intent open = started(board);
        // The class comes from the intent, so the same code builds the comment screen for row 1
        // and the video screen for row 2.
        Activity activity = Robolectric.buildActivity(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
        awaitCalls("news/comment_list", seen + 1);
        awaitCalls("relsease/relsease_detail", seen + 1);
        return activity;
    }

    /** A photo post shows its view count and comments, its photos page "i/n"; a video post plays its video. */
    @Test
    public void readPostsAndViewPhotosOrVideo() throws Exception {
        Activity post = detail(1);
        // The view count 13, one comment and four likes come from the example detail and comment
        // answers.
        assertEquals("阅读数:13", ((TextView) post.findViewById(R.id.txt_look_num)).getText().toString());
        assertEquals("1", ((TextView) post.findViewById(R.id.txt_comment_sum)).getText().toString());
        assertEquals("4", ((TextView) post.findViewById(R.id.txt_like)).getText().toString());
        // Tapping the second photo opens the pager on it, so it reads "2/2"; moving to item 0
        // gives "1/2".
        tap(((ViewGroup) post.findViewById(R.id.grid_content)).getChildAt(1));
        Intent photos = started(post);
        ImageActivity pager = Robolectric.buildActivity(ImageActivity.class, photos).setup().get();
        assertEquals("2/2", ((TextView) pager.findViewById(R.id.page_text)).getText().toString());
        ((ViewPager) pager.findViewById(R.id.image_pager)).setCurrentItem(0);
        assertEquals("1/2", ((TextView) pager.findViewById(R.id.page_text)).getText().toString());

        Activity video = detail(2);
        assertEquals("阅读数:13", ((TextView) video.findViewById(R.id.txt_look_num)).getText().toString());
        tap(video.findViewById(R.id.img_video));
        Intent play = started(video);
        assertEquals(ViedoActivity.class.getName(), play.getComponent().getClassName());
        // The video screen gets the post's video_unique, vu302 in the example answer.
        assertEquals("vu302", play.getStringExtra("video_unique"));
        // Building the player checks that it opens with the intent it was handed.
        Robolectric.buildActivity(ViedoActivity.class, play).setup();
    }

    /** An empty comment is refused, a comment is sent for the post; my own comment gets the delete menu and goes,
     * on a photo post and on a video post. */
    @Test
    public void commentAndDeleteMyComment() throws Exception {
        // User 7 is logged in, so the example comment counts as the user's own and gets the delete
        // menu.
        logIn(7, "13800000007");
        Activity post = detail(1);
        tap(post.findViewById(R.id.ll_write));
        Intent write = started(post);
        // The writer is told, through type 1, that the comment is for a post.
        assertEquals(1, write.getIntExtra("type", 0));
        NewsWriteCommentActivity writer = Robolectric.buildActivity(NewsWriteCommentActivity.class, write).setup().get();
        publish(writer);
        assertEquals("请输入评论内容", toast());
        ((TextView) writer.findViewById(R.id.edit_feedback)).setText("周末去看看");
        publish(writer);
        awaitCalls("news/comment", 1);
        // The comment is sent for post 301, the one that was opened.
        StandInServer.Request sent = server.requests().stream().filter(r -> r.path.equals("news/comment")).findFirst().get();
        assertEquals("301", sent.params.get("relsease_id"));
        assertTrue(writer.isFinishing());

        ListView list = post.findViewById(R.id.lv_comment);
        // Row 2 is the first comment, after the two rows above the comments.
        tapRow(list, 2);
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = popup();
        assertTrue(menu.isShowing());
        tap(menu.getContentView().findViewById(R.id.txt_delete));
        awaitCalls("news/del_comment", 1);
        // The delete request names the example comment's id, 501.
        assertEquals("501", server.requests().get(server.requests().size() - 1).params.get("id"));
        assertFalse(menu.isShowing());
        // With the comment gone, the same row holds the empty text and no longer opens the menu.
        tapRow(list, 2); // the row now shows "no comments"
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.isShowing());

        // A video post's list has the same two rows before the comments.
        Activity video = detail(2);
        // The video screen's comment list uses another id, list_commit, but the comment is again
        // at row 2.
        tapRow(((ListView) video.findViewById(R.id.list_commit)), 2);
        shadowOf(Looper.getMainLooper()).idle();
        tap(popup().getContentView().findViewById(R.id.txt_delete));
        awaitCalls("news/del_comment", 2);
        assertEquals("501", server.requests().get(server.requests().size() - 1).params.get("id"));
    }

    /** Like a post (points toast), collect it and take the collect back. */
    @Test
    public void likeAndCollect() throws Exception {
        logIn(5, "13800000005");
        Activity post = detail(1);
        tap(post.findViewById(R.id.ll_like));
        // Liking sends type 5 for a post, and the count on screen goes from 4 to 5 with the icon
        // selected.
        awaitCalls("nice/add_nice", 1);
        assertEquals("5", server.requests().stream().filter(r -> r.path.equals("nice/add_nice")).findFirst().get().params.get("type"));
        assertEquals("5", ((TextView) post.findViewById(R.id.txt_like)).getText().toString());
        assertTrue(post.findViewById(R.id.img_like).isSelected());
        // The same bar button collects the post and, tapped again, takes the collect back, each
        // with its own request and toast.
        tap(post.findViewById(R.id.topview_right_layout));
        awaitCalls("relsease/add_collect", 1);
        assertEquals("收藏成功", toast());
        tap(post.findViewById(R.id.topview_right_layout));
        awaitCalls("relsease/del_collect", 1);
        assertEquals("取消收藏成功", toast());
    }
}
