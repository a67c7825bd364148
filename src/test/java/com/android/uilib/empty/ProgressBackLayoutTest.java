/*
 * Builds a ProgressBackLayout in code around one content view and switches it to the error state
 * and back. It checks which child is shown and which listener callbacks the error page's two
 * buttons fire.
 */
package com.android.uilib.empty;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.uilib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The loading frame of full screens: the error page offers a retry and a way back, and a retry
 * or content hides the other states.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressBackLayoutTest {

    @Test
    public void errorPageRetriesAndGoesBack() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        ProgressBackLayout layout = new ProgressBackLayout(activity);
        View content = new FrameLayout(activity);
        layout.addView(content);
        // Called by hand because the layout is built in code, not inflated; the content view is
        // added before this call.
        layout.onFinishInflate();
        // Records the order of callbacks: the refresh button must fire onRefresh and the back
        // button onBackPressed, in click order.
        final StringBuilder calls = new StringBuilder();
        layout.setOnRefreshListener(new ProgressBackLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                calls.append("refresh;");
            }

            @Override
            public void onBackPressed() {
                calls.append("back;");
            }
        });

        layout.showError();
        assertEquals(View.GONE, content.getVisibility());
        layout.findViewById(R.id.tv_refresh).performClick();
        layout.findViewById(R.id.iv_back).performClick();
        assertEquals("refresh;back;", calls.toString());

        layout.showContent();
        assertEquals(View.VISIBLE, content.getVisibility());
        // The error page is taken as the grandparent of its refresh button.
        View errorPage = (View) layout.findViewById(R.id.tv_refresh).getParent().getParent();
        assertEquals(View.GONE, errorPage.getVisibility());
    }
}
