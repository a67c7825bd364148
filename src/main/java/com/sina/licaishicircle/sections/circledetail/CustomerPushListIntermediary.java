/*
 * The single checked row is kept only as an adapter index, checkedPosition, not in the items. Each
 * bind draws a box from that index, and each tap changes the index and then redraws every row.
 * Items of mixed types share one list, and titleOf picks the text to show by each item's class.
 */
package com.sina.licaishicircle.sections.circledetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.BaseIntermediary;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.model.MPackageBaseModel;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.sina.licaishilibrary.model.MViewBaseModel;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The rows of the push target list (packages, viewpoints, plans or questions): each shows its
 * title and a check box. One row at most is checked; tapping a row checks it (and unchecks the
 * one before), tapping the checked row unchecks it. Each change is told to the check listener.
 */
public class CustomerPushListIntermediary extends BaseIntermediary<Object> {

    private CheckListener checkListener;
    /**
     * -1 means no row is checked. refreshData resets it, but addData does not, so rows appended by
     * paging leave the current check in place.
     */
    private int checkedPosition = -1;

    public interface CheckListener {
        void check(Object object, boolean check, int position);
    }

    public CustomerPushListIntermediary(Context context) {
        super(context);
    }

    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * A new list replaces the old one, so any check kept from it would point at an unrelated row.
     * The collection is copied into a new ArrayList for the base's list overload, and null passes
     * through as null.
     */
    public void refreshData(Collection<?> datas) {
        checkedPosition = -1;
        refreshData(datas == null ? null : new ArrayList<Object>(datas));
    }

    public void addData(Collection<?> datas) {
        addData(datas == null ? null : new ArrayList<Object>(datas));
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.lcs_circle_item_push_chose, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Object model = getItem(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_push_title)).setText(titleOf(model));
        ((CheckBox) holder.itemView.findViewById(R.id.cb_push_check)).setChecked(position == checkedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not at bind time, because rows can shift after
                // binding while this listener stays attached.
                int pos = holder.getAdapterPosition();
                // Example: row 2 is checked and row 2 is tapped, so check is false and
                // checkedPosition becomes -1. If row 5 is tapped instead, check is true and
                // checkedPosition becomes 5.
                boolean check = pos != checkedPosition;
                checkedPosition = check ? pos : -1;
                if (mAdapter != null) {
                    // Every row is redrawn so the box of the row checked before is cleared, not
                    // only the tapped row's box.
                    mAdapter.notifyDataSetChanged();
                }
                if (checkListener != null) {
                    // When a row is unchecked, the listener gets that row's item with check false,
                    // so it can drop it.
                    checkListener.check(getItem(pos), check, pos);
                }
            }
        });
    }

    /**
     * Packages and viewpoints show their title, plans their name and questions their content; any
     * other type shows a blank title.
     */
    private static String titleOf(Object model) {
        if (model instanceof MPackageBaseModel) {
            return ((MPackageBaseModel) model).title;
        } else if (model instanceof MViewBaseModel) {
            return ((MViewBaseModel) model).getTitle();
        } else if (model instanceof MPlanerModel) {
            return ((MPlanerModel) model).getName();
        } else if (model instanceof MAskModel) {
            return ((MAskModel) model).getContent();
        }
        return "";
    }
}
