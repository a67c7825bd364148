/*
 * Robolectric tests for topic viewpoints, broker linking and detail, and message screens for
 * observed and purchased plans, viewpoints and package talk. Server-backed tests call serve() or
 * vary() first. vary() records the store's original value in kept so tearDown can write it back.
 * await() idles the main looper until a list fills. Most list checks subtract footer views from
 * the adapter count, inflate row 0 through the adapter and then click it to check the intent of
 * the next activity.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.model.BrokerModel;
import cn.bravelix.perofficial.ui.activity.ViewDetailNewActivity;
import cn.bravelix.perofficial.ui.activity.talk.TalkDetailActivity;
import com.sina.licaishi.ui.fragment.MsgPlanTalkFragment;
import com.sina.licaishilibrary.model.MPkgModel;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.google.android.material.tabs.TabLayout;
import standin.ApiStandIn;

/** The older module's topic viewpoints and broker pages. */
@RunWith(RobolectricTestRunner.class)
public class OldTopicViewpointAndBrokerScreensTest {

    /**
     * Maps each store key a test replaced through vary() to the value it held before; tearDown
     * writes all of them back.
     */
    private final Map<String, JsonElement> kept = new HashMap<>();

    @After
    public void tearDown() throws Exception {
        // Reaches the store through ApiStandIn.start(0) for each entry and restores the saved
        // value, then clears the host property and scheme as every test class here does.
        for (Map.Entry<String, JsonElement> e : kept.entrySet()) {
            ApiStandIn.start(0).store().set(e.getKey(), e.getValue());
        }
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    /**
     * Starts ApiStandIn and sets the Retrofit scheme to "http"; needed before any screen that
     * loads data from the server.
     */
    private static void serve() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
    }

    /** Gives the store's key another value for this test only; tearDown gives the store's own back. */
    private void vary(String key, String json) throws Exception {
        // Calls serve() itself, so a test that uses vary() needs no separate serve() call;
        // putIfAbsent keeps the first original if a key is varied twice.
        serve();
        kept.putIfAbsent(key, ApiStandIn.start(0).store().get(key));
        ApiStandIn.start(0).store().set(key, JsonParser.parseString(json));
    }

