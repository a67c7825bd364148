/*
 * Backs a search-suggestion list whose items are a mixed List<Object>. TitleModel entries render
 * as a header or an empty-result row, and every other entry is treated as a FundModel and rendered
 * as a fund row. The view type comes from each item's class and its TitleModel.type, and getView
 * inflates the matching layout on each call.
 */
package com.sina.financefund.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sina.financefund.FundType;
import com.sina.financefund.R;
import com.sina.financefund.model.FundModel;
import com.sina.financefund.model.TitleModel;
import com.sina.financefund.util.FundUtils;

import java.util.List;

public class SearchSuggestionAdapter extends BaseAdapter {
    /**
     * The three values that getItemViewType returns.
     */
    private static final int TYPE1 = 0;
    private static final int TYPE2 = 1;
    private static final int TYPE3 = 2;

    private LayoutInflater mInflater;
    private Context context;
    private List<Object> list;
    private String keyword;

    public SearchSuggestionAdapter(Context context, List<Object> list, String keyword) {
        this.context = context;
        this.list = list;
        this.keyword = keyword;
        mInflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemViewType(int position) {
        // TitleModel type 1 maps to the header and type 2 to the empty row. Any other TitleModel
        // type falls through to BaseAdapter's default of 0, which equals TYPE1, so it also shows
        // the header.
        if (list.get(position) instanceof TitleModel) {
            TitleModel model = (TitleModel) list.get(position);
            if (model.type == 1)
                return TYPE1;
            else if (model.type == 2)
                return TYPE2;
        } else {
            return TYPE3;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getCount() {

        return list != null && !list.isEmpty() ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null && !list.isEmpty() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == TYPE3) {
            convertView = mInflater.inflate(R.layout.fund_search_suggest_item, null);
            FundHolder holder = new FundHolder();
            holder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
            // Non-title items are cast to FundModel, so the list must hold only TitleModel and
            // FundModel instances.
            FundModel model = (FundModel) getItem(position);
            if (model != null) {
                // The display name comes from FundUtils, which is given both the code and the
                // name.
                holder.tv_name.setText(FundUtils.getFundName(model.getFundcode(), model.getFundname()));
                holder.tv_code.setText(model.getFundcode());
                holder.tv_type.setText(model.getFundtype_str());
                // Funds whose type code matches FundType.FUND_HUOBI show getHf_income in the value
                // column; all other funds show the net value.
                if (FundType.FUND_HUOBI.getCode().equals(model.getFundtype())) {
                    holder.tv_value.setText(model.getHf_income());
                } else {
                    holder.tv_value.setText(model.getNetvalue());
                }
            }
        } else if (type == TYPE1) {
            // Header and empty rows carry no data, so only the layout is inflated.
            convertView = mInflater.inflate(R.layout.fund_search_suggest_item_header, null);
        } else if (type == TYPE2) {
            convertView = mInflater.inflate(R.layout.fund_search_suggest_item_empty, null);
        }

        return convertView;
    }

    /**
     * The four views of a fund row, created fresh on each call.
     */
    class FundHolder {
        TextView tv_name;
        TextView tv_value;
        TextView tv_type;
        TextView tv_code;
    }
}
