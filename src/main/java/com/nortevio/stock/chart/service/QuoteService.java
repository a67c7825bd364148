package com.nortevio.stock.chart.service;

/**
 * The vendor quote API; ServiceUrls keys its base URL by this interface's name.
 */
public interface QuoteService {
}
