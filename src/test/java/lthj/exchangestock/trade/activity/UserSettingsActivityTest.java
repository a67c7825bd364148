/*
 * Checks the lock-time choice in two halves. First, OptionSelectActivity is driven on its own with
 * the UserSetting.STR_SAFE_TIME labels, and its result Intent is kept. Then UserSettingsActivity
 * taps its lock row and receives that same Intent as the picker's answer. Closing the settings
 * screen and then awaiting a task on the AppContext executor comes before the stored value is read
 * back through DbManager2.
 */
package lthj.exchangestock.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import lthj.exchangestock.common.AppContext;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.config.TradeConfig;
import lthj.exchangestock.trade.db.entity.UserSetting;
import lthj.exchangestock.trade.db.manager.DbManager2;

/**
 * The lock time is picked from a list and saved with the user's preferences when the settings
 * screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSettingsActivityTest {

    @Test
    public void pickedLockTimeIsShownAndSaved() throws Exception {
        // The picker receives the option labels under data, the current choice 0 under select, and
        // a title.
        Intent pick = new Intent().putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(UserSetting.STR_SAFE_TIME)))
                .putExtra("select", 0).putExtra("title", "交易锁定时间");
        OptionSelectActivity picker = Robolectric.buildActivity(OptionSelectActivity.class, pick).setup().get();
        ListView options = picker.findViewById(R.id.xct_lthj_transfer_select_bank_acnt_listview);
        // Row 0's radio button is checked because select was 0.
        RadioButton first = options.getAdapter().getView(0, null, options).findViewById(R.id.xct_lthj_transfer_select_bank_acnt_list_item_radio);
        assertEquals(true, first.isChecked());
        // Clicking position 1 picks the second option, and the picker sets RESULT_OK at once.
        options.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();

        ActivityController<UserSettingsActivity> controller = Robolectric.buildActivity(UserSettingsActivity.class).setup();
        UserSettingsActivity settings = controller.get();
        TextView lockTime = settings.findViewById(R.id.xct_lthj_quot_exch_more_deal_lock_value);
        assertEquals("30分钟", lockTime.getText().toString());
        settings.findViewById(R.id.xct_lthj_quot_exch_more_deal_lock).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(OptionSelectActivity.class.getName(), started.getComponent().getClassName());
        // The result handed back is the picker's own Intent from above, so the settings screen
        // decodes exactly what OptionSelectActivity produced.
        shadowOf(settings).receiveResult(started, Activity.RESULT_OK, result);
        assertEquals("60分钟", lockTime.getText().toString());

        // The screen is taken through pause, stop and destroy, and the value is then expected to
        // have been saved on close.
        controller.pause().stop().destroy();
        // Submits an empty task after the close and waits for it before reading the row back. The
        // stored safeTime is expected to be 1, the position picked, so the setting keeps the
        // option's index and not the minutes shown.
        AppContext.getInstance().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
        // saved for the session's user (none here, unless an earlier test's trader login set one)
        assertEquals(1, DbManager2.getInstance().getUserSettingDao().load(TradeConfig.getUserId()).safeTime);
    }
}
