/*
 * Keeps one instrument's intraday average-price line together with running totals of its volume
 * and turnover. These totals let a live snapshot that carries day-cumulative totals be turned into
 * the volume and turnover of the current minute. setDataList and append add each stored row's
 * volume and Tuov into the totals, and clearData resets them along with the rows. Once data is
 * loaded, each snapshot is corrected before the base class decides whether to keep it. History
 * fetching and prepending are disabled.
 */
package com.nortevio.chart.dataProvider;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.QuoteDataList;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.AtomicDouble;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

public class AvgDataProvider extends QuoteDataProvider {
    /**
     * Sums over every row held. clearData swaps in new zero-valued objects rather than resetting
     * these ones.
     */
    private AtomicDouble totalVolume = new AtomicDouble(0f);
    private AtomicDouble totalTuov = new AtomicDouble(0f);

    AvgDataProvider() {
        super();
    }

    public List<QuoteData> getQuoteData() {
        if (!isDataInitial()) {
            return Collections.emptyList();
        }
        return Lists.newArrayList(quoteDataList.data);
    }

    @Override
    public void clearData() {
        super.clearData();
        totalVolume = new AtomicDouble(0f);
        totalTuov = new AtomicDouble(0f);
    }

    @Override
    public void setDataList(QuoteDataList dataList, LineType lineType) {
        super.setDataList(dataList, lineType);
        // Adds the new rows onto the totals; the totals themselves are not reset here.
        calculateTotalVolumeTuov(dataList.data);
        // A snapshot kept from before the load is corrected against the new rows. The average
        // fallback reads the last of those rows, so this must run after the list is set.
        if (latestQuotePrice != null) {
            fixAvgOfQuotePrice(latestQuotePrice);
            fixVolumeTuovOfQuotePrice(latestQuotePrice);
        }
    }

    private void calculateTotalVolumeTuov(List<QuoteData> quoteDatas) {
        for (QuoteData data : quoteDatas) {
            totalVolume.addAndGet(data.volume);
            totalTuov.addAndGet(data.Tuov);
        }
    }

    @Override
    public void setLatestQuotePrice(QuoteData quoteData, LineType lineType) {
        if (isDataInitial()) {
            fixAvgOfQuotePrice(quoteData);
            fixVolumeTuovOfQuotePrice(quoteData);
        }
        super.setLatestQuotePrice(quoteData, lineType);
    }

    private void fixVolumeTuovOfQuotePrice(QuoteData quoteData) {
        // Example: a cumulative volume of 1500 against row totals of 1200 gives 300. The result is
        // clamped at 0 when the rows already exceed the total, and a zero total leaves the
        // snapshot's own value.
        if (quoteData.totalVolume != 0) {
            quoteData.volume = Math.max(quoteData.totalVolume - totalVolume.floatValue(), 0);
        }
        if (quoteData.totalTuov != 0) {
            quoteData.Tuov = Math.max(quoteData.totalTuov - totalTuov.floatValue(), 0);
        }
    }

    private void fixAvgOfQuotePrice(QuoteData quoteData) {
        // A non-positive average falls back to the last stored row's average, so at least one row
        // must be held.
        if (quoteData.avg <= 0) {
            quoteData.avg = quoteDataList.data.get(quoteDataList.data.size() - 1).avg;
        }
    }

    @Override
    public void append(QuoteDataList newList) {
        quoteDataList.info.updatetime = newList.info.updatetime;
        if (newList.info.preclose > 0) {
            quoteDataList.info.preclose = newList.info.preclose;
        }

        int size = quoteDataList.data.size();
        // Both lists must be non-empty. When the first new row has the same time as the last
        // stored row, it replaces that row and the totals move by the difference. Example: old
        // volume 100 and new volume 130 add 30.
        if (quoteDataList.data.get(size - 1).updateTime.isEqual(newList.data.get(0).updateTime)) {
            QuoteData replaced = quoteDataList.data.remove(size - 1);
            totalVolume.addAndGet(newList.data.get(0).volume - replaced.volume);
            totalTuov.addAndGet(newList.data.get(0).Tuov - replaced.Tuov);
            quoteDataList.data.add(size - 1, newList.data.get(0));
        }
        // The list size is unchanged by the replacement, so size - 1 is still the last stored row.
        // The scan finds the new row matching that time, and only rows after it are added. With no
        // match, index ends at -1 and every new row is appended.
        int index = newList.data.size() - 1;
        for (; index >= 0; index--) {
            if (newList.data.get(index).updateTime.isEqual(quoteDataList.data.get(size - 1).updateTime)) {
                break;
            }
        }
        List<QuoteData> quoteDatas = newList.data.subList(index + 1, newList.data.size());
        quoteDataList.data.addAll(quoteDatas);
        calculateTotalVolumeTuov(quoteDatas);
    }

    @Override
    public void preAppend(QuoteDataList newList) {
    }

    @Override
    public boolean canFetchHistory() {
        return false;
    }

    @Override
    public List<QuoteData> getQuoteDatasGe(DateTime dateTime) {
        List<QuoteData> dataList = new ArrayList<>();
        List<QuoteData> quoteDatas = getQuoteDatas();
        int index = quoteDatas.size() - 1;
        for (; index >= 0; index--) {
            QuoteData quoteData = quoteDatas.get(index);
            if (quoteData.updateTime.isBefore(dateTime)) {
                break;
            }
            dataList.add(0, quoteData);
        }
        return dataList;
    }
}
