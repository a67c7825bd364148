/*
 * Builds HotPointActivity through the full Robolectric lifecycle and checks that its load-more
 * list has an adapter once setup returns. No server is started and nothing is awaited.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertNotNull;

import com.android.uilib.listview.LoadMoreListView;
import com.sina.licaishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hot point list opens with its view-point adapter on the list. */
@RunWith(RobolectricTestRunner.class)
public class HotPointActivityTest {

    @Test
    public void opensWithItsList() {
        // setup() runs create, start and resume, so anything the activity wires up in those
        // callbacks is in place before the list is looked up.
        HotPointActivity activity = Robolectric.buildActivity(HotPointActivity.class).setup().get();
        LoadMoreListView list = activity.findViewById(R.id.content_list);

        assertNotNull(list.getAdapter());
    }
}
