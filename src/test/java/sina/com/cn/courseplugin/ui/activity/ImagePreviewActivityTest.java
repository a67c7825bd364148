/*
 * Opens ImagePreviewActivity on three pictures at index 1. It checks that the pager starts there
 * and that the tv_pager counter shows the page, counted from one, out of the total, following the
 * pager as it moves.
 */
package sina.com.cn.courseplugin.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sina.licaishi.commonuilib.ninegridview.ImageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import sina.com.cn.courseplugin.R;

/**
 * A fortune circle dynamic's pictures in the full-screen preview: it opens at the tapped picture
 * and its counter follows the pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {

    @Test
    public void opensAtTappedPictureAndCounts() {
        ArrayList<ImageInfo> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ImageInfo info = new ImageInfo();
            // Local file URLs that do not exist keep image loading off the network; only the pager
            // and the counter are checked.
            info.bigImageUrl = "file:///nonexistent/p" + i + ".png";
            images.add(info);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class)
                .putExtra("IMAGE_INFO", images)
                .putExtra("CURRENT_ITEM", 1);
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();

        TextView counter = activity.findViewById(R.id.tv_pager);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        // Index 1 of 3 shows as 2/3, counted from one.
        assertEquals("2/3", counter.getText().toString());
        // No looper is run after setCurrentItem, so the counter must already read 3/3 when the
        // call returns.
        pager.setCurrentItem(2);
        assertEquals("3/3", counter.getText().toString());
    }
}
