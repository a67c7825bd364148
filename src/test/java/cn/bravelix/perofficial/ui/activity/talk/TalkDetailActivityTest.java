/*
 * Two Robolectric tests. The first starts ApiStandIn, switches RetrofitUtil to plain http and
 * opens TalkDetailActivity with the Intent that the module protocol route produces. It then polls
 * until the server's reply reaches the title and the list. The second test needs no network: it
 * checks that AddAttentionDialogFragment keeps its title across an activity recreate. tearDown
 * undoes the global settings after every test.
 */
package cn.bravelix.perofficial.ui.activity.talk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishi_discover.sections.ui.dialog.AddAttentionDialogFragment;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.ApiStandIn;

/** A topic's page, opened by its id, shows the topic's title and lists its news from the server. */
@RunWith(RobolectricTestRunner.class)
public class TalkDetailActivityTest {

    /**
     * This runs after each test, even a failed one, so later tests don't inherit the test host
     * property or the http scheme override.
     */
    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void showsTheTopicAndItsNews() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The page is not built directly: the route starts it from a host activity, and the Intent
        // it records carries the topic id "11" the way the app would pass it.
        ModuleProtocolUtils.getCommonModuleProtocol(host).turnToTalkDetailActivity(host, "11");
        Intent open = shadowOf(host).getNextStartedActivity();
        TalkDetailActivity activity = Robolectric.buildActivity(TalkDetailActivity.class, open).setup().get();
        RecyclerView list = activity.findViewById(R.id.talkDetailRv);
        TextView title = activity.findViewById(R.id.tailDetailHeaderTitle);
        // The reply arrives off the main thread. The loop drains the main looper every 20 ms until
        // the list has at least two items and the title is filled, or until 10 seconds pass. The
        // assertions then report the failure instead of the test hanging.
        long end = System.currentTimeMillis() + 10000;
        while ((list.getAdapter().getItemCount() < 2 || title.getText().length() == 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // An exact count, so any extra item from the server response fails the test as well.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("新能源车", title.getText().toString());
    }

    @Test
    public void theFollowDialogKeepsItsTopicWhenTheScreenTurns() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        AddAttentionDialogFragment dialog = new AddAttentionDialogFragment();
        dialog.setTitle("新能源车");
        // show commits the fragment asynchronously, and the idle call below runs that commit
        // before recreate.
        dialog.show(screen.get().getSupportFragmentManager(), "add_attention");
        shadowOf(Looper.getMainLooper()).idle();

        // setTitle is not called again after the recreate, so the rebuilt dialog can only show the
        // title if it restored it from its saved state.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // findFragmentByTag returns null if the dialog was not restored, and the next line would
        // then fail with a NullPointerException.
        AddAttentionDialogFragment again = (AddAttentionDialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("add_attention");
        assertEquals("成功关注“新能源车”", ((TextView) again.requireView().findViewById(R.id.talkDialogTitle)).getText().toString());
    }
}
