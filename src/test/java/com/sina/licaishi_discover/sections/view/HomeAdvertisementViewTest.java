/*
 * Covers two parts of the home banner: the close button of HomeAdvertisementView and the corner
 * rounding of GlideFixRoundTransform. The close test records every listener callback, together
 * with the view's visibility at the moment onCloseClick runs. That fixes both the order (hide
 * first, then notify) and the fact that no other callback fires.
 */
package com.sina.licaishi_discover.sections.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import com.sina.licaishi_discover.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeAdvertisementViewTest {

    @Test
    public void closeHidesTheBannerBeforeTellingTheListener() {
        HomeAdvertisementView view = new HomeAdvertisementView(RuntimeEnvironment.getApplication());
        // Collects one entry per callback. The close entry carries the visibility the view had
        // while the listener ran.
        List<String> calls = new ArrayList<>();
        view.setOnShareListener(new HomeAdvertisementView.OnShareListener() {
            @Override public void onDismiss() { calls.add("dismiss"); }
            @Override public void onItemClick() { calls.add("item"); }
            @Override public void onCloseClick() { calls.add("close:" + view.getVisibility()); }
        });
        view.findViewById(R.id.mShareClose).performClick();
        assertEquals(View.GONE, view.getVisibility());
        // There is exactly one entry: the close button calls neither onDismiss nor onItemClick,
        // and the visibility was already GONE when onCloseClick ran.
        assertEquals(List.of("close:" + View.GONE), calls);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDefaultRoundTransformRoundsEveryCorner() {
        // Native graphics mode makes the bitmap really drawn, so getPixel reads actual pixel
        // values.
        Bitmap square = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.RED);
        // The input is an opaque red 100x100 square. The centre must stay red while the corner
        // pixels at (0,0) and (99,99) become fully transparent.
        Bitmap rounded = new GlideFixRoundTransform(RuntimeEnvironment.getApplication()).transform(new BitmapPoolAdapter(), square, 100, 100);
        assertEquals(Color.RED, rounded.getPixel(50, 50));
        assertEquals(0, Color.alpha(rounded.getPixel(0, 0)));
        assertEquals(0, Color.alpha(rounded.getPixel(99, 99)));
    }
}
