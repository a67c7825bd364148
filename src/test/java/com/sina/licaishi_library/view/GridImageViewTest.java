/*
 * Builds a GridImageView in a Robolectric activity and gives it three picture urls with a maximum
 * of two cells. It lays the grid out at 300 by 300 pixels and taps the second cell. The started
 * intent must target ImagePreviewActivity with the tapped index and the full list of three, so
 * pictures beyond the visible cells still reach the preview.
 */
package com.sina.licaishi_library.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import sina.com.cn.courseplugin.ui.activity.ImagePreviewActivity;

/** A post's picture grid shows at most its maximum of cells and opens the preview at the tapped picture. */
@RunWith(RobolectricTestRunner.class)
public class GridImageViewTest {
    @Test
    public void tappedCellOpensThePreviewOfAllPicturesAtThatCell() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GridImageView grid = new GridImageView(activity);
        activity.setContentView(grid, new ViewGroup.LayoutParams(300, 300));
        grid.setMaxSize(2);
        grid.init(100, Arrays.asList("u0", "u1", "u2"), 3);
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 300);
        // Runs work posted to the main looper during setup and layout before the children are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).performClick();

        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("CURRENT_ITEM", -1));
        assertEquals(3, ((List<?>) preview.getSerializableExtra("IMAGE_INFO")).size());
    }
}
