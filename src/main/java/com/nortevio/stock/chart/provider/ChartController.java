package com.nortevio.stock.chart.provider;

import com.nortevio.chart.model.QueryType;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import rx.Observable;

/**
 * The quote provider of one instrument's chart: A-share day, week and month lines come from the
 * K-line loaders, A-share minute K lines from MkLineProvider; the intraday lines and the Hong
 * Kong/US K lines from the quote service through QuoteDataProxy. The loaders reach the provider's
 * cache under the names they call it by.
 */
public class ChartController extends BaseQuoteProvider {
    public final CategoryInfo categoryInfo;
    public final CategoryInfo stockInfo;
    /** The line type the chart shows: the last one loaded afresh. */
    public LineType lineType = LineType.avg;

    private final DayKLineLoader dayKLineLoader = new DayKLineLoader(this);
    private final QuoteLoader weekKLineLoader = new QuoteLoader(this);
    private final MonthKLineLoader monthKLineLoader = new MonthKLineLoader(this);
    private final MkLineProvider mkLineProvider = new MkLineProvider(this);
    private final QuoteDataProxy quoteDataProxy = new QuoteDataProxy(this);

    public ChartController(CategoryInfo categoryInfo) {
        super(categoryInfo);
        this.categoryInfo = categoryInfo;
        this.stockInfo = categoryInfo;
    }

    @Override
    protected Observable<QuoteDataList> fetchQuoteData(QueryType queryType, LineType lineType, FQType fqType) {
        if (queryType == QueryType.NORMAL) {
            this.lineType = lineType;
        }
        if (category.type == 0 && lineType == LineType.k1d) {
            return dayKLineLoader.loadDayLines(category, lineType, queryType, fqType);
        } else if (category.type == 0 && lineType == LineType.k1w) {
            return weekKLineLoader.loadQuotes(category, lineType, queryType, fqType);
        } else if (category.type == 0 && lineType == LineType.k1M) {
            return monthKLineLoader.loadMonthLines(category, lineType, queryType, fqType);
        } else if (category.type == 0 && lineType != LineType.avg && lineType != LineType.avg5d) {
            return mkLineProvider.fetchMkLine(category, lineType, queryType);
        }
        return quoteDataProxy.queryQuoteData(queryType, lineType, fqType);
    }

    /** Pushes of the quote socket reach the chart from start to stop. */
    public void start() {
        quoteDataProxy.start();
    }

    public void stop() {
        quoteDataProxy.stop();
    }

    /** The series to draw: the stored bars with the pushed ones and the live quote merged in. */
    public List<QuoteData> getQuoteList(LineType lineType, FQType fqType) {
        return quoteDataProxy.getQuoteList(lineType, fqType);
    }

    /** A quote of a new trade day drops the forward-adjusted lines; the day's bs signal is kept on it. */
    @Override
    public void updateQuote(QuoteData quoteData) {
        dayKLineLoader.reloadFqLines(quoteData);
        super.updateQuote(quoteData);
        dayKLineLoader.applyBsToLatest();
    }

    public QuoteDataList createQuoteDataList(List<QuoteData> quotes) {
        QuoteDataList list = new QuoteDataList();
        list.data = quotes;
        list.info = category.copy();
        return list;
    }

    public QuoteDataList toQuoteDataList(List<QuoteData> quotes) {
        return createQuoteDataList(quotes);
    }

    public QuoteDataList emptyQuoteDataList() {
        return createQuoteDataList(new ArrayList<QuoteData>());
    }

    public QuoteDataList createEmptyQuoteDataList() {
        return emptyQuoteDataList();
    }

    public QuoteDataList getDefaultQuoteDataList() {
        return emptyQuoteDataList();
    }

    public DateTime getCurrentTime() {
        return currentTradeTime();
    }

    public DateTime getEndDate() {
        return currentTradeTime();
    }

    public List<QuoteData> getQuotes(LineType lineType, FQType fqType) {
        return getCachedData(lineType, fqType);
    }

    public List<QuoteData> getQuoteDatas(LineType lineType, FQType fqType) {
        return getCachedData(lineType, fqType);
    }

    public int getQuoteDataSize(LineType lineType, FQType fqType) {
        return getDataSize(lineType, fqType);
    }

    public QuoteData getFirstQuoteData(LineType lineType, FQType fqType) {
        return getFirstQuote(lineType, fqType);
    }

    public QuoteData getLastQuoteData(LineType lineType, FQType fqType) {
        return getLastQuote(lineType, fqType);
    }

    public DateTime getLastTradeTime(LineType lineType, FQType fqType) {
        return getLastTradeDate(lineType, fqType);
    }

    public Observable<List<QuoteData>> loadCachedQuotes(LineType lineType, FQType fqType) {
        return loadCachedData(lineType, fqType);
    }

    /** Merges a loaded page into the cache and stores it. */
    public void saveQuoteDataList(QuoteDataList quoteDataList, QueryType queryType, LineType lineType, FQType fqType) {
        handleResult(quoteDataList, queryType, lineType, fqType);
    }

    public void saveQuotes(QuoteDataList quoteDataList, QueryType queryType, LineType lineType, FQType fqType) {
        handleResult(quoteDataList, queryType, lineType, fqType);
    }

    /** Pushed bars: the chart hears the increment. */
    public void notifyQuoteDataUpdated(List<QuoteData> quotes, LineType lineType, QueryType queryType, FQType fqType) {
        notifyDataReceived(quotes, lineType, queryType, fqType);
    }

    /** A pushed series replaces the one held, without storing it. */
    public void onQuoteDataReceived(QuoteDataList quoteDataList, QueryType queryType, LineType lineType, FQType fqType) {
        mergeData(quoteDataList, queryType, lineType, fqType);
    }

    public void clearQuoteDatas(LineType lineType, FQType fqType) {
        clearData(lineType, fqType);
    }

    public void requestQuoteData(LineType lineType, QueryType queryType, FQType fqType) {
        startLoad(lineType, queryType, fqType);
    }

    public void updateLatestQuote(QuoteData quoteData) {
        updateQuote(quoteData);
    }

    public void markNoMoreHistory(LineType lineType) {
        markAdjusted(lineType);
    }
}
