/*
 * Puts a DetailView into a plain Robolectric activity, feeds it two trades, and checks the list,
 * the first and last ids, and how often the load-more listener is called. The list holds one row
 * more than the trades, the footer named in the test, and the listener fires once when that row is
 * laid out. After finishLoadMore, a further page moves the last id and lets the listener fire a
 * second time. An empty page then leaves the adapter at three rows.
 */
package com.nortevio.stock.chart.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.model.TradeDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DetailViewTest {

    @Test
    public void showsTheTradesAndAsksOnceForMoreWhenItsFooterComesIntoView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DetailView view = new DetailView(activity, null);
        // A fixed 1000 px height gives the layout pass room to place every row, including the
        // footer, on screen.
        activity.setContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1000));
        // A one-element array lets the lambda count calls, since it may only capture effectively
        // final locals.
        int[] asked = {0};
        view.setOnDetailViewListener(() -> asked[0]++);

        view.setDatas(new ArrayList<>(Arrays.asList(trade(3, "09:31:00"), trade(7, "09:32:00"))), true);
        // Idling the main looper runs the posted layout work, so the footer has been bound before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = view.findViewById(R.id.rc_detail);
        assertEquals(3, list.getAdapter().getItemCount());
        // The ids follow the order the trades were passed in: the first is 3 and the last is 7.
        assertEquals(3L, view.getFirstId());
        assertEquals(7L, view.getLastId());
        assertEquals(1, asked[0]);

        // Binding the same rows again must not ask again; only finishLoadMore below makes a second
        // request possible.
        list.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, asked[0]);

        view.finishLoadMore();
        view.addMoreDatas(new ArrayList<>(Arrays.asList(trade(9, "09:30:00"))));
        shadowOf(Looper.getMainLooper()).idle();
        // Trade 9 is older by time, but an added page goes to the end, so it becomes the last id.
        assertEquals(9L, view.getLastId());
        assertEquals(2, asked[0]);

        view.addMoreDatas(new ArrayList<>());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getItemCount());
    }

    private static TradeDetail trade(long id, String time) {
        TradeDetail detail = new TradeDetail();
        detail.id = id;
        detail.time = "2024-01-02 " + time;
        detail.price = 10;
        detail.volume = 100;
        detail.type = TradeDetail.Type.BUY;
        return detail;
    }
}
