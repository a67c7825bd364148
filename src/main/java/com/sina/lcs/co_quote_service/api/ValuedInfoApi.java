package com.sina.lcs.co_quote_service.api;

/**
 * The chart's valued-quote requests (ApiProvider.getValuedInfoApi, on the CHART_VALUED_QUOTE
 * domain). No file calls a request of it yet, so it declares none.
 */
public interface ValuedInfoApi {
}
