/*
 * Shows an index picker as a full-width dialog, pinned either below a set of top views or above
 * one bottom view, with a tab for each name and a quote block for the picked index. onCreateView
 * builds the tabs and finds the quote views; bindTabs and bindQuote then fill them from the shared
 * position and quote fields. Both binders return early until the views exist, so setPosition,
 * resetData and refreshData may be called before or after the dialog shows. placeWindow runs from
 * onStart and whenever the anchor views change, and it does nothing while there is no dialog
 * window.
 */
package com.nortevio.chart.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.nortevio.chart.R;
import com.nortevio.chart.listener.IndexChartClickListener;
import com.prisalio.gbs.quote.model.Quote;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * The index picker under (type 1, below the views given to setTopView) or over (type 2, above the
 * view given to setBottomView) a page: a tab per index name and the picked index's price, change
 * and change rate, which the page hands in with refreshData. Tapping the quote tells the listener
 * the index's code; picking a tab tells the tab listener its position.
 */
public class IndexPopupDialog extends DialogFragment {

    /**
     * This is called after the fragment's own dismiss handling has run.
     */
    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    /** Shown below the page's top views. */
    public static final int TYPE_TOP = 1;
    /** Shown above the page's bottom view. */
    public static final int TYPE_BOTTOM = 2;

    /**
     * The no-argument constructor keeps this empty list, so no tabs are built.
     */
    private List<String> names = new ArrayList<>();
    private int type = TYPE_TOP;
    /**
     * An index into names; a value outside it leaves the name blank and no tab selected.
     */
    private int position;
    /**
     * Null means there is no data yet, and every quote field shows "--".
     */
    private Quote quote;
    private IndexChartClickListener listener;
    private OnDismissListener onDismissListener;
    private OnTabSelectedListener onTabSelectedListener;
    /**
     * An empty array by default, so the loop in placeWindow needs no null check.
     */
    private View[] topViews = new View[0];
    private View bottomView;

    private LinearLayout tabContainer;
    private TextView nameView;
    private TextView priceView;
    private TextView changeView;
    private TextView percentView;

    public IndexPopupDialog() {
    }

    /**
     * Null names become an empty list. Any type other than TYPE_BOTTOM is placed as TYPE_TOP,
     * through the else branch of placeWindow.
     */
    public IndexPopupDialog(Context context, List<String> names, int type) {
        this.names = names == null ? new ArrayList<>() : names;
        this.type = type;
    }

