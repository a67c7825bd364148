package cn.bravelix.perofficial.dialog;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.sina.licaishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The notice shown before leaving for a broker's trading system names that broker. */
@RunWith(RobolectricTestRunner.class)
public class LcsTipsDialogTest {
    @Test
    public void showsTheBrokerName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LcsTipsDialog dialog = new LcsTipsDialog(activity);
        dialog.setContent("BrokerX");
        dialog.show();
        TextView content = dialog.findViewById(R.id.lcs_tips_dialog_content_tv);
        assertTrue(dialog.isShowing());
        assertTrue(content.getText().toString().contains("BrokerX"));
        dialog.dismiss();
    }
}
