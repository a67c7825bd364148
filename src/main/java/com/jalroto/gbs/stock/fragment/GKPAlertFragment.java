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

/**
 * The chart's indicator picker: one row for the main chart's indicator ("title_tag_main", only on
 * the daily k-line, "title_tag_k1") and one for the sub chart's ("title_tag_sub"). Tapping a row
 * closes the picker and hands that row's indicator to its listener; tapping the background just
 * closes it.
 */
public class GKPAlertFragment extends DialogFragment {

    private IndicatorChooseListener mainListener;
    private IndicatorChooseListener subListener;

    public interface IndicatorChooseListener {
        void indicatorChoose(String indicator);
    }

    public void setIndicatorChooseListener(IndicatorChooseListener mainListener, IndicatorChooseListener subListener) {
        this.mainListener = mainListener;
        this.subListener = subListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gbs3_fragment_gkp_alert, container, false);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        TextView tvMain = view.findViewById(R.id.tv_gkp_main);
        TextView tvSub = view.findViewById(R.id.tv_gkp_sub);
        String main = args.getString("title_tag_main");
        String sub = args.getString("title_tag_sub");
        tvMain.setText(main);
        tvSub.setText(sub);
        tvMain.setVisibility(args.getBoolean("title_tag_k1") && !TextUtils.isEmpty(main) ? View.VISIBLE : View.GONE);
        tvSub.setVisibility(TextUtils.isEmpty(sub) ? View.GONE : View.VISIBLE);
        tvMain.setOnClickListener(GKPAlertFragment$$Lambda$1.lambdaFactory$(this, tvMain));
        tvSub.setOnClickListener(GKPAlertFragment$$Lambda$2.lambdaFactory$(this, tvSub));
        view.setOnClickListener(new GKPAlertFragment$1(this));
        return view;
    }

    static void _lambda$onCreateView$0(GKPAlertFragment fragment, TextView textView, View view) {
        fragment.dismiss();
        if (fragment.mainListener != null) {
            fragment.mainListener.indicatorChoose(textView.getText().toString());
        }
    }

    static void _lambda$onCreateView$1(GKPAlertFragment fragment, TextView textView, View view) {
        fragment.dismiss();
        if (fragment.subListener != null) {
            fragment.subListener.indicatorChoose(textView.getText().toString());
        }
    }
}
