package com.sina.lcs.lcs_integral_store.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.lcs_integral_store.R;
import com.sina.lcs.lcs_integral_store.model.GuessModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.ApiStandIn;

/**
 * The coin store: opens with its gift grid (title row and, with no gifts, the empty row) and shows
 * an open guess round to a visitor: the stake reset to the round's least, the daily most rounded
 * down to tens, the stop time cut to month-day hour:minute and the up/down shares.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegralStoreActivityTest {

    @Before
    public void plainHttpStandIn() {
        ARouter.init(RuntimeEnvironment.getApplication());
        RetrofitUtil.setScheme("http");
    }

    @After
    public void restoreScheme() {
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void showsTheGiftGridAndAnOpenGuessRound() throws Exception {
        ApiStandIn.start(0);
        IntegralStoreActivity activity = Robolectric.buildActivity(IntegralStoreActivity.class).setup().get();
        RecyclerView gifts = activity.findViewById(R.id.rv_integral_exchange);
        assertEquals(2, gifts.getAdapter().getItemCount());

        GuessModel round = new GuessModel();
        round.id = "g1";
        round.title = "明日上证指数涨跌";
        round.min_score = "20";
        round.max_score = "155";
        round.status = 0;
        round.stop_time = "2099-06-01 14:30:00";
        round.up_num = 1;
        round.down_num = 2;
        activity.setGuessData(round, "");
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_not_guess).getVisibility());
        assertEquals("20", text(activity, R.id.tv_integral_num));
        assertEquals("每日最多投入150盈币", text(activity, R.id.tv_max_integral));
        assertEquals("截止时间：06-01 14:30", text(activity, R.id.tv_stop_date));
        assertEquals("33%", text(activity, R.id.tv_up_num));
        assertEquals("67%", text(activity, R.id.tv_down_num));
    }

    private static String text(IntegralStoreActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
