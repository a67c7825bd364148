package com.sina.lcs.stock_chart.dataProvider;

import com.nortevio.chart.model.GkpResponse;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.stock.chart.model.FQType;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.lcs_quote_service.astock.model.BSPointViewModel;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.stock_chart.model.CategoryInfo;
import com.sina.lcs.stock_chart.model.LineType;
import com.sina.lcs.stock_chart.presenter.AvgLinePresenter;

import java.util.List;

/**
 * The quotes of one instrument for a chart page. The intraday minutes are those of the
 * instrument's AvgLinePresenter (shared through ChartDataMemoryCache; it folds the live quotes into
 * minutes); after each live quote the QuotePriceListener hears the latest point with the day's
 * open, high, low and previous close. Only the intraday line has a source here: a load of any other
 * line type is answered with onError.
 */
public class GGTQuoteDataProvider extends DataProvider implements AvgLinePresenter.AvgLinePresenterListener {
    private final CategoryInfo category;
    private LineType currentLineType = LineType.avg;
    private AvgLinePresenter presenter;
    private DataProviderListener dataProviderListener;
    private FQType currentFqType = FQType.BFQ;

    private GGTQuoteDataProvider(CategoryInfo category) {
        this.category = category;
    }

    /** A provider of its own for the page; the minutes are shared with the other pages of the instrument. */
    public static GGTQuoteDataProvider getInstance(CategoryInfo category) {
        return new GGTQuoteDataProvider(category);
    }

    public void setCurrentLineType(LineType lineType) {
        this.currentLineType = lineType;
    }

    /** The adjustment of the K-lines loaded next. */
    public void setCurrentFqType(FQType fqType) {
        this.currentFqType = fqType;
    }

    /**
     * Whether all bars of the line type are loaded: always, since no older bars can be asked for
     * here.
     */
    public boolean isLoadAll(LineType lineType) {
        return true;
    }

    /** The buy/sell points of the K-line: null, none has a source here. */
    public BSPointViewModel getBsPointViewModel() {
        return null;
    }

    /** The high-control (高控盘) signals of the K-line: null, none has a source here. */
    public List<GkpResponse.DataBean> getGkpDatas() {
        return null;
    }

    /** The offer price of a new stock, drawn as a level line over its K-line: 0 (none known here). */
    public float getOfferPrice() {
        return 0;
    }

    public void setDataProviderListener(DataProviderListener listener) {
        this.dataProviderListener = listener;
    }

    public void onCreate() {
        presenter = ChartDataMemoryCache.getMemoryCache(category.getMarketOfInstrument(), category.getInstrument());
        if (presenter == null) {
            presenter = new AvgLinePresenter(category.getMarketOfInstrument(), category.getInstrument(),
                    category.getTimePeriods());
            ChartDataMemoryCache.updateCache(category.getMarketOfInstrument(), category.getInstrument(), presenter);
        }
    }

    /** Follows the live quotes while the page is shown. */
    public void onResume() {
        presenter.addAvgLinePresenterListeners(this);
        presenter.subscribeMin();
    }

    public void onPause() {
        presenter.removeAvgLinePresenterListeners(this);
    }

    /** Stops following the quotes when no other page listens to the instrument. */
    public void onDestory() {
        presenter.removeAvgLinePresenterListeners(this);
        presenter.onDestroy();
    }

    /** Answers the listener at once with the minutes so far (intraday line), or with onError. */
    public void loadData(LineType lineType, QueryType queryType, FQType fqType) {
        if (dataProviderListener == null) {
            return;
        }
        List<QuoteData> data = getQuoteDataWithLastest(lineType, fqType);
        if (data == null) {
            dataProviderListener.onError(category.id, lineType, queryType, fqType);
        } else {
            dataProviderListener.onReceiverData(data, category.id, lineType, queryType, fqType);
        }
    }

    /** The instrument, with the previous close of its latest quote when one came. */
    public CategoryInfo getCategoryInfo(LineType lineType) {
        MCommonStockInfo info = GlobalCommonStockCache.getInstance()
                .getInfo(category.getMarketOfInstrument(), category.getInstrument());
        if (info != null && MCommonStockInfo.IsValidPrice(info.getPreClosePrice())) {
            category.preClose = (float) info.getPreClosePrice();
        }
        return category;
    }

    /** The minutes of the day so far, the last one holding the latest quote; null for other line types. */
    public List<QuoteData> getQuoteDataWithLastest(LineType lineType, FQType fqType) {
        return lineType == LineType.avg ? presenter.getCache() : null;
    }

    @Override
    public void onDrawData(List<QuoteData> quoteDatas) {
        MCommonStockInfo info = GlobalCommonStockCache.getInstance()
                .getInfo(category.getMarketOfInstrument(), category.getInstrument());
        if (quotePriceListener == null || info == null || info.getDyna() == null || quoteDatas.isEmpty()) {
            return;
        }
        QuoteData quote = quoteDatas.get(quoteDatas.size() - 1).copy();
        quote.LsPri = info.getLastPrice();
        quote.close = (float) info.getLastPrice();
        quote.preClose = (float) info.getPreClosePrice();
        quote.open = (float) info.getOpenPrice();
        quote.high = (float) info.getDyna().getHighestPrice();
        quote.low = (float) info.getDyna().getLowestPrice();
        quotePriceListener.onQuotePriceChanged(quote);
    }
}
