/*
 * Receives taps on TabIndicator titles set up from a plain list.
 */
package com.sina.licaishi.commonuilib.indicator.callback;

import android.view.View;

public interface OnTitleClickListener {

    void onTitleClick(View view, int position);
}
