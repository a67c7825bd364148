/*
 * Row view built entirely in its constructor: it inflates item_for_fundmanagers into itself and
 * fills in the manager, the date reformatted by DateUtils.format2Y_M_D, and the resume text.
 */
package com.sina.financefund.ui.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.financefund.R;
import com.sina.financefund.util.DateUtils;

public class FundManagerDetailView extends LinearLayout {

    public FundManagerDetailView(Context context, String manager, String mtime, String resume){
        super(context);
        // Inflating with this as the root adds the layout as children, so the findViewById calls
        // below resolve.
        inflate(context, R.layout.item_for_fundmanagers,this);
        ((TextView)findViewById(R.id.tv_funddetail_managers)).setText(manager);
        ((TextView)findViewById(R.id.tv_funddetail_mtime)).setText(DateUtils.format2Y_M_D(mtime));
        ((TextView)findViewById(R.id.tv_funddetail_resums)).setText(resume);
    }
}
