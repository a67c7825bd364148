package com.sina.lcs.quotation.mvp;

/**
 * View
 *
 */
public interface IView {
}
