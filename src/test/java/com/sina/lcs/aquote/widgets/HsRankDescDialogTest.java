/*
 * Checks the ranking explanation sheet. Shown with a title and a three-line text, it puts the
 * title in its heading and one list row per line of the text.
 */
package com.sina.lcs.aquote.widgets;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.lcs.quotation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The ranking explanation sheet: shows its title and one row per line of the explanation.
 */
@RunWith(RobolectricTestRunner.class)
public class HsRankDescDialogTest {

    @Test
    public void showsTitleAndOneRowPerLine() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        androidx.fragment.app.DialogFragment dialog =
                HsRankDescDialog.Companion.newInstance("涨幅榜说明", "第一行\n第二行\n第三行");
        dialog.show(activity.getSupportFragmentManager(), "desc");
        // Runs the show transaction at once so the dialog is attached. Idling then runs the posted
        // work that builds its view, so getView is not null.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        View view = dialog.getView();
        assertEquals("涨幅榜说明", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rv = view.findViewById(R.id.rv);
        // Three lines give three rows.
        assertEquals(3, rv.getAdapter().getItemCount());
    }
}
