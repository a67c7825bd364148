/*
 * Binds a three-day sign-in strip through SignInAdapter and checks each day's views. Only the
 * middle day, labelled today and selected, shows the sign tip, and the last day hides its
 * connecting line.
 */
package com.sina.lcs.lcs_integral_store.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sina.lcs.lcs_integral_store.R;
import com.sina.lcs.lcs_integral_store.model.MallModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The sign-in strip: each day shows its coins and label; only today, once signed, carries the
 * "signed today" mark, and the last day has no connecting line.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInAdapterTest {

    /**
     * Builds a day with its label, coin count and select flag, where "1" marks a selected day in
     * these cases.
     */
    private static MallModel.SignListModel.SignDaysBean day(String label, int num, String select) {
        MallModel.SignListModel.SignDaysBean bean = new MallModel.SignListModel.SignDaysBean();
        bean.day = label;
        bean.num = num;
        bean.select = select;
        return bean;
    }

    @Test
    public void marksOnlyTodayWhenSigned() {
        SignInAdapter adapter = new SignInAdapter();
        // Yesterday is also selected "1" yet must show no mark, so the select flag alone does not
        // bring the sign tip.
        adapter.setDataList(Arrays.asList(day("昨日", 5, "1"), day("今日", 10, "1"), day("明日", 15, "0")));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // Each position gets its own holder, bound with view type 0 under a bare FrameLayout
        // parent, so the three bindings never share views.
        SignInAdapter.ViewHolder yesterday = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(yesterday, 0);
        SignInAdapter.ViewHolder today = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(today, 1);
        SignInAdapter.ViewHolder tomorrow = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(tomorrow, 2);

        assertEquals("10", ((TextView) today.itemView.findViewById(R.id.tv_integral_num)).getText().toString());
        assertEquals(View.GONE, yesterday.getMSignTip().getVisibility());
        assertEquals(View.VISIBLE, today.getMSignTip().getVisibility());
        assertEquals(View.GONE, tomorrow.getMSignTip().getVisibility());
        // The connecting line shows on the middle day and is hidden only on the last of the three
        // days.
        assertEquals(View.VISIBLE, today.getMLine().getVisibility());
        assertEquals(View.GONE, tomorrow.getMLine().getVisibility());
    }
}
