package com.android.uilib.widget.dialog.blurdialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog fragment shown over a blurred picture of the screen behind it: when it starts, the
 * activity's window is drawn at an eighth of its size and stretched back (with filtering) as the
 * dialog window's background, which blurs it.
 */
public class SupportBlurDialogFragment extends DialogFragment {

    private static final int DOWN_SCALE = 8;

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null || getActivity() == null) {
            return;
        }
        View behind = getActivity().getWindow().getDecorView();
        int width = Math.max(1, behind.getWidth() / DOWN_SCALE);
        int height = Math.max(1, behind.getHeight() / DOWN_SCALE);
        Bitmap small = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        canvas.scale(1f / DOWN_SCALE, 1f / DOWN_SCALE);
        behind.draw(canvas);
        BitmapDrawable blurred = new BitmapDrawable(getResources(), small);
        blurred.setFilterBitmap(true);
        window.setBackgroundDrawable(blurred);
    }
}
