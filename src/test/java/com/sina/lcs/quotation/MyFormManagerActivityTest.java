/*
 * Starts ApiStandIn and saves a column list for the second group in the server's optional_groups.
 * It then opens the manager for that group and polls until the adapter is set. Finally it compares
 * the shown name with the server's data and counts the rows against the saved columns.
 */
package com.sina.lcs.quotation;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.MyStockConstantsKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.ApiStandIn;

/**
 * The header manager of a stock group: it loads the user's groups from the server, names the
 * group it was opened for and lists that group's columns that the user may move or hide (the
 * fixed ones are left out).
 */
@RunWith(RobolectricTestRunner.class)
public class MyFormManagerActivityTest {

    /**
     * Resets the scheme and the server address property, so a later test in the same JVM does not
     * reach this test's server.
     */
    @After
    public void tearDown() {
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void showsTheGroupAndItsMovableColumns() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // The group name and id are read from the server's own store, so the test follows whatever
        // data ApiStandIn serves rather than fixed values.
        String groupName = server.store().get("optional_groups").getAsJsonArray().get(1)
                .getAsJsonObject().get("group_name").getAsString();
        String groupId = server.store().get("optional_groups").getAsJsonArray().get(1)
                .getAsJsonObject().get("group_id").getAsString();
        MyStockConstantsKt.setMyStockGroupTitleJson(RuntimeEnvironment.getApplication(), groupId,
                "[{\"field\":\"name\",\"name\":\"名称\",\"is_selected\":1,\"is_disabled\":1},"
                        + "{\"field\":\"price\",\"name\":\"最新价\",\"is_selected\":1,\"is_disabled\":0},"
                        + "{\"field\":\"rate\",\"name\":\"涨跌幅\",\"is_selected\":0,\"is_disabled\":0}]");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFormManagerActivity.class)
                .putExtra("my_stock_group_id", groupId);
        MyFormManagerActivity activity = Robolectric.buildActivity(MyFormManagerActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.rv_myFormManager_activity);
        // Polls up to 250 times with 20 ms sleeps, about five seconds in all, and ends once the
        // adapter has been set. Idling the main looper each round delivers answers posted back
        // from the network thread.
        for (int i = 0; i < 250 && list.getAdapter() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();

        assertEquals(groupName, ((TextView) activity.findViewById(R.id.tv_groupNames_myForManager_activity)).getText().toString());
        // Three columns are saved for the group, and the expected count of 2 means one of them is
        // left out of the list.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
