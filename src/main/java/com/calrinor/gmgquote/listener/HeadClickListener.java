/*
 * Callback that passes the chosen QuoteSortType to an onHeadClick implementer.
 */
package com.calrinor.gmgquote.listener;

import com.calrinor.gmgquote.quote.quotelist.QuoteSortType;

public interface HeadClickListener {
    void onHeadClick(QuoteSortType  type);
}
