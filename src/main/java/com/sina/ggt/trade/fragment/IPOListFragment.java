/*
 * Shows the IPO offerings for the signed-in account and sends a tap on an entry to a trade screen
 * or a web page. onActivityCreated binds the views, wires the retry prompt, pull-to-refresh and
 * adapter click listeners, and then starts the first fetch. Each of these paths calls
 * getIPOListInfo, which requests the list with the current user token and feeds the result into
 * mIpoListAdapter and mPromptView. Prospectus links that contain ".pdf" are rewritten by encodeUrl
 * before the web page opens, and onDestroyView releases the requests started through mApiRequest.
 */
package com.sina.ggt.trade.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.arouter.ArouterConstants;
import com.sina.arouter.NavHelper;
import com.sina.fdzq.resource.view.PromptView;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.WebViewActivity;
import com.sina.ggt.trade.account.AccountVerify;
import com.sina.ggt.trade.adapter.IpoInfoAdapter;
import com.sina.ggt.trade.core.api.ApiService;
import com.sina.ggt.trade.core.api.rx.OnDataLoader;
import com.sina.ggt.trade.core.api.rx.RxApiRequest;
import com.sina.ggt.trade.model.IpoInfo;
import com.sina.ggt.trade.utils.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class IPOListFragment extends BaseFragment {

    /**
     * Made once in onCreate and reused for every fetch, so onDestroyView can release all of them
     * together.
     */
    private RxApiRequest mApiRequest;
    private AccountVerify mAccountVerify;

    private SmartRefreshLayout mSwipeRefreshLayout;
    private PromptView mPromptView;
    private RecyclerView mRecyclerView;
    /**
     * Created in onCreate before any view exists; initViews attaches it to the list, and each
     * successful fetch replaces its items.
     */
    private IpoInfoAdapter mIpoListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mApiRequest = new RxApiRequest();
        mAccountVerify = AccountVerify.getInstance(getContext());

        mIpoListAdapter = new IpoInfoAdapter(getContext());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_ipo_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // findViews must run first because initViews and the fetch callbacks use the fields it
        // sets; initData comes last so the listeners are in place before the first request
        // returns.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    protected void findViews(View root) {
        mSwipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        mPromptView = root.findViewById(R.id.promptView);
        mRecyclerView = root.findViewById(R.id.recyclerView);
    }

    protected void initViews(Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mIpoListAdapter);

        mPromptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                getIPOListInfo();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getIPOListInfo();
            }
        });

        mIpoListAdapter.setOnActionClickListener(new IpoInfoAdapter.OnActionClickListener() {
            @Override
            public void onIpoClick(IpoInfo ipoInfo) {
                // Copies the offering's fields under the keys the trade screen reads and names its
                // route through ArouterConstants.INTENT_PATH; NavHelper.navCommonActivity then
                // opens the screen from this bundle.
                Bundle bundle = new Bundle();
                bundle.putString("mIPOName", ipoInfo.getName());
                bundle.putString("mIPOExchangeCode", ipoInfo.getExchange_code());
                bundle.putString("mIPOProductCode", ipoInfo.getProduct_code());

                bundle.putString("charge", ipoInfo.getCharge());
                bundle.putString("loan_charge", ipoInfo.getLoan_charge());
                bundle.putString("maxMarginRatio", ipoInfo.getMax_margin_ratio());
                bundle.putString("mInterestRate", ipoInfo.getInterest_rate());
                bundle.putString("mInterestDay", ipoInfo.getInterest_day());
                bundle.putString("mIssuePriceRange", ipoInfo.getIssue_price_range());
                // The raw ArrayList cast requires getQty_list() to hold an ArrayList at run time;
                // any other List type throws ClassCastException here.
                bundle.putParcelableArrayList("mIpoQtyListInfo", (ArrayList) ipoInfo.getQty_list());
                bundle.putString(ArouterConstants.INTENT_PATH, "/trade/ipo/trade");

                NavHelper.navCommonActivity(bundle);
            }

            @Override
            public void onProspectusClick(IpoInfo ipoInfo) {
                Intent intent = new Intent(IPOListFragment.this.getContext(), WebViewActivity.class);
                // Only links containing ".pdf" are wrapped by encodeUrl into the prospectus page
                // url; any other link opens as given.
                if (ipoInfo.getInfo_url().contains(".pdf")) {
                    intent.putExtra("url", encodeUrl(ipoInfo.getInfo_url()));
                } else {
                    intent.putExtra("url", ipoInfo.getInfo_url());
                }

                intent.putExtra("title", IPOListFragment.this.getString(R.string.IPO_list_prospectus));
                startActivity(intent);
            }

            @Override
            public void onCompanyClick(IpoInfo ipoInfo) {
                Intent intent = new Intent(IPOListFragment.this.getContext(), WebViewActivity.class);
                intent.putExtra("url", ipoInfo.getCompany_url());
                startActivity(intent);
            }
        });
    }

    protected void initData(Bundle savedInstanceState) {
        getIPOListInfo();
    }

    private void getIPOListInfo() {
        // The token is read from mAccountVerify on each call, so a retry or refresh uses whatever
        // token is current at that moment.
        mApiRequest.subscriber(
                mApiRequest.api(Constants.getServerUrl(), ApiService.class).ipoList(mAccountVerify.getUserToken()), "list",
                new OnDataLoader<List<IpoInfo>>() {
                    @Override
                    public void onStart() {
                        // The full-screen loader is skipped while mSwipeRefreshLayout.isRefreshing() returns
                        // true.
                        if (IPOListFragment.this.isEnable() && !mSwipeRefreshLayout.isRefreshing())
                            mPromptView.showLoading();
                    }

                    @Override
                    public void onSuccess(List<IpoInfo> result) {
                        if (IPOListFragment.this.isEnable()) {
                            // Ends the pull-to-refresh animation on every successful reply,
                            // including an empty one.
                            mSwipeRefreshLayout.finishRefresh(true);

                            // A null or empty list shows the no-content prompt and leaves the
                            // adapter's earlier items untouched behind it.
                            if (result == null || result.isEmpty()) {
                                mPromptView.showPrompt(R.string.IPO_list_no_content);
                            } else {
                                mPromptView.showContent();
                                // Clearing before addAll makes each refresh replace the rows
                                // instead of appending to them.
                                mIpoListAdapter.clear();
                                mIpoListAdapter.addAll(result);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (IPOListFragment.this.isEnable()) {
                            // Passing false marks the refresh as failed; the server message is
                            // shown in the prompt, and tapping it calls getIPOListInfo again.
                            mSwipeRefreshLayout.finishRefresh(false);
                            mPromptView.showPrompt(msg);
                        }
                    }
                });
    }

    /**
     * Returns "" for a null or empty link. Otherwise it joins the server base,
     * PROSPECTUS_ENCODE_PRE and the link, turns spaces into "&nbsp;", and form-encodes the whole
     * string so it can be appended to the prospectus page url as one value.
     */
    private String encodeUrl(String url) {
        String prespectusUrl = "";
        if (TextUtils.isEmpty(url)) {
            return prespectusUrl;
        }
        String preUrl = Constants.getHtml5StockUrl(Constants.PROSPECTUS_URL);
        // The link becomes server url + PROSPECTUS_ENCODE_PRE + link; only this joined string is
        // encoded, while preUrl is prepended as it is.
        url = Constants.getServerUrl() + Constants.PROSPECTUS_ENCODE_PRE + url;
        String encodeUrl = null;
        try {
            // For example, "a b.pdf" becomes "a&nbsp;b.pdf", then "a%26nbsp%3Bb.pdf", so the added
            // '&' and ';' are escaped as well.
            encodeUrl = URLEncoder.encode(url.replaceAll(" ", "&nbsp;"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by the Java platform, so this branch is not reached in
            // practice; if it were, encodeUrl would stay null and the result would end in the text
            // "null".
            Log.d("IPOListFragment", "encodeUrl error!");
            e.printStackTrace();
        }
        prespectusUrl = preUrl + encodeUrl;
        return prespectusUrl;
    }

    @Override
    public void onDestroyView() {
        // Called before super.onDestroyView so requests started through mApiRequest are released
        // while the views their callbacks write to still exist.
        mApiRequest.unAllSubscription();

        super.onDestroyView();
    }
}
