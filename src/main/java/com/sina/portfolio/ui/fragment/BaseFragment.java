/*
 * Abstract fragment base for the portfolio screens that adds nothing to FundBaseFragment.
 */
package com.sina.portfolio.ui.fragment;

import com.sina.financefund.ui.fragment.FundBaseFragment;

public abstract class BaseFragment extends FundBaseFragment {

}
