package com.sina.lcs.aquote.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrezo.framework.util.CacheUtil;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;

/**
 * The add-stock page: with an empty search box it lists the stocks searched before, and says so
 * when there are none.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStockSelectedActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void listsTheSearchHistory() throws Exception {
        ApiStandIn.start(0);
        CacheUtil.saveString(RuntimeEnvironment.getApplication(), "his_search_stock",
                "[{\"name\":\"示例银行\",\"symbol\":\"sh600000\",\"type\":\"11\",\"status\":2}]");
        MyStockSelectedActivity page = Robolectric.buildActivity(MyStockSelectedActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView tip = page.findViewById(R.id.search_result_tip);
        ListView list = page.findViewById(R.id.search_stock_list);
        assertEquals("历史搜索:", tip.getText().toString());
        assertEquals(View.VISIBLE, list.getVisibility());
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_stock);
        assertEquals("示例银行", name.getText().toString());
    }

    @Test
    public void saysWhenThereIsNoHistory() throws Exception {
        ApiStandIn.start(0);
        MyStockSelectedActivity page = Robolectric.buildActivity(MyStockSelectedActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView hint = page.findViewById(R.id.tv_hind);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("暂无历史记录", hint.getText().toString());
    }
}
