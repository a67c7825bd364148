/*
 * Robolectric tests that set AnimatedGiftView as a running activity's content, feed it gifts
 * through addAnimateModel and read the card fields by view id. One test reads the cards at once.
 * The other advances the main looper's clock and checks that the view hides afterwards. Each test
 * builds its own activity and view, so nothing carries over between them.
 */
package cn.bravelix.perofficial.ui.activity.live.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishicircle.model.AlivcGiftSendModel;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The live room's gift cards: the first gift takes the lower card, the next one the upper card;
 * each tells who sent which gift, and the count shows only for more than one. Once the last card
 * has gone, the cards hide.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimatedGiftViewTest {

    /**
     * Only the sender, gift name and count are set, and any other field keeps its default, so the
     * view has to render from these three alone.
     */
    private static AlivcGiftSendModel gift(String sender, String name, int num) {
        AlivcGiftSendModel model = new AlivcGiftSendModel();
        model.setGiftSenderName(sender);
        model.setGiftName(name);
        model.setGiftNum(num);
        return model;
    }

    /**
     * The cast throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void twoGiftsFillBothCards() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnimatedGiftView view = new AnimatedGiftView(activity);
        activity.setContentView(view);

        // The order of calls matters: the first gift fills the bottom card and the second the top
        // card.
        view.addAnimateModel(gift("小明", "鲜花", 3));
        view.addAnimateModel(gift("小红", "火箭", 1));

        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("小明", text(view, R.id.bottomSenderName));
        assertEquals("送出鲜花", text(view, R.id.bottomGiftName));
        // The string is compared exactly, so the prefix and the trailing space of the formatted
        // count are part of what is checked.
        assertEquals("x 3 ", text(view, R.id.bottomGiftNum));
        assertEquals("小红", text(view, R.id.topSenderName));
        assertEquals("送出火箭", text(view, R.id.topGiftName));
        // A count of 1 takes the count field out of the layout with GONE, rather than leaving it
        // visible and empty.
        assertEquals(View.GONE, view.findViewById(R.id.topGiftNum).getVisibility());
    }

    @Test
    public void theCardsHideOnceTheLastGiftHasGone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnimatedGiftView view = new AnimatedGiftView(activity);
        activity.setContentView(view);

        view.addAnimateModel(gift("小明", "鲜花", 1));
        // Running the looper 12 seconds ahead fires every delayed callback the card animation
        // posted within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));

        // INVISIBLE, not GONE, means the hidden view still keeps its layout space.
        assertEquals(View.INVISIBLE, view.getVisibility());
    }
}
