/*
 * Robolectric tests of choosing a price for a question. The page opens with ind_id, content,
 * is_anonymous, p_uid and discount extras, with a logged-in VMLUserModel. Picking pay_50 and
 * submitting starts OrderGenerateActivity for result. Its RESULT_OK with an order_model then
 * starts PayConfirmActivity for result. Result code 1 from that screen makes the page set
 * RESULT_OK with the amount. tearDown clears the static user model.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.VMLUserModel;

import cn.bravelix.perofficial.model.OrderModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Choosing what to pay for a question to a planner: the chosen amount is shown and submitting it
 * hands the question at that price to the order step.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoosePayActivityTest {

    @After
    public void tearDown() {
        VMLUserModel.updateUserModel(null);
    }

    @Test
    public void chosenAmountGoesToTheOrderStep() {
        VMLUserModel.updateUserModel(new Gson().fromJson("{\"user\":{\"uid\":\"u1\",\"phone\":\"13800000000\"}}", VMLUserModel.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoosePayActivity.class)
                .putExtra("ind_id", 3).putExtra("content", "能买吗").putExtra("is_anonymous", "0")
                .putExtra("p_uid", "p9").putExtra("discount", true);
        ChoosePayActivity activity = Robolectric.buildActivity(ChoosePayActivity.class, intent).setup().get();

        activity.findViewById(R.id.pay_50).performClick();
        assertEquals("50", ((TextView) activity.findViewById(R.id.tv_money)).getText().toString());
        // Submit passes price, content and planner id as strings under OrderGenerateActivity's
        // keys, so the amount 50 travels as "50".
        activity.findViewById(R.id.btn_submit).performClick();

        // getNextStartedActivityForResult removes the recorded request it returns, so each call
        // yields the next one.
        ShadowActivity.IntentForResult order = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OrderGenerateActivity.class.getName(), order.intent.getComponent().getClassName());
        assertEquals("50", order.intent.getStringExtra(OrderGenerateActivity.PRICE));
        assertEquals("能买吗", order.intent.getStringExtra(OrderGenerateActivity.CONTENT));
        assertEquals("p9", order.intent.getStringExtra(OrderGenerateActivity.PLANNER_ID));
    }

    @Test
    public void paidOrderHandsTheAmountBackAfterPayment() {
        VMLUserModel.updateUserModel(new Gson().fromJson("{\"user\":{\"uid\":\"u1\",\"phone\":\"13800000000\"}}", VMLUserModel.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoosePayActivity.class)
                .putExtra("ind_id", 3).putExtra("content", "能买吗").putExtra("is_anonymous", "0")
                .putExtra("p_uid", "p9").putExtra("discount", true);
        ChoosePayActivity activity = Robolectric.buildActivity(ChoosePayActivity.class, intent).setup().get();
        activity.findViewById(R.id.pay_50).performClick();
        activity.findViewById(R.id.btn_submit).performClick();
        ShadowActivity.IntentForResult order = shadowOf(activity).getNextStartedActivityForResult();

        // Only order_no is set, and that is enough for the page to go on to payment.
        OrderModel placed = new OrderModel();
        placed.setOrder_no("o1");
        // Delivers the order step's RESULT_OK as if from that screen, carrying the placed order.
        shadowOf(activity).receiveResult(order.intent, Activity.RESULT_OK, new Intent().putExtra("order_model", placed));
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PayConfirmActivity.class.getName(), pay.intent.getComponent().getClassName());
        // The page waits for payment and stays open.
        assertFalse(activity.isFinishing());

        // It is code 1, not Activity.RESULT_OK (-1), that makes the page report back to its
        // caller.
        shadowOf(activity).receiveResult(pay.intent, 1, new Intent());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The amount comes back as the int 50 under money; the -1 default would show it missing.
        assertEquals(50, shadowOf(activity).getResultIntent().getIntExtra("money", -1));
    }
}
