package com.sina.licaishi.commonuilib.indicator.callback;

import android.content.Context;

import com.sina.licaishi.commonuilib.indicator.impl.IPagerIndicator;
import com.sina.licaishi.commonuilib.indicator.impl.IPagerTitleView;

/**
 * Makes the tab titles (and optionally the mark under the current tab) of a TabIndicator in
 * place of its plain text titles. A null title view leaves that tab out.
 */
public abstract class OnGetIndicatorViewAdapter {

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** The mark under the current tab; none (null) keeps the indicator's own underline. */
    public IPagerIndicator getIndicator(Context context) {
        return null;
    }

    /** Told which tab is now selected. */
    public void getSelectedIndex(int position) {
    }
}
