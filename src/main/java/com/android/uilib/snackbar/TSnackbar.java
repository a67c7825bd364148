package com.android.uilib.snackbar;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A banner that drops in at the top of a window (a message that arrived while the app is open):
 * a bold title over the message text. It goes away by itself after its duration; a tap runs the
 * click listener and closes it.
 */
public class TSnackbar {

    /** As the platform Snackbar: -2 stays until dismissed, -1 short, 0 long. */
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private static final long SHORT_MS = 1500;
    private static final long LONG_MS = 3500;

    private final ViewGroup parent;
    private final LinearLayout view;
    private final int duration;
    private View.OnClickListener clickListener;
    private final Runnable hide = this::dismiss;

    private TSnackbar(ViewGroup parent, CharSequence title, CharSequence content, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new LinearLayout(parent.getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.parseColor("#EE333333"));
        int pad = dp(12);
        view.setPadding(pad, dp(28), pad, pad);
        TextView titleView = new TextView(parent.getContext());
        titleView.setTextColor(Color.WHITE);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        view.addView(titleView);
        TextView contentView = new TextView(parent.getContext());
        contentView.setTextColor(Color.WHITE);
        contentView.setMaxLines(2);
        contentView.setText(content);
        view.addView(contentView);
        view.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
            dismiss();
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, parent.getResources().getDisplayMetrics());
    }

    /** A banner for the window that view belongs to (its decor view or root). */
    public static TSnackbar make(View view, CharSequence title, CharSequence content, int duration) {
        View root = view.getRootView();
        ViewGroup parent = root instanceof ViewGroup ? (ViewGroup) root : (ViewGroup) view;
        return new TSnackbar(parent, title, content, duration);
    }

    public TSnackbar setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
        return this;
    }

    public View getView() {
        return view;
    }

    public boolean isShown() {
        return view.getParent() != null;
    }

    public void show() {
        if (isShown()) {
            return;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        parent.addView(view, lp);
        if (duration != LENGTH_INDEFINITE) {
            view.postDelayed(hide, duration == LENGTH_SHORT ? SHORT_MS : duration > 0 ? duration : LONG_MS);
        }
    }

    public void dismiss() {
        view.removeCallbacks(hide);
        if (view.getParent() != null) {
            parent.removeView(view);
        }
    }
}
