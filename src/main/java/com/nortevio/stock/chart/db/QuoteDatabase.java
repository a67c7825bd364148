/*
 * Caches chart bars in SQLite through ActiveAndroid models. Each instrument and line type has one
 * KLineInfo row. Its type (1 Hong Kong, 2 US, other A share) picks which bar table rows() reads
 * and insert() writes. Every bar row carries its adjustment type, so the adjustment types are
 * stored and replaced independently. The public methods are synchronized on the single instance.
 * saveInfo creates or refreshes the KLineInfo row before bars are written, so bars always link to
 * an existing info.
 */
package com.nortevio.stock.chart.db;

import com.activeandroid.Model;
import com.activeandroid.query.Select;
import com.nortevio.chart.model.QueryType;
import com.nortevio.stock.chart.db.model.HKKLineData;
import com.nortevio.stock.chart.db.model.HSKLineData;
import com.nortevio.stock.chart.db.model.KLineInfo;
import com.nortevio.stock.chart.db.model.USKLineData;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The chart's bar cache in SQLite: one KLineInfo row per instrument and line type, its bars in the
 * A-share, Hong Kong or US table (by the instrument's type), kept apart by adjustment type.
 */
public class QuoteDatabase {
    /**
     * One shared instance, so the synchronized methods serialize every read and delete-then-insert
     * made through it.
     */
    private static final QuoteDatabase INSTANCE = new QuoteDatabase();

    public static QuoteDatabase getInstance() {
        return INSTANCE;
    }

    public synchronized int getQuoteCount(String id, LineType lineType, FQType fqType) {
        KLineInfo info = findInfo(id, lineType);
        // An instrument and line type with no info row counts as zero bars.
        return info == null ? 0 : rows(info, fqType).size();
    }

    /** The newest stored bar, or null. */
    public synchronized QuoteData getLatestQuote(String id, LineType lineType, FQType fqType) {
        QuoteDataList list = getQuoteDataList(id, lineType, fqType);
        // Null both when no info row exists and when it has no bars of this adjustment type.
        return list == null || list.data.isEmpty() ? null : list.data.get(list.data.size() - 1);
    }

    /** The stored bars, oldest first, with the instrument; null when nothing was stored. */
    public synchronized QuoteDataList getQuoteDataList(String id, LineType lineType, FQType fqType) {
        KLineInfo info = findInfo(id, lineType);
        if (info == null) {
            return null;
        }
        QuoteDataList list = new QuoteDataList();
        list.info = info.toCategoryInfo();
        for (Model row : rows(info, fqType)) {
            list.data.add(toQuoteData(row));
        }
        return list;
    }

    /** Replaces the stored bars of the line and adjustment type with the list's. */
    public synchronized void saveQuoteDataList(QuoteDataList quoteDataList, String id, LineType lineType, FQType fqType) {
        // The list's instrument overwrites the stored info, then only this adjustment type's bars
        // are deleted and rewritten.
        KLineInfo info = saveInfo(id, lineType, quoteDataList.info);
        for (Model row : rows(info, fqType)) {
            row.delete();
        }
        insert(info, quoteDataList.data, fqType);
    }

    /** Adds a loaded page of bars; a stored bar of the same trade date is replaced. */
    public synchronized void saveQuotes(List<QuoteData> quotes, String id, LineType lineType, FQType fqType, QueryType queryType) {
        // An empty or null page writes nothing, not even an info row.
        if (quotes == null || quotes.isEmpty()) {
            return;
        }
        // Without instrument info, an existing info row is left as it is; a missing one is built
        // from guessCategory.
        KLineInfo info = saveInfo(id, lineType, null);
        Set<Long> dates = new HashSet<>();
        for (QuoteData quote : quotes) {
            // Bars without a trade date count as date 0 and so replace a stored bar of date 0.
            dates.add(quote.tradeDate == null ? 0 : quote.tradeDate.getMillis());
        }
        // Deleting bars of the page's dates before inserting keeps a reloaded page from being
        // stored twice; bars of other dates stay.
        for (Model row : rows(info, fqType)) {
            if (dates.contains(tradeDate(row))) {
                row.delete();
            }
        }
        insert(info, quotes, fqType);
    }

    private KLineInfo findInfo(String id, LineType lineType) {
        return new Select().from(KLineInfo.class)
                .where("_info_id=?", id)
                .and("_line_type=?", lineType.value)
                .executeSingle();
    }

    private KLineInfo saveInfo(String id, LineType lineType, CategoryInfo categoryInfo) {
        KLineInfo info = findInfo(id, lineType);
        if (info == null || categoryInfo != null) {
            // A copy, so setting id and line type does not change the caller's object.
            CategoryInfo source = categoryInfo != null ? categoryInfo.copy() : guessCategory(id);
            source.id = id;
            source.lineType = lineType;
            if (info == null) {
                info = KLineInfo.fromCategoryInfo(source);
            } else {
                info.updateFromCategoryInfo(source);
            }
            info.save();
        }
        return info;
    }

    /** An instrument first stored without its info: its type from the id's market. */
    private CategoryInfo guessCategory(String id) {
        CategoryInfo info = new CategoryInfo();
        info.id = id;
        String market = info.getMarket();
        // "sh600000" gives market "sh" and type 0; "hk" gives 1; "us" or "gb" gives 2.
        info.type = "hk".equals(market) ? 1 : ("us".equals(market) || "gb".equals(market)) ? 2 : 0;
        return info;
    }

    private List<? extends Model> rows(KLineInfo info, FQType fqType) {
        // Must branch exactly as insert does, or bars would be read from another table than the
        // one written.
        switch (info.type) {
            case 1:
                return info.queryHkKLines(fqType.getValue());
            case 2:
                return info.queryUsKLines(fqType.getValue());
            default:
                return info.queryHsKLines(fqType.getValue());
        }
    }

    private QuoteData toQuoteData(Model row) {
        // Any row that is neither a Hong Kong nor a US row is cast to the A-share class.
        if (row instanceof HKKLineData) {
            return ((HKKLineData) row).toQuoteData();
        } else if (row instanceof USKLineData) {
            return ((USKLineData) row).toQuoteData();
        }
        return ((HSKLineData) row).toQuoteData();
    }

    private long tradeDate(Model row) {
        if (row instanceof HKKLineData) {
            return ((HKKLineData) row).tradeDate;
        } else if (row instanceof USKLineData) {
            return ((USKLineData) row).tradeDate;
        }
        return ((HSKLineData) row).tradeDate;
    }

    private void insert(KLineInfo info, List<QuoteData> quotes, FQType fqType) {
        if (quotes == null) {
            return;
        }
        List<Model> rows = new ArrayList<>();
        for (QuoteData quote : quotes) {
            // Each bar is tagged with the adjustment type and linked to the info row, the fields
            // rows() filters on.
            if (info.type == 1) {
                HKKLineData row = HKKLineData.fromQuoteData(quote);
                row.fqType = fqType.getValue();
                row.info = info;
                rows.add(row);
            } else if (info.type == 2) {
                USKLineData row = USKLineData.fromQuoteData(quote);
                row.fqType = fqType.getValue();
                row.info = info;
                rows.add(row);
            } else {
                HSKLineData row = HSKLineData.fromQuoteData(quote);
                row.fqType = fqType.getValue();
                row.info = info;
                rows.add(row);
            }
        }
        // All rows are built first, then saved in the list's order.
        for (Model row : rows) {
            row.save();
        }
    }
}
