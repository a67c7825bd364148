/* Stand-in for the account-opening SDK's CustomButton (com.jalvirex.android.widget, not in the tree):
 * a Button whose background is a rounded shape filled with a colour and outlined in a colour
 * resource. */
package com.jalvirex.android.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

public class CustomButton extends AppCompatButton {

    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fill colour, outline colour resource, corner radius and outline width (both in px). */
    public void setBgcDrawable(int color, int strokeColorRes, int radius, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, ContextCompat.getColor(getContext(), strokeColorRes));
        setBackground(drawable);
    }
}
