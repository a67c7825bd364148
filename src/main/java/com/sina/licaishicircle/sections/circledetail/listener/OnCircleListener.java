/*
 * Declares one share-click callback that returns a boolean result.
 */
package com.sina.licaishicircle.sections.circledetail.listener;

public interface OnCircleListener {

     boolean onShareClicked();

}
