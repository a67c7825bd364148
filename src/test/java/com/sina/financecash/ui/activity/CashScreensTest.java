/*
 * Robolectric checks on the cash account screens, each fed by ApiStandIn. Some tests change its
 * stored answer through store().set before the screen is built. Each test builds an activity,
 * waits with Screens.until for the answer to reach the views, then asserts on text or adapter
 * counts. The paging test reaches RecyclerView's scroll listeners by reflection, calls onBottom
 * twice, then waits out the full polling time to show only one extra page arrived. The two
 * main-page tests differ in sign-in: one writes an access token first, the other runs under LCSApp
 * with none.
 */
package com.sina.financecash.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.ui.activity.LoginActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.util.OnRcvScrollListener;
import com.sina.financefund.R;
import com.sina.financefund.Screens;
import com.sina.licaishi_library.weibo.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import standin.ApiStandIn;

/**
 * The cash account's pages load the account from the trade server: the main page shows a signed-in
 * user's total, the account detail shows the total, usable and still-to-confirm amounts, the
 * seven-day yield page lists the yields and asks for a page once however often the list's bottom
 * is reached while it loads; "取出" leads a visitor to the login page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class CashScreensTest {

    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void accountDetailShowsTheAmounts() throws Exception {
        ApiStandIn.start(0);
        CashAccountDetailActivity activity = Robolectric.buildActivity(CashAccountDetailActivity.class,
                CashAccountDetailActivity.getInstance(RuntimeEnvironment.getApplication())).setup().get();
        TextView total = activity.findViewById(R.id.tv_total_money);
        // Waits for any text containing 100, then asserts the exact value with two decimal places.
        Screens.until(() -> total.getText().toString().contains("100"));
        assertEquals("100.50", total.getText().toString());
        assertEquals("80.25", ((TextView) activity.findViewById(R.id.tv_useable_money)).getText().toString());
        assertEquals("20.25", ((TextView) activity.findViewById(R.id.tv_waiting_confirm_money)).getText().toString());
    }

    @Test
    public void accountDetailWithoutAUsableAmountShowsDashes() throws Exception {
        // cash_use_share is blanked in the stored answer before the screen is built, so the page
        // has no usable amount to show.
        ApiStandIn.start(0).store().set("cash_hold.income.cash_use_share", new JsonPrimitive(""));
        CashAccountDetailActivity activity = Robolectric.buildActivity(CashAccountDetailActivity.class,
                CashAccountDetailActivity.getInstance(RuntimeEnvironment.getApplication())).setup().get();
        TextView waiting = activity.findViewById(R.id.tv_waiting_confirm_money);
        // The wait is on the still-to-confirm field; the usable field is then expected to show --
        // as well.
        Screens.until(() -> "--".contentEquals(waiting.getText()));
        assertEquals("--", ((TextView) activity.findViewById(R.id.tv_useable_money)).getText().toString());
    }

    @Test
    public void sevenDayYieldPageListsTheYields() throws Exception {
        ApiStandIn.start(0);
        CashSevenDayYearActivity activity = Robolectric.buildActivity(CashSevenDayYearActivity.class,
                CashSevenDayYearActivity.getInstance(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        Screens.until(() -> list.getAdapter().getItemCount() > 0);
        // Exactly two items are expected from the default stored answer.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void sevenDayYieldPageAsksForTheNextPageOnceWhileItLoads() throws Exception {
        ApiStandIn standIn = ApiStandIn.start(0);
        JsonArray yields = new JsonArray();
        for (int day = 1; day <= 20; day++) {   // a full page: more may follow
            JsonObject yield = new JsonObject();
            yield.addProperty("incomeratio", "2.345");
            // %02d pads the day, so the twenty entries run from 01 to 20.
            yield.addProperty("date", String.format("2026-11-%02d", day));
            yields.add(yield);
        }
        standIn.store().set("cash_hold.list_incomeratio.list", yields);
        CashSevenDayYearActivity activity = Robolectric.buildActivity(CashSevenDayYearActivity.class,
                CashSevenDayYearActivity.getInstance(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits for the first page and for standIn.busy() to be false before onBottom is triggered
        // below.
        Screens.until(() -> list.getAdapter().getItemCount() == 20 && !standIn.busy());

        // mScrollListeners is RecyclerView's private list of listeners. Reading it by reflection
        // reaches the page's OnRcvScrollListener, so onBottom can be called without scrolling; it
        // depends on that private field's name.
        Field listeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        listeners.setAccessible(true);
        for (Object listener : (List<?>) listeners.get(list)) {
            if (listener instanceof OnRcvScrollListener) {
                ((OnRcvScrollListener) listener).onBottom();
                ((OnRcvScrollListener) listener).onBottom();   // the bottom again before the page came
            }
        }
        // Waits for the second page: 20 + 20 = 40 rows.
        Screens.until(() -> list.getAdapter().getItemCount() >= 40 && !standIn.busy());
        // This condition should stay false. Screens.until gives up after 10 s without failing, so
        // the test waits the full time for a third page's 20 rows to appear.
        Screens.until(() -> list.getAdapter().getItemCount() > 40);   // a second answer would add 20 more

        // 40 rather than 60 shows the second onBottom did not fetch another page.
        assertEquals(40, list.getAdapter().getItemCount());
    }

    @Test
    public void mainPageShowsASignedInUsersTotal() throws Exception {
        ApiStandIn.start(0);
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setToken("t1");
        // The token is written before the page is built, so the page loads as a signed-in user.
        AccessTokenKeeper.writeAccessToken(RuntimeEnvironment.getApplication(), token);
        CashMainActivity activity = Robolectric.buildActivity(CashMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CashMainActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.swipeRecyclerView);
        TextView[] total = new TextView[1];
        Screens.until(() -> {
            // The list is measured and laid out by hand on every poll at 1080 by 1920, so rows are
            // bound and getChildAt(0) can return the first one.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            // Null while the list has no children, which keeps the poll going.
            total[0] = list.getChildCount() == 0 ? null : list.getChildAt(0).findViewById(R.id.tvTotalMoney);
            return total[0] != null && "100.50".contentEquals(total[0].getText());
        });
        assertEquals("100.50", total[0].getText().toString());
    }

    @Test
    @Config(application = LCSApp.class)
    public void withdrawLeadsAVisitorToTheLogin() throws Exception {
        ApiStandIn.start(0);
        CashMainActivity activity = Robolectric.buildActivity(CashMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CashMainActivity.class)).setup().get();
        activity.findViewById(R.id.btnWithdraw).performClick();
        // The shadow records the intent the click started; it is read rather than launched.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Building the login screen from that intent and checking it is not finishing shows it
        // opens as started.
        assertFalse(Robolectric.buildActivity(LoginActivity.class, login).setup().get().isFinishing());
    }
}
