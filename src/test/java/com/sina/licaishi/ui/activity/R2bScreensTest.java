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

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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

/** The older module's order list, news answers and account-opening choice (issue 16, r2b). */
@RunWith(RobolectricTestRunner.class)
public class R2bScreensTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    private static ApiStandIn serve(String route, String key, String json) throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        JsonObject routes = server.store().get("routes").getAsJsonObject();
        routes.add(route, JsonParser.parseString("{\"data\": \"" + key + "\"}"));
        server.store().set("routes", routes);
        server.store().set(key, JsonParser.parseString(json));
        return server;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void orderListShowsTheUsersOrders() throws Exception {
        serve("GET /apic1/orderList", "orders", "{\"total\":1,\"data\":[{\"order_no\":\"o1\",\"description\":\"购买计划\",\"price\":30,\"status\":1,\"c_time\":\"2026-12-01\"}]}");

        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        Fragment all = activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = all.getView().findViewById(R.id.recycler_view_ask);
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("购买计划", ((TextView) row.itemView.findViewById(R.id.tv_order_desc)).getText().toString());
        assertEquals(activity.getString(R.string.order_status_unpaid),
                ((TextView) row.itemView.findViewById(R.id.tv_order_status)).getText().toString());
    }

    @Test
    public void newsAnswersListTheViewpointsAndOpenOne() throws Exception {
        serve("GET /apic1/newDesc", "answers", "[{\"v_id\":\"v9\",\"title\":\"解读一\",\"ind_id\":\"1\",\"click\":\"3\"}]");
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
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewDetailNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v9", next.getStringExtra("v_id"));
    }

    @Test
    public void bindingAnAccountOpensTheBrokerList() {
        MyAccountOpenStatusActivity activity = Robolectric.buildActivity(MyAccountOpenStatusActivity.class).setup().get();
        View bind = activity.findViewById(R.id.btn_account_bangding);
        bind.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenAccountBrokerListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("type", 0));
    }

    @Test
    public void contestantDynamicsListTheBoughtContestants() throws Exception {
        serve("GET /apic1/buyDynamic", "bought", "{\"page\":1,\"pages\":1,\"data\":[{\"trade_id\":\"t1\",\"name\":\"张三\",\"image\":\"\",\"current_rate\":\"0.05\",\"team_name\":\"红队\",\"team_color\":\"#FF3300\",\"is_v\":0}]}");

        ContestantDynamicActivity activity = Robolectric.buildActivity(ContestantDynamicActivity.class).setup().get();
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
        serve("GET /apic1/mySubTrade", "trades", "{\"pageTotal\":1,\"data\":[{\"trade_id\":\"t1\",\"name\":\"张三\",\"image\":\"\",\"c_time\":\"2026-12-01 10:00:00\",\"symbol\":\"sh600000\",\"symbol_name\":\"浦发银行\",\"category\":\"1\",\"deal_price\":\"10.5\",\"deal_amount\":\"100\",\"wgt_before\":\"10\",\"wgt_after\":\"20\"}]}");

        MsgPurchasedGetContestantActivity activity = Robolectric.buildActivity(MsgPurchasedGetContestantActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rl_view_list);
        await(() -> list.getAdapter().getItemCount() > 0);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("浦发银行(sh600000)", ((TextView) row.itemView.findViewById(R.id.tv_stock)).getText().toString());
        assertEquals(activity.getString(R.string.msg_purchased_dynamic_buy_buy, "100"),
                ((TextView) row.itemView.findViewById(R.id.tv_today_mc)).getText().toString());
    }

    @Test
    public void tradeDetailListsThePlansTradesOfTheStockAndOpensItsTalk() throws Exception {
        serve("GET /apic1/stockHisDetail", "stock_trades", "{\"data\":[{\"stock_name\":\"浦发银行\",\"symbol\":\"sh600000\",\"c_time\":\"2026-12-01 10:00\",\"unlock\":1,\"wgt_before\":0.1,\"wgt_after\":0.2}]}");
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
