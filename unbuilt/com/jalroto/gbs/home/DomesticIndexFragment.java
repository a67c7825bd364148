/*
 * Shows market index quotes in a RecyclerView and keeps them updated from a quote stream. The
 * "type" argument picks the symbols: 0 gives nine mainland indices, and any other value gives
 * three Hong Kong then three US indices. On resume it subscribes through QuoteProxy, and on pause
 * it sends the matching unsubscribe. Incoming quotes are posted as bus events, and onNewQuote
 * refreshes the row whose position in quotes matches the quote id.
 */
package com.jalroto.gbs.home;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisalio.gbs.quote.PacketFactory;
import com.prisalio.gbs.quote.QuoteProxy;
import com.prisalio.gbs.quote.listener.QuoteListener;
import com.prisalio.gbs.quote.model.Quote;
import com.prisalio.gbs.quote.network.Command;
import com.jalroto.gbs.R;
import com.sina.lcs.aquote.application.BaseFragment;
import com.jalroto.gbs.home.adapter.DomesticIndexAdapter;
import com.jalroto.gbs.home.entity.SubArrayNew;
import com.jalroto.util.EventBusHolder;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DomesticIndexFragment extends BaseFragment {
    private static final String TAG = "DomesticIndexFragment";
    private static final String[] MAIN_PLATES_TYPE = {"I", "I", "I", "I", "I", "I", "I", "I", "I"};
    /**
     * Order here is the row order for type 0, since a symbol's index in quotes is the adapter
     * position it refreshes.
     */
    private static final String[] MAIN_PLATES_SYMBOLS = {"sh000001", "sz399001", "sz399006", "sh000300", "sh000016",  "sh000905", "sz399005","sh000010","sh000009"};
    private static final String[] US_PLATES_SYMBOLS = {"dji", "inx", "ixic"};
    private static final String[] HK_PLATES_SYMBOLS = {"hkHSI", "hkHSCEI", "hkHSCCI"};
    /**
     * Kept across view re-creation: inflation, quotes and the adapter are set up only the first
     * time.
     */
    private View contentView;
    private RecyclerView recyclerView;
    /**
     * Stays 0, the mainland set, when no arguments or no "type" key are supplied.
     */
    private int type;
    private DomesticIndexAdapter adapter;
    private SubArrayNew mSubArray;


    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            type = args.getInt("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_domestic_index, container, false);
            if (type == 0) {
                quotes = Arrays.asList(MAIN_PLATES_SYMBOLS);
            }else {
                // Hong Kong symbols go first, so rows 0–2 are Hong Kong and rows 3–5 US.
                quotes = new ArrayList<>();
                for (int i = 0; i < HK_PLATES_SYMBOLS.length; i++) {
                    quotes.add(HK_PLATES_SYMBOLS[i]);
                }
                for (int i = 0; i < US_PLATES_SYMBOLS.length; i++) {
                    quotes.add(US_PLATES_SYMBOLS[i]);
                }
            }
            initView(contentView);
        }
        return contentView;
    }

    private void initView(View contentView) {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_index);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is sized from quotes, 9 or 6 rows, so quotes must be filled before initView
        // runs.
        adapter = new DomesticIndexAdapter(getActivity(), quotes.size(), type);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaced in onCreateView; while it is still empty, onResume skips subscribing.
     */
    List<String> quotes = new ArrayList<>(9);

    @Override
    public void onResume() {
        super.onResume();
        if (quotes != null && quotes.size() > 0) {
            subscribeQuote();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unSubscribeQuote();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration spans onViewCreated to onDestroyView, so events reach onNewQuote only while
        // the view and adapter exist.
        EventBusHolder.getBus().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHolder.getBus().unregister(this);
    }

    /**
     * 行情
     */
    @Subscribe
    public void onNewQuote(HomeEvent.NewQuoteEvent event) {
        if (quotes == null || quotes.size() == 0) return;
        Quote quote = event.getQuote();
        // Example: for type 0, "sz399006" sits at index 2, so its quote becomes adapter.refresh(2,
        // quote); ids not in quotes are ignored and only the first match is refreshed.
        for (int i = 0; i < quotes.size(); i++) {
            if (quotes.get(i).equals(quote.quoteId)) {
                // These two Hong Kong indices get a display name set before the row updates.
                if ("hkHSCEI".equals(quote.quoteId)) {
                    quote.quoteName="国企指数";
                }else if ("hkHSCCI".equals(quote.quoteId)) {
                    quote.quoteName="红筹指数";
                }
                adapter.refresh(i, quote);
                break;
            }
        }
    }

    QuoteListener mQuoteListener = new QuoteListener() {
        @Override
        public void onProcess(Command command, Quote quote) {
            Log.d(TAG, "onProcess");
            // Posting through the view runs the bus event on the UI thread where the adapter is
            // touched; with no view, the quote is dropped.
            if (quotes != null && quotes.size() > 0 && getView() != null) {
                getView().post(() -> EventBusHolder.getBus().post(new HomeEvent.NewQuoteEvent(quote)));
            }
        }

        @Override
        public void onFailure() {
            Log.d(TAG, "onFailure");
        }
    };

    private void subscribeQuote() {
        // prepareJson always assigns mSubArray, so the check below passes after this call.
        prepareJson();
        if (mSubArray != null) {
            String subStr = mSubArray.toJson();
            QuoteProxy.getInstance().addListener(mQuoteListener);
            QuoteProxy.getInstance().send(PacketFactory.buildPacket(Command.SUBSCRIBE_QUOTE, subStr), null);
        }
    }

    private void prepareJson() {
        mSubArray = new SubArrayNew();
        SubArrayNew.SubAryBean mSubAry = new SubArrayNew.SubAryBean();
        // Mainland symbols go in cn; otherwise the us and hk lists come straight from the arrays.
        if (type == 0) {
            mSubAry.setCn(quotes);
        }else {
            mSubAry.setUs(Arrays.asList(US_PLATES_SYMBOLS));
            mSubAry.setHk(Arrays.asList(HK_PLATES_SYMBOLS));
        }
        mSubArray.setSubAry(mSubAry);
    }

    private void unSubscribeQuote() {
        // Null when the fragment never subscribed, in which case nothing is sent.
        if (mSubArray != null) {
            // The unsubscribe payload is the last subscribe JSON with "SubAry" renamed "UnSubAry",
            // so it names exactly the subscribed symbols, sent under the same command.
            String subStr = mSubArray.toJson().replace("SubAry", "UnSubAry");
            QuoteProxy.getInstance().send(PacketFactory.buildPacket(Command.SUBSCRIBE_QUOTE, subStr), null);
            QuoteProxy.getInstance().removeListener(mQuoteListener);
        }
    }
}
