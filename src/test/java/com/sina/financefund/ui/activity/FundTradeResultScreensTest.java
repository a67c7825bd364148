/*
 * Builds the sell confirm, success and failure activities under Robolectric from intents that
 * carry the extras those pages read, then checks the text and visibility of their views. Each test
 * builds its own activity with setup(), so no state passes between tests. The values asserted come
 * from the extras, sometimes joined with fixed text, as with the fund code and type sharing one
 * line.
 */
package com.sina.financefund.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelrezo.framework.FrameworkApp;
import com.sina.financefund.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Selling's confirm page shows the order the sell page hands over; the success and failure pages
 * show what the confirm pages pass on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class FundTradeResultScreensTest {

    @Test
    public void sellConfirmShowsTheOrder() {
        // The bundle carries the order as string extras plus the pay account type as an int. The
        // charge type is set, but no assert reads it back.
        Bundle order = new Bundle();
        order.putString("fund_name", "华夏成长混合");
        order.putString("fund_code", "000001");
        order.putString("fund_type_str", "混合型");
        order.putString("fund_account", "工商银行 (尾号 1234)");
        order.putString("fund_tosell", "100.5");
        order.putString("fund_chargetype", "前端");
        order.putInt("payAccountType", 0x102);   // paid from the bank card
        FundSellConfirmActivity activity = Robolectric.buildActivity(FundSellConfirmActivity.class,
                new Intent().putExtras(order)).setup().get();
        assertEquals("华夏成长混合", ((TextView) activity.findViewById(R.id.tv_tosell_fundname)).getText().toString());
        // The code and the type share one view, with the spaces shown between them: "000001" and
        // "混合型" give "000001     混合型".
        assertEquals("000001     混合型", ((TextView) activity.findViewById(R.id.tv_tosell_fundcode)).getText().toString());
        assertEquals("工商银行 (尾号 1234)", ((TextView) activity.findViewById(R.id.tv_tosell_account)).getText().toString());
        // The share count is shown with the unit added after a space, so "100.5" reads "100.5 份".
        assertEquals("100.5 份", ((TextView) activity.findViewById(R.id.tv_tosell_total)).getText().toString());
    }

    @Test
    public void sellSuccessPointsToTheTradeRecords() {
        // With "from" set to 1, the second step shows the money-arrival text and the success tip
        // stays visible.
        FundBuyOrSellSuccessActivity activity = Robolectric.buildActivity(FundBuyOrSellSuccessActivity.class,
                new Intent().putExtra("from", 1)).setup().get();
        assertEquals("金额到账", ((TextView) activity.findViewById(R.id.tv_step2)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_fund_buy_successtip).getVisibility());
    }

    @Test
    public void paidBuyShowsPaymentDone() {
        // "from" 2 together with "resultFlag" 1 gives the payment-success title. The tip is
        // INVISIBLE, so it still takes its space in the layout.
        FundBuyOrSellSuccessActivity activity = Robolectric.buildActivity(FundBuyOrSellSuccessActivity.class,
                new Intent().putExtra("from", 2).putExtra("resultFlag", 1)).setup().get();
        assertEquals("支付成功", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_fund_buy_successtip).getVisibility());
    }

    @Test
    public void failedSellShowsTheReason() {
        // The failure page takes its headline from "from" (1 gives the sell failure text) and
        // shows the "tip" extra unchanged as the reason.
        FundBuyOrSellFailedActivity activity = Robolectric.buildActivity(FundBuyOrSellFailedActivity.class,
                new Intent().putExtra("from", 1).putExtra("tip", "份额不足")).setup().get();
        assertEquals("卖出失败", ((TextView) activity.findViewById(R.id.tv_failed_tip)).getText().toString());
        assertEquals("份额不足", ((TextView) activity.findViewById(R.id.tv_failed_reason)).getText().toString());
    }
}
