/*
 * Opens FurtuneCircleListActivity with the extras group_id 7 and title 基金入门. It checks that the
 * title shows at once and that the list fills with two circles once the ApiStandIn answer arrives.
 * tearDown resets the process-wide host property and scheme.
 */
package sina.com.cn.courseplugin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.bravelix.perofficial.LCSApp;
import sina.com.cn.courseplugin.R;
import standin.ApiStandIn;

/** A column's fortune circles, opened with the column's id and title, list the circles of the group. */
@RunWith(RobolectricTestRunner.class)
public class FurtuneCircleListActivityTest {

    /**
     * Clears process-wide settings so that the next test does not inherit them.
     */
    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void listsTheCirclesOfTheColumn() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        LCSApp.getInstance().init();

        // As ActivityTurn2Control.turn2FortuneCircleList opens it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FurtuneCircleListActivity.class)
                .putExtra("group_id", "7").putExtra("title", "基金入门");
        FurtuneCircleListActivity activity = Robolectric.buildActivity(FurtuneCircleListActivity.class, open).setup().get();
        // The title comes from the intent extra, so it is checked before any answer arrives, with
        // no waiting.
        assertEquals("基金入门", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rc_furtune_circle_list);
        // Runs the main looper every 20 ms for up to 10 seconds until the adapter has any item. On
        // timeout the count check below fails.
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
