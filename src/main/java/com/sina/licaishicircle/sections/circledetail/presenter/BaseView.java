package com.sina.licaishicircle.sections.circledetail.presenter;

/**
 * The view side of a contract whose presenter is of type T.
 */
public interface BaseView<T> {
}
