/* Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh, not served): the 1.x API that the
 * sources call, handed on to the served 2.0.5 kernel (com.scwang.smart.refresh). */
package com.scwang.smartrefresh.layout.impl;

import android.view.View;

import androidx.annotation.NonNull;

/** The content of the layout: finds its scrolling view and scrolls it; the 2.x wrapper's work. */
public class RefreshContentWrapper extends com.scwang.smart.refresh.layout.wrapper.RefreshContentWrapper {
    public RefreshContentWrapper(@NonNull View view) {
        super(view);
    }
}
