/*
 * Exercises two DialogUtil helpers on real dialogs. The first is the limited edit dialog, whose
 * counter text and input cap are checked before its sure callback receives the text. The second is
 * the alert dialog, which with an empty title and empty cancel text hides the title and the
 * negative button. Callbacks record into one-element arrays because anonymous classes can only
 * capture effectively final locals.
 */
package com.sina.licaishi.commonuilib.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.uilib.widget.MaterialDialog;
import com.sina.licaishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {

    @Test
    public void limitedEditDialogCountsAndHandsOverTheText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] got = {null};
        // Title, hint, initial text "ab" and a limit of 5; the counter therefore starts at 2/5.
        CenterEditLimitDialog dialog = DialogUtil.showCenterLimitedEditDialog(activity, "新建分组", "最多输入5个字", "ab", 5,
                new DialogUtil.EditLimitDialogCallback() {
                    @Override
                    public void sure(CenterEditLimitDialog d, EditText editText, View view, String content) {
                        got[0] = content;
                        // The callback dismisses the dialog itself, and the isShowing check below
                        // depends on this call.
                        d.dismiss();
                    }

                    @Override
                    public void cancel(View view) {
                    }
                });
        assertEquals("2/5", ((TextView) dialog.findViewById(R.id.tv_limit)).getText().toString());
        EditText et = dialog.findViewById(R.id.et_content);
        // Eight characters are cut to the first five by the dialog's limit, and the counter then
        // reads 5/5.
        et.setText("abcdefgh");
        assertEquals("abcde", et.getText().toString());
        assertEquals("5/5", ((TextView) dialog.findViewById(R.id.tv_limit)).getText().toString());
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals("abcde", got[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertWithoutCancelTextHasOneButtonThatClosesAndConfirms() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] confirmed = {0};
        // Empty title and empty cancel text; the test expects the title view and the negative
        // button to be GONE.
        MaterialDialog dialog = DialogUtil.showAlertDailog(activity, "", "开户组件准备中", "我知道了", "",
                new DialogUtil.DialogCallBack() {
                    @Override
                    public void onConfirm(View view) {
                        confirmed[0]++;
                    }

                    @Override
                    public void onCancel(View view) {
                    }
                });
        // The views are looked up by the library's uilib_md ids on the latest shown Dialog.
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, shown.findViewById(R.id.uilib_md_title).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.uilib_md_negative).getVisibility());
        shown.findViewById(R.id.uilib_md_positive).performClick();
        assertEquals(1, confirmed[0]);
        // After one positive click, confirmed is 1 and the dialog no longer shows.
        assertFalse(dialog.isShowIng());
    }
}
