/*
 * Exposes quote requests as RxJava 1 Observables. Each Observable sends its request when it is
 * subscribed, not when it is created. SubscriberBridge carries the callback result into the
 * subscriber as one item followed by completion, or as an error.
 */
package com.lorneza.socketprovider;

import com.lorneza.data.FdzqQuotation;
import com.sina.lcs.lcs_quote_service.fd.Industry;
import com.sina.lcs.lcs_quote_service.fd.Stock;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.functions.FuncN;

public class RxQuotes {
    public static Observable<Map<Industry, List<String>>> fetchIndustryMap(final List<Industry> industrys) {
        Observable[] observables = new Observable[industrys.size()];
        for (int i = 0; i < industrys.size(); i++) {
            // Every industry is fetched with the same ID range, 0 to 4.
            observables[i] = fetchIndustryInstruments(industrys.get(i), 0, 4);
        }
        // zip waits for one list from every industry and fails if any request fails. Items arrive
        // in the order of the observables array, so items[i] belongs to industrys.get(i), and the
        // LinkedHashMap keeps that input order.
        return Observable.zip(observables, new FuncN<Map<Industry, List<String>>>() {
            public Map<Industry, List<String>> call(Object... items) {
                LinkedHashMap<Industry, List<String>> result = new LinkedHashMap<>();
                for (int i = 0; i < items.length; i++) {
                    result.put(industrys.get(i), (List) items[i]);
                }
                return result;
            }
        });
    }

    public static Observable<List<String>> fetchIndustryInstruments(final Industry industry, final long startId, final long endId) {
        return Observable.create(new Observable.OnSubscribe<List<String>>() {
            public void call(Subscriber<? super List<String>> subscriber) {
                // The request is sent anew on each subscription; no handle is kept, so
                // unsubscribing does not cancel it.
                RequestFactory.requestInstrumentList(industry, startId, endId, new SubscriberBridge(subscriber));
            }
        });
    }

    public static Observable<List<FdzqQuotation>> fetchKlines(final Stock stock, final int periodType, final long starttime) {
        return Observable.defer(new Func0<Observable<List<FdzqQuotation>>>() {
            public Observable<List<FdzqQuotation>> call() {
                // Holds the request handle so it can be cancelled on unsubscribe.
                final RequestHandle[] subscription = new RequestHandle[]{null};
                // The one-element array lets the subscribe callback and the unsubscribe action share the
                // handle. Each subscribe gets its own array.
                return Observable.create(new Observable.OnSubscribe<List<FdzqQuotation>>() {
                    public void call(Subscriber<? super List<FdzqQuotation>> subscriber) {
                        SubscriberBridge<List<FdzqQuotation>> callback = new SubscriberBridge(subscriber);
                        // Subscribes to k-lines from starttime. Handing the handle to the bridge
                        // lets it cancel the subscription once the first batch or an error has
                        // been delivered.
                        subscription[0] = RequestFactory.requestKlineFrom(stock, periodType, starttime, true, callback);
                        callback.setSubscription(subscription[0]);
                    }
                }).doOnUnsubscribe(new Action0() {
                    public void call() {
                        // The handle is null until the subscribe callback has run, so
                        // unsubscribing before that cancels nothing.
                        if (subscription[0] != null) {
                            subscription[0].cancel();
                        }
                    }
                });
            }
        });
    }
}
