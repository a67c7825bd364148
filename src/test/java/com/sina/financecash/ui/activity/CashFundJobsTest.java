/*
 * Two end-to-end Robolectric journeys through the cash fund 002324. One reaches the cash page
 * through search and deposits; the other opens the page directly and withdraws. No screen is
 * launched automatically: each is built by hand from the intent the previous screen started, read
 * with FundBuyActivityTest.started. Each click goes through tap(), which insists on a sized view
 * and drains the main looper. Sign-in shares FundBuyActivityTest's flow after ApiStandIn and the
 * http scheme are set, and tearDown puts back the static state that flow leaves.
 */
package com.sina.financecash.ui.activity;

import static com.sina.financefund.ui.activity.FundBuyActivityTest.started;
import static com.sina.financefund.ui.activity.FundBuyActivityTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.financecash.util.ActivityUtil;
import com.sina.financefund.R;
import com.sina.financefund.Screens;
import com.sina.financefund.ui.activity.FundBuyActivityTest;
import com.sina.financefund.util.LcsUtil;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.bravelix.perofficial.Shown;
import cn.bravelix.perofficial.ui.activity.kotlin.SearchHomeActivity;
import cn.bravelix.perofficial.ui.fragment.kotlin.SearchStockFragment;
import standin.ApiStandIn;

/**
 * The cash fund 002324, behind the WeChat sign-in (as FundBuyActivityTest signs in): found by
 * search, its row opens its cash page; 存入 refuses an amount over the card's single limit and takes
 * 100 with the trade password up to its result, with the amount and the dates; 取出 of 50 from a
 * card reaches its result.
 */
@RunWith(RobolectricTestRunner.class)
public class CashFundJobsTest {

