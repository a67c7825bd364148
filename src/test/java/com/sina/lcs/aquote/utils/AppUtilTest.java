/*
 * Checks that AppUtil's gold-tab flags follow the preference stored under "is_td_enable": nothing
 * stored shows the tab, 1 hides it, and 0 shows it again.
 */
package com.sina.lcs.aquote.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelrezo.framework.util.PreferenceUtil;
import com.sina.lcs.quotation.util.QuotationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The quote tab shows its gold (TD) page unless the user attribute hide_td stored 1. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    @Test
    public void goldTabFollowsTheStoredHideFlag() {
        Context context = RuntimeEnvironment.getApplication();
        // The helper is initialised with the context before AppUtil reads any preference.
        QuotationHelper.getInstance().init(context, new HashMap<>());
        assertTrue(AppUtil.isTdShow());

        // Despite the key's name, storing 1 is what hides the tab.
        PreferenceUtil.put(context, "is_td_enable", 1);
        assertTrue(AppUtil.isTdHide());
        assertFalse(AppUtil.isTdShow());

        // Storing 0 shows the tab again, so the tab is hidden only when the stored value is 1.
        PreferenceUtil.put(context, "is_td_enable", 0);
        assertTrue(AppUtil.isTdShow());
    }
}
