package sina.com.cn.courseplugin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.bravelix.perofficial.LCSApp;
import sina.com.cn.courseplugin.R;
import standin.ApiStandIn;

/** A course opened from the marketing pages loads its detail, then plays in the player page with its summary. */
@RunWith(RobolectricTestRunner.class)
public class CoursePlayerActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void loadedCourseOpensInThePlayer() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        LCSApp.getInstance().init();
        Activity marketing = Robolectric.buildActivity(Activity.class).setup().get();
        CourseDetailLoadingActivity.start(marketing, "801");
        CourseDetailLoadingActivity loading = Robolectric.buildActivity(CourseDetailLoadingActivity.class,
                shadowOf(marketing).getNextStartedActivity()).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (!loading.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Intent player = shadowOf(loading).getNextStartedActivity();
        assertEquals(CoursePlayerActivity.class.getName(), player.getComponent().getClassName());

        CoursePlayerActivity activity = Robolectric.buildActivity(CoursePlayerActivity.class, player).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView summary = activity.findViewById(R.id.rv_summary);
        RecyclerView.Adapter adapter = summary.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(summary, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertTrue(texts(row.itemView).contains("看懂均线"));
    }
}
