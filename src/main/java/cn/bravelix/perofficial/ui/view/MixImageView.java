/*
 * Shows either a Lottie animation or a static image in one frame. setImageUrl chooses by URL
 * suffix and makes only one of the two child views visible. onDetachedFromWindow stops an
 * animation that is still running.
 */
package cn.bravelix.perofficial.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.imageloader.GlideApp;

public class MixImageView extends FrameLayout {

    private ImageView imageView;
    private LottieAnimationView lottieAnimationView;

    public MixImageView(Context context) {
        this(context, null);
    }

    public MixImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MixImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this frame; both child views are looked up from that layout and must exist
        // in it.
        View content = LayoutInflater.from(context).inflate(R.layout.view_mix_image, this, true);
        lottieAnimationView = content.findViewById(R.id.lv_logo);
        imageView = content.findViewById(com.android.uilib.R.id.iv_logo);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A running animation has its repeat count dropped and is cancelled, so it does not keep
        // looping after the view leaves the window.
        if (lottieAnimationView != null) {
            if (lottieAnimationView.isAnimating()) {
                lottieAnimationView.setRepeatCount(0);
                lottieAnimationView.cancelAnimation();
            }
        }
    }

    public void setImageUrl(String imageUrl) {
        // A null or empty URL leaves whatever is currently shown.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // A ".json" suffix, as in "a/anim.json", is loaded as a Lottie file from the URL and
        // looped indefinitely; anything else, such as "x.png", goes to Glide.
        if (imageUrl.endsWith(".json")) {
            imageView.setVisibility(View.GONE);
            lottieAnimationView.setVisibility(View.VISIBLE);
            lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
            lottieAnimationView.setAnimationFromUrl(imageUrl);
            lottieAnimationView.playAnimation();
        } else {
            // Switching to a still image first stops any running animation before hiding its view.
            if (lottieAnimationView.isAnimating()) {
                lottieAnimationView.setRepeatCount(0);
                lottieAnimationView.cancelAnimation();
            }
            lottieAnimationView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // with(this) ties the Glide request to this view's lifecycle.
            GlideApp.with(this).load(imageUrl).into(imageView);
        }
    }
}
