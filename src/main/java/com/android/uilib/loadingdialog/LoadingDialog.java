/*
 * Builds the view in code at construction: a rounded, translucent panel with a spinner above a
 * text line, in a transparent window that taps outside do not close. The setters return this and
 * only store values, which show and finish read later. show restores the spinner and the loading
 * text each time it runs. loadSuccess and loadFailed hide the spinner, show their text and post a
 * delayed close on the main looper.
 */
package com.android.uilib.loadingdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small waiting dialog: it shows a spinner with the loading text, and loadSuccess / loadFailed
 * show the success or failure text and then close it. With setInterceptBack(true) the back key
 * does not close it while it loads.
 */
public class LoadingDialog {

    /** How fast the result is shown and the dialog closed. */
    public enum Speed {
        SPEED_ONE, SPEED_TWO
    }

    private final Dialog dialog;
    private final ProgressBar progressBar;
    private final TextView textView;
    private final LinearLayout content;
    private String loadingText = "";
    private String successText = "";
    private String failedText = "";
    private boolean interceptBack = true;
    private Speed speed = Speed.SPEED_ONE;
    /**
     * Used only to lengthen the close delay in finish.
     */
    private int repeatCount;

    public LoadingDialog(Context context) {
        dialog = new Dialog(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // 16 dp in pixels (48 at density 3.0); half of it becomes the corner radius.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.argb(200, 0, 0, 0));
        bg.setCornerRadius(padding / 2f);
        content.setBackground(bg);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        content.addView(progressBar);
        content.addView(textView);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Returning true consumes the key, so back is swallowed whenever interceptBack is true;
        // other keys go on to the dialog.
        dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && interceptBack);
    }

    public LoadingDialog setLoadingText(String text) {
        loadingText = text;
        return this;
    }

    public LoadingDialog setSuccessText(String text) {
        successText = text;
        return this;
    }

    public LoadingDialog setFailedText(String text) {
        failedText = text;
        return this;
    }

    public LoadingDialog setInterceptBack(boolean interceptBack) {
        this.interceptBack = interceptBack;
        return this;
    }

    public LoadingDialog setLoadSpeed(Speed speed) {
        this.speed = speed;
        return this;
    }

    /** How many extra times the result animation repeats before the dialog closes. */
    public LoadingDialog setRepeatCount(int repeatCount) {
        // A negative count is raised to 0, so the close delay is never shorter than one step.
        this.repeatCount = Math.max(0, repeatCount);
        return this;
    }

    /**
     * Changes only the text colour; the spinner keeps its own.
     */
    public LoadingDialog setDrawColor(int color) {
        textView.setTextColor(color);
        return this;
    }

    public void show() {
        progressBar.setVisibility(ProgressBar.VISIBLE);
        textView.setText(loadingText);
        dialog.show();
    }

    public void loadSuccess() {
        finish(successText);
    }

    public void loadFailed() {
        finish(failedText);
    }

    public void close() {
        dialog.dismiss();
    }

    private void finish(String text) {
        progressBar.setVisibility(ProgressBar.GONE);
        textView.setText(text);
        // SPEED_ONE waits 1000 ms and SPEED_TWO 500 ms, multiplied by repeatCount + 1; for
        // example, SPEED_TWO with repeatCount 2 closes after 1500 ms.
        long delay = (speed == Speed.SPEED_ONE ? 1000L : 500L) * (repeatCount + 1);
        // Posting to the main looper makes close run on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(this::close, delay);
    }
}
