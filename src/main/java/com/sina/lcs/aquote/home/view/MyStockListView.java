package com.sina.lcs.aquote.home.view;

import com.sina.lcs.aquote.home.entity.ResponseStockStauts;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.quotation.model.MOptionalModel;
import com.sina.lcs.quotation.optional.model.NStockInformationModel;

import java.util.List;

/**
 * A list of the user's optional stocks, as its presenter drives it: the rows (all at once or one
 * updated row), the list states, the stocks' signals and the optional-stock status.
 */
public interface MyStockListView {

    void setListData(List<MOptionalModel> datas);

    void setListData(MOptionalModel data);

    /** Whether the list holds stocks, with the signals of the user's stocks (null when none came). */
    void hasOptionStock(boolean has, NStockInformationModel rep);

    void showEmpty();

    void showContent();

    void showError();

    void showProgress();

    void showHeaderView(boolean show);

    void showToast(String msg);

    void showCustomToast(String msg, boolean isSuccess);

    void refreshStatus(ResponseStockStauts status);

    void setStrategyStockVisibility(boolean isEmptyStock);

    void setIndexPrice(MCommonStockInfo commonStockInfo);

    void updateStockInfo(String symbol, String symbolType, MCommonStockInfo commonStockInfo);

    void updateStockInfo();

    /** Told when the list has been synchronised with the server. */
    void syncStocks();
}
