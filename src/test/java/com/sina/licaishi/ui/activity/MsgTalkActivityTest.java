package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertTrue;

import android.widget.HeaderViewListAdapter;

import com.android.uilib.listview.LoadMoreListView;
import com.sina.licaishi.R;

import cn.bravelix.perofficial.ui.adapter.MsgTalkAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

/** The talk notifications page opens on its message list. */
@RunWith(RobolectricTestRunner.class)
public class MsgTalkActivityTest {

    @Before
    public void setUp() throws Exception {
        ApiStandIn.start(0);
    }

    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void opensOnItsMessageList() {
        MsgTalkActivity activity = Robolectric.buildActivity(MsgTalkActivity.class).setup().get();
        Object adapter = ((LoadMoreListView) activity.findViewById(R.id.listview_loadmore)).getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        assertTrue(adapter instanceof MsgTalkAdapter);
    }
}
