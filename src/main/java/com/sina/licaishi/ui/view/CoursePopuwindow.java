/*
 * Builds a popup from the course layout whose close button runs a listener supplied by the caller.
 * Its guide image starts an endless up-and-down animation as soon as the popup is built. The
 * constructor stores the context and the listener before calling init, because init attaches that
 * listener to the button. The popup is not shown here; the caller must show it.
 */
package com.sina.licaishi.ui.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.sina.licaishi.R;

public class CoursePopuwindow extends PopupWindow {

    private Context context;
    private View popview;
    private Button close;
    private ImageView iv_guid;

    private View.OnClickListener myOnClick;
    private LinearInterpolator linearInterpolator;

    /**
     * The listener is attached to the close button as given; a null listener leaves the button
     * with no click action.
     */
    public CoursePopuwindow(Activity context,View.OnClickListener myOnClick) {
        super(context);
        this.context = context;
        this.myOnClick = myOnClick;

        init();
    }

    @SuppressWarnings("ResourceType")
    private void init() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popview = inflater.inflate(R.layout.coursepopwinlayout, null);
        close = (Button)popview.findViewById(R.id.bt_close);
        iv_guid= (ImageView) popview.findViewById(R.id.iv_guid);

        close.setOnClickListener(myOnClick);


        setContentView(popview);
        setAnimationStyle(R.style.AnimBottom);
        // Touches outside the window are not handled as outside touches, so the popup does not
        // treat them as a reason to close.
        setOutsideTouchable(false);

        // 设置弹出窗体需要软键盘，
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The animation starts while the popup is being built, before it is shown, so it is
        // already running when the window appears.
        startAnimation();
    }

    public TranslateAnimation animation;

    public void startAnimation() {

        linearInterpolator = new LinearInterpolator();

        // Keyframes move the guide image from 4px above its place to 4px below and back, an 8px
        // travel each way.
        ObjectAnimator anim = ObjectAnimator.ofFloat(iv_guid, "translationY", new float[] { -4.0f, 4.0f,-4.0f });
        anim.setDuration(1500);
        // -1 is ValueAnimator.INFINITE and 2 is ValueAnimator.REVERSE. Each 1500 ms pass therefore
        // plays back to front, which looks the same because the path is symmetric. The animator is
        // held in a local variable, so nothing in this class can cancel it later.
        anim.setRepeatCount(-1);
        anim.setRepeatMode(2);
        anim.setInterpolator(linearInterpolator);
        anim.start();
    }

}
