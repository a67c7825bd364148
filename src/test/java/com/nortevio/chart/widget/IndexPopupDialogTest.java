/*
 * Shows the dialog fragment with three index names and records both listeners' calls in one list,
 * as "chart <symbol>" and "tab <position>". The quote fed in has a last price of 3030 against a
 * pre-close of 3000. The change is therefore (3030 - 3000) / 3000, shown as +1.00% with a sign and
 * two decimals.
 */
package com.nortevio.chart.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.nortevio.chart.R;
import com.pelrezo.framework.FrameworkApp;
import com.prisalio.gbs.quote.model.Quote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The index picker: a tab per index, the picked index's quote with its change, a tab pick and a
 * tap on the quote reported to the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class IndexPopupDialogTest {

    @Test
    public void showsThePickedIndexQuoteAndReportsPicks() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IndexPopupDialog dialog = new IndexPopupDialog(activity, Arrays.asList("上证指数", "深证成指", "创业板指"), IndexPopupDialog.TYPE_TOP);
        List<String> events = new ArrayList<>();
        dialog.setListener(symbol -> events.add("chart " + symbol));
        dialog.setOnTabSelectedListener(position -> events.add("tab " + position));
        dialog.show(activity.getSupportFragmentManager(), "indexPopupDialog");
        // DialogFragment.show commits asynchronously, so without idling the looper the view would
        // not exist yet and requireView would throw.
        shadowOf(Looper.getMainLooper()).idle();

        Quote quote = new Quote();
        // quoteId is what the chart listener reports when the quote area is tapped.
        quote.quoteId = "sh000001";
        quote.LsPri = 3030;
        quote.PreClPri = 3000;
        dialog.refreshData(quote);
        android.view.View root = dialog.requireView();
        assertEquals("3030.00", ((TextView) root.findViewById(R.id.tv_index_price)).getText().toString());
        assertEquals("+1.00%", ((TextView) root.findViewById(R.id.tv_index_percent)).getText().toString());

        root.findViewById(R.id.ll_index_quote).performClick();
        ((ViewGroup) root.findViewById(R.id.ll_index_tabs)).getChildAt(2).performClick();
        assertEquals("创业板指", ((TextView) root.findViewById(R.id.tv_index_name)).getText().toString());
        // The list order shows that the quote tap is reported before the tab pick, and that no tab
        // event fired when the dialog first showed.
        assertEquals(Arrays.asList("chart sh000001", "tab 2"), events);
    }
}
