/*
 * Opens a column author's page through the module protocol against an ApiStandIn server, then
 * checks its header, tabs, live rows and dynamic rows. Some tests change the stored author type to
 * planner and drop it again in finally, which switches the header and adds an introduction tab.
 * Fragment lists are found by scanning the support fragment manager, and polling repeats that scan
 * because the fragments and their views can attach late. Two tests recreate the screen and check
 * that the restored fragments still load author a1's content.
 */
package cn.bravelix.perofficial.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonPrimitive;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.bravelix.perofficial.SignedIn;
import cn.bravelix.perofficial.ui.fragment.LcsInvertConsultIntroductFragment;
import cn.bravelix.perofficial.ui.fragment.LcsInvertConsultLiveFragment;
import cn.bravelix.perofficial.ui.fragment.LcsInvertDynamicFragment;
import standin.ApiStandIn;

/** A column author's page shows the author's name, introduction, subscription, the tabs the server names and the live room's text-image rows; a dynamic row opens its page. */
@RunWith(RobolectricTestRunner.class)
public class LcsInvertmentConsultantActivityTest {

    @After
    public void tearDown() {
        // No sign-out here, since these tests never sign a user in.
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void showsTheColumnAndItsTabs() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens author a1 with "0" as the last argument, the same call used in every test of this
        // class.
        ModuleProtocolUtils.getCommonModuleProtocol(host).turn2InvertmentConsultantActivity(host, "a1", "0");
        Intent open = shadowOf(host).getNextStartedActivity();
        LcsInvertmentConsultantActivity activity = Robolectric.buildActivity(LcsInvertmentConsultantActivity.class, open).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        long end = System.currentTimeMillis() + 10000;
        // The tabs come from the server's answer, so the test polls until at least one exists.
        while (tabs.getTabCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Three tabs for the default author type; the planner type in the last test adds a fourth
        // tab at index 3.
        assertEquals(3, tabs.getTabCount());
        assertEquals("图文", tabs.getTabAt(0).getText().toString());
        assertEquals("动态", tabs.getTabAt(1).getText().toString());
        assertEquals("价值投资栏目", ((TextView) activity.findViewById(R.id.invertment_column_name_tv)).getText().toString());
        assertEquals("栏目简介：长期持有", ((TextView) activity.findViewById(R.id.invertment_column_sumurry)).getText().toString());
        assertEquals("已订阅", ((TextView) activity.findViewById(R.id.tv_Optional_column_subscribe)).getText().toString());

        RecyclerView list = null;
        end = System.currentTimeMillis() + 10000;
        // The live fragment may attach after the tabs do, so the fragment scan is repeated after
        // each idle until its list has rows.
        while ((list == null || list.getAdapter().getItemCount() == 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof LcsInvertConsultLiveFragment && f.getView() != null) list = f.getView().findViewById(R.id.rc_list);
            }
        }
        RecyclerView.Adapter rows = list.getAdapter();
        assertEquals(3, rows.getItemCount());
        // Rows 0 and 2 have different view types, so each gets a holder created for its own type.
        RecyclerView.ViewHolder text = rows.createViewHolder(list, rows.getItemViewType(0));
        rows.bindViewHolder(text, 0);
        assertEquals("开盘：沪指高开，券商领涨。", ((TextView) text.itemView.findViewById(R.id.tv_desc)).getText().toString());
        RecyclerView.ViewHolder reply = rows.createViewHolder(list, rows.getItemViewType(2));
        rows.bindViewHolder(reply, 2);
        assertEquals("回复：仓位怎么安排", ((TextView) reply.itemView.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aPlannerAuthorShowsThePlannersHeader() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // Marks the author as a planner in the server's store. finally drops the key, so the other
        // tests see the default type.
        server.store().set("column_authors.a1.author.type", new JsonPrimitive("planner"));
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            ModuleProtocolUtils.getCommonModuleProtocol(host).turn2InvertmentConsultantActivity(host, "a1", "0");
            LcsInvertmentConsultantActivity activity = Robolectric.buildActivity(LcsInvertmentConsultantActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            // SignedIn.awaitQuiet(server) is used here instead of polling a view before the header
            // is read.
            SignedIn.awaitQuiet(server);
            // A planner author shows the top block and hides the column block, yet tv_name still
            // shows the column's name.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.ctl_top_block).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.invertment_column_cl).getVisibility());
            assertEquals("价值投资栏目", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        } finally {
            server.store().drop("column_authors.a1.author.type");
        }
    }

    @Test
    public void aDynamicRowOpensItsPage() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleProtocolUtils.getCommonModuleProtocol(host).turn2InvertmentConsultantActivity(host, "a1", "0");
        LcsInvertmentConsultantActivity activity = Robolectric.buildActivity(LcsInvertmentConsultantActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = null;
        long end = System.currentTimeMillis() + 10000;
        // Repeats the fragment scan each round, because the dynamic fragment's view may not exist
        // yet.
        while ((list == null || list.getAdapter().getItemCount() == 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof LcsInvertDynamicFragment && f.getView() != null) list = f.getView().findViewById(R.id.recycler_view);
            }
        }
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("消费龙头的估值修复", ((TextView) row.itemView.findViewById(R.id.invert_dynamic_item_content)).getText().toString());

        // Clicks the detached holder's itemView directly. The intent the activity starts must open
        // LinkDetailActivity with the row's base_url.
        row.itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://wap.example/column/a1/d1", next.getStringExtra("base_url"));
    }

    @Test
    public void theDynamicPageKeepsItsAuthorWhenTheScreenIsRecreated() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleProtocolUtils.getCommonModuleProtocol(host).turn2InvertmentConsultantActivity(host, "a1", "0");
        ActivityController<LcsInvertmentConsultantActivity> screen = Robolectric.buildActivity(LcsInvertmentConsultantActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        SignedIn.awaitQuiet(server);

        // recreate destroys the activity and builds a new one, and screen.get() then returns the
        // new instance. The restored dynamic fragment must still list author a1's rows.
        screen.recreate();
        SignedIn.awaitQuiet(server);
        RecyclerView list = null;
        // No polling after the recreate: the rows must be present once awaitQuiet returns.
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof LcsInvertDynamicFragment && f.getView() != null) list = f.getView().findViewById(R.id.recycler_view);
        }
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("消费龙头的估值修复", ((TextView) row.itemView.findViewById(R.id.invert_dynamic_item_content)).getText().toString());
    }

