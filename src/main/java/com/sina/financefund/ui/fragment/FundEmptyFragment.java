/*
 * Fragment that shows only the fragment_fundchart_empty layout; view setup and reload do nothing.
 */
package com.sina.financefund.ui.fragment;

import com.sina.financefund.R;

public class FundEmptyFragment extends FundBaseFragment {
    @Override
    protected int getLayout() {
        return R.layout.fragment_fundchart_empty;
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void reloadData() {

    }

}
