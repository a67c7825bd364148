/*
 * A vertical LinearLayout inflates its layout into itself and keeps four text views. setData then
 * fills them from a tag, a title and an Sgt, and shows "--" for the balance and total when the Sgt
 * is null.
 */
package com.sina.lcs.quotation.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.Sgt;

/**
 * One block of the Stock Connect header: the channel's name (with an optional tag before it), its
 * daily quota and the balance left of it.
 */
public class HGTHeaderView extends LinearLayout {

    private final TextView tvTag;
    private final TextView tvTitle;
    private final TextView tvBalance;
    private final TextView tvTotal;

    public HGTHeaderView(Context context) {
        this(context, null);
    }

    public HGTHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Passing this as the root with attach set to true makes the inflated views children of
        // this view, so the findViewById calls below can find them at once.
        LayoutInflater.from(context).inflate(R.layout.lcs_quotation_hgt_header_view, this, true);
        tvTag = findViewById(R.id.tv_hgt_tag);
        tvTitle = findViewById(R.id.tv_hgt_title);
        tvBalance = findViewById(R.id.tv_hgt_balance);
        tvTotal = findViewById(R.id.tv_hgt_total);
    }

    public void setData(String tag, String title, Sgt data) {
        tvTag.setText(tag);
        // A null or empty tag is set to GONE rather than left blank, so it takes no space before
        // the title.
        tvTag.setVisibility(TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);
        tvTitle.setText(title);
        tvBalance.setText(data == null ? "--" : data.getBalance());
        // The total goes through a string resource that takes one format argument, so only the
        // value changes and the surrounding text comes from resources.
        tvTotal.setText(getContext().getString(R.string.lcs_quotation_hgt_total, data == null ? "--" : data.getTotal()));
    }
}
