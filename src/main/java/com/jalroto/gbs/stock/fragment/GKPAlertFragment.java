/*
 * Builds a two-row dialog from its arguments and routes each row's tap to one of two listeners set
 * by the caller. onCreateView copies the argument texts and flags into the rows, and each row gets
 * a tracing click listener that forwards to a static handler in this class. A handler first
 * dismisses the dialog, then reports the row's current text, so the listener receives the label as
 * displayed rather than a separate key. If no listener is set, a tap only closes the dialog.
 */
package com.jalroto.gbs.stock.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jalroto.gbs.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * The chart's indicator picker: one row for the main chart's indicator ("title_tag_main", only on
 * the daily k-line, "title_tag_k1") and one for the sub chart's ("title_tag_sub"). Tapping a row
 * closes the picker and hands that row's indicator to its listener; tapping the background just
 * closes it.
 */
public class GKPAlertFragment extends DialogFragment {

    /**
     * Receives the main row's text; may stay null, in which case a tap on that row only dismisses.
     */
    private IndicatorChooseListener mainListener;
    private IndicatorChooseListener subListener;

    /**
     * Called with the indicator text exactly as shown in the tapped row.
     */
    public interface IndicatorChooseListener {
        void indicatorChoose(String indicator);
    }

    /**
     * Either argument may be null; the handlers read these fields at tap time, so setting them any
     * time before a tap takes effect.
     */
    public void setIndicatorChooseListener(IndicatorChooseListener mainListener, IndicatorChooseListener subListener) {
        this.mainListener = mainListener;
        this.subListener = subListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gbs_fragment_gkp_alert, container, false);
        // Missing arguments are treated as an empty bundle, so both strings read as null and both
        // rows end up hidden.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        TextView tvMain = view.findViewById(R.id.tv_gkp_main);
        TextView tvSub = view.findViewById(R.id.tv_gkp_sub);
        String main = args.getString("title_tag_main");
        String sub = args.getString("title_tag_sub");
        tvMain.setText(main);
        tvSub.setText(sub);
        // The main row needs both the flag and a non-empty label: if "title_tag_k1" is false or
        // absent (getBoolean then yields false), the row is GONE even when a label is given.
        tvMain.setVisibility(args.getBoolean("title_tag_k1") && !TextUtils.isEmpty(main) ? View.VISIBLE : View.GONE);
        tvSub.setVisibility(TextUtils.isEmpty(sub) ? View.GONE : View.VISIBLE);
        // Each row listener keeps its own TextView so the handler can read the label when the tap
        // happens.
        tvMain.setOnClickListener(MainIndicatorClickListener.create(this, tvMain));
        tvSub.setOnClickListener(SubIndicatorClickListener.create(this, tvSub));
        // Taps on the root close the dialog; a tap on a row is taken by that row's own listener
        // instead.
        view.setOnClickListener(new BackgroundClickListener(this));
        return view;
    }

    /**
     * Dismisses before notifying, then passes the text that was set from "title_tag_main".
     */
    static void onMainIndicatorClick(GKPAlertFragment fragment, TextView textView, View view) {
        fragment.dismiss();
        if (fragment.mainListener != null) {
            fragment.mainListener.indicatorChoose(textView.getText().toString());
        }
    }

    /**
     * Same order as the main handler, but it reports the sub row's text to subListener.
     */
    static void onSubIndicatorClick(GKPAlertFragment fragment, TextView textView, View view) {
        fragment.dismiss();
        if (fragment.subListener != null) {
            fragment.subListener.indicatorChoose(textView.getText().toString());
        }
    }

    /**
     * Click listener holding the fragment and a TextView. It passes both to the fragment's
     * {@link #onMainIndicatorClick} handler, inside click tracing.
     */
    @NBSInstrumented
    static final class MainIndicatorClickListener implements View.OnClickListener {
        private final GKPAlertFragment fragment;
        private final TextView indicatorView;

        private MainIndicatorClickListener(GKPAlertFragment fragment, TextView textView) {
            this.fragment = fragment;
            this.indicatorView = textView;
        }

        public static View.OnClickListener create(GKPAlertFragment fragment, TextView textView) {
            return new MainIndicatorClickListener(fragment, textView);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            GKPAlertFragment.onMainIndicatorClick(this.fragment, this.indicatorView, view);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Click listener holding the fragment and a TextView. It passes both to the fragment's
     * {@link #onSubIndicatorClick} handler, inside click tracing.
     */
    @NBSInstrumented
    static final class SubIndicatorClickListener implements View.OnClickListener {
        private final GKPAlertFragment fragment;
        private final TextView indicatorView;

        private SubIndicatorClickListener(GKPAlertFragment fragment, TextView textView) {
            this.fragment = fragment;
            this.indicatorView = textView;
        }

        public static View.OnClickListener create(GKPAlertFragment fragment, TextView textView) {
            return new SubIndicatorClickListener(fragment, textView);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            GKPAlertFragment.onSubIndicatorClick(this.fragment, this.indicatorView, view);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Unlike the row listeners it has no factory, and it reports nothing to either listener; it
     * only closes the dialog.
     */
    @NBSInstrumented
    static class BackgroundClickListener implements View.OnClickListener {
        final GKPAlertFragment fragment;

        BackgroundClickListener(GKPAlertFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            this.fragment.dismiss();
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
