package com.nortevio.chart.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.nortevio.chart.dataCenter.QuoteProtoConverter;
import com.sina.lcs.co_quote_service.service.AbstractQuoteListener;
import com.sina.lcs.co_quote_service.service.QuoteWrap;
import com.sina.lcs.lcs_quote_service.proto.quote.DynaProto;
import com.sina.lcs.lcs_quote_service.proto.quote.StaticProto;
import com.sina.lcs.lcs_quote_service.proto.quote.StatisticsProto;

/**
 * Base of the quote pages of one instrument: inflates {@link #getFragLayoutId()} into
 * {@link #rootView}, lets {@link #stepAllViews} find the views and {@link #parseArgument} read
 * the page's arguments (the saved state instead when the page is restored, an empty bundle when
 * there are none). {@link #quoteListener}, subscribed by the page to the quote service, hands each
 * quote on as the static data, statistics and dyna messages to {@link #updateStatic},
 * {@link #updateStatistics} and {@link #updateDyna}, in that order.
 */
public abstract class AbsQuoteFrag extends Fragment {

    protected Context mContext;
    protected View rootView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected final AbstractQuoteListener quoteListener = new AbstractQuoteListener() {
        @Override
        public void onReceive(QuoteWrap quoteWrap) {
            if (!isAdded()) {
                return;
            }
            StaticProto.Static aStatic = QuoteProtoConverter.toStatic(quoteWrap);
            if (aStatic != null) {
                updateStatic(aStatic);
            }
            StatisticsProto.Statistics statistics = QuoteProtoConverter.toStatistics(quoteWrap);
            if (statistics != null) {
                updateStatistics(statistics);
            }
            DynaProto.Dyna dyna = QuoteProtoConverter.toDyna(quoteWrap);
            if (dyna != null) {
                updateDyna(dyna);
            }
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        int layoutId = getFragLayoutId();
        rootView = layoutId == 0 ? null : inflater.inflate(layoutId, container, false);
        stepAllViews(rootView, savedInstanceState);
        Bundle bundle;
        if (savedInstanceState != null && savedInstanceState.getBoolean("IS_RESTORE", false)) {
            bundle = savedInstanceState;
        } else {
            bundle = getArguments() == null ? new Bundle() : getArguments();
        }
        parseArgument(bundle);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    protected abstract int getFragLayoutId();

    protected abstract void stepAllViews(View view, Bundle savedInstanceState);

    protected abstract void parseArgument(Bundle bundle);

    /** The instrument's static data: name, price precision, trading sessions. */
    protected void updateStatic(StaticProto.Static aStatic) {
    }

    /** The instrument's statistics of the day: previous close, open, trading day. */
    protected void updateStatistics(StatisticsProto.Statistics statistics) {
    }

    /** The instrument's latest trading data. */
    protected void updateDyna(DynaProto.Dyna dyna) {
    }

    protected boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    protected void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /** Runs the task on the main thread. */
    protected void post(Runnable runnable) {
        if (runnable != null) {
            handler.post(runnable);
        }
    }

    protected void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            handler.postDelayed(runnable, delayMillis);
        }
    }

    protected void removeCallbacks(Runnable runnable) {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
