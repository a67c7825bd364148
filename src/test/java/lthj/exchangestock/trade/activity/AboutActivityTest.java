package lthj.exchangestock.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.data.Constants2;

/**
 * The about screen copies the broker's WeChat account and opens the user agreement, which shows
 * its text.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void copiesTheWechatAccountAndOpensTheAgreement() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.xct_lthj_newqout_id_more_weixin).performClick();
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(about.getString(R.string.wechat_public_account), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        about.findViewById(R.id.xct_lthj_quot_exch_useragreement).performClick();
        Intent started = shadowOf(about).getNextStartedActivity();
        assertEquals(AboutReliefActivity.class.getName(), started.getComponent().getClassName());
        AboutReliefActivity relief = Robolectric.buildActivity(AboutReliefActivity.class, started).setup().get();
        assertEquals(Constants2.userAgreementText, ((TextView) relief.findViewById(R.id.xct_lthj_dialogText)).getText().toString());
    }
}
