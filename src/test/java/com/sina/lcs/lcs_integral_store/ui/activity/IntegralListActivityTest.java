package com.sina.lcs.lcs_integral_store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.lcs_integral_store.R;
import com.sina.lcs.lcs_integral_store.ui.fragment.AwardDetailFragment;
import com.sina.lcs.lcs_integral_store.ui.fragment.AwardExchangeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.ApiStandIn;

/**
 * The coin records screen: opens on the user's earned and spent coins and switches to the gift
 * exchanges, both for the account it was opened with.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegralListActivityTest {

    @Before
    public void plainHttpStandIn() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        RetrofitUtil.setScheme("http");
        ApiStandIn.start(0);
    }

    @After
    public void restoreScheme() {
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void opensOnCoinRecordsAndSwitchesToExchanges() {
        Intent intent = new Intent().putExtra("uf_id", "u1");
        IntegralListActivity activity = Robolectric.buildActivity(IntegralListActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_integral_list);
        ViewPager pager = activity.findViewById(R.id.vp_integral_list);

        assertEquals("盈币明细", tabs.getTabAt(0).getText().toString());
        Fragment first = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        assertTrue(first instanceof AwardDetailFragment);
        assertEquals("u1", first.getArguments().getString("uf_id"));

        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        Fragment second = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        assertTrue(second instanceof AwardExchangeFragment);
        assertEquals("u1", second.getArguments().getString("uf_id"));
    }
}
