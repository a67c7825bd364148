/*
 * Shows OptionalStareStockDialog with showNow in a FragmentActivity and checks its TabLayout.
 * There must be three tabs, each with a custom view holding a label in tv_quoteDetailList_item and
 * a marker in view_quoteDetailList_item. The marker is VISIBLE on the first tab and INVISIBLE, not
 * GONE, on the other two.
 */
package com.sina.lcs.quotation.optional.dialog;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.sina.lcs.quotation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The stare-stock dialog shows its three tabs, the first one marked.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionalStareStockDialogTest {

    @Test
    public void showsThreeTabsWithTheFirstMarked() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OptionalStareStockDialog dialog = new OptionalStareStockDialog();
        dialog.showNow(activity.getSupportFragmentManager(), "stare");

        TabLayout tabs = dialog.requireView().findViewById(R.id.tabLayout_optionalStareStock_dialog);
        assertEquals(3, tabs.getTabCount());
        String[] titles = {"盘中异动", "自选情报", "个股预警"};
        // Tab i must carry titles[i], and only tab 0 shows its marker.
        for (int i = 0; i < 3; i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            assertEquals(titles[i], ((TextView) tab.findViewById(R.id.tv_quoteDetailList_item)).getText().toString());
            assertEquals(i == 0 ? View.VISIBLE : View.INVISIBLE, tab.findViewById(R.id.view_quoteDetailList_item).getVisibility());
        }
    }
}
