/*
 * Starts MyAccountActivity with BaseApp as the application class set by @Config. It checks that
 * the fragment in the trader_list_root container is a MyAccountMainFragment.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sina.licaishi.R;
import com.sina.licaishi.ui.fragment.MyAccountMainFragment;
import com.sina.licaishilibrary.BaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 我的股票账户 holds the account page in its list root. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class MyAccountActivityTest {

    @Test
    public void showsTheAccountPage() {
        MyAccountActivity activity = Robolectric.buildActivity(MyAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class)).setup().get();
        // findFragmentById returns null when the container holds no fragment, so a missing
        // fragment also fails the instanceof check.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.trader_list_root) instanceof MyAccountMainFragment);
    }
}
