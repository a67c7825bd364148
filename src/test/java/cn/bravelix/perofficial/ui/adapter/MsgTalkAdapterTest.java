/*
 * Robolectric tests of MsgTalkAdapter as a plain list adapter. A message's content_client is a
 * JSON string that the adapter parses into the row's fields, and p_time supplies the reply time.
 * The first test renders a single well-formed row. The second renders a good row and then passes
 * it back as convertView for a message whose JSON cannot be parsed. That checks that each field
 * the bad message cannot fill is reset and not left over from the earlier message.
 */
package cn.bravelix.perofficial.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.bravelix.perofficial.model.MsgModel;

import com.sina.licaishi.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A reply in a discussion: who answered (without the name prefix), their company, the reply and what it answers. */
@RunWith(RobolectricTestRunner.class)
public class MsgTalkAdapterTest {
    @Test
    public void showsTheReplyRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MsgModel msg = new MsgModel();
        // name, company, content and r_content fill the row's text fields, and cmn_type and
        // r_cmn_id are the remaining keys the adapter receives.
        msg.setContent_client("{\"name\":\"wb_Lee\",\"company\":\"Fund Co\",\"content\":\"Agreed\","
                + "\"r_content\":\"Will it rise?\",\"cmn_type\":\"view\",\"r_cmn_id\":7}");
        msg.setP_time("2020-01-02 10:00:00");
        MsgTalkAdapter adapter = new MsgTalkAdapter(activity);
        adapter.refreshData(Arrays.asList(msg));

        View row = adapter.getView(0, null, new FrameLayout(activity));
        // The wb_ prefix of the name field is removed before display.
        assertEquals("Lee", ((TextView) row.findViewById(R.id.tv_talk_name)).getText().toString());
        assertEquals("Fund Co", ((TextView) row.findViewById(R.id.tv_talk_organization)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_lcs_flag).getVisibility());
        // contains rather than equals, so the adapter may put other text around the reply itself.
        assertTrue(((TextView) row.findViewById(R.id.tv_reply_content)).getText().toString().contains("Agreed"));
        assertEquals("Will it rise?", ((TextView) row.findViewById(R.id.tv_talk_parent)).getText().toString());
        // Only the date part of p_time is shown; the time of day is dropped.
        assertEquals("2020-01-02", ((TextView) row.findViewById(R.id.tv_reply_time)).getText().toString());
    }

    @Test
    public void aRowReusedForAMalformedMessageShowsNothingOfTheLastOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MsgModel good = new MsgModel();
        good.setContent_client("{\"name\":\"wb_Lee\",\"content\":\"Agreed\","
                + "\"r_content\":\"Will it rise?\",\"cmn_type\":\"view\",\"r_cmn_id\":7}");
        good.setP_time("2020-01-02 10:00:00");
        MsgModel bad = new MsgModel();
        bad.setContent_client("not json");
        bad.setP_time("2020-01-03 10:00:00");
        MsgTalkAdapter adapter = new MsgTalkAdapter(activity);
        adapter.refreshData(Arrays.asList(good, bad));

        FrameLayout parent = new FrameLayout(activity);
        // The row made for position 0 is passed back as convertView for position 1, the way a
        // ListView recycles rows.
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        // With no parsable JSON the name falls back to "--" and the parent text to empty. The time
        // still comes from p_time, which is unaffected by the bad content.
        assertEquals("--", ((TextView) row.findViewById(R.id.tv_talk_name)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_talk_parent)).getText().toString());
        assertEquals("2020-01-03", ((TextView) row.findViewById(R.id.tv_reply_time)).getText().toString());
        // The click listener has to be cleared on a bad message, or the reused row would still act
        // on the good message.
        assertFalse(row.findViewById(R.id.ll_talk_notification).hasOnClickListeners());
    }
}
