/*
 * Tests IntegralStoreActivity against a server from ApiStandIn and tests the store's parts on
 * their own. Each page case first waits in loaded for the server's round, shown as the daily-most
 * text, and only then feeds its own round through setGuessData. The round comes from openRound:
 * least 20, most 155, up 1 against down 2, stop time 2099-06-01 14:30:00. The adapter case checks
 * the row numbers of a further gift page with no activity built. The dialog cases place
 * LcsIntegralGuessFragment in a plain container, with a MallModel passed in its arguments.
 */
package com.sina.lcs.lcs_integral_store.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.lcs_integral_store.R;
import com.sina.lcs.lcs_integral_store.model.GuessModel;
import com.sina.lcs.lcs_integral_store.model.GiftModel;
import com.sina.lcs.lcs_integral_store.model.MallModel;
import com.sina.lcs.lcs_integral_store.ui.adapter.GiftAdapter;
import com.sina.lcs.lcs_integral_store.ui.fragment.LcsIntegralGuessFragment;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
 * down to tens, the stop time cut to month-day hour:minute and the up/down shares. The sign-in
 * and guess dialog shows the mall data it is given: the sign-in days and the open round.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegralStoreActivityTest {

    /**
     * ARouter is initialised before any activity is built, and the Retrofit scheme is set to http
     * for the local server. Both are set through static calls, so restoreScheme puts the scheme
     * back to null after every test.
     */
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
        loaded(activity);
        RecyclerView gifts = activity.findViewById(R.id.rv_integral_exchange);
        // A count of 2 on first load is the title row plus the empty row, since the server's list
        // brings no gifts.
        assertEquals(2, gifts.getAdapter().getItemCount());

        // The round is fed in directly, replacing the one the server sent. Idling the main looper
        // lets any work that setGuessData posts finish before the texts are read.
        activity.setGuessData(openRound(), "");
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_not_guess).getVisibility());
        // The stake field is reset to the round's min_score of 20.
        assertEquals("20", text(activity, R.id.tv_integral_num));
        // The daily most is max_score 155 rounded down to tens, so 150 is shown.
        assertEquals("每日最多投入150盈币", text(activity, R.id.tv_max_integral));
        // Only month-day and hour:minute are kept from the stop time, so 2099-06-01 14:30:00
        // becomes 06-01 14:30.
        assertEquals("截止时间：06-01 14:30", text(activity, R.id.tv_stop_date));
        // With up_num 1 and down_num 2, the shares are 1/3 shown as 33% and 2/3 shown as 67%.
        assertEquals("33%", text(activity, R.id.tv_up_num));
        assertEquals("67%", text(activity, R.id.tv_down_num));
    }

    @Test
    public void aRoundNobodyHasGuessedYetShowsEvenShares() throws Exception {
        ApiStandIn.start(0);
        IntegralStoreActivity activity = Robolectric.buildActivity(IntegralStoreActivity.class).setup().get();
        loaded(activity);
        GuessModel round = openRound();
        // Setting both counts to zero gives no total to divide by; the page shows 50% for each
        // side instead.
        round.up_num = 0;
        round.down_num = 0;

        activity.setGuessData(round, "");
        ShadowLooper.idleMainLooper();

        assertEquals("50%", text(activity, R.id.tv_up_num));
        assertEquals("50%", text(activity, R.id.tv_down_num));
    }

    @Test
    public void theStoreShowsTheGuessRoundTheServerSends() throws Exception {
        ApiStandIn.start(0);
        IntegralStoreActivity activity = Robolectric.buildActivity(IntegralStoreActivity.class).setup().get();
        loaded(activity);

        // These values come from the round in the server's answer, so they hold only while the
        // page keeps the first load's round.
        assertEquals("每日最多投入500盈币", text(activity, R.id.tv_max_integral));
        assertEquals("50", text(activity, R.id.tv_integral_num));
    }

    @Test
    public void aRoundTheUserHasGuessedShowsTheDirectionAndStake() throws Exception {
        ApiStandIn.start(0);
        IntegralStoreActivity activity = Robolectric.buildActivity(IntegralStoreActivity.class).setup().get();
        loaded(activity);
        GuessModel round = openRound();
        // Status 1 with a user_score of 100 is a round already guessed up, so the description
        // names the up direction and the stake of 100.
        round.status = 1;
        round.user_score = "100";

        activity.setGuessData(round, "");

        assertEquals("已猜涨，投入100盈币", text(activity, R.id.tv_integral_desc));
    }

    @Test
    public void aRefreshThatBringsNoGiftsShowsTheEmptyRow() throws Exception {
        ApiStandIn.start(0);
        IntegralStoreActivity activity = Robolectric.buildActivity(IntegralStoreActivity.class).setup().get();
        loaded(activity);
        GiftAdapter gifts = (GiftAdapter) ((RecyclerView) activity.findViewById(R.id.rv_integral_exchange)).getAdapter();
        // Two blank gifts are put in first, so a count of 2 after the refresh can come only from
        // the refresh replacing them.
        gifts.setDataList(Arrays.asList(new GiftModel(), new GiftModel()));

        // The refresh answers on another thread; the loop waits up to 40 rounds of 50 ms for the
        // count to return to 2, the title row plus the empty row.
        activity.loadData(false, false);
        for (int i = 0; i < 40 && gifts.getItemCount() != 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        assertEquals(2, gifts.getItemCount());
    }

    @Test
    public void aFurtherPageOfGiftsIsToldAsRowsInsertedAfterTheShownGifts() {
        GiftAdapter adapter = new GiftAdapter();
        adapter.setDataList(Arrays.asList(new GiftModel(), new GiftModel()));
        List<String> told = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told.add("inserted " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                told.add("changed " + positionStart + "+" + itemCount);
            }
        });

        // the title row comes first: the shown gifts are rows 1 and 2
        adapter.addMoreDataList(Arrays.asList(new GiftModel(), new GiftModel()));

        // Two gifts shown take rows 1 and 2 behind the title row, so two more are told as one
        // insertion of 2 rows at row 3. The rows already shown get no change notice.
        assertEquals(Arrays.asList("inserted 3+2"), told);
    }

    @Test
    public void guessDialogShowsTheSignInDaysAndTheOpenRound() {
        // The MallModel carries the open round and seven sign-in days; days have num from 5 to 11
        // and labels from the first day on.
        MallModel mall = new MallModel();
        mall.guess_info = openRound();
        mall.user_sign = new MallModel.SignListModel();
        mall.user_sign.sign_days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            MallModel.SignListModel.SignDaysBean day = new MallModel.SignListModel.SignDaysBean();
            day.num = 5 + i;
            day.day = i == 0 ? "今天" : "第" + (i + 1) + "天";
            mall.user_sign.sign_days.add(day);
        }
        Bundle args = new Bundle();
        args.putSerializable(LcsIntegralGuessFragment.INTAGRAL_MALL, mall);
        LcsIntegralGuessFragment dialog = new LcsIntegralGuessFragment();
        dialog.setArguments(args);
        // Placed in a container, as a plain fragment: the served androidx DialogFragment sets the
        // dialog's content before onActivityCreated, where the fragment asks for its no-title window.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        android.widget.FrameLayout container = new android.widget.FrameLayout(host);
        container.setId(View.generateViewId());
        host.setContentView(container);
        // commitNow runs the fragment's views and binding at once, so requireView and the texts
        // can be read on the next line.
        host.getSupportFragmentManager().beginTransaction().add(container.getId(), dialog).commitNow();

        View root = dialog.requireView();
        assertEquals("每日签到", ((TextView) root.findViewById(R.id.tv_signin_tip)).getText().toString());
        // Each of the seven sign-in days is one item in rv_sign_in.
        assertEquals(7, ((RecyclerView) root.findViewById(R.id.rv_sign_in)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_not_guess).getVisibility());
        assertEquals("20", ((TextView) root.findViewById(R.id.tv_integral_num)).getText().toString());
        // Unlike the store page, the dialog shows max_score 155 as it is, without rounding to
        // tens, while the stake still resets to 20.
        assertEquals("每日最多投入155盈币", ((TextView) root.findViewById(R.id.tv_max_integral)).getText().toString());
    }

    @Test
    public void guessDialogShowsTheDirectionAndStakeOfAGuessedRound() {
        MallModel mall = new MallModel();
        mall.guess_info = openRound();
        // Status 2 with user_score 60 is a round already guessed down, so the dialog names the
        // down direction and the stake of 60.
        mall.guess_info.status = 2;
        mall.guess_info.user_score = "60";
        Bundle args = new Bundle();
        args.putSerializable(LcsIntegralGuessFragment.INTAGRAL_MALL, mall);
        LcsIntegralGuessFragment dialog = new LcsIntegralGuessFragment();
        dialog.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        android.widget.FrameLayout container = new android.widget.FrameLayout(host);
        container.setId(View.generateViewId());
        host.setContentView(container);
        host.getSupportFragmentManager().beginTransaction().add(container.getId(), dialog).commitNow();

        assertEquals("已猜跌，投入60盈币", ((TextView) dialog.requireView().findViewById(R.id.tv_integral_desc)).getText().toString());
    }

    private static GuessModel openRound() {
        GuessModel round = new GuessModel();
        round.id = "g1";
        round.title = "明日上证指数涨跌";
        round.min_score = "20";
        round.max_score = "155";
        round.status = 0;
        round.stop_time = "2099-06-01 14:30:00";
        round.up_num = 1;
        round.down_num = 2;
        return round;
    }

    /** Lets the page's first load from the stand-in arrive, so that it lands before the case goes on. */
    private static void loaded(IntegralStoreActivity activity) throws InterruptedException {
        // Polls for at most 40 rounds of 50 ms, about 2 seconds, until tv_max_integral has text.
        // It returns without failing if none arrives.
        for (int i = 0; i < 40 && text(activity, R.id.tv_max_integral).isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private static String text(IntegralStoreActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
