/*
 * Opens the stock picker in answer mode and waits for the server's hot stock SZ000001 to appear as
 * a row. It then picks that row and submits. The page must finish with RESULT_OK and a checkouts
 * list holding exactly that one stock. tearDown clears the host property and scheme the test set.
 */
package cn.bravelix.perofficial.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MOptionalModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.ApiStandIn;

/** Picking stocks for a question: the page offers the server's hot stocks, and a picked one goes back to the asking page. */
@RunWith(RobolectricTestRunner.class)
public class MyStockActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void aPickedHotStockGoesBack() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyStockActivity.class).putExtra("pageType", MyStockActivity.TYPE_ANSWER_STOCK);
        MyStockActivity activity = Robolectric.buildActivity(MyStockActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.search_stock_list);
        long end = System.currentTimeMillis() + 10000;
        int last = -1;
        // Each round idles the looper, then measures with unspecified specs and lays the list out
        // at 1000 by 4000 so its rows exist as children; a row's index is kept once its code reads
        // SZ000001. If none does within 10 seconds, last stays -1, getChildAt(-1) yields no row
        // and the click below throws.
        while (last < 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            list.measure(0, 0);
            list.layout(0, 0, 1000, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView code = list.getChildAt(i).findViewById(R.id.tv_stock_code);
                if (code != null && "SZ000001".equals(code.getText().toString())) last = i;
            }
        }
        list.getChildAt(last).performClick();
        activity.findViewById(R.id.tv_submit).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<MOptionalModel> picked = (List<MOptionalModel>) shadowOf(activity).getResultIntent().getSerializableExtra("checkouts");
        assertEquals(1, picked.size());
        // The row shows the code as SZ000001, while the returned model's symbol is the lower-case
        // sz000001.
        assertEquals("sz000001", picked.get(0).getSymbol());
    }
}