    public void setListener(IndexChartClickListener listener) {
        this.listener = listener;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    /** The views the dialog opens below (the lowest of their bottom edges). */
    public void setTopView(View... views) {
        // A null argument becomes an empty array; if the dialog is already showing, it is placed
        // again at once.
        topViews = views == null ? new View[0] : views;
        placeWindow();
    }

    /** The view the dialog opens above. */
    public void setBottomView(View view) {
        bottomView = view;
        placeWindow();
    }

    public int getPosition() {
        return position;
    }

    /** Marks the tab at position as picked and shows its name. */
    public void setPosition(int position) {
        // There is no range check here, and the tab listener is not told; only a tab tap does
        // that. The current quote is kept until resetData or refreshData replaces it.
        this.position = position;
        bindTabs();
        bindQuote();
    }

    /** Clears the quote (a new index was picked and its quote has not come yet). */
    public void resetData() {
        quote = null;
        bindQuote();
    }

    /** Shows the picked index's newest quote. */
    public void refreshData(Quote quote) {
        this.quote = quote;
        bindQuote();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The title feature is removed before any content is set, and a touch outside the window
        // closes the dialog.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_index_popup, container, false);
        tabContainer = root.findViewById(R.id.ll_index_tabs);
        nameView = root.findViewById(R.id.tv_index_name);
        priceView = root.findViewById(R.id.tv_index_price);
        changeView = root.findViewById(R.id.tv_index_change);
        percentView = root.findViewById(R.id.tv_index_percent);
        // The code is passed on only once a quote with a quoteId has arrived; before that, a tap
        // does nothing.
        root.findViewById(R.id.ll_index_quote).setOnClickListener(v -> {
            if (listener != null && quote != null && quote.quoteId != null) {
                listener.onChartClicked(quote.quoteId);
            }
        });
        // The tabs share the width equally. Each captures its own index for its click handler.
        for (int i = 0; i < names.size(); i++) {
            TextView tab = new TextView(inflater.getContext());
            tab.setText(names.get(i));
            tab.setGravity(Gravity.CENTER);
            final int index = i;
            // The dialog updates itself before the listener runs, so getPosition already returns
            // the new index inside the callback.
            tab.setOnClickListener(v -> {
                setPosition(index);
                if (onTabSelectedListener != null) {
                    onTabSelectedListener.onTabSelected(index);
                }
            });
            tabContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Binding here shows any position or quote that was set before the view existed.
        bindTabs();
        bindQuote();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists from here on, whereas earlier setTopView or setBottomView calls
        // returned without placing it.
        placeWindow();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    private void placeWindow() {
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        // The transparent window background leaves only the layout's own background visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int[] location = new int[2];
        // With bottom gravity, y is the distance from the bottom edge; a bottom bar 120 px tall
        // puts the dialog 120 px above the bottom. A null bottom view gives 0.
        if (type == TYPE_BOTTOM) {
            params.gravity = Gravity.BOTTOM;
            params.y = bottomView == null ? 0 : bottomView.getHeight();
        } else {
            // With top gravity, y is the lowest bottom edge on screen among the visible top views;
            // a bar at 0 that is 150 px tall and a tab row at 150 that is 100 px tall give 250.
            // Null and hidden views are skipped, and if none is visible, y is 0.
            params.gravity = Gravity.TOP;
            int bottom = 0;
            for (View view : topViews) {
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    view.getLocationOnScreen(location);
                    bottom = Math.max(bottom, location[1] + view.getHeight());
                }
            }
            params.y = bottom;
        }
        window.setAttributes(params);
    }

    private void bindTabs() {
        if (tabContainer == null) {
            return;
        }
        // Every child is a tab TextView built in onCreateView; the picked tab gets dark text and
        // all the others grey.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabContainer.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? Color.parseColor("#333333") : Color.parseColor("#999999"));
        }
    }

    private void bindQuote() {
        if (nameView == null) {
            return;
        }
        // The name comes from names alone, so it shows even while the quote is empty.
        nameView.setText(position >= 0 && position < names.size() ? names.get(position) : "");
        // A zero previous close counts as no data, which also keeps the change-rate division below
        // from dividing by zero.
        if (quote == null || quote.PreClPri == 0) {
            priceView.setText("--");
            changeView.setText("--");
            percentView.setText("--");
            int color = ContextCompat.getColor(nameView.getContext(), R.color.black_equal);
            priceView.setTextColor(color);
            changeView.setTextColor(color);
            percentView.setTextColor(color);
            return;
        }
        // For example, a previous close of 10.00, a last price of 10.50 and 2 digits give "10.50",
        // "+0.50" and "+5.00%", all in the rise colour.
        double change = quote.LsPri - quote.PreClPri;
        int color = ContextCompat.getColor(nameView.getContext(),
                change > 0 ? R.color.red_rise : change < 0 ? R.color.green_fall : R.color.black_equal);
        // A negative value carries its own minus sign from scale, and zero shows no sign.
        String sign = change > 0 ? "+" : "";
        priceView.setText(scale(quote.LsPri, quote.decimalDigits));
        changeView.setText(sign + scale(change, quote.decimalDigits));
        percentView.setText(sign + scale(change / quote.PreClPri * 100, 2) + "%");
        priceView.setTextColor(color);
        changeView.setTextColor(color);
        percentView.setTextColor(color);
    }

    /**
     * BigDecimal.valueOf works from the double's shortest decimal form, so 1.235 rounds HALF_UP to
     * 1.24. Negative digit counts are treated as 0.
     */
    private static String scale(double value, int digits) {
        return BigDecimal.valueOf(value).setScale(Math.max(digits, 0), RoundingMode.HALF_UP).toPlainString();
    }
}
