/* Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh, not served): the 1.x API that the
 * sources call, handed on to the served 2.0.5 kernel (com.scwang.smart.refresh). */
package com.scwang.smartrefresh.layout.impl;

/** Decides from the content's scroll position whether a pull may refresh or load; the 2.x decider's work. */
public class ScrollBoundaryDeciderAdapter extends com.scwang.smart.refresh.layout.simple.SimpleBoundaryDecider {
}
