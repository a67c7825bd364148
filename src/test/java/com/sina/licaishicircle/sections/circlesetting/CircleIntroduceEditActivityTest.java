/*
 * Opens CircleIntroduceEditActivity with circle_id and previousIntroduce extras and checks that
 * the editor is prefilled. It then empties the text, selects the save item and reads the message
 * from the latest toast's custom view.
 */
package com.sina.licaishicircle.sections.circlesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.android.uilib.view.WrapperEditText;
import com.sina.licaishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/**
 * Editing a circle's introduction: the editor opens with the previous introduction, and saving
 * an emptied one is refused with a message, staying on the form.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleIntroduceEditActivityTest {

    @Test
    public void opensWithPreviousIntroduceAndRefusesEmptySave() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleIntroduceEditActivity.class)
                .putExtra("circle_id", "42").putExtra("previousIntroduce", "old words");
        CircleIntroduceEditActivity activity = Robolectric.buildActivity(CircleIntroduceEditActivity.class, intent).setup().get();
        WrapperEditText content = activity.findViewById(R.id.et_send_introduce_content);
        assertEquals("old words", content.getText());

        content.setText("");
        // The menu item id 58 must be the one the activity's onOptionsItemSelected acts on; any
        // other id would not reach the empty-content check asserted below.
        activity.onOptionsItemSelected(new RoboMenuItem(58));
        // The toast uses a custom view, so its message is read from the tv_msg view inside it.
        assertEquals(activity.getString(R.string.lcs_circle_introduce_send_content_empty),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString());
        // A refused save must not finish the activity.
        assertFalse(activity.isFinishing());
    }
}
