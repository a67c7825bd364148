/*
 * Robolectric tests of EnterRoomView. They add enter-room models and inspect its first two child
 * views, which serve as the two notice lines. The first test moves the main looper's clock forward
 * to release a queued notice. The second detaches the view and attaches it again before adding,
 * which exercises the view's detach and attach handling.
 */
package cn.bravelix.perofficial.ui.activity.live.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishicircle.model.ChatListModel;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The enter-room notice shows one visitor at a time: a notice that comes while one is shown
 * waits, and takes the other line once the first has stood for two seconds. A visitor who comes
 * after the view was taken off and put back is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterRoomViewTest {

    /**
     * Type 0 is the value both tests pass to addModel, and the enter string holds the text the
     * line displays.
     */
    private static ChatListModel enter(String text) {
        ChatListModel model = new ChatListModel();
        model.setType(0);
        model.setmEnterString(text);
        return model;
    }

    @Test
    public void aSecondVisitorWaitsForTheFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EnterRoomView view = new EnterRoomView(activity);
        activity.setContentView(view);
        // The lines are taken by child index, so the tests depend on the view's own child order:
        // index 0 is the line shown first and index 1 is the next one.
        View first = ((ViewGroup) view).getChildAt(0);
        View second = ((ViewGroup) view).getChildAt(1);

        view.addModel(enter("小明进入直播间"));
        // The second model arrives while the first line is still showing, so it has to queue
        // instead of replacing the first.
        view.addModel(enter("小红进入直播间"));
        assertEquals("小明进入直播间", ((TextView) first.findViewById(R.id.chat_list_enter_room_tv)).getText().toString());
        assertEquals(View.INVISIBLE, second.getVisibility());

        // The clock advances exactly 2000 ms, so a callback posted for the two-second mark runs
        // here and nothing later does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals("小红进入直播间", ((TextView) second.findViewById(R.id.chat_list_enter_room_tv)).getText().toString());
    }

    @Test
    public void aVisitorAfterTheViewCameBackIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EnterRoomView view = new EnterRoomView(activity);
        activity.setContentView(view);
        View first = ((ViewGroup) view).getChildAt(0);

        view.addModel(enter("小明进入直播间"));
        // Replacing the content detaches the view, and setting it back reattaches it while the
        // first notice may still be pending.
        activity.setContentView(new FrameLayout(activity));
        activity.setContentView(view);
        view.addModel(enter("小红进入直播间"));

        // The check is on the first child: after the view comes back, the new visitor takes the
        // first line again instead of waiting behind the old notice.
        assertEquals("小红进入直播间", ((TextView) first.findViewById(R.id.chat_list_enter_room_tv)).getText().toString());
    }
}
