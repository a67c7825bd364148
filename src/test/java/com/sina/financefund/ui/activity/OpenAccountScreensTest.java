/*
 * Exercises the account opening pages one by one, building each activity from the intent its
 * caller would send and starting ApiStandIn first where a page talks to the server. The bank card
 * test walks the whole handoff: the bank list is built from the intent the card page started, its
 * result is fed back with receiveResult, an area is confirmed in the popup, and the next started
 * activity becomes the code page. The code page test compares the store's count of sent codes
 * before and after a click. tearDown clears the ApiStandIn.URL_PROPERTY property after each test.
 */
package com.sina.financefund.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.Shown;

import com.pelrezo.framework.FrameworkApp;
import com.sina.financefund.R;
import com.sina.financefund.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ApiStandIn;

/**
 * Opening an account: the notice page loads the document its caller asks for, the identity page
 * lets the user go on only once both the id number and the name are filled in; the bank card page
 * asks for the card's code and goes on to the code page with the card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class OpenAccountScreensTest {

    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void noticePageLoadsTheInvestorRightsNotice() {
        // "flag" 2 selects the investor rights notice. The action bar title is set from it, and
        // the loaded URL ends with page=5.
        OpenAccountMustKnowActivity activity = Robolectric.buildActivity(OpenAccountMustKnowActivity.class,
                new Intent().putExtra("flag", 2)).setup().get();
        assertEquals("投资人权益须知", activity.getSupportActionBar().getTitle().toString());
        WebView web = activity.findViewById(R.id.account_webview_login);
        // endsWith checks only the page parameter and leaves the host and path of the loaded URL
        // unchecked.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("page=5"));
    }

    @Test
    public void identityPageNeedsIdAndName() {
        // The page is built from an empty intent because the identity checks need no extras.
        OpenAccountBankCardActivity activity = Robolectric.buildActivity(OpenAccountBankCardActivity.class,
                new Intent()).setup().get();
        View next = activity.findViewById(R.id.btn_next);
        ((EditText) activity.findViewById(R.id.id_card)).setText("110101199001011234");
        // With only the id number filled, the next button is not clickable. Filling the name as
        // well makes it clickable, so the button follows both fields.
        assertFalse(next.isClickable());
        ((EditText) activity.findViewById(R.id.name)).setText("张三");
        assertTrue(next.isClickable());
    }

    @Test
    @Config(application = LCSApp.class) // the app that sets up the bank list's image loader
    public void bankCardPageSendsTheCodeAndOpensTheCodePage() throws Exception {
        ApiStandIn.start(0);
        // As OpenAccountBankCardActivity opens it once the id is checked.
        OpenAccountBankCardAuthActivity card = Robolectric.buildActivity(OpenAccountBankCardAuthActivity.class,
                new Intent().putExtra("name", "张三").putExtra("id", "110101199001011234")).setup().get();
        // Clicking the bank row starts the bank list. getNextStartedActivity takes that intent off
        // the shadow's queue, and the intent is reused to build the list and as the request intent
        // in receiveResult.
        card.findViewById(R.id.rl_openacot_selectbank).performClick();
        Intent toBanks = shadowOf(card).getNextStartedActivity();
        OpenAccountBankListActivity banks = Robolectric.buildActivity(OpenAccountBankListActivity.class, toBanks).setup().get();
        ListView list = banks.findViewById(R.id.lv_openact_banklist);
        Screens.until(() -> list.getAdapter() != null);
        // performItemClick with a null view on position 0 picks the first bank. The list then
        // holds a result code and intent, which are read back through its shadow.
        list.performItemClick(null, 0, 0);
        // receiveResult hands the bank list's result to the card page, as onActivityResult would
        // after the list finishes.
        shadowOf(card).receiveResult(toBanks, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        // Shown.before() is taken before the area click, and its popup() below is read for the
        // window that click shows.
        Shown areas = Shown.before();
        card.findViewById(R.id.rl_openacot_selectbankarea).performClick();
        View area = areas.popup().getContentView();
        ViewGroup cities = area.findViewById(R.id.id_city);
        // The confirm button is pressed only once the city view has children, which the wait
        // checks.
        Screens.until(() -> cities.getChildCount() > 0);
        area.findViewById(R.id.btn_confirm).performClick();
        ((EditText) card.findViewById(R.id.card_num)).setText("6222021234567890123");
        ((EditText) card.findViewById(R.id.input_phone)).setText("13800138000");
        // The click's work may still be pending when performClick returns. The wait ends once an
        // activity start is queued, and peek leaves that intent in place for
        // getNextStartedActivity below.
        card.findViewById(R.id.btn_next).performClick();
        Screens.until(() -> shadowOf(card).peekNextStartedActivity() != null);

        OpenAccountThirdActiviay code = Robolectric.buildActivity(OpenAccountThirdActiviay.class,
                shadowOf(card).getNextStartedActivity()).setup().get();
        // The code page masks the card number, keeping the first four and last seven digits:
        // "6222021234567890123" shows as "6222 **** **** 7890123".
        assertEquals("6222 **** **** 7890123", ((TextView) code.findViewById(R.id.tv_openact_card_num)).getText().toString());
    }

    @Test
    public void codePageSendsANewCodeWhenAsked() throws Exception {
        ApiStandIn standIn = ApiStandIn.start(0);
        // As OpenAccountPVActivity opens it once the first code is sent.
        OpenAccountPCodeActivity page = Robolectric.buildActivity(OpenAccountPCodeActivity.class,
                new Intent().putExtra("phone", "13800138000")).setup().get();
        View countdown = page.findViewById(R.id.get_phone_time);
        // The baseline is read only after the countdown is visible, so a code sent when the page
        // opens is not counted as the click's.
        Screens.until(() -> countdown.getVisibility() == View.VISIBLE);
        // The store's "sms_codes_sent" entry is a JSON array. Its size before the click is taken
        // as the number of codes sent so far.
        int sent = standIn.store().get("sms_codes_sent").getAsJsonArray().size();
        page.findViewById(R.id.get_phone_code).performClick();
        Screens.until(() -> standIn.store().get("sms_codes_sent").getAsJsonArray().size() > sent);
        // Exactly one more entry is expected: a baseline of 1 must become 2 after one click on
        // get_phone_code.
        assertEquals(sent + 1, standIn.store().get("sms_codes_sent").getAsJsonArray().size());
    }
}
