/*
 * Shows filter choices in a RecyclerView, one text row each, and marks the choice whose name
 * matches a shared header TextView. getName turns each item into its display text according to its
 * model type. onBindViewHolder compares that text with the header's current text to pick the
 * colour. A row tap writes the name into the header and passes the raw item to the listener. The
 * header text is the only selection state, so the mark follows whatever the header shows.
 */
package com.sina.portfolio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.financefund.model.FundCompanyModel;
import com.sina.financefund.model.FundConceptModel;
import com.sina.financefund.model.FundTypeModel;
import com.sina.financefund.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The choices of one fund search filter (fund types, companies or concepts). The choice named in
 * the filter's header is marked; a tap puts its name into the header and reports it.
 */
public class FundSelectAdapter extends RecyclerView.Adapter<FundSelectAdapter.SelectViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(Object item);
    }

    private final Context context;
    private final List items;
    private final TextView headerView;
    private OnItemClickListener onItemClickListener;

    public FundSelectAdapter(Context context, List items, TextView headerView) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        this.items = items == null ? new ArrayList() : items;
        this.headerView = headerView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Other types fall back to String.valueOf, so a null item shows as the text "null".
     */
    static String getName(Object item) {
        if (item instanceof FundTypeModel) {
            return ((FundTypeModel) item).title;
        } else if (item instanceof FundCompanyModel) {
            return ((FundCompanyModel) item).short_name;
        } else if (item instanceof FundConceptModel) {
            return ((FundConceptModel) item).concept_name;
        }
        return String.valueOf(item);
    }

    @Override
    public SelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectViewHolder(LayoutInflater.from(context).inflate(R.layout.item_portfolio_fund_select, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectViewHolder holder, int position) {
        final Object item = items.get(position);
        final String name = getName(item);
        holder.tvName.setText(name);
        // contentEquals compares against the header's CharSequence by characters, so styled header
        // text still matches; with no header, or with a null name, no row is marked.
        boolean selected = headerView != null && name != null && name.contentEquals(headerView.getText());
        holder.tvName.setTextColor(ContextCompat.getColor(context, selected ? R.color.lcs_red : R.color.black_333333));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the header changes here; other rows keep their old colour until they are
                // bound again, because nothing in the click calls a notify method.
                if (headerView != null) {
                    headerView.setText(name);
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class SelectViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;

        SelectViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_select_name);
        }
    }
}
