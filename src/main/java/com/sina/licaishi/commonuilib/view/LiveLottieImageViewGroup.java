/*
 * Shows a circular avatar that can carry a live badge: a coloured ring around the image plus a
 * small round container at the bottom centre holding a Lottie animation. The constructor builds
 * both children in code and starts in the live look. normalStatus and liveStatus then switch
 * between the plain and live looks by changing the ring, the avatar's bottom margin and the badge
 * visibility.
 */
package com.sina.licaishi.commonuilib.view;

import de.hdodenhof.circleimageview.CircleImageView;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.sina.licaishi.commonuilib.R;

public class LiveLottieImageViewGroup extends FrameLayout {

    private CircleImageView imageView;
    private RelativeLayout container;

    public LiveLottieImageViewGroup(@NonNull Context context) {
        this(context, null);
    }

    public LiveLottieImageViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveLottieImageViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are given in dp, scaled by density and truncated. At density 3 the ring is 6 px,
        // the bottom margin 15 px, the badge 48 px and the animation 36 px.
        float density = context.getResources().getDisplayMetrics().density;
        imageView = new CircleImageView(context);
        imageView.setBorderColor(Color.parseColor("#FF4400"));
        imageView.setBorderWidth((int) (2 * density));
        imageView.setBorderOverlay(true);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The badge is 16 dp tall and anchored to the bottom, so this 5 dp margin leaves 11 dp of
        // the badge overlapping the avatar's lower edge.
        layoutParams.setMargins(0, 0, 0, (int) (5 * density));
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.drawable.avatar_default);
        container = new RelativeLayout(context);
        int size = (int) (16 * density);
        LayoutParams layoutParams1 = new LayoutParams(size, size);
        layoutParams1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        container.setLayoutParams(layoutParams1);
        container.setBackgroundResource(R.drawable.white_stroke_theme_solid);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With a null parent the inflater drops any layout params from the XML root, which is why
        // explicit 12 dp params are set below.
        LottieAnimationView animationView = (LottieAnimationView) layoutInflater.inflate(R.layout.live_lottie_view, null, false);


        int lottieViewSize = (int) (12 * density);
        RelativeLayout.LayoutParams lottieViewLayoutParams = new RelativeLayout.LayoutParams(lottieViewSize, lottieViewSize);
        lottieViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        animationView.setLayoutParams(lottieViewLayoutParams);
        // Adding the avatar first puts the badge container above it in drawing order.
        addView(imageView);
        container.addView(animationView);
        addView(container);
    }

    public CircleImageView getImageView() {
        return imageView;
    }

    /**
     * Sets both border width and colour to 0 and removes the bottom margin, so the avatar fills
     * the whole frame with no ring, and the badge is hidden.
     */
    public void normalStatus() {
        imageView.setBorderWidth(0);
        imageView.setBorderColor(0);
        LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        container.setVisibility(GONE);
    }

    /**
     * Works like normalStatus() but keeps a 2 dp ring in the given colour.
     */
    public void normalStatus(int borderColor) {
        float density = getResources().getDisplayMetrics().density;
        imageView.setBorderColor(borderColor);
        imageView.setBorderWidth((int) (2 * density));
        LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        container.setVisibility(GONE);
    }

    public void liveStatus() {
        float density = getResources().getDisplayMetrics().density;
        imageView.setBorderColor(Color.parseColor("#FF4400"));
        imageView.setBorderWidth((int) (2 * density));
        // Reapplying the params through setLayoutParams requests a new layout, so the 5 dp gap
        // takes effect.
        imageView.setBorderOverlay(true);
        LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, (int) (5 * density));
        imageView.setLayoutParams(layoutParams);
        container.setVisibility(VISIBLE);
    }
}
