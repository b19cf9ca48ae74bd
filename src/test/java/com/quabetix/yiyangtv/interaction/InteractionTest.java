package com.quabetix.yiyangtv.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.accounts.AccountsTestBase;
import com.quabetix.yiyangtv.activity.YytvContainerAcitivity;
import com.quabetix.yiyangtv.activity.account.LoginActivity;
import com.quabetix.yiyangtv.activity.interaction.InteractionCommentActivity;
import com.quabetix.yiyangtv.activity.interaction.InteractionVideoActivity;
import com.quabetix.yiyangtv.activity.interaction.ReleaseActivity;
import com.quabetix.yiyangtv.protocol.RELEASE;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/** The interaction board (jobs I1-I6) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class InteractionTest extends AccountsTestBase {

    /** The example answers of stubs/server/data for the paths these jobs call. */
    @Before
    public void serveExamples() throws Exception {
        Path data = Paths.get("stubs/server/data");
        for (String dir : new String[] {"relsease", "news", "nice"}) {
            try (Stream<Path> files = Files.list(data.resolve(dir))) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    Files.createDirectories(tmp.getRoot().toPath().resolve(dir));
                    Files.copy(f, tmp.getRoot().toPath().resolve(dir).resolve(f.getFileName()));
                }
            }
        }
    }

    private Activity board() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YytvContainerAcitivity.class)
                .putExtra("tag", "com.quabetix.yiyangtv.fragment.InteractionFragment");
        return Robolectric.buildActivity(YytvContainerAcitivity.class, intent).setup().get();
    }

    /** I1: the board lists the posts; an image post opens the comment screen, a video post the video screen; 发布 needs a login. */
    @Test
    public void boardListsPostsAndOpensThem() throws Exception {
        Activity activity = board();
        awaitRequests(1);
        assertTrue(server.requests().get(0).path.equals("relsease/relsease_list"));
        ListView list = activity.findViewById(R.id.lv_content);
        assertEquals(2 + 2, list.getCount());
        list.performItemClick(null, 1, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(InteractionCommentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(301, ((RELEASE) opened.getSerializableExtra("release")).relsease_id);
        list.performItemClick(null, 2, 0);
        assertEquals(InteractionVideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.ll_release).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        logIn(5, "13800000005");
        activity.findViewById(R.id.ll_release).performClick();
        assertEquals(ReleaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
