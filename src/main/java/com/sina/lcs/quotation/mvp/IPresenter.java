package com.sina.lcs.quotation.mvp;

/**
 * Presenter
 */
public interface IPresenter<M, V> {

}
