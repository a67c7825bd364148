package com.jalvirex.android.rxandmvplib.jsonbean;

import java.util.List;

/**
 * A framework answer with its top-level error fields and its "results" rows parsed into T.
 */
public class BaseResultBean<T> extends BaseJsonbean {

    private List<T> results;

    public List<T> getResults() {
        return results;
    }

    public void setResults(List<T> results) {
        this.results = results;
    }
}
