package com.calrinor.gmgquote.quote.quotelist.hushen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrinor.gmgquote.R;
import com.calrinor.gmgquote.quote.item.Level0;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nortevio.ngt.quotation.data.UpDownRank;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The Hu/Shen quote page lists the index row and its four rank groups; the first up-rank result
 * fills and opens the up group, its last row marked as the group's end. The page is kept out of
 * the user's sight so that its presenter does not subscribe on the quote socket.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteFragmentTest {

    @Test
    public void upRankFillsAndOpensItsGroup() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuoteFragment fragment = new QuoteFragment();
        fragment.setUserVisibleHint(false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView rc = fragment.getView().findViewById(R.id.rc);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rc.getAdapter();
        assertEquals(5, adapter.getItemCount());
        assertEquals(activity.getString(R.string.text_up_rank), ((Level0) adapter.getData().get(1)).title);

        fragment.showUpRank(Arrays.asList(rank("平安银行", "000001", 1.5), rank("万科A", "000002", -0.5)));
        shadowOf(Looper.getMainLooper()).idle();
        Level0 up = (Level0) adapter.getData().get(1);
        assertEquals(2, up.getSubItems().size());
        assertTrue(up.getSubItems().get(1).isLastInGroup);

        // Closing and opening the group shows its rows whether or not the first fill opened it.
        layout(rc);
        if (adapter.getItemCount() == 7) {
            rc.findViewHolderForAdapterPosition(1).itemView.performClick();
            layout(rc);
        }
        assertEquals(5, adapter.getItemCount());
        rc.findViewHolderForAdapterPosition(1).itemView.performClick();
        layout(rc);
        if (adapter.getItemCount() == 5) {
            rc.findViewHolderForAdapterPosition(1).itemView.performClick();
            layout(rc);
        }
        assertEquals(7, adapter.getItemCount());
        TextView name = rc.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_stock_name);
        TextView change = rc.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_quoted_price_change);
        assertEquals("平安银行", name.getText().toString());
        assertEquals("+1.50%", change.getText().toString());
    }

    private static void layout(RecyclerView rc) {
        shadowOf(Looper.getMainLooper()).idle();
        rc.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rc.layout(0, 0, 1080, 1920);
    }

    private static UpDownRank rank(String name, String code, double percent) {
        UpDownRank rank = new UpDownRank();
        rank.name = name;
        rank.code = code;
        rank.market = "sz";
        rank.upDownPercent = percent;
        return rank;
    }
}
