package com.calrinor.gmgquote.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calrinor.gmgquote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The simple dialog: an empty title is hidden; both buttons carry the default texts, and the
 * divider between them shows only while both are shown.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseDialogTest {

    @Test
    public void showsBothButtonsWithTheDividerAndHidesAnEmptyTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseDialog dialog = new BaseDialog(activity);
        dialog.show();

        assertEquals(View.GONE, dialog.getTitleView().getVisibility());
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.left)).getText().toString());
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.right)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.line3).getVisibility());
    }
}
