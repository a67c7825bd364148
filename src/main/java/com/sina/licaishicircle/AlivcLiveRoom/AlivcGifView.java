/*
 * Relative layout that inflates one layout into itself when constructed and hands out the image
 * view found in that layout, running the inflation again if the reference is still missing.
 */
package com.sina.licaishicircle.AlivcLiveRoom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sina.licaishicircle.R;

public class AlivcGifView extends RelativeLayout {
    private ImageView mGifImageView;

    public AlivcGifView(Context context) {
        super(context);
        initView();
    }


    private void initView() {
        // With attachToRoot set to true, the inflated children are added to this view and the
        // returned view is this layout itself; the inflater is taken from the application context.
        View view = LayoutInflater.from(getContext().getApplicationContext()).inflate(
                R.layout.lcs_alivc_control_view_layout, this, true);
        mGifImageView = (ImageView) view.findViewById(R.id.gif_iv);
    }

    public ImageView getmGifImageView() {
        // This branch runs only when the earlier lookup left the field null, and inflating again
        // adds another set of the layout's children to this view.
        if (mGifImageView == null) {
            initView();
        }
        return mGifImageView;
    }

}
