/*
 * Loads the coin-record list of AwardDetailFragment for user "u1" from a local server started
 * through ApiStandIn. The fragment is hosted in a plain FragmentActivity container. The test waits
 * for the records, then binds the first row itself to read its title and signed amount.
 */
package com.sina.lcs.lcs_integral_store.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.lcs_integral_store.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.ApiStandIn;

/**
 * The coin-record list: loads the user's records from the server and shows each with its title
 * (a won guess marked as such) and signed amount.
 */
@RunWith(RobolectricTestRunner.class)
public class AwardDetailFragmentTest {

    @Before
    public void plainHttpStandIn() {
        // The app starts ARouter once the user has agreed to the privacy policy; the store's
        // host service is looked up through it.
        ARouter.init(RuntimeEnvironment.getApplication());
        // The scheme is set to http through a static call for the local server; restoreScheme puts
        // it back to null after each test.
        RetrofitUtil.setScheme("http");
    }

    @After
    public void restoreScheme() {
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void showsTheUsersCoinRecordsFromTheServer() throws Exception {
        ApiStandIn.start(0);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        // The fragment is built through its Companion factory with the user id, and commitNow
        // creates its views at once.
        AwardDetailFragment fragment = AwardDetailFragment.Companion.newInstance("u1");
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();

        RecyclerView list = fragment.requireView().findViewById(R.id.rich_recyclerview_list);
        // Polls up to 250 times at 20 ms, about 5 seconds, until the server's answer fills the
        // list. The count stays 0 until then.
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        // With two records the empty-state view stays hidden.
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.linea_empty).getVisibility());

        // The first row is created and bound directly on the adapter, with the list as parent, so
        // its texts can be read without waiting for the list to lay out.
        RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(first, 0);
        assertEquals("竞猜(成功)", ((TextView) first.itemView.findViewById(R.id.text_title)).getText().toString());
        // A won guess carries the success label in its title and a plus-signed amount of 20.
        assertEquals("+20", ((TextView) first.itemView.findViewById(R.id.text_num)).getText().toString());
    }
}
