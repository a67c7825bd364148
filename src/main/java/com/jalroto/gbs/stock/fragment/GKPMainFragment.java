package com.jalroto.gbs.stock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jalroto.gbs.R;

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
        View view = inflater.inflate(R.layout.gbs3_fragment_gkp_main, container, false);
        view.findViewById(R.id.tv_gkp_open).setOnClickListener(GKPMainFragment$$Lambda$1.lambdaFactory$(this));
        view.findViewById(R.id.iv_gkp_close).setOnClickListener(GKPMainFragment$$Lambda$2.lambdaFactory$(this));
        return view;
    }

    static void _lambda$onCreateView$0(GKPMainFragment fragment, View view) {
        fragment.dismiss();
        if (fragment.mListener != null) {
            fragment.mListener.onClick("H5");
        }
    }

    static void _lambda$onCreateView$1(GKPMainFragment fragment, View view) {
        fragment.dismiss();
        if (fragment.mListener != null) {
            fragment.mListener.onClick("CLOSE");
        }
    }
}
