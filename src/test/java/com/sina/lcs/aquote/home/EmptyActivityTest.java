/*
 * Robolectric test that launches EmptyActivity the way the app does, through handleLaunch from a
 * plain Activity, and then builds the page from the intent that call started. @Config makes
 * FrameworkApp the application for this run.
 */
package com.sina.lcs.aquote.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.pelrezo.framework.FrameworkApp;
import com.sina.licaishi.mock_trade.fragment.MockTradeSearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The generic fragment page: handleLaunch opens the named fragment under the given title, and a
 * fragment opened without arguments still gets an (empty) argument bundle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class EmptyActivityTest {

    @Test
    public void showsTheNamedFragmentUnderTheTitle() {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        String name = MockTradeSearchFragment.class.getName();
        // Robolectric does not run the started activity; getNextStartedActivity takes the intent
        // so the page is built from exactly the extras handleLaunch wrote.
        EmptyActivity.handleLaunch(opener, name, "查询", false, null);
        Intent intent = shadowOf(opener).getNextStartedActivity();

        EmptyActivity page = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();

        // The fragment is found by the class name that was passed in, so it was added under that
        // name as its tag.
        Fragment fragment = page.getSupportFragmentManager().findFragmentByTag(name);
        assertNotNull(fragment);
        // Passing null arguments to handleLaunch still leaves the fragment with a non-null bundle.
        assertNotNull(fragment.getArguments());
        assertEquals("查询", page.getToolbar().getTitle().toString());
    }
}