    @Test
    public void theIntroductionKeepsItsAuthorWhenTheScreenIsRecreated() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        server.store().set("column_authors.a1.author.type", new JsonPrimitive("planner"));
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            ModuleProtocolUtils.getCommonModuleProtocol(host).turn2InvertmentConsultantActivity(host, "a1", "0");
            ActivityController<LcsInvertmentConsultantActivity> screen = Robolectric.buildActivity(LcsInvertmentConsultantActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup();
            SignedIn.awaitQuiet(server);
            TabLayout tabs = screen.get().findViewById(R.id.tabLayout);
            // With a planner author, the fourth tab (index 3) is the introduction.
            assertEquals("简介", tabs.getTabAt(3).getText().toString());
            // Selecting the tab lets the introduction fragment be created before the recreate, so
            // its restore is what gets tested.
            tabs.getTabAt(3).select();
            SignedIn.awaitQuiet(server);

            screen.recreate();
            SignedIn.awaitQuiet(server);
            TextView intro = null;
            for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof LcsInvertConsultIntroductFragment && f.getView() != null) intro = f.getView().findViewById(R.id.tv_introduction);
            }
            // The restored introduction fragment must show a1's introduction text.
            assertEquals("长期持有", intro.getText().toString());
        } finally {
            server.store().drop("column_authors.a1.author.type");
        }
    }
}
