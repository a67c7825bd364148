/*
 * Orders Stock rows by percent change for quote lists. The sort type picks the direction, while
 * Normal reports every pair as equal, so a stable sort keeps the input order.
 */
package com.calrinor.gmgquote.quote.sort;

import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.calrinor.gmgquote.quote.quotelist.QuoteSortType;

import java.util.Comparator;

/**
 * StockComparator.
 */

public class QuoteComparators {

  /**
   * 涨幅排序
   */
  public static class PercentChangeComparator implements Comparator<Stock> {
    private QuoteSortType sortType = QuoteSortType.Normal;

    public PercentChangeComparator(QuoteSortType sortType) {
      this.sortType = sortType;
    }

    /**
     * The no-argument form keeps Normal, so it never reorders.
     */
    public PercentChangeComparator() {
    }

    @Override
    public int compare(Stock lhs, Stock rhs) {
      if (sortType == QuoteSortType.Normal) {
        // 默认为不排序。
        return 0;
      }
      // 行情数据缺失的放在最下面
      if (lhs.dynaQuotation == null || lhs.statistics == null) {
        if (rhs.dynaQuotation == null || rhs.statistics == null) {
          return 0;
        }
        return 1;
      }
      if (rhs.dynaQuotation == null || rhs.statistics == null) {
        return -1;
      }
      //都停牌的情况下
      if (lhs.dynaQuotation.lastPrice <= 0) {
        if (rhs.dynaQuotation.lastPrice <= 0) {
          return 0;
        }
        // 把停牌的放在最下面。
        return 1;
      }
      if (rhs.dynaQuotation.lastPrice <= 0) {
        // 把停牌的放在最下面
        return -1;
      }
      // Change is (last - previous close) / previous close * 100. For example, a last price of
      // 11.0 and a close of 10.0 give 10.0.
      double chgPer1 = (lhs.dynaQuotation.lastPrice - lhs.statistics.preClosePrice)
            / lhs.statistics.preClosePrice * 100;
      double chgPer2 = (rhs.dynaQuotation.lastPrice - rhs.statistics.preClosePrice)
            / rhs.statistics.preClosePrice * 100;

      // DownHigh sorts ascending, so -3 comes before 5; any other non-Normal type sorts
      // descending. Rows with missing data, then suspended rows (last price <= 0), go last in both
      // directions.
      if(sortType == QuoteSortType.DownHigh) {
        if (chgPer1 > chgPer2) {
          // 从小到大排序
          return 1;
        }
        return chgPer1 == chgPer2 ? 0 : -1;
      }
      // 从大到小排序。
      if (chgPer1 > chgPer2) {
        return -1;
      }
      return chgPer1 == chgPer2 ? 0 : 1;
    }
  }

}
