/* Stand-in for the account-opening SDK's IDCardCustomView (com.jalvirex.android.widget, not in the
 * tree): the ID card scan view's overlay; an ID card has a bank card's size (ISO 7810 ID-1), so it is
 * the same guide frame. */
package com.jalvirex.android.widget;

import android.content.Context;
import android.util.AttributeSet;

public class IDCardCustomView extends BankCardCustomView {

    public IDCardCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