    @After
    public void tearDown() {
        // Static state outlives a test in the same JVM, so each value set during sign-in or by the
        // screens is put back here.
        LcsUtil.show = false;
        VMLUserModel.updateUserModel(null);
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void foundBySearchItsPageRefusesADepositOverTheLimitAndTakes100() throws Exception {
        signInByWeChat();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // turntosearch only starts an intent from the plain Activity; the search screen is then
        // built from that intent.
        ModuleProtocolUtils.getCommonModuleProtocol(home).turntosearch(home, "home");
        SearchHomeActivity search = Robolectric.buildActivity(SearchHomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((SearchView) search.findViewById(com.sina.licaishi.R.id.sv_search)).setQuery("002324", false);
        // First waits until any visible row on the whole search page shows 现金宝, before switching
        // tabs.
        Screens.until(() -> row(search.getWindow().getDecorView(), "现金宝") != null);
        ((ViewPager) search.findViewById(com.sina.licaishi.R.id.vp_search_result)).setCurrentItem(1);
        // stocks() is null until the tab's fragment exists, so it is checked before row() is asked
        // to search its view.
        Screens.until(() -> stocks(search) != null && row(stocks(search), "现金宝") != null);
        tap(row(stocks(search), "现金宝"));
        CashMainActivity cash = Robolectric.buildActivity(CashMainActivity.class, started(search, CashMainActivity.class)).setup().get();
        RecyclerView list = cash.findViewById(R.id.swipeRecyclerView);
        Screens.until(() -> list.getChildCount() > 0);
        // A nonzero height shows the rows were laid out; tap() below also needs sized views.
        assertTrue("the cash page's rows show", list.getHeight() > 0);

        tap(cash.findViewById(R.id.btnDeposit));
        CashDepositActivity deposit = Robolectric.buildActivity(CashDepositActivity.class, started(cash, CashDepositActivity.class)).setup().get();
        TextView bank = deposit.findViewById(R.id.tvBankName);
        Screens.until(() -> bank.getText().length() > 0);
        // The whole text must match, full-width brackets included, so any change in the served
        // bank name or card tail fails here.
        assertEquals("工商银行（尾号1234）", bank.getText().toString());
        EditText amount = deposit.findViewById(R.id.etDeposit);
        // 60000 is above the 50000 single limit named in the expected toast, so confirm must
        // refuse it with that exact message.
        amount.setText("60000");
        Shown over = tap(deposit.findViewById(R.id.btnConfirm));
        assertEquals("买入金额大于单笔限额50000元，请重新输入", toastText(over.toast()));

        amount.setText("100");
        // 100 is within the limit, so confirm goes on; enterTradePassword looks only at dialogs
        // shown since this tap.
        enterTradePassword(tap(deposit.findViewById(R.id.btnConfirm)));
        // Built from the intent the deposit screen started after the password was confirmed.
        Activity result = Robolectric.buildActivity(CashResultActivity.class, started(deposit, CashResultActivity.class)).setup().get();
        assertTrue(shows(result, "存入金额：100元"));
        // The time lines are matched as whole texts, so the served dates and the label wording
        // must both stay as written.
        assertTrue(shows(result, "金额显示时间：2026-12-16"));
        assertTrue(shows(result, "收益到账时间：2026-12-17"));
    }

    @Test
    public void withdrawing50FromACardReachesItsResult() throws Exception {
        signInByWeChat();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Opening the fund detail for 002324 starts CashMainActivity directly, without search.
        ActivityUtil.turn2FundDetailNewActivity(home, "002324");
        CashMainActivity cash = Robolectric.buildActivity(CashMainActivity.class, started(home, CashMainActivity.class)).setup().get();
        RecyclerView list = cash.findViewById(R.id.swipeRecyclerView);
        Screens.until(() -> list.getChildCount() > 0);

        tap(cash.findViewById(R.id.btnWithdraw));
        CashWithdrawSelectActivity select = Robolectric.buildActivity(CashWithdrawSelectActivity.class,
                started(cash, CashWithdrawSelectActivity.class)).setup().get();
        RecyclerView cards = select.findViewById(R.id.recyclerView);
        Screens.until(() -> cards.getChildCount() > 0);
        // Taps the bank name area inside the first card row, which opens the withdraw screen for
        // that card.
        tap(cards.getChildAt(0).findViewById(R.id.llBankName));
        CashWithdrawActivity withdraw = Robolectric.buildActivity(CashWithdrawActivity.class,
                started(select, CashWithdrawActivity.class)).setup().get();
        TextView usable = withdraw.findViewById(R.id.tvUsableRemainShare);
        // Waits for the usable amount so that the page has loaded before an amount is typed.
        Screens.until(() -> usable.getText().length() > 0);
        ((EditText) withdraw.findViewById(R.id.etWithdraw)).setText("50");
        enterTradePassword(tap(withdraw.findViewById(R.id.btnConfirm)));
        Activity result = Robolectric.buildActivity(CashResultActivity.class, started(withdraw, CashResultActivity.class)).setup().get();
        assertTrue(shows(result, "取出金额：50元"));
        assertTrue(shows(result, "预计到账时间：2026-12-16"));
    }

    /**
     * Order matters: the server and the http scheme are set before the shared sign-in flow runs.
     */
    private static void signInByWeChat() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        FundBuyActivityTest.signInByWeChat();
    }

    /** The cash password dialog that a deposit or withdrawal shows (since its tap): the password, then its 确定. */
    private static void enterTradePassword(Shown since) throws Exception {
        // A one-element array lets the lambda pass the dialog it found out to this method.
        Dialog[] shown = new Dialog[1];
        // Only a dialog that is showing and has an etPwd field qualifies, so other dialogs raised
        // since the tap are skipped.
        Screens.until(() -> (shown[0] = since.dialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.etPwd) != null)
                .findFirst().orElse(null)) != null);
        Dialog dialog = shown[0];
        ((EditText) dialog.findViewById(R.id.etPwd)).setText("147258");
        TextView ok = dialog.findViewById(com.sina.licaishi.R.id.uilib_md_positive);
        // The positive button's label is checked before the tap, so a different dialog fails here
        // rather than at the result screen.
        assertEquals("确定", ok.getText().toString());
        tap(ok);
    }

    /** A person's tap: the view has a size; what it shows is read from what it returns. */
    private static Shown tap(View v) {
        // Idling 100 ms first lets pending layout and delayed posts run, so the view has its final
        // size before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A zero-size view could still be clicked in code but not by a person, so that case fails
        // the test.
        assertTrue("no size: " + v, v.getWidth() > 0 && v.getHeight() > 0);
        // Taken before the click so the returned Shown covers the toasts and dialogs the click
        // raises.
        Shown tap = Shown.before();
        v.performClick();
        // Drains the looper so the work the click posted has run before the caller reads the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
        return tap;
    }

    /** The search page's stocks tab (its funds among them). */
    private static View stocks(SearchHomeActivity search) {
        // Scanned on each call because the tab's fragment may exist only after the pager has
        // switched to it.
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchStockFragment) return f.getView();
        }
        return null;
    }

    /** The list row (a child of a list) that shows text; null when none does. */
    private static View row(View v, String text) {
        // Hidden views and all their children are never matched.
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            while (v != null && !(v.getParent() instanceof RecyclerView)) v = v.getParent() instanceof View ? (View) v.getParent() : null;
            return v;
        }
        // Depth-first in child order, so the first match found wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = row(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static boolean shows(Activity activity, String text) {
        // Searches the whole window, starting from its decor view.
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View v, String text) {
        if (!v.isShown()) return false;
        // contentEquals compares the whole text, so a label with extra characters does not count
        // as shown.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
