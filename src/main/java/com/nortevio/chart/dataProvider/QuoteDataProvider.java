/*
 * Base holder of one instrument's quote rows for one line type. The rows live in a QuoteDataList
 * that setDataList loads and that subclasses extend through append and preAppend. An optional live
 * snapshot, latestQuotePrice, is kept outside that list and shown after it. setLatestQuotePrice
 * accepts a snapshot when nothing is loaded yet or when it is newer than the last row for the line
 * type, and gathers snapshots of the same minute in snapQuoteDatas; a stale one drops all snapshot
 * state. Row readers return copies, and the price decimals are static, so every provider shares
 * them.
 */
package com.nortevio.chart.dataProvider;

import com.nortevio.chart.model.CategoryInfo;
import com.nortevio.chart.model.GkpResponse;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.CyqData;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.QuoteDataList;
import com.nortevio.chart.util.ChartHelper;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public abstract class QuoteDataProvider {
    protected final String TAG = getClass().getSimpleName();
    /**
     * Static: setting it through any provider changes it for all of them.
     */
    protected static int decimalDigits;  //the decimal pointer digits of data
    /**
     * Null until setDataList runs, and set back to null by clearData.
     */
    protected volatile QuoteDataList quoteDataList;
    /**
     * Zero means unset, in which case getPrePrice falls back to the held list's preclose.
     */
    private float prePrice;

    /**
     * 五日交易日期数组
     */
    protected String[] trade5DDates;

    /**
     * Snapshots of the current minute in arrival order; the last one is latestQuotePrice.
     */
    protected List<QuoteData> snapQuoteDatas = new ArrayList<>();
    protected QuoteData latestQuotePrice;  //last quote price data,if latestQuotePrice is not null. Then quoteDataList isn't contain this quotePrice data.
    // For kline type,we need to list this quotePrice at the last of kline ;

    public String[] getTrade5DDates() {
        return trade5DDates;
    }

    public void setTrade5DDates(String[] trade5DDates) {
        this.trade5DDates = trade5DDates;
    }

    public List<QuoteData> getSnapQuoteDatas() {
        return snapQuoteDatas;
    }

    public void clearData() {
        quoteDataList = null;
    }

    public boolean isDataInitial() {
        // Loaded means a list that has info and that ChartHelper.listNotEmpty accepts. Most
        // readers return empty or null otherwise.
        return quoteDataList != null && quoteDataList.info != null && ChartHelper.listNotEmpty(quoteDataList);
    }

    /** The rows held, with the live quote price as the last one when there is one. */
    public List<QuoteData> getQuoteDataList() {
        return getQuoteDatasWithQuotePrice();
    }

    /** No rows held yet. */
    public boolean isEmpty() {
        return quoteDataList == null || quoteDataList.data == null || quoteDataList.data.isEmpty();
    }

    /** The previous close set by the page, else that of the data held (0 when unknown). */
    public float getPrePrice() {
        return prePrice != 0 ? prePrice : getPreClose();
    }

    public void setPrePrice(float prePrice) {
        this.prePrice = prePrice;
    }

    /** The decimals of the instrument's prices, shared by every provider. */
    public void setPriceDecimalBitNum(int priceDecimalBitNum) {
        setDecimalDigits(priceDecimalBitNum);
    }

    /** The trading days of the five-day minute line. */
    public String[] getTradingDays() {
        return trade5DDates;
    }

    public void setDataList(QuoteDataList dataList, LineType lineType) {
        // The list is stored before the check because isValidSnapData compares the kept snapshot
        // with this list's last row. For weekly and monthly lines, that check may also remove the
        // last row.
        this.quoteDataList = dataList;
        if (latestQuotePrice == null) {
            return;
        }
        if (!isValidSnapData(latestQuotePrice, lineType)) {
            latestQuotePrice = null;
            snapQuoteDatas.clear();
        }
    }

    public DateTime getLastUpdateTime() {
        if (!isDataInitial()) {
            return null;
        }
        int size = quoteDataList.data.size();
        QuoteData lastQuoteData = quoteDataList.data.get(size - 1);
        return lastQuoteData == null ? null : lastQuoteData.updateTime;
    }


    public DateTime getLastTradeTime(LineType lineType) {
        if (!isDataInitial()) {
            return null;
        }
        int size = quoteDataList.data.size();
        DateTime result = quoteDataList.data.get(size - 1).tradeDate;
        // Example: a last trade date on a Thursday becomes that week's Monday at 00:00, and for
        // k1M it becomes the 1st of that month at 00:00.
        if (lineType == LineType.k1w) {
            result = result.withDayOfWeek(DateTimeConstants.MONDAY).withTimeAtStartOfDay();
        } else if (lineType == LineType.k1M) {
            result = result.withDayOfMonth(1).withTimeAtStartOfDay();
        }
        return result;
    }

    public int getDataSize() {
        // The snapshot counts as one more row, matching getQuoteDatasWithQuotePrice.
        int preLen = quoteDataList == null ? 0 : quoteDataList.data.size();
        return latestQuotePrice != null ? preLen + 1 : preLen;
    }

    public List<QuoteData> getQuoteDatasWithQuotePrice() {
        List<QuoteData> dataList;
        if (quoteDataList == null) {
            dataList = new ArrayList<>();
        } else {
            dataList = Lists.newArrayList(quoteDataList.data);
        }
        if (latestQuotePrice != null) {
            dataList.add(latestQuotePrice);
        }
        return dataList;
    }

    public abstract void append(QuoteDataList newList);

    public abstract void preAppend(QuoteDataList newList);

    public abstract boolean canFetchHistory();

    public void setLatestQuotePrice(QuoteData quoteData, LineType lineType) {
        // Before data is loaded, every snapshot is accepted because there is no last row to
        // compare with. After loading, a snapshot that is not newer clears the snapshot state
        // instead of being ignored.
        if (!isDataInitial()) {
            addSnapQuoteData(quoteData);
        } else if (isValidSnapData(quoteData, lineType)) {
            addSnapQuoteData(quoteData);
        } else {
            latestQuotePrice = null;
            snapQuoteDatas.clear();
        }
    }

    public boolean latestQuotePriceIsEmpty() {
        return latestQuotePrice == null;
    }

    /**
     * Returns the trailing rows strictly after the time, oldest first, and stops at the first row
     * from the end that is null, untimed or not after it. Example: rows at 9:30, 9:31 and 9:32
     * with 9:31 give [9:32].
     */
    public List<QuoteData> getQuoteDatasMinute(DateTime currentMinuteTime) {
        List<QuoteData> dataList = new ArrayList<>();
        List<QuoteData> quoteDatas = getQuoteDatas();
        int index = quoteDatas.size() - 1;
        for (; index >= 0; index--) {
            QuoteData quoteData = quoteDatas.get(index);
            if (quoteData != null && quoteData.updateTime != null && quoteData.updateTime.isAfter(currentMinuteTime)) {
                dataList.add(0, quoteData);
            } else {
                break;
            }
        }
        return dataList;
    }

    /**
     * Same scan, but rows equal to the time are kept too. Example: rows at 9:30, 9:31 and 9:32
     * with 9:31 give [9:31, 9:32].
     */
    public List<QuoteData> getQuoteDatasGe(DateTime currentMinuteTime) {
        List<QuoteData> dataList = new ArrayList<>();
        List<QuoteData> quoteDatas = getQuoteDatas();
        int index = quoteDatas.size() - 1;
        for (; index >= 0; index--) {
            QuoteData quoteData = quoteDatas.get(index);
            if (quoteData != null && quoteData.updateTime != null && !quoteData.updateTime.isBefore(currentMinuteTime)) {
                dataList.add(0, quoteData);
            } else {
                break;
            }
        }
        return dataList;
    }

    /**
     * 从头开始取更新时间不晚于指定时间的数据，结果按倒序排列。
     *
     * @param currentMinuteTime 截止时间
     */
    public List<QuoteData> getCompeleteQuoteDatas(DateTime currentMinuteTime) {
        List<QuoteData> dataList = new ArrayList<>();
        List<QuoteData> quoteDatas = getQuoteDatas();
        // The scan stops at the first null, untimed or later row, so rows past that point are
        // never included. add(0) builds the reversed order. Example: rows at 9:30, 9:31 and 9:32
        // with 9:31 give [9:31, 9:30].
        for (QuoteData quoteData : quoteDatas) {
            if (quoteData != null && quoteData.updateTime != null && !quoteData.updateTime.isAfter(currentMinuteTime)) {
                dataList.add(0, quoteData);
            } else {
                break;
            }
        }
        return dataList;
    }


    public List<QuoteData> getQuoteDatas() {
        if (!isDataInitial()) {
            return Collections.emptyList();
        }
        return Lists.newArrayList(quoteDataList.data);
    }



    public List<GkpResponse.DataBean> getGKPDatas() {
        // Reads quoteDataList without a null check, so data must already be loaded.
        return quoteDataList.gkpResponse != null ? quoteDataList.gkpResponse.getData() : new ArrayList<>();
    }

    /**
     * 清空数据
     */
    public void clearLatestQuotePrice() {
        snapQuoteDatas.clear();
        latestQuotePrice = null;
    }


    /**
     * 历史收盘价
     */
    public float getPreClose() {
        if (!isDataInitial()) {
            return 0;
        }
        return quoteDataList.info.preclose;
    }

    public static void setDecimalDigits(int decimalDigits) {
        QuoteDataProvider.decimalDigits = decimalDigits;
    }

    public static int getDecimalDigits() {
        return QuoteDataProvider.decimalDigits;
    }

    public QuoteData getLastQuoteData() {
        if (!isDataInitial()) {
            return null;
        }
        List<QuoteData> dataList = quoteDataList.data;
        return dataList.get(dataList.size() - 1);
    }

    public QuoteData getLastQuoteDataWithQuotePrice() {
        // The live snapshot wins over the last stored row.
        return latestQuotePrice != null ? latestQuotePrice : getLastQuoteData();
    }

    /**
     * 当前历史数据的全局开始时间
     */
    public DateTime getFirstDateTime() {
        if (!isDataInitial()) {
            return null;
        }
        return quoteDataList.data.get(0).updateTime;
    }

    /** Price levels of a chip distribution. */
    private static final int CYQ_LEVELS = 100;

    /**
     * The chip distribution at the candle endIndex - 1 (the last visible one; endIndex is
     * exclusive, clamped to the data): each candle's volume up to it is spread evenly over its
     * low..high levels. Null without data.
     */
    public CyqData getCyqData(int endIndex) {
        List<QuoteData> datas = getQuoteDatas();
        // Example: endIndex 50 on 30 rows uses all 30; an endIndex of 0 or an empty list returns
        // null.
        int end = Math.min(endIndex, datas.size());
        if (end <= 0) {
            return null;
        }
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (int i = 0; i < end; i++) {
            min = Math.min(min, datas.get(i).low);
            max = Math.max(max, datas.get(i).high);
        }
        // The 100 levels span min..max in 99 steps, and the 0.0001 floor keeps the step positive
        // when all prices are equal. Example: low 10 and high 19.9 give a step of 0.1 and levels
        // 10.0, 10.1 … 19.9.
        float step = Math.max((max - min) / (CYQ_LEVELS - 1), 0.0001f);
        float[] prices = new float[CYQ_LEVELS];
        float[] volumes = new float[CYQ_LEVELS];
        for (int i = 0; i < CYQ_LEVELS; i++) {
            prices[i] = min + step * i;
        }
        for (int i = 0; i < end; i++) {
            QuoteData q = datas.get(i);
            // These are the level indexes of the candle's low and high. Its volume is split evenly
            // over the levels from..to inclusive. Example: volume 300 over levels 2..4 adds 100 to
            // each.
            int from = (int) ((q.low - min) / step), to = (int) ((q.high - min) / step);
            for (int l = from; l <= to; l++) {
                volumes[l] += q.volume / (to - from + 1);
            }
        }
        // The close of the last candle used is passed along with the distribution.
        return new CyqData(prices, volumes, step, datas.get(end - 1).close);
    }

    public CategoryInfo getCategoryInfo() {
        if (!isDataInitial()) {
            return null;
        } else {
            return quoteDataList.info;
        }
    }

    private void addSnapQuoteData(QuoteData quoteData) {
        // A snapshot with the same time as the last one is dropped as a duplicate. One in a later
        // minute (seconds zeroed) restarts the list, so only one minute's snapshots are kept.
        if (!snapQuoteDatas.isEmpty()) {
            DateTime updateTime = quoteData.updateTime;
            DateTime lastSnapUpdateTime = snapQuoteDatas.get(snapQuoteDatas.size() - 1).updateTime;
            if (updateTime.isEqual(lastSnapUpdateTime)) {
                return;
            } else if (updateTime.withSecondOfMinute(0).isAfter(lastSnapUpdateTime.withSecondOfMinute(0))) {
                snapQuoteDatas.clear();
            }
        }
        // Marks the snapshot and adds the snapVolume of the earlier snapshots of this minute to
        // its volume, changing the object passed in. Example: earlier snapVolumes of 5 and 7 add
        // 12.
        quoteData.setQuotePrice(true);
        try {
            for (QuoteData data : snapQuoteDatas) {
                quoteData.volume += data.snapVolume;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        snapQuoteDatas.add(quoteData);
        latestQuotePrice = quoteData;
    }

    private boolean isValidSnapData(QuoteData quoteData, LineType lineType) {
        // A snapshot whose open is 0 is always rejected. For other line types, it is valid when
        // its update time is after the last row's.
        if (quoteData.open != 0f) {
            if (lineType == LineType.k1d) {
                DateTime lastTradeTime = getLastTradeTime(lineType);
                // Daily: valid only when its trade date falls after the last row's trade date.
                return quoteData.tradeDate.isAfter(lastTradeTime);
            } else if (lineType == LineType.k1w) {
                DateTime quoteDataTime = quoteData.tradeDate.withDayOfWeek(DateTimeConstants.MONDAY).withTimeAtStartOfDay();
                DateTime lastTradeTime = getLastTradeTime(lineType);
                // A snapshot in the same week as the last row removes that row from the held list,
                // so the snapshot takes its place, and is accepted.
                if (quoteDataTime.isEqual(lastTradeTime)) {
                    List<QuoteData> kLines = quoteDataList.data;
                    if (!kLines.isEmpty()) {
                        kLines.remove(kLines.size() - 1);
                    }
                    return true;
                } else {
                    // A different week is compared with the last row's update time, not its trade
                    // date.
                    return quoteDataTime.isAfter(getLastUpdateTime());
                }
            } else if (lineType == LineType.k1M) {
                DateTime quoteDataTime = quoteData.tradeDate.withDayOfMonth(1).withTimeAtStartOfDay();
                DateTime lastTradeTime = getLastTradeTime(lineType);
                // Same rule as the weekly case, with the month start in place of the week's
                // Monday.
                if (quoteDataTime.isEqual(lastTradeTime)) {
                    List<QuoteData> kLines = quoteDataList.data;
                    if (!kLines.isEmpty()) {
                        kLines.remove(kLines.size() - 1);
                    }
                    return true;
                } else {
                    return quoteDataTime.isAfter(getLastUpdateTime());
                }
            }
            return quoteData.updateTime.isAfter(getLastUpdateTime());
        }
        return false;
    }
}
