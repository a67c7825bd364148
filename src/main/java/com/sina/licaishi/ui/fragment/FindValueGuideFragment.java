/*
 * Shows a guide image in a dialog with no title and a transparent background, and closes the
 * dialog when the image is tapped.
 */
package com.sina.licaishi.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sina.licaishi.R;

public class FindValueGuideFragment extends DialogFragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is built in code instead of inflated: a frame that fills its parent and holds
        // a single image.
        FrameLayout rootLayout = new FrameLayout(getActivity());
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView imageView =new ImageView(getActivity());
        imageView.setImageResource(R.drawable.findvalue_guide_img);
        rootLayout.addView(imageView);
        // Only a tap on the image closes the dialog; taps elsewhere in the frame have no listener
        // here.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return rootLayout;
    }
}
