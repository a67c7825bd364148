/*
 * Adds AccountUpgradeFinishFragment with isHK set to true to a bare activity. It checks the tips
 * text against the HK string resource, and that a click on the finish button leaves the host
 * activity finishing.
 */
package com.sina.ggt.trade.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sina.ggt.trade.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The upgrade's finish page shows the Hong Kong tips for an HK account, and its button closes the page. */
@RunWith(RobolectricTestRunner.class)
public class AccountUpgradeFinishFragmentTest {

    @Test
    public void hkTipsAndFinish() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AccountUpgradeFinishFragment fragment = new AccountUpgradeFinishFragment();
        Bundle args = new Bundle();
        args.putBoolean("isHK", true);
        // setArguments comes before the commit; the tips are read right after commitNow, so the
        // fragment must already see isHK by then.
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TextView tips = fragment.getView().findViewById(R.id.text_apply_commit_tips);
        assertEquals(activity.getString(R.string.mine_upgrade_apply_commit_hk_tips), tips.getText().toString());
        fragment.getView().findViewById(R.id.button_account_finish).performClick();
        // isFinishing turns true as soon as finish has been called, so the check can follow the
        // click directly with no looper idling.
        assertTrue(activity.isFinishing());
    }
}
