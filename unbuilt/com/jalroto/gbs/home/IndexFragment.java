/*
 * Shows index quotes in two three-column grids, one for mainland indices and one for HK indices
 * followed by US indices, and keeps them live through a quote subscription. onResume builds a
 * payload from the three symbol lists, registers a listener and sends it, and onPause sends the
 * same payload as an unsubscribe and drops the listener. Quotes from the listener are posted onto
 * the view and re-delivered through the event bus. There onNewQuote maps each quote id to a grid
 * position and refreshes that cell. Bus registration spans onViewCreated to onDestroyView.
 */
package com.jalroto.gbs.home;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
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
import com.jalroto.gbs.home.adapter.IndexItemRecycleAdapter;
import com.jalroto.gbs.home.entity.SubArrayNew;
import com.jalroto.util.EventBusHolder;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IndexFragment extends BaseFragment {
    private static final String TAG = "IndexFragment";
    private static final String[] MAIN_PLATES_TYPE = {"I", "I", "I", "I", "I", "I", "I", "I", "I"};
    private static final String[] US_PLATES_SYMBOLS = {"dji", "inx", "ixic"};
    private static final String[] HK_PLATES_SYMBOLS = {"hkHSI", "hkHSCEI", "hkHSCCI"};
    /**
     * Starts empty and is replaced in onCreateView by a fixed-size list over MAIN_PLATES_SYMBOLS.
     * While it is empty, onResume skips subscribing and both quote handlers ignore input.
     */
    List<String> symbols = new ArrayList<>();
    private static final String[] MAIN_PLATES_SYMBOLS = {"sh000001", "sz399001", "sz399006", "sh000300", "sh000016", "sh000905"};
    private View contentView;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewOther;
    private IndexItemRecycleAdapter indexItemRecycleAdapter;
    private IndexItemRecycleAdapter otherItemAdapter;
    private List<String> HKSymbols = new ArrayList<>();
    private List<String> USSymbols = new ArrayList<>();

    private SubArrayNew mSubArray;

    /**
     * onProcess drops the quote when the fragment has no view. Otherwise it posts the quote to the
     * view, so the bus event is delivered from the view's message queue rather than from the
     * calling thread.
     */
    QuoteListener mQuoteListener = new QuoteListener() {

        @Override
        public void onProcess(Command cmd, Quote quote) {
            Log.d(TAG, "onProcess");
            if (symbols == null || symbols.size() <= 0) {
                return;
            }
            if (getView() == null) {
                return;
            }

            getView().post(() -> EventBusHolder.getBus().post(new HomeEvent.NewQuoteEvent(quote)));
        }

        @Override
        public void onFailure() {
            Log.d(TAG, "onFailure");
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The symbol lists are assigned only on first inflation, together with the cached view.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_index, container, false);
            symbols = Arrays.asList(MAIN_PLATES_SYMBOLS);
            HKSymbols = Arrays.asList(HK_PLATES_SYMBOLS);
            USSymbols = Arrays.asList(US_PLATES_SYMBOLS);
            initView(contentView);
        }
        return contentView;
    }

    private void initView(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.rv_index);
        recyclerViewOther = (RecyclerView) v.findViewById(R.id.rv_hk_us);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        GridLayoutManager gridLayoutManagerOther = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        gridLayoutManagerOther.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerViewOther.setLayoutManager(gridLayoutManagerOther);
        // Each adapter gets its item count up front: 6 for the mainland grid and 3 + 3 = 6 for the
        // HK and US grid, with a second argument of 0 or 1 telling the two apart.
        indexItemRecycleAdapter = new IndexItemRecycleAdapter(getActivity(), symbols.size(), 0);
        recyclerView.setAdapter(indexItemRecycleAdapter);
        otherItemAdapter = new IndexItemRecycleAdapter(getActivity(), HKSymbols.size() + USSymbols.size(), 1);
        recyclerViewOther.setAdapter(otherItemAdapter);
        // One Intent is shared by both buttons, and each click overwrites its "type" extra before
        // starting the activity: 0 from tv_more, 1 from tv_more_other.
        Intent intent = new Intent(getActivity(), DomesticIndexActivity.class);
        v.findViewById(R.id.tv_more).setOnClickListener(v1 -> {
            intent.putExtra("type", 0);
            startActivity(intent);
        });
        v.findViewById(R.id.tv_more_other).setOnClickListener(v1 ->{
            intent.putExtra("type", 1);
            startActivity(intent);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (symbols != null && symbols.size() > 0) {
            subscribeQuote();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Has no effect if subscribeQuote never built a payload.
        unSubscribeQuote();
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusHolder.getBus().register(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHolder.getBus().unregister(this);
    }

    @Subscribe
    public void onNewQuote(HomeEvent.NewQuoteEvent event) {
        // The lists are searched in order (mainland, HK, then US), and the first match refreshes
        // one cell and returns. For example, "hkHSCEI" is absent from symbols and matches
        // HKSymbols at index 1. Its name is then replaced with the fixed label and cell 1 of
        // otherItemAdapter is refreshed.
        if(symbols == null || symbols.size() == 0) {
            return;
        }
        Quote quoteSnapshot = event.getQuote();
        for (int i = 0; i < symbols.size(); i++) {
            String symbol = symbols.get(i);
            if(symbol.equals(quoteSnapshot.quoteId)) {
                indexItemRecycleAdapter.refresh(i, quoteSnapshot);
                return;
            }
        }
        for (int i = 0; i < HKSymbols.size(); i++) {
            String symbol = HKSymbols.get(i);
            if(symbol.equals(quoteSnapshot.quoteId)) {
                // Index 0 keeps the name carried by the quote; indexes 1 and 2 get fixed labels
                // written onto the quote object itself.
                if (i == 1) {
                    quoteSnapshot.quoteName = "国企指数";
                } else if (i == 2) {
                    quoteSnapshot.quoteName = "红筹指数";
                }
                otherItemAdapter.refresh(i, quoteSnapshot);
                return;
            }
        }
        // US indices follow the three HK indices in the shared adapter
        for (int i = 0; i < USSymbols.size(); i++) {
            String symbol = USSymbols.get(i);
            if(symbol.equals(quoteSnapshot.quoteId)) {
                // For example, "ixic" is at index 2 of USSymbols, so it refreshes cell 2 + 3 = 5.
                otherItemAdapter.refresh(i + 3, quoteSnapshot);
                return;
            }
        }
    }


    /**
     * prepareJson rebuilds mSubArray on every resume from the current lists. The listener is added
     * before the request is sent.
     */
    private void subscribeQuote() {
        prepareJson();
        if (mSubArray != null) {
            String json = mSubArray.toJson();
            QuoteProxy.getInstance().addListener(mQuoteListener);
            QuoteProxy.getInstance().send(PacketFactory.buildPacket(Command.SUBSCRIBE_QUOTE, json), null);
        }
    }

    /**
     * The payload carries the mainland, HK and US lists through the cn, hk and us setters of one
     * bean.
     */
    private void prepareJson() {
        mSubArray = new SubArrayNew();
        SubArrayNew.SubAryBean subArrayBean = new SubArrayNew.SubAryBean();
        subArrayBean.setCn(symbols);
        subArrayBean.setHk(HKSymbols);
        subArrayBean.setUs(USSymbols);
        mSubArray.setSubAry(subArrayBean);
    }

    private void unSubscribeQuote() {
        if (mSubArray != null) {
            // The unsubscribe request reuses the subscribe payload with its key renamed
            String json = mSubArray.toJson();
            json = json.replace("SubAry", "UnSubAry");
            // Both requests use Command.SUBSCRIBE_QUOTE, so the renamed key in the payload is what
            // marks this one as an unsubscribe.
            QuoteProxy.getInstance().send(PacketFactory.buildPacket(Command.SUBSCRIBE_QUOTE, json), null);
            // The listener is removed only after the unsubscribe request is sent.
            QuoteProxy.getInstance().removeListener(mQuoteListener);
        }
    }
}
