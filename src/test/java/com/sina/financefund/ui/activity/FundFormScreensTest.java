/*
 * Robolectric tests for the buy confirm page and the trade-password and phone-number forms. Most
 * build the activity with no server and check the form's own rules: which fee section shows,
 * whether the confirm button is clickable as fields change, and the toast a refused tap shows.
 * That toast is read through a Shown taken just before the click. The last test starts ApiStandIn
 * and changes the trade password through VeriModifyTradePasswordActivity. It then checks with
 * fresh VerifyTradePasswordActivity pages that the old password is refused and the new one
 * accepted. Its finally block restores the store and clears the URL property, since this class has
 * no @After.
 */
package com.sina.financefund.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.pelrezo.framework.FrameworkApp;
import com.sina.financefund.R;
import com.sina.financefund.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.bravelix.perofficial.Shown;
import standin.ApiStandIn;

/**
 * The buy confirm page shows the auto-invest plan the buy page hands over and refuses an empty
 * password; the password forms keep their confirm button off until the form is filled in; a
 * changed trade password is the one the trade server takes afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class FundFormScreensTest {

    @Test
    public void autoInvestConfirmShowsThePlanAndRefusesAnEmptyPassword() {
        // These extras mirror what the buy page hands over. With buyType 2, the page is expected
        // to show the auto-invest section and hide the fund-fee one.
        Bundle order = new Bundle();
        order.putInt("buyType", 2);
        order.putString("fund_name", "华夏成长混合");
        order.putString("fundcode", "000001");
        order.putString("fundtype_name", "混合型");
        order.putString("fund_account", "工商银行 (尾号 1234)");
        order.putString("fund_calexpens", "");
        order.putString("applysum", "1000");
        order.putInt("payAccountType", 0x102);
        order.putString("autoinvestperiod", "每月");
        order.putString("autoinvestdate", "8日");
        order.putString("autoinvestnextcharge", "2027-01-08");
        FundBuyConfirmActivity activity = Robolectric.buildActivity(FundBuyConfirmActivity.class,
                new Intent().putExtras(order)).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vAutoInvestFee).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.vFundFee).getVisibility());
        // The applysum "1000" is shown as the amount, a space and the unit: "1000 元".
        assertEquals("1000 元", ((TextView) activity.findViewById(R.id.tvAutoInvestInvest)).getText().toString());
        assertEquals("2027-01-08", ((TextView) activity.findViewById(R.id.tvAutoInvestNextCharge)).getText().toString());

        // Taken just before the click, so the toast it reports is the one this tap produces.
        Shown tap = Shown.before();
        activity.findViewById(R.id.btn_tobuy_confirm).performClick();
        // No server is running and the toast is read right after the click, so the empty password
        // must be refused by the page itself.
        assertEquals("请输入交易密码！", tap.toastText());
    }

    @Test
    public void verifyPasswordButtonFollowsTheInput() {
        VerifyTradePasswordActivity activity = Robolectric.buildActivity(VerifyTradePasswordActivity.class)
                .setup().get();
        EditText pwd = activity.findViewById(R.id.et_trade_pwd);
        View confirm = activity.findViewById(R.id.btn_confirm_verify);
        // The confirm button's clickable state follows the field: entering six digits turns it on,
        // and the clear icon below empties the field and turns it off again.
        pwd.setText("123456");
        assertTrue(confirm.isClickable());
        activity.findViewById(R.id.iv_trade_pwd_clear).performClick();
        assertEquals("", pwd.getText().toString());
        assertFalse(confirm.isClickable());
    }

    @Test
    public void modifyPasswordNeedsBothEntries() {
        ModifyTradePasswordActivity activity = Robolectric.buildActivity(ModifyTradePasswordActivity.class)
                .setup().get();
        View confirm = activity.findViewById(R.id.btn_confirm_modify);
        ((EditText) activity.findViewById(R.id.et_input_new_pwd)).setText("135790");
        // With only the new password entered, confirm stays off; it turns on once the second entry
        // matches.
        assertFalse(confirm.isClickable());
        ((EditText) activity.findViewById(R.id.et_confirm_new_pwd)).setText("135790");
        assertTrue(confirm.isClickable());
    }

    @Test
    public void unchangedPhoneNumberGetsNoCode() {
        ModifyPhoneNumberActivity activity = Robolectric.buildActivity(ModifyPhoneNumberActivity.class,
                new Intent().putExtra("old_phone", "13800138000")).setup().get();
        ((EditText) activity.findViewById(R.id.et_new_phone_number)).setText("13800138000");
        // The new number equals the old_phone extra, so confirm stays off and the code request
        // below is refused with a toast.
        assertFalse(activity.findViewById(R.id.btn_confirm).isClickable());
        Shown tap = Shown.before();
        activity.findViewById(R.id.tv_get_phone_code).performClick();
        assertEquals("号码没有变化!", tap.toastText());
    }

    @Test
    public void changedTradePasswordReplacesTheOldOne() throws Exception {
        ApiStandIn standIn = ApiStandIn.start(0);
        try {
            VeriModifyTradePasswordActivity change = Robolectric.buildActivity(VeriModifyTradePasswordActivity.class)
                    .setup().get();
            ((EditText) change.findViewById(R.id.et_trade_pwd)).setText("147258");   // the store's fund account
            ((EditText) change.findViewById(R.id.et_input_new_pwd)).setText("135790");
            ((EditText) change.findViewById(R.id.et_confirm_new_pwd)).setText("135790");
            // The change goes to the server asynchronously; the page finishing is the sign that it
            // was accepted.
            change.findViewById(R.id.btn_confirm_modify).performClick();
            Screens.until(change::isFinishing);
            assertTrue(change.isFinishing());

            // Each check builds a fresh verify page: after the change, 147258 is refused and
            // 135790 is accepted.
            assertEquals("交易密码错误", verifyTradePassword("147258"));
            assertEquals("验证成功", verifyTradePassword("135790"));
        } finally {
            // This runs even if an assert fails, putting back 147258, the trade password other
            // tests type, as the store's fund account password.
            standIn.store().set("fund_account.trade_password", new JsonPrimitive("147258"));
            System.clearProperty(ApiStandIn.URL_PROPERTY);
        }
    }

    /**
     * Verifies a password on a new VerifyTradePasswordActivity and returns the toast text. The
     * answer comes from the server, so it waits until a toast has appeared before reading it.
     */
    private static String verifyTradePassword(String password) throws InterruptedException {
        VerifyTradePasswordActivity activity = Robolectric.buildActivity(VerifyTradePasswordActivity.class)
                .setup().get();
        ((EditText) activity.findViewById(R.id.et_trade_pwd)).setText(password);
        Shown tap = Shown.before();
        activity.findViewById(R.id.btn_confirm_verify).performClick();
        Screens.until(() -> tap.toast() != null);
        return tap.toastText();
    }
}
