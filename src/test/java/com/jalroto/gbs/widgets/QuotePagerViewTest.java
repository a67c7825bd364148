/*
 * Gives a QuotePagerView an adapter of three bare pages and checks its indicator. There is one dot
 * per page, the selected dot is at full alpha and the others at half, and the selected index is
 * kept in currentIndex.
 */
package com.jalroto.gbs.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalroto.gbs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuotePagerViewTest {

    @Test
    public void aDotPerIndexPageAndTheSelectedPageIsRemembered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QuotePagerView view = new QuotePagerView(activity);
        activity.setContentView(view);
        // Each page is a plain View that serves as its own key, so isViewFromObject compares by
        // identity and destroyItem removes that same view.
        view.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 3; }
            @Override public boolean isViewFromObject(@NonNull View v, @NonNull Object o) { return v == o; }
            @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
            @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object o) {
                container.removeView((View) o);
            }
        });

        ViewGroup dots = view.findViewById(R.id.vp_quote_choose_indicator);
        assertEquals(3, dots.getChildCount());
        // Page 0 is selected once the adapter is set, so its dot starts at alpha 1. The delta of 0
        // demands an exact match.
        assertEquals(1f, dots.getChildAt(0).getAlpha(), 0f);

        ((ViewPager) view.findViewById(R.id.vp_quote_choose)).setCurrentItem(2);
        // Read with no looper idling, so setCurrentItem itself must update the index and dots. Dot
        // 0 drops to 0.5 as dot 2 rises to 1.
        assertEquals(2, view.currentIndex);
        assertEquals(1f, dots.getChildAt(2).getAlpha(), 0f);
        assertEquals(0.5f, dots.getChildAt(0).getAlpha(), 0f);
    }
}
