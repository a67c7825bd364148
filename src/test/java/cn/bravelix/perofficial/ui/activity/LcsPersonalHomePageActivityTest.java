package cn.bravelix.perofficial.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import cn.bravelix.perofficial.dialog.LiveAdvanceNoticeListDialogFragment;
import standin.ApiStandIn;

/** The planner's page opened from the home feed's answer card: "show more" lists the planner's live notices. */
@RunWith(RobolectricTestRunner.class)
public class LcsPersonalHomePageActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void showMoreListsTheLiveNotices() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleProtocolUtils.getCommonModuleProtocol(host).turnToLcsHomePageActivity(host, "9001");
        LcsPersonalHomePageActivity page = Robolectric.buildActivity(LcsPersonalHomePageActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        await(() -> page.getSupportFragmentManager().findFragmentById(R.id.fl_container) != null
                && page.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView() != null);
        RecyclerView live = page.findViewById(R.id.recycler_view);
        await(() -> live.getAdapter().getItemCount() > 0);
        Fragment personal = page.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertEquals("周五复盘：消费龙头怎么看", ((TextView) personal.requireView().findViewById(R.id.tv_advance_title)).getText().toString());
        TextView more = personal.requireView().findViewById(R.id.tv_show_more);
        assertEquals(View.VISIBLE, more.getVisibility());

        more.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LiveAdvanceNoticeListDialogFragment notices = null;
        for (Fragment f : personal.getChildFragmentManager().getFragments()) {
            if (f instanceof LiveAdvanceNoticeListDialogFragment) notices = (LiveAdvanceNoticeListDialogFragment) f;
        }
        RecyclerView rows = notices.requireView().findViewById(R.id.rv);
        assertEquals(2, rows.getAdapter().getItemCount());
        RecyclerView.ViewHolder second = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(1));
        rows.getAdapter().bindViewHolder(second, 1);
        assertEquals("周日答疑：明年的仓位", ((TextView) second.itemView.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("已预约", ((TextView) second.itemView.findViewById(R.id.tv_subscribe)).getText().toString());
    }
}
