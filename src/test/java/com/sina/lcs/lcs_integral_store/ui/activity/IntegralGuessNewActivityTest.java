/*
 * Drives the guess page against a local server from ApiStandIn, with a user signed in through
 * SignedIn. One case reaches the page through the mine tab of MainTabActivity and checks that the
 * coin count matches the user_balance coin that the server stores for that user's session. The
 * other opens the page directly and stakes on the up button through the GuessInfoDetailDialog. A
 * stake of 20 is refused with a toast, and a stake of 50 takes the count from 350 to 300 and
 * appears as a -50 entry in the records list. Both cases use tap, which needs laid-out views, and
 * until, which polls while network answers arrive.
 */
package com.sina.lcs.lcs_integral_store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.lcs_integral_store.R;
import com.sina.lcs.lcs_integral_store.dialog.GuessInfoDetailDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.bravelix.perofficial.Shown;
import cn.bravelix.perofficial.SignedIn;
import cn.bravelix.perofficial.ui.activity.MainTabActivity;
import standin.ApiStandIn;

/**
 * The guess page (mine -> 碰碰涨) shows the signed-in user's coins, as the mine tab counts them. With the
 * store's open round: a stake under the round's least is
 * refused with its message; a stake of 50 on 看涨 is kept, takes the user's coins and is listed in
 * 竞猜记录.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegralGuessNewActivityTest {

    /**
     * The sign-in, the host system property and the Retrofit scheme are all set through static
     * calls, so they outlast a test; clearing them keeps the next test from starting signed in or
     * pointed at this test's server.
     */
    @After
    public void tearDown() {
        SignedIn.signOut();
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void showsTheUsersCoins() throws Exception {
        // Port 0 is passed so that each test gets its own server; the scheme is switched to http
        // before any request goes out.
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        SignedIn.asStoreUser(server);
        // Tab index 4 is passed through CURRENT_TAB_EXTRA so the activity opens on the tab that
        // holds the rl_zhang_die_item entry.
        MainTabActivity mine = Robolectric.buildActivity(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)
                .putExtra(MainTabActivity.CURRENT_TAB_EXTRA, 4)).setup().get();
        // the tab shows its entries once its answer is in (a loading page before)
        until(() -> mine.findViewById(com.sina.licaishi_discover.R.id.rl_zhang_die_item) != null
                && mine.findViewById(com.sina.licaishi_discover.R.id.rl_zhang_die_item).isShown());
        tap(mine.findViewById(com.sina.licaishi_discover.R.id.rl_zhang_die_item));
        // The guess page is built from the intent that the tap recorded, so it gets whatever
        // extras the mine tab put on it.
        IntegralGuessNewActivity guess = Robolectric.buildActivity(IntegralGuessNewActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        TextView coins = guess.findViewById(R.id.tv_cur_integral);
        until(() -> "350".contentEquals(coins.getText()));
        // The expected count is read back from the server's store under users.<PHONE>.session, so
        // the page is compared with the server's value rather than only with the literal 350
        // awaited above.
        assertEquals(server.store().get("users." + SignedIn.PHONE + ".session").getAsJsonObject().get("user_balance").getAsJsonObject().get("coin").getAsString(),
                coins.getText().toString());
    }

    @Test
    public void aStakeOf50IsKeptAndListedOneOf20IsRefused() throws Exception {
        SignedIn.asStoreUser(ApiStandIn.start(0));
        RetrofitUtil.setScheme("http");
        IntegralGuessNewActivity page = Robolectric.buildActivity(IntegralGuessNewActivity.class).setup().get();
        TextView coins = page.findViewById(R.id.tv_cur_integral);
        until(() -> "350".contentEquals(coins.getText()));

        // The up button opens the stake dialog as a fragment; the loop below picks it out of the
        // fragment manager by type to reach its views.
        tap(page.findViewById(R.id.btn_guess_up));
        View stakeDialog = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof GuessInfoDetailDialog) stakeDialog = f.requireView();
        }
        EditText stake = stakeDialog.findViewById(R.id.tv_integral_num);
        stake.setText("20");
        // A stake of 20 is under the minimum of 50, so continuing shows the minimum-stake toast
        // instead of placing a guess; tap returns the Shown captured before the click, from which
        // the toast text is read.
        assertEquals("每次最少投入50盈币", tap(stakeDialog.findViewById(R.id.tv_guess_continue)).toastText());

        stake.setText("50");
        tap(stakeDialog.findViewById(R.id.tv_guess_continue));
        // An accepted stake of 50 lowers the count from 350 to 300 once the server answers, and
        // the description then names the up direction and the stake.
        until(() -> "300".contentEquals(coins.getText()));
        assertEquals("已猜涨，投入50盈币", ((TextView) page.findViewById(R.id.tv_integral_desc)).getText().toString());

        tap(page.findViewById(R.id.tv_guess_record));
        IntegralListActivity records = Robolectric.buildActivity(IntegralListActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        // The records list loads from the server, so the test waits until a visible -50 row
        // appears and then checks for the bet label beside it.
        until(() -> shows(records.getWindow().getDecorView(), "-50"));
        assertTrue(shows(records.getWindow().getDecorView(), "竞猜(投注)"));
    }

    /** A person's tap: the view has a size; what it shows is read from what it returns. */
    private static Shown tap(View v) {
        // Idling the looper for 100 ms first lets pending layout run, so the size check sees the
        // real size, which a view has to have before a person could tap it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue("no size: " + v, v.getWidth() > 0 && v.getHeight() > 0);
        // The Shown object is taken before the click, so that anything the click puts on screen
        // can be read from it afterwards.
        Shown tap = Shown.before();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return tap;
    }

    private static boolean shows(View v, String text) {
        // isShown is false if the view or any ancestor is hidden, so hidden text never matches;
        // the walk goes depth-first through ViewGroup children and stops at the first TextView
        // with equal text.
        if (!v.isShown()) return false;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void until(BooleanSupplier shown) throws InterruptedException {
        // The loop polls for up to 10 seconds, running main-looper tasks and sleeping 20 ms so
        // that replies from other threads can post back. It does not fail on timeout; the
        // assertion that follows does.
        long end = System.currentTimeMillis() + 10000;
        while (!shown.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The final idle runs anything posted by the last poll, so views settle before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
