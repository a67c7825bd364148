/*
 * Drives HomeLiveSubAdvanceNoticeFragment against the ApiStandIn server and reads the rows it
 * renders. The server is started and RetrofitUtil's scheme set to http before LCSApp is
 * initialised and the fragment is added. tearDown later resets the scheme and clears the URL
 * property, so the next test class does not inherit them. Rows arrive asynchronously, so the test
 * pumps the main looper until at least three adapter items exist, then lays the list out to get
 * bound view holders to read.
 */
package sina.com.cn.courseplugin.channnel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.LCSApp;

import com.pelrezo.framework.network.httpserver.RetrofitUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sina.com.cn.courseplugin.R;
import standin.ApiStandIn;

/**
 * The live page's advance notice tab, once chosen, lists the coming lives by day: each row its
 * time, title and planner, the first row of a day right under the day's header, the next ones
 * 21 dp apart.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLiveSubAdvanceNoticeFragmentTest {

    @After
    public void tearDown() {
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void noticeTabListsTheLivesByDay() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        LCSApp.getInstance().init();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeLiveSubAdvanceNoticeFragment notices = new HomeLiveSubAdvanceNoticeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, notices).commitNow();
        // as the live page's pager does when its notice tab is chosen
        notices.setUserVisibleHint(true);

        RecyclerView list = notices.requireView().findViewById(R.id.rv);
        long end = System.currentTimeMillis() + 10000;
        // Each pass runs the main-thread callbacks queued so far, then sleeps 20 ms so background
        // work can progress; after 10 seconds the loop gives up and the assertions below report
        // what is missing.
        while (list.getAdapter().getItemCount() < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Without a measure and layout pass the RecyclerView binds no view holders and
        // findViewHolderForAdapterPosition returns null; rows 0 to 2 must fit in this fixed 1080
        // by 1920 px viewport for the lookups below to succeed.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        String[][] rows = {{"20:00-21:00", "复盘本周行情", "王理财"}, {"21:30-22:30", "银行股还能买吗", "李分析"},
                {"10:00-11:00", "周末学K线", "王理财"}};
        // Rows 0 and 1 share a day and row 2 starts the next, so only row 1 carries the gap: 21 dp
        // converted with the screen density and rounded to whole pixels, e.g. 21 px at density 1.0
        // or 63 px at 3.0.
        int[] gaps = {0, Math.round(21 * activity.getResources().getDisplayMetrics().density), 0};
        for (int i = 0; i < rows.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView time = row.findViewById(R.id.tv_time);
            assertEquals(rows[i][0], time.getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
            assertEquals(rows[i][2], ((TextView) row.findViewById(R.id.tv_lcs_name)).getText().toString());
            assertEquals(gaps[i], ((ViewGroup.MarginLayoutParams) time.getLayoutParams()).topMargin);
        }
        // Only the second row's booking label is checked.
        assertEquals("已预约", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_pre)).getText().toString());
    }
}
