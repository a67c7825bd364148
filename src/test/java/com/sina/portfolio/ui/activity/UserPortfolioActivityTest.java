package com.sina.portfolio.ui.activity;

import static org.junit.Assert.assertEquals;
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
 * The "bought portfolios" screen asks the server for the user's portfolios and lists them: one
 * row per portfolio with its title; with none it shows the empty tip instead of the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class UserPortfolioActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    private UserPortfolioActivity open(String type) throws InterruptedException {
        Intent intent = new Intent().putExtra("portfolio_type", type);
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
        UserPortfolioActivity activity = open("1");

        JsonArray portfolios = server.store().get("user_portfolios.minecombine.data").getAsJsonArray();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(portfolios.size(), list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        JsonObject first = portfolios.get(0).getAsJsonObject();
        TextView title = list.getChildAt(0).findViewById(R.id.tv_portfolio_name);
        assertEquals(first.get("title").getAsString(), title.getText().toString());
    }

    @Test
    public void showsTheEmptyTipWhenTheUserFollowsNone() throws Exception {
        ApiStandIn.start(0);
        UserPortfolioActivity activity = open("2");

        assertEquals(View.VISIBLE, ((TextView) activity.findViewById(R.id.tv_empty)).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
    }
}
