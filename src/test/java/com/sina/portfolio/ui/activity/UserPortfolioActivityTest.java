package com.sina.portfolio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelrezo.framework.FrameworkApp;
import com.sina.financefund.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ApiStandIn;

/**
 * The "bought portfolios" screen (from the fund portfolio page's 我买入的组合) asks the server for the
 * user's portfolios and lists them: one row per portfolio with its title, which opens the
 * portfolio's page; with none it shows the empty tip instead of the list. Each view tapped has a size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class UserPortfolioActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    private UserPortfolioActivity open(String type) throws InterruptedException {
        return open(new Intent().putExtra("portfolio_type", type));
    }

    private UserPortfolioActivity open(Intent intent) throws InterruptedException {
        UserPortfolioActivity activity = Robolectric.buildActivity(UserPortfolioActivity.class, intent)
                .setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        long end = System.currentTimeMillis() + 10000;
        // The list stays visible and empty until the answer is shown (rows, or the empty tip).
        while (list.getAdapter().getItemCount() == 0 && list.getVisibility() == View.VISIBLE
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void listsTheUsersBoughtPortfolios() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        FundPortfolioActivity page = Robolectric.buildActivity(FundPortfolioActivity.class).setup().get();
        tap(page.findViewById(R.id.fl_my_bought_portfolio));
        UserPortfolioActivity activity = open(shadowOf(page).getNextStartedActivity());

        JsonArray portfolios = server.store().get("user_portfolios.minecombine.data").getAsJsonArray();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(portfolios.size(), list.getAdapter().getItemCount());
        assertTrue(list.getHeight() > 0);
        JsonObject first = portfolios.get(0).getAsJsonObject();
        View row = list.getChildAt(0);
        assertEquals(first.get("title").getAsString(), ((TextView) row.findViewById(R.id.tv_portfolio_name)).getText().toString());
        tap(row);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertTrue(opened.getStringExtra("base_url").endsWith("com_id=" + first.get("id").getAsString()));
    }

    /** Taps v as a person does: it must have a size. */
    private static void tap(View v) {
        assertTrue(v + " is " + v.getWidth() + "x" + v.getHeight(), v.getWidth() > 0 && v.getHeight() > 0);
        v.performClick();
    }

    @Test
    public void showsTheEmptyTipWhenTheUserFollowsNone() throws Exception {
        ApiStandIn.start(0);
        UserPortfolioActivity activity = open("2");

        assertEquals(View.VISIBLE, ((TextView) activity.findViewById(R.id.tv_empty)).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
    }
}
