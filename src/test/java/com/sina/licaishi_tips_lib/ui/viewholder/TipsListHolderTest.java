/*
 * Inflates the lcstips_item row, wraps it in a TipsListHolder and binds LcsTipsModel.DataBean
 * records parsed from JSON. Each bind goes through rendview with a server time string and a flag,
 * and the test then reads the row's views back. The cases cover price formatting, blank summary
 * lines, the buyer count and the days-left label. They also check the label's state after the same
 * holder is bound twice, as happens with a recycled row.
 */
package com.sina.licaishi_tips_lib.ui.viewholder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sina.licaishi_tips_lib.R;
import com.sina.licaishi_tips_lib.model.LcsTipsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A tip row: whole-yuan price, summary lines joined by tabs, buyers, and for a tip on sale the
 * days left until it ends.
 */
@RunWith(RobolectricTestRunner.class)
public class TipsListHolderTest {

    @Test
    public void showsPriceBuyersAndDaysLeft() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View row = LayoutInflater.from(activity).inflate(R.layout.lcstips_item, null);
        TipsListHolder holder = new TipsListHolder(row, activity);
        LcsTipsModel.DataBean tip = new Gson().fromJson("{\"id\":\"7\",\"title\":\"锦囊\",\"summary\":\"a\\n\\nb\","
                + "\"subscription_price\":\"199.00\",\"buy_num\":3,\"start_time\":\"2026-12-01 00:00:00\","
                + "\"end_time\":\"2026-12-13 00:00:00\"}", LcsTipsModel.DataBean.class);

        // The third argument is false here and the bottom line is expected hidden; the
        // recycled-row test passes true.
        holder.rendview(tip, "2026-12-10 10:00:00", false);

        // The price 199.00 is shown without its zero decimals.
        assertEquals("¥199", ((TextView) row.findViewById(R.id.tips_price)).getText().toString());
        // The summary a, blank line, b keeps only its two non-empty lines, joined by a single tab.
        assertEquals("a\tb", ((TextView) row.findViewById(R.id.tips_summary)).getText().toString());
        assertEquals("3人购买", ((TextView) row.findViewById(R.id.buy_people)).getText().toString());
        // The end falls 2 days 14 hours after the server time passed in, and the label reads 3
        // days.
        assertEquals("3天后结束", ((TextView) row.findViewById(R.id.day_show)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.bottom_line).getVisibility());
    }

    @Test
    public void aWholeYuanPriceWithoutDecimalsIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View row = LayoutInflater.from(activity).inflate(R.layout.lcstips_item, null);
        TipsListHolder holder = new TipsListHolder(row, activity);
        // A price with no decimal part must come through whole, with nothing trimmed from its
        // digits.
        LcsTipsModel.DataBean tip = new Gson().fromJson("{\"id\":\"9\",\"title\":\"锦囊\",\"summary\":\"a\","
                + "\"subscription_price\":\"99\",\"buy_num\":1,\"start_time\":\"2026-12-01 00:00:00\","
                + "\"end_time\":\"2026-12-13 00:00:00\"}", LcsTipsModel.DataBean.class);

        holder.rendview(tip, "2026-12-10 10:00:00", false);

        assertEquals("¥99", ((TextView) row.findViewById(R.id.tips_price)).getText().toString());
    }

    @Test
    public void aRecycledRowShowsTheDaysLeftAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View row = LayoutInflater.from(activity).inflate(R.layout.lcstips_item, null);
        TipsListHolder holder = new TipsListHolder(row, activity);
        // a tip that starts at this very second has no status yet: no icon, no days
        LcsTipsModel.DataBean starting = new Gson().fromJson("{\"id\":\"8\",\"title\":\"开盘锦囊\",\"summary\":\"c\","
                + "\"subscription_price\":\"99.00\",\"buy_num\":0,\"start_time\":\"2026-12-10 10:00:00\","
                + "\"end_time\":\"2026-12-20 00:00:00\"}", LcsTipsModel.DataBean.class);
        LcsTipsModel.DataBean onSale = new Gson().fromJson("{\"id\":\"7\",\"title\":\"锦囊\",\"summary\":\"a\","
                + "\"subscription_price\":\"199.00\",\"buy_num\":3,\"start_time\":\"2026-12-01 00:00:00\","
                + "\"end_time\":\"2026-12-13 00:00:00\"}", LcsTipsModel.DataBean.class);

        // Binding the starting tip first leaves the status icon and days label hidden on this
        // holder. The second bind must turn both back on, not just set the text.
        holder.rendview(starting, "2026-12-10 10:00:00", true);
        holder.rendview(onSale, "2026-12-10 10:00:00", true);

        assertEquals(View.VISIBLE, row.findViewById(R.id.tips_status_icon).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.day_show).getVisibility());
        assertEquals("3天后结束", ((TextView) row.findViewById(R.id.day_show)).getText().toString());
    }
}
