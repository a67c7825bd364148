package com.sina.lcs.interfaces;

import com.nortevio.chart.model.QuoteData;

import java.util.List;

/**
 * Told by a portrait chart that the user asked for the landscape chart, with what the landscape
 * page can show at once: the chart's latest point, and the graded quotes, trade details and fund
 * details loaded so far (each may be null).
 */
public interface OnRequestLandscapeListener {
    void onRequestLandscape(QuoteData quotePoints, List<?> gradeQuotes, List<?> tradeDetails, List<?> fundDetails);
}
