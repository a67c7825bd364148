package com.sina.lcs.quotation.optional.ui.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sina.lcs.quotation.R

/**
 * 个股预警: the stare-stock dialog's third tab, the page of the my-stocks' price warnings.
 */
class StockWarningFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_early_warning_or_mine, container, false)
}
