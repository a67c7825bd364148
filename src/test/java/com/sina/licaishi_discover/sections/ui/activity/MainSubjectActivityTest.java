/*
 * Opens MainSubjectActivity against the local server and waits until its list has rows. It then
 * builds and binds the first row through the adapter directly to read its title and participant
 * text.
 */
package com.sina.licaishi_discover.sections.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi_discover.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

/** All subjects: each subject with how many take part. */
@RunWith(RobolectricTestRunner.class)
public class MainSubjectActivityTest {

    /**
     * Clears the host property and the scheme for later tests.
     */
    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void listsTheSubjects() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        MainSubjectActivity activity = Robolectric.buildActivity(MainSubjectActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        long end = System.currentTimeMillis() + 10000;
        // Rows appear only once the server's answer has been handled on the main looper.
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Creating the holder with the row's own view type and binding it directly avoids the need
        // for a layout pass.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("新能源", ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString());
        // The participant count is followed by a fixed suffix, so 1260 gives "1260人参与".
        assertEquals("1260人参与", ((TextView) row.itemView.findViewById(R.id.tv_desc)).getText().toString());
    }
}
