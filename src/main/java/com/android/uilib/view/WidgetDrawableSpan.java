package com.android.uilib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.uilib.R;

/**
 * Shows a view (a chip inflated with no parent) in place of the text it covers: the view is
 * measured at its wanted size, drawn into a bitmap and the bitmap becomes the span's drawable.
 * Callers find the chip under a tap from the drawables' widths and read its word from getString().
 */
public class WidgetDrawableSpan extends ImageSpan {

    private final String string;

    public WidgetDrawableSpan(Context context, TextView view) {
        this(context, view, false);
    }

    /**
     * @param isFire marks a hot word: the chip shows the fire icon before its text
     */
    public WidgetDrawableSpan(Context context, TextView view, boolean isFire) {
        super(render(context, view, isFire));
        string = view.getText() == null ? "" : view.getText().toString();
    }

    private static Drawable render(Context context, TextView view, boolean isFire) {
        if (isFire) {
            Drawable fire = ContextCompat.getDrawable(context, R.drawable.uilib_search_fire);
            view.setCompoundDrawablesWithIntrinsicBounds(fire, null, null, null);
        }
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    /**
     * The word the chip shows.
     */
    public String getString() {
        return string;
    }
}
