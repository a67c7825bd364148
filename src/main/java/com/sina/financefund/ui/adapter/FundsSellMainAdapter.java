/*
 * Binds a list of FundModel rows to the sell layout, recycling row views. Each row shows the
 * display name from FundUtils, the code and the usable share. Its sell button is enabled from the
 * sale flag. A tap reports the row position to the FundSellListener, if one is set.
 */
package com.sina.financefund.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sina.financefund.R;
import com.sina.financefund.model.FundModel;
import com.sina.financefund.util.FundUtils;

import java.util.ArrayList;

/**
 * Rows of the funds the user can sell: name, code, usable share and a sell button that reports
 * the row to the listener.
 */
public class FundsSellMainAdapter extends BaseAdapter {

    public interface FundSellListener {
        void sellOnClick(int index);
    }

    private final LayoutInflater inflater;
    private final ArrayList<FundModel> funds;
    private FundSellListener sellListener;

    public FundsSellMainAdapter(Context context, ArrayList<FundModel> funds) {
        this.inflater = LayoutInflater.from(context);
        // A null list becomes a new empty list. Otherwise the caller's list is held directly, so
        // its later changes show after notifyDataSetChanged.
        this.funds = funds == null ? new ArrayList<FundModel>() : funds;
    }

    public void setSellListener(FundSellListener sellListener) {
        this.sellListener = sellListener;
    }

    @Override
    public int getCount() {
        return funds.size();
    }

    @Override
    public FundModel getItem(int position) {
        return funds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a missing view is inflated; recycled views are rebound below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_fund_sell_main, parent, false);
        }
        FundModel fund = funds.get(position);
        ((TextView) convertView.findViewById(R.id.tv_fund_name)).setText(FundUtils.getFundName(fund.getFundcode(), fund.getFundname()));
        ((TextView) convertView.findViewById(R.id.tv_fund_code)).setText(fund.getFundcode());
        String share = fund.getUsableremainshare();
        ((TextView) convertView.findViewById(R.id.tv_fund_share)).setText(TextUtils.isEmpty(share) ? "--" : share);
        Button sell = (Button) convertView.findViewById(R.id.btn_fund_sell);
        // Enabled only when the sale flag is exactly "1"; null or any other value disables the
        // button.
        sell.setEnabled("1".equals(fund.getSaleflag()));
        // A new listener replaces the old one on each bind, so a recycled button reports its
        // current position.
        sell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setSellListener works even after rows are
                // bound.
                if (sellListener != null) {
                    sellListener.sellOnClick(position);
                }
            }
        });
        return convertView;
    }
}
