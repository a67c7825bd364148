package com.sina.lcs.quotation;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.ApiStandIn;

/**
 * The many-stocks-in-columns page: opened for a group, it names that group and shows one chart
 * cell per stock of the group, as the server lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStockMoreColumnActivityTest {

    @After
    public void tearDown() {
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void showsTheGroupsStocksAsCells() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        JsonObject group = server.store().get("optional_groups").getAsJsonArray().get(1).getAsJsonObject();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyStockMoreColumnActivity.class)
                .putExtra("group_id", group.get("group_id").getAsString());
        MyStockMoreColumnActivity activity = Robolectric.buildActivity(MyStockMoreColumnActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.rcList);
        TextView name = activity.findViewById(R.id.tvGroup);
        // the stocks (asked for on resume too) and the group's name (from the group list) come in two answers
        for (int i = 0; i < 250 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0 || name.length() == 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();

        assertEquals(group.get("group_name").getAsString(), name.getText().toString());
        // the group's own stocks
        assertEquals(server.store().get("optional_group_stocks." + group.get("group_id").getAsString() + ".list").getAsJsonArray().size(),
                list.getAdapter().getItemCount());
    }
}
