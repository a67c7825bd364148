package com.sina.lcs.lcs_quote_service.provider;

import com.sina.lcs.lcs_quote_service.fd.Industry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Stand-in for the quote service's socket requests (the HK/US quote socket: its protobuf messages,
 * connection manager and server are not in the first commit). It keeps the request shapes the
 * callers rely on: the instrument list of a group, rows startId..endId, sorted by the server; and
 * the first five rows of each of several groups, zipped into one map in the groups' order. The
 * rows come from a table that a host (the stand-in server set-up, a test) fills with
 * {@link #putInstrumentList}; a group with no rows answers an empty list.
 */
public class RxSocketApi {

    private static final Map<String, List<String>> INSTRUMENTS = new HashMap<>();

    private static String key(Industry industry) {
        return industry.getMarket() + "/" + industry.getSymbol();
    }

    /** Sets the rows (codes, in the server's order) that the group answers. */
    public static synchronized void putInstrumentList(Industry industry, List<String> codes) {
        INSTRUMENTS.put(key(industry), new ArrayList<>(codes));
    }

    public static synchronized void clear() {
        INSTRUMENTS.clear();
    }

    private static synchronized List<String> rows(Industry industry, long startId, long endId) {
        List<String> all = INSTRUMENTS.get(key(industry));
        if (all == null || startId >= all.size() || endId < startId) {
            return Collections.emptyList();
        }
        int end = (int) Math.min(all.size() - 1, endId);
        return new ArrayList<>(all.subList((int) startId, end + 1));
    }

    /** The codes of a group's rows startId..endId (both included). */
    public static Observable<List<String>> requestInstrumentList(final Industry industry, final long startId, final long endId) {
        return Observable.fromCallable(() -> rows(industry, startId, endId));
    }

    /**
     * One request per group for its first five rows; emits once every group has answered, the map
     * in the order of the groups.
     */
    public static Observable<Map<Industry, List<String>>> requestIndexInstrumentList(final List<Industry> industrys) {
        if (industrys == null || industrys.isEmpty()) {
            return Observable.just(new LinkedHashMap<>());
        }
        List<Observable<List<String>>> requests = new ArrayList<>();
        for (Industry industry : industrys) {
            requests.add(requestInstrumentList(industry, 0, 4));
        }
        return Observable.zip(requests, items -> {
            Map<Industry, List<String>> result = new LinkedHashMap<>();
            for (int i = 0; i < items.length; i++) {
                //noinspection unchecked
                result.put(industrys.get(i), (List<String>) items[i]);
            }
            return result;
        });
    }
}
