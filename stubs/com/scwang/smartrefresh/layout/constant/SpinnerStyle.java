/* Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh, not served): the 1.x API that the
 * sources call, handed on to the served 2.0.5 kernel (com.scwang.smart.refresh). */
package com.scwang.smartrefresh.layout.constant;

/** How a header or footer moves while dragged; same order as the 2.x kernel's SpinnerStyle. */
public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
