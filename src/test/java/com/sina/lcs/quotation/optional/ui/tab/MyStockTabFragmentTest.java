/*
 * Signs in a user, initialises LCSApp, and adds MyStockTabFragment to a bare AppCompatActivity
 * whose requests go to the ApiStandIn server. The test places MyStockListFragment for group 0 into
 * the tab's container, waits for its RecyclerView to fill, and checks the row count and the first
 * row's model name. It then clicks the title, takes the Intent that click started, and builds
 * OptionGroupEditActivity from it to check the group rows.
 */
package com.sina.lcs.quotation.optional.ui.tab;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.MOptionalModel;
import com.sina.lcs.quotation.optional.ui.group.OptionGroupEditActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.util.UserUtil;
import standin.ApiStandIn;

/**
 * The older my-stocks tab page: titled with the default group, and its stock list, placed in the
 * page, lists the group's stocks as the server gives them; the title opens the group editor,
 * which lists the server's groups.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStockTabFragmentTest {

    @After
    public void tearDown() {
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void listsTheGroupsStocks() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // a signed-in user; the app's start sets up the quotation and simulated-trading modules
        UserUtil.saveToken(RuntimeEnvironment.getApplication(), "api-token", "token", System.currentTimeMillis() + 3600000L);
        LCSApp.getInstance().init();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MyStockTabFragment tab = new MyStockTabFragment();
        // commitNow attaches the tab synchronously, so its view and title exist for the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        assertEquals("我的自选", ((TextView) tab.requireView().findViewById(R.id.tv_title_choose)).getText().toString());

        tab.getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_container_tab, MyStockListFragment.build(0)).commitNow();
        RecyclerView list = tab.requireView().findViewById(R.id.lv_stocks);
        // The loop stops as soon as the adapter holds any rows. Because 2 is asserted next, both
        // stocks must arrive in the same update.
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        // RecyclerView creates child views only after measure and layout. A 1000 by 1000 box lets
        // the first row be bound, so getChildAt(0) exists and its tag holds the bound model.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("贵州茅台", ((MOptionalModel) list.getChildAt(0).getTag()).name);

        tab.requireView().findViewById(R.id.tv_title_choose).performClick();
        // Robolectric records the Intent the click asked for but does not launch it, so the test
        // builds that activity itself.
        Intent edit = Shadows.shadowOf(activity).getNextStartedActivity();
        OptionGroupEditActivity groups = Robolectric.buildActivity(OptionGroupEditActivity.class, edit).setup().get();
        RecyclerView rows = groups.findViewById(R.id.recycler_view);
        for (int i = 0; i < 250 && rows.getAdapter().getItemCount() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(2, rows.getAdapter().getItemCount());
        // The row for position 1 is created and bound by hand rather than through layout, which is
        // enough to read its title.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(1));
        rows.getAdapter().bindViewHolder(row, 1);
        assertEquals("白酒", ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
    }
}
