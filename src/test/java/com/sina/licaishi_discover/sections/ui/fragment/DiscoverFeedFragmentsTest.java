package com.sina.licaishi_discover.sections.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi_discover.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import standin.ApiStandIn;

/** The older discover feeds: the recommend feed (asks, views, adverts), the plans' trades feed, the news timeline and the home page that holds them. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFeedFragmentsTest {
    private ApiStandIn server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
    }

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void recommendFeedShowsAskViewAndAdRows() throws Exception {
        route("GET /app/homeDiscoverListNew", "discover", "{\"discovery\":["
                + "{\"type\":\"ask\",\"pub_time\":\"2020-01-02 10:00:00\",\"data\":{\"q_id\":\"5\",\"p_name\":\"李\","
                + "\"content\":\"银行股还能买吗\",\"a_summary\":\"可以分批\"}},"
                + "{\"type\":\"view\",\"pub_time\":\"2020-01-02 09:00:00\",\"data\":{\"v_id\":\"8\",\"is_paid\":\"1\",\"title\":\"看多券商\"}},"
                + "{\"type\":\"ad\",\"pub_time\":\"2020-01-02 08:00:00\",\"data\":{\"title\":\"新手礼包\"}}]}");
        View root = open(new Lcs_Discover_Recommend_fragment(), "新手礼包");
        assertNotNull(find(root, "银行股还能买吗"));
        assertNotNull(find(root, "可以分批"));
        assertNotNull(find(root, "看多券商"));
    }

    @Test
    public void tradesFeedShowsPlanRows() throws Exception {
        route("GET /app/hometransaction", "trades", "[{\"type\":\"plan\",\"pub_time\":\"2020-01-02 10:00:00\","
                + "\"data\":{\"pln_id\":3,\"name\":\"稳健一号\",\"curr_ror\":0.125,\"target_ror\":0.2,\"run_days\":\"30\","
                + "\"planner_info\":{\"name\":\"王\",\"p_uid\":\"9\"}}}]");
        View root = open(new Lcs_Discover_transaction_fragment(), "稳健一号");
        assertNotNull(find(root, "12.50%"));
        assertNotNull(find(root, "20.00%"));
        assertNotNull(find(root, "王"));
    }

    @Test
    public void timelineShowsDayRowsAndNews() throws Exception {
        route("GET /app/dynamicNews", "timeline", "[{\"id\":\"2\",\"content\":\"央行降准\",\"created_time\":\"2020-01-02 10:00:00\"},"
                + "{\"id\":\"1\",\"content\":\"券商走强\",\"created_time\":\"2020-01-01 09:30:00\"}]");
        View root = open(new Lcs_Discover_new_fragment(), "央行降准");
        assertNotNull(find(root, "2020-01-02"));
        assertNotNull(find(root, "2020-01-01"));
        assertNotNull(find(root, "券商走强"));
        assertNotNull(find(root, "已为您获取最新内容"));
    }

    @Test
    public void newHomeHoldsThreeTabsAndCountsNewRecommendations() throws Exception {
        route("GET /app/homePage", "newHome", "{\"last_ids\":\"9\",\"recommend\":["
                + "{\"type\":\"view\",\"viewDetail\":{\"id\":9,\"title\":\"看多\"}}]}");
        LcsNewHomeFragment home = new LcsNewHomeFragment();
        View root = open(home, "已更新1条新内容");
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) root.findViewById(R.id.lcs_home_viewpage)).getAdapter().getCount());
        assertNotNull(find(root, "快讯"));
    }

    @Test
    public void failedTradesRefreshSaysSo() throws Exception {
        JsonObject routes = server.store().get("routes").getAsJsonObject();
        routes.remove("GET /app/hometransaction");
        server.store().set("routes", routes);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new Lcs_Discover_transaction_fragment()).commitNow();
        long end = System.currentTimeMillis() + 10000;
        while (!toastShown("网络异常，无法刷新") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(toastShown("网络异常，无法刷新"));
    }

    private static boolean toastShown(String text) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            TextView message = toast.getView().findViewById(com.pelrezo.framework.R.id.tv_msg);
            if (message != null && text.equals(message.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    private void route(String path, String key, String json) {
        JsonObject routes = server.store().get("routes").getAsJsonObject();
        routes.add(path, JsonParser.parseString("{\"data\": \"" + key + "\"}"));
        server.store().set("routes", routes);
        server.store().set(key, JsonParser.parseString(json));
    }

    /** Adds the fragment and waits until a row shows the given text; answers the fragment's view. */
    private static View open(Fragment fragment, String text) throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.requireView();
        long end = System.currentTimeMillis() + 10000;
        while (find(root, text) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
            Thread.sleep(20);
        }
        assertNotNull(find(root, text));
        return root;
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
