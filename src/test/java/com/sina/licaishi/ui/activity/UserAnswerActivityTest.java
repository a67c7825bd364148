package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.fragment.UserAnswerFragment;
import com.sina.licaishi.ui.fragment.UserAnswerFragmented;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;

/**
 * The user's own questions, opened as the ask confirm page opens them, page between the asked
 * questions and the unlocked ones, starting on the asked ones.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAnswerActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void pagesBetweenAskedAndUnlockedQuestions() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // With no extras, the page must start on the asked questions at index 0.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UserAnswerActivity.class);
        UserAnswerActivity activity = Robolectric.buildActivity(UserAnswerActivity.class, open).setup().get();
        // One idle runs what setup posted to the main looper before the pager is read.
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = activity.findViewById(R.id.pager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(2, pages.getCount());
        assertEquals(0, pager.getCurrentItem());
        // getItem asks the adapter for the fragment of a position, so the check is on the type the
        // adapter supplies for each index.
        assertTrue(pages.getItem(0) instanceof UserAnswerFragment);
        assertTrue(pages.getItem(1) instanceof UserAnswerFragmented);
    }
}
