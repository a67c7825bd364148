/*
 * Checks that closing the floating view hides it and stores a flag keyed by today's date, so it
 * stays hidden for the rest of that day.
 */
package com.sina.lcs.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.sina.lcs.quotation.LcsQuotationInitHelper;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.optional.DateUtil;
import com.sina.lcs.quotation.optional.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Closing the my-stocks floating ad hides it and keeps it hidden for the rest of the day. */
@RunWith(RobolectricTestRunner.class)
public class OptionFloatViewTest {
    @Test
    public void closeHidesForToday() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The quotation module is set up before the view is built.
        LcsQuotationInitHelper.init(activity, false);
        OptionFloatView view = new OptionFloatView(activity);

        view.findViewById(R.id.iv_float_close).performClick();

        assertEquals(View.GONE, view.getVisibility());
        // The key is "option_float_hide" plus the current date, so the flag covers only today.
        assertTrue((Boolean) SPUtil.getParam("option_float_hide" + DateUtil.getCurDate(), false));
    }
}
