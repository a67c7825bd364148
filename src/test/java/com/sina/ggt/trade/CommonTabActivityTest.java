/*
 * Checks that the generic tab activity and the generic single-page activity choose their fragment
 * from the intent. In the first test the path travels inside a Bundle under INTENT_BUNDLE to
 * CommonTabActivity, which must put a CancelOrderTabFragment with a two-page pager in
 * container_view; the test then polls the main looper until every child page's ListView has rows.
 * In the second test the path and a Bundle travel as separate extras to CommonActivity, which must
 * show AccountUpgradeFinishFragment with the HK tips. Both tests call TradeInitHelper.init with
 * IPOOrderDetailFragmentTest.TradeBase before any trade screen is built.
 */
package com.sina.ggt.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sina.arouter.ArouterConstants;
import com.sina.ggt.trade.core.api.rx.ApiRetrofit;
import com.sina.ggt.trade.fragment.AccountUpgradeFinishFragment;
import com.sina.ggt.trade.fragment.CancelOrderListFragment;
import com.sina.ggt.trade.fragment.CancelOrderTabFragment;
import com.sina.ggt.trade.fragment.IPOOrderDetailFragmentTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;

/** A trade page opened by its path comes up in the common tab screen: the cancel page with its two order tabs. */
@RunWith(RobolectricTestRunner.class)
public class CommonTabActivityTest {

    /**
     * Clears the system property named by ApiStandIn.URL_PROPERTY after each test, so a value left
     * there does not carry into the next one.
     */
    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void opensTheCancelPageByItsPath() throws Exception {
        ApiStandIn.start(0);
        Application app = RuntimeEnvironment.getApplication();
        TradeInitHelper.init(new IPOOrderDetailFragmentTest.TradeBase(app));
        ApiRetrofit.createInstance(app, app.getCacheDir());
        Bundle bundle = new Bundle();
        bundle.putString(ArouterConstants.INTENT_PATH, ArouterConstants.INTENT_TRADE_CANCEL_ORDER);
        Intent started = new Intent(app, CommonTabActivity.class);
        started.putExtra(ArouterConstants.INTENT_BUNDLE, bundle);

        // setup() takes the activity through create, start and resume, so its fragment is already
        // in the container when it is looked up next.
        CommonTabActivity activity = Robolectric.buildActivity(CommonTabActivity.class, started).setup().get();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.container_view);
        assertTrue(page instanceof CancelOrderTabFragment);
        TabHost tabs = page.getView().findViewById(android.R.id.tabhost);
        ViewPager pager = page.getView().findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The current tab's tag is the list fragment's simple class name, so the first tab shown
        // is the cancel list.
        assertEquals("CancelOrderListFragment", tabs.getCurrentTabTag());
        // Runs posted work so the pager has added its child fragments before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(page.getChildFragmentManager().getFragments().get(0) instanceof CancelOrderListFragment);
        // the order tabs' answers are awaited so that they land in this test, not in the next one's set-up
        long end = System.currentTimeMillis() + 10000;
        // Polls for at most 10000 ms, idling the looper to deliver posted results and sleeping 20
        // ms between rounds; on timeout the assertion below fails instead of the test hanging.
        while (!ordersShown(page) && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(ordersShown(page));
    }

    /**
     * True only when every child fragment has a view whose listView adapter holds at least one
     * row. An empty child list would also give true; the check on get(0) above guarantees there is
     * at least one child.
     */
    private static boolean ordersShown(Fragment tabs) {
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            // A child whose view is not built yet counts as not shown rather than throwing.
            ListView list = f.getView() == null ? null : f.getView().findViewById(R.id.listView);
            if (list == null || list.getAdapter() == null || list.getAdapter().getCount() == 0) return false;
        }
        return true;
    }

    /** The upgrade's finish page, opened as AccountUpgradeFragment opens it, gets its HK argument. */
    @Test
    public void opensTheUpgradeFinishPageWithItsArguments() {
        // This test starts no ApiStandIn and creates no ApiRetrofit; it checks only the chosen
        // fragment and a text taken from its arguments.
        Application app = RuntimeEnvironment.getApplication();
        TradeInitHelper.init(new IPOOrderDetailFragmentTest.TradeBase(app));
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHK", true);
        Intent started = new Intent(app, CommonActivity.class);
        // Here the path is a direct extra rather than sitting inside INTENT_BUNDLE, and the
        // fragment's arguments travel under BUNDLE_ACCOUNT_UPD_FINISH.
        started.putExtra(ArouterConstants.INTENT_PATH, "/trade/account/update_finish");
        started.putExtra(ArouterConstants.BUNDLE_ACCOUNT_UPD_FINISH, bundle);

        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, started).setup().get();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.container_view);
        assertTrue(page instanceof AccountUpgradeFinishFragment);
        // The expected text is read from resources, so the check does not depend on the exact
        // wording.
        assertEquals(app.getString(R.string.mine_upgrade_apply_commit_hk_tips),
                ((TextView) page.getView().findViewById(R.id.text_apply_commit_tips)).getText().toString());
    }
}
