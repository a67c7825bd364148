/*
 * Checks one strategy card. The income gets a plus sign, each pick's buy time is shown as month
 * and day, a pick without a buy time shows its expected day, and an unused second tag is hidden.
 */
package com.sina.lcs.aquote.viewholder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.StrategyModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A strategy card shows its income and its picks, a pick not yet bought with its expected day. */
@RunWith(RobolectricTestRunner.class)
public class StrategyVHTest {

    @Test
    public void cardShowsIncomeAndPickTimes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The card layout holds AppCompat widgets, which need an AppCompat theme to inflate.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        FrameLayout parent = new FrameLayout(activity);
        StrategyVH vh = new StrategyVH(parent);
        View card = LayoutInflater.from(activity).inflate(R.layout.cover_item_choosing_stock_strategy, parent, false);
        // CardVH is an inner class, so it is created through an outer StrategyVH instance.
        StrategyVH.CardVH cardVH = vh.new CardVH(card);

        // The first pick was bought on 03-15. The second has buy_time "00-00", which the card
        // treats as not yet bought, so it falls back to expect_buy_time 03-18.
        StrategyModel model = new Gson().fromJson("{\"id\":\"7\",\"title\":\"均线多头\",\"income\":\"12.34%\","
                + "\"tag\":[\"趋势\"],\"pool\":[{\"name\":\"平安银行\",\"buy_time\":\"03-15\"},"
                + "{\"name\":\"万科A\",\"buy_time\":\"00-00\",\"expect_buy_time\":\"03-18\"}]}", StrategyModel.class);
        cardVH.onBind(model);

        // The income "12.34%" has no sign in the model and gains "+" on the card.
        assertEquals("+12.34%", ((TextView) card.findViewById(R.id.tv_udr)).getText().toString());
        // "03-15" becomes "03月15日" followed by two spaces and "入选"; the expected day ends in
        // "预计入选" instead.
        assertEquals("03月15日  入选", ((TextView) card.findViewById(R.id.tv_time1)).getText().toString());
        assertEquals("03月18日  预计入选", ((TextView) card.findViewById(R.id.tv_time2)).getText().toString());
        // The model has one tag, so the second tag view is GONE.
        assertEquals(View.GONE, card.findViewById(R.id.tv_tag2).getVisibility());
    }
}
