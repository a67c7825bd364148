package com.sina.licaishi.commonuilib.SinaBanner;

import android.content.Context;
import android.view.View;

/**
 * Makes and fills the view of one banner page.
 */
public interface SinaViewHolder<T> {

    /** The page's view; called once per page. */
    View createView(Context context);

    /** Fills the page's view with the item at position (the position among the data). */
    void onBind(Context context, int position, T data);
}
