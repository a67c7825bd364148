/*
 * Abstract base for the cash screens that adds nothing to FundBaseFragment.
 */
package com.sina.financecash.ui.fragment;

import com.sina.financefund.ui.fragment.FundBaseFragment;

public abstract class CashBaseFragment extends FundBaseFragment {

}
