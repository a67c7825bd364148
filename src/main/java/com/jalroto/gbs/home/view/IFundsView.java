/*
 * Screen callbacks for fund data: loading on and off, an error, or finance rows.
 */
package com.jalroto.gbs.home.view;

import com.jalroto.javabean.plate.Finance;

import java.util.List;

public interface IFundsView {
    void showLoading();

    void hideLoading();

    void showError(String errorMsg);

    void showDatas(List<Finance> finances, int offset);
}
