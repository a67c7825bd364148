/* Stand-in for the Thinkive account-opening SDK's copy of PhotoView (com.jalvirex.fxc.open.base.widget.photoview,
 * not served): an ImageView that can be turned by a number of degrees. */
package com.jalvirex.fxc.open.base.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRotationBy(float degrees) {
        setRotation((getRotation() + degrees) % 360);
    }
}
