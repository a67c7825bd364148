package com.calrinor.gmgquote.quote.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RadioGroup
import com.calrinor.gmgquote.R

/**
 * Title bar of the quote tab: a radio group whose buttons, in page order, pick the tab's pages
 * (the optional button first).
 */
class OptionalTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val topRadioGroup: RadioGroup

    init {
        LayoutInflater.from(context).inflate(R.layout.view_optional_title_bar, this, true)
        topRadioGroup = findViewById(R.id.rg_top)
    }
}
