package com.jalroto.gbs.stock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jalroto.gbs.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * The offer shown when a GKP (高控盘) main indicator is picked without permission: one button
 * opens the offer page ("H5"), the other closes the offer ("CLOSE"). Either way the dialog goes
 * and the listener hears the tag. {@link #ALERT_FROM} tells whether the offer came from the daily
 * k-line indicator choice.
 */
public class GKPMainFragment extends DialogFragment {

    public static final String ALERT_FROM = "alert_from";

    private ClickListener mListener;

    public interface ClickListener {
        void onClick(String tag);
    }

    public void setmListener(ClickListener listener) {
        this.mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gbs_fragment_gkp_main, container, false);
        view.findViewById(R.id.tv_gkp_open).setOnClickListener(OpenClickListener.create(this));
        view.findViewById(R.id.iv_gkp_close).setOnClickListener(CloseClickListener.create(this));
        return view;
    }

    static void onOpenClick(GKPMainFragment fragment, View view) {
        fragment.dismiss();
        if (fragment.mListener != null) {
            fragment.mListener.onClick("H5");
        }
    }

    static void onCloseClick(GKPMainFragment fragment, View view) {
        fragment.dismiss();
        if (fragment.mListener != null) {
            fragment.mListener.onClick("CLOSE");
        }
    }

    /**
     * Click listener that keeps the fragment and passes each click to its {@link #onOpenClick}
     * handler, inside click tracing.
     */
    @NBSInstrumented
    static final class OpenClickListener implements View.OnClickListener {
        private final GKPMainFragment fragment;

        private OpenClickListener(GKPMainFragment fragment) {
            this.fragment = fragment;
        }

        public static View.OnClickListener create(GKPMainFragment fragment) {
            return new OpenClickListener(fragment);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            GKPMainFragment.onOpenClick(this.fragment, view);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Click listener that keeps the fragment and passes each click to its {@link #onCloseClick}
     * handler, inside click tracing.
     */
    @NBSInstrumented
    static final class CloseClickListener implements View.OnClickListener {
        private final GKPMainFragment fragment;

        private CloseClickListener(GKPMainFragment fragment) {
            this.fragment = fragment;
        }

        public static View.OnClickListener create(GKPMainFragment fragment) {
            return new CloseClickListener(fragment);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            GKPMainFragment.onCloseClick(this.fragment, view);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
