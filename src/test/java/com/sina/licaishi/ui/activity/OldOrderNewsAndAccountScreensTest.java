/*
 * Exercises six older screens under Robolectric. Five of them call serve, load rows from
 * ApiStandIn and are polled with await until their adapter fills. The account-status test calls no
 * serve and only checks the Intent its button starts. Rows are read by creating and binding a
 * ViewHolder straight from the adapter, which avoids laying out the list, and navigation is
 * checked through the next started Intent.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import cn.bravelix.perofficial.model.NewsModel;
import com.sina.licaishi.ui.activity.kotlin.ContestantDynamicActivity;
import com.sina.licaishi.ui.activity.kotlin.MsgPurchasedGetContestantActivity;
import cn.bravelix.perofficial.ui.activity.OpenAccountBrokerListActivity;
import cn.bravelix.perofficial.ui.activity.ViewDetailNewActivity;
import standin.ApiStandIn;

/** The older module's order list, news answers and account-opening choice. */
@RunWith(RobolectricTestRunner.class)
public class OldOrderNewsAndAccountScreensTest {

    @After
    public void tearDown() {
        // Runs after every test, including the one that never calls serve; clearing a property
        // that is not set just returns null.
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    private static void serve() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Idles the main looper and sleeps 20 ms per round for at most 10 s, then returns whether
        // or not the condition holds.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void orderListShowsTheUsersOrders() throws Exception {
        serve();

        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        // The first fragment the manager holds is taken as the all-orders tab, so the test depends
        // on that tab being at index 0.
        Fragment all = activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = all.getView().findViewById(R.id.recycler_view_ask);
        // Here a set adapter is the signal that loading is done; after that, exactly two orders
        // are expected.
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // Creating and binding a holder by hand reads row 0 without measuring or laying out the
        // RecyclerView.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("购买计划", ((TextView) row.itemView.findViewById(R.id.tv_order_desc)).getText().toString());
        // Compares against the string resource rather than a literal, so the check follows the
        // resource's wording of the unpaid status.
        assertEquals(activity.getString(R.string.order_status_unpaid),
                ((TextView) row.itemView.findViewById(R.id.tv_order_status)).getText().toString());
    }

    @Test
    public void newsAnswersListTheViewpointsAndOpenOne() throws Exception {
        serve();
        // The news item is built locally and passed as the DATA extra. Its title shows at once,
        // while the viewpoint list still has to come from the server.
        NewsModel news = new NewsModel();
        news.setTitle("央行降准");
        news.setSummary("摘要");
        news.setS_url("http://news/1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsAnswerDescActivity.class)
                .putExtra(NewsAnswerDescActivity.DATA, news);

        NewsAnswerDescActivity activity = Robolectric.buildActivity(NewsAnswerDescActivity.class, intent).setup().get();
        assertEquals("央行降准", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        ListView list = activity.findViewById(R.id.content_list);
        await(() -> list.getAdapter().getCount() > 0);
        assertEquals("解读一", ((MViewModel) list.getAdapter().getItem(0)).getTitle());
        // A null view with position 0 and id 0 is enough to fire the list's item-click listener
        // for the first viewpoint.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewDetailNewActivity.class.getName(), next.getComponent().getClassName());
        // v9 is not in the test's input, so it must come from the server's first viewpoint and be
        // carried by the click.
        assertEquals("v9", next.getStringExtra("v_id"));
    }

    @Test
    public void bindingAnAccountOpensTheBrokerList() {
        // No serve here: the test only presses the bind button and inspects the Intent it starts.
        MyAccountOpenStatusActivity activity = Robolectric.buildActivity(MyAccountOpenStatusActivity.class).setup().get();
        View bind = activity.findViewById(R.id.btn_account_bangding);
        bind.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenAccountBrokerListActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing type extra fails this check instead of
        // passing.
        assertEquals(3, next.getIntExtra("type", 0));
    }

    @Test
    public void contestantDynamicsListTheBoughtContestants() throws Exception {
        serve();

        ContestantDynamicActivity activity = Robolectric.buildActivity(ContestantDynamicActivity.class).setup().get();
        // Index 0 of the fragment manager is taken as the bought-contestants tab.
        Fragment bought = activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = bought.getView().findViewById(R.id.recycler_list);
        await(() -> list.getAdapter().getItemCount() > 0);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("红队", ((TextView) row.itemView.findViewById(R.id.tv_zd)).getText().toString());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.tv_subscribe).getVisibility());
    }

    @Test
    public void purchasedContestantTradesShowEachTrade() throws Exception {
        serve();

        MsgPurchasedGetContestantActivity activity = Robolectric.buildActivity(MsgPurchasedGetContestantActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rl_view_list);
        await(() -> list.getAdapter().getItemCount() > 0);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("浦发银行(sh600000)", ((TextView) row.itemView.findViewById(R.id.tv_stock)).getText().toString());
        // The expected text is the format resource filled with 100, so it tracks the resource's
        // wording instead of a fixed sentence.
        assertEquals(activity.getString(R.string.msg_purchased_dynamic_buy_buy, "100"),
                ((TextView) row.itemView.findViewById(R.id.tv_today_mc)).getText().toString());
    }

    @Test
    public void tradeDetailListsThePlansTradesOfTheStockAndOpensItsTalk() throws Exception {
        serve();
        // pln_id and symbol choose whose trades load; the same pln_id must later come back as
        // relation_id on the talk Intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeDynamicDetailActivity.class)
                .putExtra("pln_id", "12").putExtra("symbol", "sh600000");

        TradeDynamicDetailActivity activity = Robolectric.buildActivity(TradeDynamicDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        await(() -> list.getAdapter().getItemCount() > 0);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("浦发银行 sh600000", ((TextView) row.itemView.findViewById(R.id.tv_trade_stock)).getText().toString());
        activity.findViewById(R.id.rl_goto_talk).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MsgPlanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("relation_id"));
    }
}
