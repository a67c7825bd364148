/*
 * Shows a full-screen, non-cancelable dialog with a title, content text, close icon, a top image
 * or Lottie animation, a split line and two bottom buttons. It hands those views out through the
 * CurrencyDialogInterf getters so an outside logic object can fill them. Showing leads to
 * onCreateView, which inflates the layout, binds every view in init and then fires the rendering
 * listener; onResume later sizes the window to the display. The getters return null until
 * onCreateView has run.
 */
package com.sina.licaishilibrary.ui.dialog;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishilibrary.R;
import com.sina.licaishilibrary.interf.CurrencyDialogInterf;
import com.sina.licaishilibrary.interf.ViewRenderingCompleteListener;

/**
 * 通用的弹窗，包含图片、标题、内容、左右两侧按钮  弹窗
 */
@NBSInstrumented
public class CurrencyBottomButtonDialog extends DialogFragment implements CurrencyDialogInterf{

    private TextView tv_title;
    private TextView tv_content;
    private ImageView iv_close;
    private ImageView iv_topimage;
    private RelativeLayout rl_top_imagelayout;
    private View split_line;
    private View ll_bg;
    private TextView leftButton;
    private TextView rightButton;
    private int screenWidth;
    private int screenHeight;
    /**
     * Guards onResume so the window is resized only on the first resume, not each time the dialog
     * comes back from the background.
     */
    private boolean first = true;
    public View iv_img;
    private ViewRenderingCompleteListener listener;//View加载完成
    private LottieAnimationView mTopLottie;

    @Override
    public void onResume() {
        super.onResume();
        if (first) {
            // screenWidth and screenHeight are filled by init during onCreateView, which runs
            // before onResume; on a 1080x2340 display the window becomes 1080x2340 pixels.
            getDialog().getWindow().setLayout(screenWidth, screenHeight);
            first = false;
        }
    }

    private void init(View view) {
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the display metrics in pixels; getActivity() must be non-null here, which holds
        // while the fragment is creating its view.
        WindowManager wm = (WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        tv_title = view.findViewById(R.id.tv_dialog_title);
        tv_content = view.findViewById(R.id.tv_dialog_content);
        iv_close = view.findViewById(R.id.iv_close);
        iv_topimage = view.findViewById(R.id.iv_img);
        leftButton = view.findViewById(R.id.tv_left);
        rightButton = view.findViewById(R.id.tv_right);
        rl_top_imagelayout = view.findViewById(R.id.rl_top_imagelayout);
        split_line = view.findViewById(R.id.split_line);
        mTopLottie = view.findViewById(R.id.iv_img_lottie);
        ll_bg = view.findViewById(R.id.ll_bg);
    }

    /**
     * Resolves the theme's actionBarSize attribute in pixels: tv.data of a fresh TypedValue is 0,
     * so the activity's own theme is read; the result is 0 with no activity and -1 when the
     * attribute is not set.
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
            // Recycling in finally returns the TypedArray even if the dimension lookup throws.
            a.recycle();
        }
        return actionBarSize;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The transparent window background lets only the inflated layout draw;
        // requestWindowFeature has to come before setContentView, or Android throws.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        View v = inflater.inflate(R.layout.currency_bottom_button_dialog_layout, null);
        init(v);
        getDialog().setContentView(v);
        // With cancel disabled, back presses and outside touches leave the dialog open, so it is
        // closed by calling closeDialog or dismiss.
        setCancelable(false);
        // The listener must be set before show, or the callback is skipped here. It
        // runs synchronously after init, so the callback sees every view.
        if (listener != null) {
            listener.renderingComplete();//完成渲染view
        }
        // The content is already attached to the dialog itself, so the fragment's default view is
        // returned instead of v.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public TextView getTitleTV(){
        return tv_title;
    }

    @Override
    public TextView getContentTV(){
        return tv_content;
    }

    @Override
    public ImageView getTopImageView(){
        return iv_topimage;
    }

    @Override
    public ImageView getCloseIV(){
        return iv_close;
    }

    @Override
    public View getBackgroundView(){
        return ll_bg;
    }

    @Override
    public Activity getCurrActivity() {
        return getActivity();
    }

    @Override
    public TextView getLeftButton() {
        return leftButton;
    }

    @Override
    public TextView getRightButton() {
        return rightButton;
    }

    @Override
    public void closeDialog() {
        dismiss();
    }

    @Override
    public void showDialog(FragmentManager fm) {
        // Uses an empty tag, so findFragmentByTag cannot tell two such dialogs apart.
        show(fm, "");
    }

    @Override
    public RelativeLayout getTopImageLayout() {
        return rl_top_imagelayout;
    }

    @Override
    public View getSplitLine() {
        return split_line;
    }

    @Override
    public void setViewRenderingCompleteListener(ViewRenderingCompleteListener l) {
        // Stored for the next onCreateView; a listener set after the view already exists is never
        // called.
        listener = l;
    }

    /**
     * Exposed so CurrencyDialogLogic can show a .json top image as a Lottie animation in place of
     * iv_topimage.
     */
    public LottieAnimationView getmTopLottie() {
        return mTopLottie;
    }

}
