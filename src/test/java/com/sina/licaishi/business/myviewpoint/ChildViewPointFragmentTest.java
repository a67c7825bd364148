/*
 * Hosts ChildViewPointFragment in a plain FragmentActivity, reads the three tab labels, then taps
 * a tab and checks the tab colours. The list shown is identified by the UIType argument of the
 * UserViewFragment in the id_content container. ApiStandIn is started before each test, and the
 * URL system property is cleared after it.
 */
package com.sina.licaishi.business.myviewpoint;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.bravelix.perofficial.ui.fragment.UserViewFragment;
import standin.ApiStandIn;

/**
 * The "my viewpoints" tab host: three tabs (followed, bought, unlocked) over one list, which each
 * tab rebuilds with its own kind (3, 1, 2); the chosen tab turns red.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildViewPointFragmentTest {

    @Before
    public void setUp() throws Exception {
        // Started before each test; tearDown clears its URL property so later tests don't inherit
        // it.
        ApiStandIn.start(0);
    }

    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void eachTabShowsItsListAndTurnsRed() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChildViewPointFragment fragment = new ChildViewPointFragment();
        // commitNow attaches the fragment at once; idling afterwards runs whatever it posted to
        // the main looper.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();

        TextView tab1 = fragment.requireView().findViewById(R.id.tab_1);
        TextView tab3 = fragment.requireView().findViewById(R.id.tab_3);
        assertEquals("已关注", tab1.getText().toString());
        assertEquals("已购买", ((TextView) fragment.requireView().findViewById(R.id.tab_2)).getText().toString());
        assertEquals("已解锁", tab3.getText().toString());
        // Before any tap, the first tab's kind, 3, is the one shown.
        assertEquals(3, shownKind(fragment));

        // The click may leave a child transaction pending; shownKind executes pending transactions
        // before reading.
        tab3.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, shownKind(fragment));
        // The chosen tab must match the red colour and the previously chosen tab must fall back to
        // color_808080.
        int red = activity.getResources().getColor(R.color.red_ff484a);
        assertEquals(red, tab3.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.color_808080), tab1.getCurrentTextColor());
    }

    /**
     * Executes pending child transactions so a tab's replacement is in place, then reads the int
     * UIType argument of the fragment in id_content; the cast fails if that fragment is not a
     * UserViewFragment.
     */
    private static int shownKind(ChildViewPointFragment fragment) {
        fragment.getChildFragmentManager().executePendingTransactions();
        Fragment shown = fragment.getChildFragmentManager().findFragmentById(R.id.id_content);
        return ((UserViewFragment) shown).requireArguments().getInt("UIType");
    }
}
