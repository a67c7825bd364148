/*
 * View callbacks: show or hide loading, show an error message, and display one
 * HotStocksForesightBean.DataBean.
 */
package com.sina.lcs.aquote.home.view;

import com.sina.lcs.quotation.model.HotStocksForesightBean;

public interface HotStocksForesightView {


    void hideLoading();

    void showLoading();

    void showError(String error);

    void showDatas(HotStocksForesightBean.DataBean datas);
}
