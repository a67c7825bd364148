/*
 * Builds the signal popup from a Gson-parsed day-K signal model and checks its content view twice.
 * The first popup has a signal and a learning list, and tapping a learning row passes that row's
 * bean to the caller's listener as the view tag. The second uses the shorter constructor with no
 * signal, and its name view shows the none text.
 */
package com.sina.lcs.popupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sina.lcs.quotation.R;
import com.sina.lcs.stock_chart.model.DayKSignalModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The technical-signal sheet shows the day's signal and hands a tapped learning link's route on. */
@RunWith(RobolectricTestRunner.class)
public class TradeSignalsPopTest {
    @Test
    public void showsSignalAndHandsTappedLearningOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DayKSignalModel model = new Gson().fromJson("{\"signal\":[{\"name\":\"MACD金叉\",\"count\":3}],"
                + "\"advanced_learning\":[{\"title\":\"十分钟课堂\",\"route\":{\"type\":\"course\",\"relation_id\":\"42\"}}]}",
                DayKSignalModel.class);
        // A one-slot array lets the lambda record the tapped view's tag, because a lambda cannot
        // assign a local variable.
        Object[] tapped = new Object[1];
        TradeSignalsPop pop = new TradeSignalsPop(activity, "sh600000", "浦发银行", model.getSignal().get(0),
                model.getAdvanced_learning(), false, v -> tapped[0] = v.getTag());

        View content = pop.getContentView();
        assertTrue(((TextView) content.findViewById(R.id.tv_signal_name)).getText().toString().contains("3"));
        LinearLayout learning = content.findViewById(R.id.ll_signal_learning);
        // The single learning entry in the JSON gives exactly one child row in ll_signal_learning.
        assertEquals(1, learning.getChildCount());
        learning.getChildAt(0).performClick();
        assertEquals("42", ((DayKSignalModel.AdvancedLearningBean) tapped[0]).getRoute().getRelation_id());

        TradeSignalsPop empty = new TradeSignalsPop(activity, "sh600000", "浦发银行", false);
        assertEquals(activity.getString(R.string.trade_signal_none),
                ((TextView) empty.getContentView().findViewById(R.id.tv_signal_name)).getText().toString());
    }
}
