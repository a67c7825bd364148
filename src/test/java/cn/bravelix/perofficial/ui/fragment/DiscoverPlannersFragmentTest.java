/*
 * Opens the planners tab by its ARouter path against the server from ApiStandIn.start and attaches
 * it to a bare activity. It then waits until the RecyclerView's adapter has rows and expects two.
 */
package cn.bravelix.perofficial.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

/** The discover planners tab, opened by its route, lists the planners of its first page. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverPlannersFragmentTest {

    @After
    public void tearDown() {
        // Resets the test-host property and the Retrofit scheme, which later tests in the JVM
        // would otherwise inherit.
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void theFirstPageListsItsPlanners() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        Fragment fragment = (Fragment) ARouter.getInstance().build("/library/discover/fragment/planners").navigation();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.getView().findViewById(R.id.rv);
        long end = System.currentTimeMillis() + 10000;
        // The load is asynchronous, so the main looper is idled every 20 ms until rows arrive or
        // 10 seconds pass. A timeout falls through to the assertion with zero rows.
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // This counts adapter rows, so a header or footer row added by the adapter would change
        // the expected two.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
