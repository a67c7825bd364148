/*
 * Connects a TabIndicator to a ViewPager whose minimal PagerAdapter supplies three empty pages and
 * their titles. The test then taps the third title and checks that the pager moved and the
 * selected text colour moved with it. The selected colour is read from the first title before the
 * tap, because the pager starts at item 0.
 */
package com.sina.licaishi.commonuilib.indicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabIndicatorTest {

    @Test
    public void tappingATitleTurnsThePagerAndMovesTheSelection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] titles = {"观点", "问答", "直播"};
        ViewPager pager = new ViewPager(activity);
        // Each page is a bare View added to the container and returned as its own key, which is
        // why isViewFromObject compares identity.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            // These titles are what the indicator shows as tab texts after setupWithViewPager.
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        LinearLayout root = new LinearLayout(activity);
        TabIndicator indicator = new TabIndicator(activity);
        root.addView(indicator);
        root.addView(pager);
        activity.setContentView(root);
        // The adapter is already set and both views sit in the activity's content when the
        // indicator is bound.
        indicator.setupWithViewPager(pager);

        // The tab texts are reached by position: the indicator's first child, that child's second
        // child, then one TextView per title in order. A change to the indicator's view tree
        // breaks these casts.
        ViewGroup row = (ViewGroup) ((ViewGroup) indicator.getChildAt(0)).getChildAt(1);
        TextView first = (TextView) row.getChildAt(0);
        TextView third = (TextView) row.getChildAt(2);
        assertEquals("直播", third.getText().toString());
        int selectedColor = first.getCurrentTextColor();
        third.performClick();
        // Tapping the text for index 2 makes it the pager's current item; the selected colour then
        // sits on the third text and leaves the first.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(selectedColor, third.getCurrentTextColor());
        assertNotEquals(selectedColor, first.getCurrentTextColor());
    }
}
