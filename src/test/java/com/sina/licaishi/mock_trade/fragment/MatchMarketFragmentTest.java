/*
 * Opens the contest market page through the app's own navigation helper, with a stored user
 * holding a contest account. It then waits for the network result and checks the prize total, and
 * the prize list before and after the more-or-less toggle.
 */
package com.sina.licaishi.mock_trade.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.util.UserUtil;

import com.google.gson.Gson;
import com.nortevio.base.base.AtyEmpty;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.protocol.service.mocktrade.TurnToDetailUtil;
import com.sina.licaishi.mock_trade.R;
import com.sina.licaishilibrary.model.VMLUserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.ApiStandIn;

/**
 * The contest market page shows the prize money won and the first three prizes; "查看更多" shows
 * them all.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchMarketFragmentTest {

    /**
     * Undoes the test's setup: the scheme, the URL property and the stored user, so the next test
     * starts without any of them.
     */
    @After
    public void tearDown() {
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
        VMLUserModel.updateUserModel(null);
    }

    @Test
    public void showsThePrizesThreeAtFirst() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // A user with a contest account, kept as the app keeps its user; the app's start after the
        // user's consent sets the module up with its MockTradeServiceImpl, which reads that account.
        UserUtil.updateUserInfo(new Gson().fromJson("{\"user\": {\"uid\": \"u1\","
                + " \"trade_account_id\": [{\"id\": \"acc-1\", \"active_id\": \"2\"}]}}", VMLUserModel.class));
        LCSApp.getInstance().init();

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper only starts an activity. Its intent is caught and replayed into AtyEmpty, so
        // the page opens with the same extras the app would send.
        TurnToDetailUtil.turn2MatchMarketActivity(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<AtyEmpty> controller = Robolectric.buildActivity(AtyEmpty.class, intent).setup();
        AtyEmpty page = controller.get();

        TextView money = page.findViewById(R.id.mock_trade_match_money_num);
        // Polls for up to ten seconds. Each pass runs the main looper's queued tasks so the
        // response can reach the view, then sleeps briefly; the loop stops once the amount text is
        // non-empty.
        long end = System.currentTimeMillis() + 10000;
        while (money.getText().length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("￥30.0", money.getText().toString());
        RecyclerView prizes = page.findViewById(R.id.recyclerView_mock_trade_match_win_list);
        // Three prize rows show before the toggle; the click below expands the list to all four
        // that the response holds.
        assertEquals(3, prizes.getAdapter().getItemCount());
        page.findViewById(R.id.tv_mock_trade_match_market_more_or_less).performClick();
        assertEquals(4, prizes.getAdapter().getItemCount());
        controller.pause().stop();
    }
}
