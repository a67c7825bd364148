/*
 * Exercises the trading pages one at a time against an ApiStandIn server. Fragments are attached
 * to Host, activities are built directly, and waitFor awaits requests by draining the main looper
 * while it polls. A refusal comes from swapping one store answer through answer, and tearDown puts
 * the originals back from kept and clears the HostConfig test-host property. Taps that open
 * dialogs or toasts are bracketed by Shown.before marks, so each check sees only what followed its
 * own tap. Host records the last object a page posts, which is how a position handed to the order
 * tab is checked.
 */
package lthj.exchangestock.trade.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.HostConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.action.ActionPoster;
import lthj.exchangestock.trade.activity.DetailActivity;
import lthj.exchangestock.trade.activity.EditDialogActivity;
import lthj.exchangestock.trade.activity.EntrustSearchActivity;
import lthj.exchangestock.trade.activity.ScreenActiv;
import lthj.exchangestock.trade.activity.TransferAcntSelectActiv;
import lthj.exchangestock.trade.activity.TransfersActiv;
import lthj.exchangestock.trade.view.PullDownView;
import standin.ApiStandIn;
import cn.bravelix.perofficial.Shown;

/**
 * The trading frame's pages against the stand-in trade server: the assets card and a position
 * handed to the order tab, the revoke list and a refused revoke, today's deals and a refused
 * query, the search page's positions, the date filter's result, the transfer page's accounts (and its
 * account picker) and a refused transfer, a transfer password typed on the secure keyboard, and the supplement page
 * opened through DetailActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LthjTradePagesTest {

    /**
     * The trading frame's part the pages rely on: it takes the page switch.
     */
    public static class Host extends FragmentActivity implements ActionPoster {
        /**
         * The last data passed to onDataChanged. actionId is ignored, so only the newest posting
         * is kept.
         */
        Object posted;

        @Override
        public void onDataChanged(int actionId, Object data) {
            posted = data;
        }
    }

    /**
     * Assigned by each test that starts a server and left null by tests that start none. In those
     * tests kept stays empty, so tearDown's forEach never reaches it.
     */
    private ApiStandIn server;
    private final Map<String, JsonElement> kept = new HashMap<>();

    @After
    public void tearDown() {
        kept.forEach((key, value) -> server.store().set(key, value));
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
    }

    @Test
    public void revokeListsTheOrdersAndShowsARefusedRevoke() throws Exception {
        server = ApiStandIn.start(0);
        // Only the revoke request is refused. The order list is still answered from the store.
        answer("lthj_revoke", "{\"resCode\": -1, \"m_strErrMsg\": \"委托已成交，不能撤单\"}");

        RevokeFragment fragment = new RevokeFragment();
        open(fragment);
        final ListView list = ((PullDownView) fragment.getView().findViewById(R.id.xct_lthj_MyListView)).getListView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait needs one row whose inflated view has the stock-name field, so a row
                // built from another layout does not end it.
                return list.getAdapter() != null && list.getAdapter().getCount() == 1
                        && list.getAdapter().getView(0, null, list)
                        .findViewById(R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_stockname) != null;
            }
        });
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("浦发银行", text(row, R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_stockname));
        assertEquals("10.00", text(row, R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustmoney));

        Shown tap = Shown.before();
        // Clicking row 0 is expected to open a confirmation dialog, which tap finds.
        list.performItemClick(row, 0, 0);
        AlertDialog confirm = tap.dialog(AlertDialog.class);
        assertNotNull(confirm);
        Shown confirmed = Shown.before();
        // Accepting sends the revoke, and the refusal's message comes back as a toast after the
        // confirmed mark.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return confirmed.toastTexts().contains("委托已成交，不能撤单");
            }
        });
    }

    @Test
    public void assetsShowTheCardAndSellAPosition() throws Exception {
        server = ApiStandIn.start(0);
        MyAssetsFragment fragment = new MyAssetsFragment();
        Host host = open(fragment);
        final androidx.recyclerview.widget.RecyclerView list = fragment.getView().findViewById(R.id.rv_lthj_my_assets_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two items are expected: the assets card first, then the one position.
                return list.getAdapter().getItemCount() == 2;
            }
        });
        // Laying the RecyclerView out by hand makes its rows exist as children.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals("10000.00", text(list.getChildAt(0), R.id.tv_fragment_exchange_total_assets));
        android.view.View row = list.getChildAt(1);
        assertEquals("浦发银行", text(row, R.id.tv_lthj_assets_position_name));

        // Tapping the row changes it, so the list is laid out again before the sell button on
        // child 1 is pressed.
        row.performClick();
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        list.getChildAt(1).findViewById(R.id.bt_lthj_assets_position_sell).performClick();
        // Sell posts to Host an EntrustStock for 600000 with buy set to false, which is how the
        // page passes a position to the order tab.
        assertEquals("600000", ((lthj.exchangestock.trade.entity.EntrustStock) host.posted).stockCode);
        assertEquals(false, ((lthj.exchangestock.trade.entity.EntrustStock) host.posted).buy);
    }

    @Test
    public void queryListsTodaysDealsAndShowsARefusal() throws Exception {
        server = ApiStandIn.start(0);
        QueryFragment fragment = new QueryFragment();
        open(fragment);
        final TextView summary = fragment.getView().findViewById(R.id.xct_lthj_id_myassets_location_tview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The summary line counts today's deals, and 1 matches the store's single deal.
                return "今日共1条成交记录".equals(summary.getText().toString());
            }
        });
        // The deals list sits in the first page of the fragment's ViewPager, inside a
        // PullDownView.
        ListView deals = ((PullDownView) ((ViewGroup) ((androidx.viewpager.widget.ViewPager) fragment.getView()
                .findViewById(R.id.xct_lthj_id_guide_viewpager)).getChildAt(0)).findViewById(R.id.xct_lthj_MyListView)).getListView();
        android.view.View row = deals.getAdapter().getView(0, null, deals);
        assertEquals("浦发银行", text(row, R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_stockname));
        assertEquals("买入", text(row, R.id.xct_lthj_id_query_queryknockdown_lview_item_tview_direction));

        // A resCode of 2 with a message is the refusal here. A new QueryFragment opened after the
        // swap shows a count of zero in its summary, not the message.
        answer("lthj_today_deal", "{\"resCode\": 2, \"m_strErrMsg\": \"查询失败\"}");
        QueryFragment refused = new QueryFragment();
        open(refused);
        final TextView refusedSummary = refused.getView().findViewById(R.id.xct_lthj_id_myassets_location_tview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0条成交记录".equals(refusedSummary.getText().toString());
            }
        });
    }

    @Test
    public void searchListsThePositions() throws Exception {
        server = ApiStandIn.start(0);
        EntrustSearchActivity search = Robolectric.buildActivity(EntrustSearchActivity.class).setup().get();
        ((ViewGroup) search.findViewById(R.id.view_lthj_entrust_search_fragment_tab)).getChildAt(1).performClick();
        // The tab bar's child 1 was tapped above, which switches the search page to its positions
        // list.
        final ListView positions = ((PullDownView) search.findViewById(R.id.xct_lthj_MyListViewL)).getListView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An adapter that is a PositionStockAdapter is taken as the sign that the
                // positions have loaded.
                return positions.getAdapter() instanceof lthj.exchangestock.trade.adapter.PositionStockAdapter;
            }
        });
        android.view.View row = positions.getAdapter().getView(0, null, positions);
        assertEquals("浦发银行", text(row, R.id.tv_lthj_position_name));
        // 200 is the position's usable quantity from the store.
        assertEquals("200", text(row, R.id.tv_lthj_position_usable));
    }

    @Test
    public void screenReturnsTheWeekPicked() {
        Intent intent = new Intent().putExtra("isFromQueryActivity", true).putExtra("sDateType", "Week");
        ScreenActiv screen = Robolectric.buildActivity(ScreenActiv.class, intent).setup().get();
        ViewGroup title = screen.findViewById(R.id.xct_lthj_rrcb_id_title_rlayout);
        // Tapping child 2 of the title bar sets the result that is read below.
        title.getChildAt(2).performClick();

        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("Week", result.getStringExtra("sDateType"));
        String start = result.getStringExtra("mdStartDate");
        String end = result.getStringExtra("mdEndDate");
        // A week range counts seven days including both ends, so end minus start is 6. For
        // example, epoch days 100 to 106 give 6.
        assertEquals(6, (int) ((java.time.LocalDate.parse(end).toEpochDay() - java.time.LocalDate.parse(start).toEpochDay())));
    }

    @Test
    public void transferShowsTheAccountsAndARefusedTransfer() throws Exception {
        server = ApiStandIn.start(0);
        // Only the transfer request is refused. The accounts still load from the store.
        answer("lthj_transfer", "{\"resCode\": -1, \"m_strErrMsg\": \"非转账时间\"}");
        final TransfersActiv transfer = Robolectric.buildActivity(TransfersActiv.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "工商银行(人民币)".equals(((TextView) transfer.findViewById(R.id.xct_lthj_transfer_bank2stock_from_acc))
                        .getText().toString());
            }
        });
        // With the store's accounts, the to-account shows the main bank's fund account 1001 with
        // no mark after it.
        assertEquals("1001", ((TextView) transfer.findViewById(R.id.xct_lthj_transfer_bank2stock_to_acc)).getText().toString());
        transfer.findViewById(R.id.xct_lthj_transfer_bank2stock_from_select_layout).performClick();
        // The picker is built from the Intent the transfer page started, so it receives that
        // page's extras.
        TransferAcntSelectActiv picker = Robolectric.buildActivity(TransferAcntSelectActiv.class,
                shadowOf(transfer).getNextStartedActivity()).setup().get();
        ListView banks = picker.findViewById(R.id.xct_lthj_transfer_select_bank_acnt_listview);
        // The picker's first entry names the main bank with 主 and its currency.
        assertEquals("工商银行(主,人民币)", banks.getAdapter().getItem(0));

        ((TextView) transfer.findViewById(R.id.xct_lthj_security_switch_money)).setText("100");
        Shown tap = Shown.before();
        transfer.findViewById(R.id.xct_lthj_security_confirm).performClick();
        // tap was taken before the confirm tap so that the confirmation dialog can be found.
        // confirmed is taken before that dialog is accepted so that the refusal toast can be
        // found.
        Shown confirmed = Shown.before();
        tap.dialog(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return confirmed.toastTexts().contains("非转账时间");
            }
        });
    }

    @Test
    public void transferTakesTheFundAccountOfAPickedSecondBank() throws Exception {
        server = ApiStandIn.start(0);
        // The accounts answer now has a main bank with two currencies and a second bank with its
        // own fund account, 2002.
        answer("lthj_transfer_accounts", "{\"resCode\": 0, \"bankSelectable\": true, \"accounts\": ["
                + "{\"isMain\": true, \"bankName\": \"工商银行\", \"fundAccount\": \"1001\", \"currencies\": {\"0\": \"人民币\", \"1\": \"美元\"},"
                + " \"bankPasswordMode\": \"0\", \"fundPasswordMode\": \"0\"},"
                + "{\"isMain\": false, \"bankName\": \"建设银行\", \"fundAccount\": \"2002\", \"currencies\": {\"0\": \"人民币\"},"
                + " \"bankPasswordMode\": \"0\", \"fundPasswordMode\": \"0\"}]}");
        final TransfersActiv transfer = Robolectric.buildActivity(TransfersActiv.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With these accounts the label reads 1001(主), where the store's default accounts
                // gave plain 1001.
                return "1001(主)".equals(((TextView) transfer.findViewById(R.id.xct_lthj_transfer_bank2stock_to_acc)).getText().toString());
            }
        });
        transfer.findViewById(R.id.xct_lthj_transfer_bank2stock_from_select_layout).performClick();
        Intent picker = shadowOf(transfer).getNextStartedActivity();
        // bankdata has one entry for each bank and currency. The main bank's two currencies take
        // indexes 0 and 1, so the second bank's single entry lands at index 2.
        assertEquals("建设银行(辅,人民币)", picker.getStringArrayListExtra("bankdata").get(2));

        // Result code 100 and the picked entry's text are returned as the picker's answer. The
        // to-account then follows the picked bank and reads 2002(辅).
        shadowOf(transfer).receiveResult(picker, 100, new Intent().putExtra("info", "建设银行(辅,人民币)"));
        assertEquals("2002(辅)", ((TextView) transfer.findViewById(R.id.xct_lthj_transfer_bank2stock_to_acc)).getText().toString());
    }

    @Test
    public void transferPasswordIsTypedOnTheSecureKeyboard() {
        // The page type is transfer, count is 1 and the title is 转账密码. The typed password comes
        // back under pwd1.
        Intent intent = new Intent().putExtra("pagetype", "transfer").putExtra("count", 1).putExtra("title", "转账密码");
        Shown opened = Shown.before();
        EditDialogActivity dialog = Robolectric.buildActivity(EditDialogActivity.class, intent).setup().get();
        // Moving the clock 600 ms runs the delayed messages due in that time, so the keyboard
        // popup is already shown when opened.popup() looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        android.widget.PopupWindow keyboard = opened.popup();
        // The popup's content view is taken as a flat group of key TextViews, which press
        // searches.
        ViewGroup keys = (ViewGroup) keyboard.getContentView();
        press(keys, "1");
        press(keys, "2");
        press(keys, "确定");

        // Pressing 确定 sets result code 600, and the keys 1 and 2 come back as 12 under pwd1.
        assertEquals(600, shadowOf(dialog).getResultCode());
        assertEquals("12", shadowOf(dialog).getResultIntent().getStringExtra("pwd1"));
    }

    /**
     * Clicks the first direct child whose text equals label. Every child must be a TextView, and a
     * label that is not found fails the test.
     */
    private static void press(ViewGroup keys, String label) {
        for (int i = 0; i < keys.getChildCount(); i++) {
            TextView key = (TextView) keys.getChildAt(i);
            if (label.equals(key.getText().toString())) {
                key.performClick();
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }

    @Test
    public void detailOpensTheSupplementPage() {
        Bundle args = new Bundle();
        args.putInt("type", 1);
        // DetailActivity picks its page from the PageType ordinal, and the page's arguments travel
        // as a nested Bundle holding type 1.
        Intent intent = new Intent().putExtra("BUNDLE_KEY_PAGE", PageType.EXAM_SUPPLEMENT.ordinal())
                .putExtra("BUNDLE_KEY_ARGS", args);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.Button next = detail.findViewById(R.id.bt_exch_exam_supplement_next);
        assertEquals("提交", next.getText().toString());
        assertNotNull(detail.findViewById(R.id.ly_exch_exam_supplement_container));
    }

    @Test
    public void registerPageSendsTheCodeAndShowsARefusal() throws Exception {
        server = ApiStandIn.start(0);
        // Only the register request is refused. The SMS-code request is still answered from the
        // store.
        answer("lthj_register", "{\"resCode\": -1, \"m_strErrMsg\": \"验证码错误\"}");
        Intent intent = new Intent().putExtra("BUNDLE_KEY_PAGE", PageType.USER_REGISTER.ordinal());
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) detail.findViewById(R.id.et_register_login_pwd)).setText("13800000000");
        android.widget.Button sms = detail.findViewById(R.id.bt_client_register_get_sms_code);
        sms.performClick();
        // Each poll moves the looper's clock one second so that timed updates run. The button
        // disabled and showing 重新获取( means the code request went through.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return !sms.isEnabled() && sms.getText().toString().startsWith("重新获取(");
        });
        ((TextView) detail.findViewById(R.id.et_client_register_sms)).setText("1234");
        Shown register = Shown.before();
        detail.findViewById(R.id.bt_client_register).performClick();
        // The refusal is expected as a toast after the register tap.
        waitFor(() -> register.toastTexts().contains("验证码错误"));
    }

    /** This test's answer in place of the store's under key; tearDown puts the store's back. */
    private void answer(String key, String answer) {
        // putIfAbsent keeps the store's first value when a key is swapped twice.
        kept.putIfAbsent(key, server.store().get(key));
        server.store().set(key, JsonParser.parseString(answer));
    }

    /**
     * Builds a new Host and adds the fragment at once with commitNow. It then idles so that the
     * work posted while the fragment started can run.
     */
    private static Host open(androidx.fragment.app.Fragment fragment) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Polls every 20 ms for up to ten seconds and drains the main looper before each check. The
     * closing assertion fails the test on timeout.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertEquals(true, done.call());
    }
}
