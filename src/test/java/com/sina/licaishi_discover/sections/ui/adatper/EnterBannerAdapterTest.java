/*
 * Binds two banner pages into two holders from the same adapter. It then checks that each holder's
 * inner list still shows its own page's entry once the other page is bound.
 */
package com.sina.licaishi_discover.sections.ui.adatper;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.sina.licaishilibrary.model.TalkTopModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Each page of the entrance banner lists its own entries. */
@RunWith(RobolectricTestRunner.class)
public class EnterBannerAdapterTest {

    /**
     * Builds a page of one entry with the given title; singletonList makes the page a fixed
     * one-element list.
     */
    private static List<TalkTopModel> page(String title) {
        TalkTopModel entry = new TalkTopModel();
        entry.setTitle(title);
        return Collections.singletonList(entry);
    }

    @Test
    public void aPageKeepsItsEntriesWhenTheNextPageIsBound() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<TalkTopModel> first = page("资讯");
        List<TalkTopModel> second = page("直播");
        EnterBannerAdapter adapter = new EnterBannerAdapter(Arrays.asList(first, second));
        FrameLayout parent = new FrameLayout(activity);
        // Two separate holders stand for two banner pages that are alive at once.
        EnterBannerAdapter.EnterBannerHolder one = adapter.onCreateHolder(parent, 0);
        EnterBannerAdapter.EnterBannerHolder two = adapter.onCreateHolder(parent, 0);

        // Arguments are the holder, that page's entries, its position and the page count of two.
        // Binding the second page after the first is the case that would show a shared inner
        // adapter: the first holder would then read the second title.
        adapter.onBindView(one, first, 0, 2);
        adapter.onBindView(two, second, 1, 2);

        assertEquals("资讯", ((EnterItemAdapter) one.getItemEnterRv().getAdapter()).getData().get(0).getTitle());
        assertEquals("直播", ((EnterItemAdapter) two.getItemEnterRv().getAdapter()).getData().get(0).getTitle());
    }
}