    /**
     * Polls for up to 10 000 ms, idling the main looper and sleeping 20 ms each round; on timeout
     * it simply returns and the next assertion fails.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void topicViewpointsListWhatTheSearchFinds() throws Exception {
        // The store's search answer lists questions; the viewpoint search's answer is set here.
        vary("search_all", "{\"data\":[{\"v_id\":\"v1\",\"title\":\"白酒观点\",\"p_name\":\"李四\"}]}");
        // The "topicName" extra names the topic whose viewpoints the page searches for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicMoreActivity.class).putExtra("topicName", "白酒");

        TopicMoreActivity activity = Robolectric.buildActivity(TopicMoreActivity.class, intent).setup().get();
        assertEquals("话题-相关观点", activity.getSupportActionBar().getTitle().toString());
        ListView list = activity.findViewById(R.id.lv_ask);
        // Counts only data rows: the adapter count includes footer views, so with one viewpoint
        // and one footer the count is 2 and 2 − 1 = 1.
        await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() > 0);
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        // A fresh FrameLayout is the row's parent, so the adapter inflates and binds a new row for
        // position 0.
        View row = list.getAdapter().getView(0, null, new FrameLayout(activity));
        assertEquals("白酒观点", ((TextView) row.findViewById(R.id.tv_view_title)).getText().toString());
    }

    @Test
    public void relateListOffersToLinkEachBroker() throws Exception {
        serve();

        MyAccountBrokerToRelatedListActivity activity = Robolectric.buildActivity(MyAccountBrokerToRelatedListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_trader_list);
        // The adapter may be unset right after setup, so the wait checks for null before counting
        // rows.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() > 0);
        View row = list.getAdapter().getView(0, null, new FrameLayout(activity));
        // Each broker row that is not yet linked offers the to_related_tip action text.
        assertEquals(activity.getString(R.string.to_related_tip), ((TextView) row.findViewById(R.id.tv_operation)).getText().toString());
    }

    @Test
    public void aTapOnTheRelateListsPhoneFooterOpensNoBroker() throws Exception {
        serve();

        MyAccountBrokerToRelatedListActivity activity = Robolectric.buildActivity(MyAccountBrokerToRelatedListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_trader_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() > 0);
        // Exactly one footer is expected: the phone row at the end of the list.
        assertEquals(1, list.getFooterViewsCount());
        // The footer's position is the last adapter index; for example one broker plus the footer
        // gives count 2 and footer index 1.
        int footer = list.getAdapter().getCount() - 1;
        list.performItemClick(list.getAdapter().getView(footer, null, list), footer, list.getAdapter().getItemId(footer));
        // Tapping the footer must neither start another activity nor close the list.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void brokerDetailShowsTheAccountAndOpensTrading() {
        // Only name and code are set; the name is shown and the code is forwarded to the login
        // screen.
        BrokerModel broker = new BrokerModel();
        broker.setName("甲证券");
        broker.setCode("jia");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAccountMyBrokerDetailActivity.class).putExtra("myBroker", broker);

        MyAccountMyBrokerDetailActivity activity = Robolectric.buildActivity(MyAccountMyBrokerDetailActivity.class, intent).setup().get();
        assertEquals("甲证券", ((TextView) activity.findViewById(R.id.tv_broker_name)).getText().toString());
        activity.findViewById(R.id.btn_broker_trade).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyAccountBrokerLoginActivity.class.getName(), next.getComponent().getClassName());
        // The trade button passes the broker's code on as the "code" extra.
        assertEquals("jia", next.getStringExtra("code"));
    }

    @Test
    public void brokerDetailWithoutABrokerCannotTrade() {
        MyAccountMyBrokerDetailActivity activity = Robolectric.buildActivity(MyAccountMyBrokerDetailActivity.class).setup().get();
        // Without a "myBroker" extra there is no account to trade with, so the button starts out
        // disabled.
        assertFalse(activity.findViewById(R.id.btn_broker_trade).isEnabled());
    }

    @Test
    public void observedPlanMessagesListAndOpenThePlan() throws Exception {
        serve();
        // The "msg_unread_num" extra of 0 is passed to the page at start.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgObservedPlanActivity.class).putExtra("msg_unread_num", 0);

        MsgObservedPlanActivity activity = Robolectric.buildActivity(MsgObservedPlanActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_observed_plan);
        await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() > 0);
        View row = list.getAdapter().getView(0, null, new FrameLayout(activity));
        assertEquals("买入浦发银行", ((TextView) row.findViewById(R.id.tv_msg_content)).getText().toString());
        row.performClick();
        // Idling after the click runs any posted work before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlannerDetailActivity.class.getName(), next.getComponent().getClassName());
        // String.valueOf makes the comparison with "42" work whatever type getPln_id returns.
        assertEquals("42", String.valueOf(((MPlanerModel) next.getSerializableExtra("planerModel")).getPln_id()));
    }

    @Test
    public void planTalkMessagesOpenTheTalk() throws Exception {
        serve();
        // A bare FragmentActivity hosts the fragment on its own, outside the screen that normally
        // holds it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MsgPlanTalkFragment page = new MsgPlanTalkFragment();
        // commitNow attaches the fragment at once, so requireView on the next line already has its
        // view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        ListView list = page.requireView().findViewById(R.id.lv_plan_talk);
        await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() > 0);
        View row = list.getAdapter().getView(0, null, new FrameLayout(host));
        assertEquals("买入浦发银行", ((TextView) row.findViewById(R.id.tv_msg_content)).getText().toString());
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(TalkDetailActivity.class.getName(), next.getComponent().getClassName());
        // Opening a talk passes its id as the "cmn_id" string extra.
        assertEquals("5", next.getStringExtra("cmn_id"));
    }

    @Test
    public void purchasedPlanMessagesFilterToTheTradesAndOpenThePlan() throws Exception {
        serve();

        MsgPurchasedPlanActivity activity = Robolectric.buildActivity(MsgPurchasedPlanActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rl_msg_list);
        // Waits for more than one item, since the unfiltered list should hold two messages.
        await(() -> list.getAdapter().getItemCount() > 1);
        assertEquals(2, list.getAdapter().getItemCount());
        // The holder is created and bound by hand, so the test can read the bound row without a
        // layout pass.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        // The first unfiltered message is a trade, so its follow-trade marker shows.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.tv_follow_trade).getVisibility());

        ((CompoundButton) activity.findViewById(R.id.switch_plan)).setChecked(false);
        // With the switch off, the list is filtered down to one item.
        assertEquals(1, list.getAdapter().getItemCount());
        // The same holder is bound again at position 0, so the click acts on the filtered list's
        // item.
        list.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlannerDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void purchasedViewpointMessagesFilterToTheViewpointsAndOpenOne() throws Exception {
        serve();

        MsgPurchasedViewpointActivity activity = Robolectric.buildActivity(MsgPurchasedViewpointActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rl_view_list);
        await(() -> list.getAdapter().getItemCount() > 1);
        ((CompoundButton) activity.findViewById(R.id.switch_view)).setChecked(false);
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("新观点", ((TextView) row.itemView.findViewById(R.id.tv_msg_content)).getText().toString());
        row.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewDetailNewActivity.class.getName(), next.getComponent().getClassName());
        // The viewpoint id travels as the "v_id" string extra.
        assertEquals("77", next.getStringExtra("v_id"));
        // Building the detail activity from the captured intent checks that the extras it carries
        // are enough to load the same viewpoint.
        ViewDetailNewActivity detail = Robolectric.buildActivity(ViewDetailNewActivity.class, next).setup().get();
        assertEquals("新观点", ((TextView) detail.findViewById(R.id.view_title)).getText().toString());
    }

    @Test
    public void packageTalkTabsListThePackagesTalk() throws Exception {
        serve();
        MPkgModel pkg = new MPkgModel();
        pkg.setPkg_id("p1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PkgSayActivity.class).putExtra(PkgSayActivity.PKG_DATA, pkg);

        PkgSayActivity activity = Robolectric.buildActivity(PkgSayActivity.class, intent).setup().get();
        // The package talk page has three tabs; the first fragment is the one that lists all the
        // talk.
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabCount());
        Fragment all = activity.getFragment(0);
        // The wait checks that the fragment's view exists before reading its list, and needs more
        // than one adapter item; the footer is not subtracted here.
        await(() -> all.getView() != null && ((ListView) all.getView().findViewById(R.id.lv_ask)).getAdapter().getCount() > 1);
        ListView list = all.getView().findViewById(R.id.lv_ask);
        View row = list.getAdapter().getView(0, null, new FrameLayout(activity));
        assertEquals("看好", ((TextView) row.findViewById(R.id.tv_reply_content)).getText().toString());
    }

    @Test
    public void observedViewpointsFilterByPackageAndShowTheTalk() throws Exception {
        serve();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgObservedViewpointActivity.class)
                .putExtra("msg_unread_num", 0).putExtra("msg_type", "9");

        MsgObservedViewpointActivity activity = Robolectric.buildActivity(MsgObservedViewpointActivity.class, intent).setup().get();
        // The fragment is added only after the followed packages load, so the test waits for the
        // container to hold one.
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_purchased_viewpoint) != null);
        Fragment talk = activity.getSupportFragmentManager().findFragmentById(R.id.fl_purchased_viewpoint);
        // The fragment is compared by its simple class name.
        assertEquals("MsgViewpointTalkFragment", talk.getClass().getSimpleName());
        // the followed packages came: the page shows, not its empty note
        assertEquals(View.GONE, activity.findViewById(R.id.msg_empty_layout).getVisibility());
        ListView list = talk.getView().findViewById(R.id.lv_ask);
        await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() > 0);
        View row = list.getAdapter().getView(0, null, new FrameLayout(activity));
        assertEquals("买入浦发银行", ((TextView) row.findViewById(R.id.tv_msg_content)).getText().toString());
    }

    @Test
    public void planTalkRetryShowsTheFirstPageOnce() throws Exception {
        serve();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MsgPlanTalkFragment page = new MsgPlanTalkFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ListView list = page.requireView().findViewById(R.id.lv_plan_talk);
        await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() > 0);
        int rows = list.getAdapter().getCount() - list.getFooterViewsCount();

        AtomicBoolean changed = new AtomicBoolean();
        // The observer is registered only after the first page has loaded, so it sees just the
        // change that the reload causes.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed.set(true);
            }
        });
        // Reloads the first page; onChanged fires when the adapter is told its data changed.
        page.reloadData();
        await(changed::get);
        // The same row count after the reload shows that the first page replaced the rows instead
        // of being added to them; if no change arrives within 10 000 ms, the count is still
        // compared.
        assertEquals(rows, list.getAdapter().getCount() - list.getFooterViewsCount());
    }
}
