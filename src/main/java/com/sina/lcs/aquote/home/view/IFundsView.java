/*
 * Callback contract for a funds screen: loading toggles, error text, and a Finance list with an
 * int start.
 */
package com.sina.lcs.aquote.home.view;

import com.jalroto.javabean.plate.Finance;

import java.util.List;

public interface IFundsView {
    void hideLoading();

    void showLoading();

    void showError(String error);

    void showDatas(List<Finance> datas, int start);

}
