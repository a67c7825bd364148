package com.sina.lcs.quotation.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.sina.lcs.quotation.view.BaseChartPage;
import com.sina.lcs.stock_chart.model.CategoryInfo;
import com.sina.lcs.stock_chart.model.LineType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State of the quote chart shared by the chart pages of one screen: the instrument and its
 * periods, the page built for each period, and whether the cross line of the intraday or the
 * K-line chart shows.
 */
public class QuotationChartViewModel extends ViewModel {
    public final MutableLiveData<Boolean> showAvgHighLight = new MutableLiveData<>();
    public final MutableLiveData<Boolean> showKLineHighLight = new MutableLiveData<>();

    public CategoryInfo category;
    public boolean landscape;
    public String argumentsMainIndicator;
    public String argumentsSubIndicator;
    public List<LineType> periods;
    public LineType defPeriod;
    public Map<LineType, BaseChartPage> pageMap = new HashMap<>();
}
