/*
 * Binds IPO offering records to the rows of a recycler list, one item per row. It reports taps on
 * a row's trade button, prospectus link and company link to a single listener. Each bind fills the
 * name, symbol code, entry cost, issue price, lot size and dates, and picks the currency format
 * string by exchange code. It also decides whether the company link and the financing icon are
 * visible. Click handlers are rebuilt on every bind and read the listener only when tapped.
 */
package com.sina.ggt.trade.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.model.IpoInfo;
import com.sina.ggt.trade.quote.QuoteUtils;
import com.sina.ggt.trade.view.recyleview.BaseRecyclerAdapter;
import com.sina.ggt.trade.view.recyleview.BaseViewHolder;

public class IpoInfoAdapter extends BaseRecyclerAdapter<IpoInfo> {

    /**
     * Optional receiver of row taps; while it is null, taps on the three clickable views do
     * nothing.
     */
    private OnActionClickListener mOnActionClickListener;

    public IpoInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.createViewHolder(parent.getContext(), parent, R.layout.list_item_ipo);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Held as final so the click handlers created below report this row's item.
        final IpoInfo item = getItem(position);

        // The trade button is disabled only when remaining days is exactly the text "0"; any other
        // value, such as "00", leaves it enabled.
        holder.setEnabled(R.id.button_ipo_trade, !item.getRemaining_days().equals("0"));

        holder.setText(R.id.text_ipo_name,item.getName());
        //判断新股类型
        if(item.getExchange_code().equals("HKEX")){
            //港股
            StringBuffer stringBuffer = new StringBuffer();
            // Hong Kong listings get the fixed suffix ".HK" rather than their exchange code.
            stringBuffer.append(item.getProduct_code()+".HK");
            holder.setText(R.id.text_ipo_name_code, stringBuffer.toString());
        }else{
            //美股
            StringBuffer stringBuffer = new StringBuffer();
            // Other exchanges get a dot and their own code, so product code "ABCD" on exchange
            // "NASDAQ" shows "ABCD.NASDAQ".
            stringBuffer.append(item.getProduct_code() + "."+item.getExchange_code());
            holder.setText(R.id.text_ipo_name_code, stringBuffer.toString());
        }

        // Only the format string differs between the branches. Entry cost and lot size come from
        // the first entry of the quantity list, so that list needs at least one entry or get(0)
        // throws.
        if(item.getExchange_code().equals("HKEX")){
            //港股
            holder.setText(R.id.text_entry_cost, String.format(getResources().getString(R.string.IPO_list_issue_price_HK_money),
                    QuoteUtils.formatDecimalString(item.getQty_list().get(0).getAmount(),2)));
            holder.setText(R.id.text_issue_price, String.format(getResources().getString(R.string.IPO_list_issue_price_HK_money),
                    QuoteUtils.formatDecimalString(item.getIssue_price_range(),2)));
        }else{
            //美股
            holder.setText(R.id.text_entry_cost, String.format(getResources().getString(R.string.IPO_list_issue_price_US_money),
                    QuoteUtils.formatDecimalString(item.getQty_list().get(0).getAmount(),2)));
            holder.setText(R.id.text_issue_price, String.format(getResources().getString(R.string.IPO_list_issue_price_US_money),
                    QuoteUtils.formatDecimalString(item.getIssue_price_range(),2)));
        }

        holder.setText(R.id.text_entry_stock_num, String.format(getResources().getString(R.string.IPO_list_stock_num),
                QuoteUtils.formatDecimalString(item.getQty_list().get(0).getQty())));

        holder.setText(R.id.text_end_date, item.getApp_close_time());
        // Html.fromHtml turns the markup in the resource string into styled text, with the
        // remaining value filled into its placeholder.
        holder.setText(R.id.text_end_date_left, Html.fromHtml(getResources().getString(R.string.IPO_list_end_date_left, item.getRemaining())));
        holder.setText(R.id.text_listing_date, item.getApp_listing_date());

        // Both branches set visibility because rows are recycled; hiding without showing again
        // would leave the link gone for a later item that has a company address.
        if (TextUtils.isEmpty(item.getCompany_url())) {
            holder.setVisibility(R.id.text_view_company_introduce, View.GONE);
        } else {
            holder.setVisibility(R.id.text_view_company_introduce, View.VISIBLE);
        }

        //新股列表融资图标展示
        if (!TextUtils.isEmpty(item.getMax_margin_ratio())) {
            // The exact text "0" hides the financing icon, as does a null or empty ratio, so a
            // reused row never keeps the icon of its previous item.
            if(item.getMax_margin_ratio().equals("0")){
                holder.setVisibility(R.id.image_ipo_financing, View.GONE);
            }else {
                holder.setVisibility(R.id.image_ipo_financing, View.VISIBLE);
            }
        } else {
            holder.setVisibility(R.id.image_ipo_financing, View.GONE);
        }
        // A new listener is attached on each bind, replacing the one from the row's previous item.
        // The tracing engine's enter and exit calls wrap the callback.
        holder.setOnClickListener(R.id.button_ipo_trade, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mOnActionClickListener != null) {
                    mOnActionClickListener.onIpoClick(item);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.setOnClickListener(R.id.text_view_prospectus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mOnActionClickListener != null) {
                    mOnActionClickListener.onProspectusClick(item);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.setOnClickListener(R.id.text_view_company_introduce, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mOnActionClickListener != null) {
                    mOnActionClickListener.onCompanyClick(item);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * The field is read at click time, so a listener set after rows are bound still receives taps;
     * passing null silences them.
     */
    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        mOnActionClickListener = onActionClickListener;
    }

    public interface OnActionClickListener {
        void onIpoClick(IpoInfo ipoInfo);

        void onProspectusClick(IpoInfo ipoInfo);

        void onCompanyClick(IpoInfo ipoInfo);
    }
}
