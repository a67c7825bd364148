/*
 * Callback contract for a load: start, success with the parsed value, or failure with code and
 * message.
 */
package com.sina.ggt.trade.core.api.rx;

public abstract class OnDataLoader<T> {
    /**
     * Parsed result attached by a setter, so subclasses can read its extra fields.
     */
    private AbstractResult result;

    public abstract void onStart();

    public abstract void onSuccess(T result);

    public abstract void onFailure(String code, String message);

    protected AbstractResult getParserResult() {
        return result;
    }

    protected void setParserResult(AbstractResult result) {
        this.result = result;
    }
}
