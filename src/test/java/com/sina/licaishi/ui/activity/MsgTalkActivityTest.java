/*
 * Opens the talk notifications page with the server running and the http scheme forced. It unwraps
 * the list adapter, waits until the adapter holds the server's two replies, and renders both rows.
 * The second row's parent text is checked against the server data. setUp and tearDown bracket each
 * test with the server start and with resetting the URL property and the scheme.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.android.uilib.listview.LoadMoreListView;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;

import cn.bravelix.perofficial.ui.adapter.MsgTalkAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.ApiStandIn;

/** The talk notifications page opens on its message list and shows the server's replies. */
@RunWith(RobolectricTestRunner.class)
public class MsgTalkActivityTest {

    @Before
    public void setUp() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
    }

    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void opensOnItsMessageList() throws Exception {
        MsgTalkActivity activity = Robolectric.buildActivity(MsgTalkActivity.class).setup().get();
        // A ListView with header or footer views hands back a HeaderViewListAdapter, so the
        // adapter it wraps is taken out before the type check.
        Object adapter = ((LoadMoreListView) activity.findViewById(R.id.listview_loadmore)).getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        assertTrue(adapter instanceof MsgTalkAdapter);
        MsgTalkAdapter talks = (MsgTalkAdapter) adapter;
        // Polls for at most 250 rounds of 20 ms, about five seconds of sleep. Each round runs
        // queued main-thread work before sleeping.
        for (int i = 0; i < 250 && talks.getCount() < 2; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, talks.getCount());
        // Row 0 is rendered before row 1, in the order a list would render them. Only row 1's view
        // is inspected.
        talks.getView(0, null, new FrameLayout(activity));
        TextView parent = talks.getView(1, null, new FrameLayout(activity)).findViewById(R.id.tv_talk_parent);
        assertEquals("新观点", parent.getText().toString());
    }
}
