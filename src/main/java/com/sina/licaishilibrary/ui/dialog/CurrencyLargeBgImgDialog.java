/*
 * Shows a full-screen, non-cancelable dialog made of a large image, a Lottie animation view and a
 * close icon, with no text or buttons. Like the bottom-button dialog, onCreateView inflates the
 * layout, binds the views in init and fires the rendering listener, and onResume sizes the window
 * once to the display. Through CurrencyDialogInterf it exposes the plain image as the top image
 * and returns null for title, content, buttons, image layout and split line, so callers must
 * null-check those. Show and dismiss are overridden to commit with state loss allowed, so the
 * dialog can be shown or closed after the host has saved its state.
 */
package com.sina.licaishilibrary.ui.dialog;

import android.animation.Animator;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishilibrary.R;
import com.sina.licaishilibrary.interf.CurrencyDialogInterf;
import com.sina.licaishilibrary.interf.ViewRenderingCompleteListener;

import java.lang.reflect.Field;

/**
 * 通用的弹窗，大图片类型+关闭按钮，没有文字、没有标题
 */
@NBSInstrumented
public class CurrencyLargeBgImgDialog extends DialogFragment implements CurrencyDialogInterf {

    private ImageView iv_close;
    /**
     * The Lottie view bound to R.id.iv_img; getTopImageView returns iv_realimage instead, so
     * CurrencyDialogLogic's image loading lands there.
     */
    private LottieAnimationView iv_topimage;
    private ImageView iv_realimage;
    private View ll_bg;
    private int screenWidth;
    private int screenHeight;
    private boolean first = true;
    public View iv_img;
    private ViewRenderingCompleteListener listener;//View加载完成

    @Override
    public void onResume() {
        super.onResume();
        if (first) {
            // Runs once, after init has measured the display; later resumes keep the existing
            // size.
            getDialog().getWindow().setLayout(screenWidth, screenHeight);
            first = false;
        }
    }

    private void init(View view) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_topimage = (LottieAnimationView) view.findViewById(R.id.iv_img);
        iv_realimage = view.findViewById(R.id.iv_img_iv);
        ll_bg = view.findViewById(R.id.ll_bg);
    }

    /**
     * Loads the animation from a network URL and starts it; it must be called after onCreateView
     * has bound iv_topimage. Each call adds another logging listener, so after repeated calls
     * every event is logged once per call.
     */
    public void loadImage(String url) {
        iv_topimage.setAnimationFromUrl(url);

        iv_topimage.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.e("Currency", "====onAnimationStart=====");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.e("Currency", "=====onAnimationEnd====");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Log.e("Currency", "====onAnimationCancel=====");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Log.e("Currency", "====onAnimationRepeat=====");
            }
        });
        iv_topimage.playAnimation();
    }

    /**
     * Same lookup as in the bottom-button dialog: the theme's actionBarSize in pixels, 0 without
     * an activity and -1 when it is unset.
     */
    public int getActionBarSize() {
        Activity activity = getActivity();
        if (activity == null) {
            return 0;
        }
        TypedValue tv = new TypedValue();
        int actionBarSize = 0;
        int[] abSzAttr = new int[]{R.attr.actionBarSize};
        TypedArray a = activity.obtainStyledAttributes(tv.data, abSzAttr);
        try {
            actionBarSize = a.getDimensionPixelSize(0, -1);
        } finally {
            a.recycle();
        }
        return actionBarSize;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The transparent background and the no-title feature must be set before setContentView
        // attaches the inflated layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        View v = inflater.inflate(R.layout.currency_largebg_img_dialog_layout, null);
        init(v);
        getDialog().setContentView(v);
        setCancelable(false);
        // Fires synchronously after init, so a listener registered before show sees all views
        // bound.
        if (listener != null) {
            listener.renderingComplete();//完成渲染view
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public TextView getTitleTV() {
        return null;
    }

    @Override
    public TextView getContentTV() {
        return null;
    }

    @Override
    public ImageView getTopImageView() {
        // CurrencyDialogLogic takes its Lottie branch only for the bottom-button dialog, so here a
        // .json address is ignored, while gif and other addresses load into this view.
        return iv_realimage;
    }

    @Override
    public ImageView getCloseIV() {
        return iv_close;
    }

    @Override
    public View getBackgroundView() {
        return ll_bg;
    }

    @Override
    public Activity getCurrActivity() {
        return getActivity();
    }

    @Override
    public TextView getLeftButton() {
        return null;
    }

    @Override
    public TextView getRightButton() {
        return null;
    }

    @Override
    public void closeDialog() {
        // Goes through the overridden dismiss, so closing after the host saved its state does not
        // throw.
        dismiss();
    }

    @Override
    public void showDialog(FragmentManager fm) {
        // Routes to the overridden show below with an empty tag.
        show(fm, "");
    }

    @Override
    public RelativeLayout getTopImageLayout() {
        // CurrencyDialogLogic null-checks this before hiding the layout, so an empty "img" just
        // leaves nothing to hide.
        return null;
    }

    @Override
    public View getSplitLine() {
        return null;
    }

    @Override
    public void setViewRenderingCompleteListener(ViewRenderingCompleteListener l) {
        listener = l;
    }

    /**
     * Exposes the Lottie view for callers that play animations themselves; CurrencyDialogLogic
     * does not touch it for this class.
     */
    public LottieAnimationView getIv_topimage() {
        return iv_topimage;
    }

    /**
     * 通过反射重置本实例的mDismissed、mShownByMe字段，
     * 然后以允许状态丢失的方式提交添加事务
     */
    @Override
    public void show(@NonNull @org.jetbrains.annotations.NotNull FragmentManager manager, @Nullable @org.jetbrains.annotations.Nullable String tag) {
        // The superclass show is not called; if the fields cannot be found or set, the failure is
        // only printed and the add below still runs.
        try {
            Class aClass = null;
            aClass = Class.forName("androidx.fragment.app.DialogFragment");
            Object dialogFragmentObj = aClass.getConstructor().newInstance();
            Field mDismissedField = aClass.getDeclaredField("mDismissed");
            mDismissedField.setAccessible(true);
            mDismissedField.set(this, false);
            Field mShownByMeField = aClass.getDeclaredField("mShownByMe");
            mShownByMeField.setAccessible(true);
            mShownByMeField.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets the add go through even after the host saved its state; the
        // transaction is scheduled rather than run at once, so the views are bound only later,
        // when onCreateView runs.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // Allowing state loss keeps dismissing after onSaveInstanceState from throwing.
        dismissAllowingStateLoss();
    }
}
