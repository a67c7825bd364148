package com.sina.ggt.trade.core.api.rx;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One parsed answer of the trade API: whether it succeeded, its code and message, and its payload
 * as one object, a list or a page of a list. A subclass reads its own envelope in parserResult.
 *
 * @param <T> the payload's type
 * @param <E> the page info's type
 */
public abstract class AbstractResult<T, E> {

    private String source;
    private boolean success;
    private String code;
    private String message;
    private T object;
    private List<T> list;
    private E page;

    /** Turns the raw answer into the envelope that parserResult reads. */
    public abstract JSONObject handleResponse(Object response) throws JSONException;

    /** Reads the envelope: success, code, message and the payload parsed as clazz. */
    public abstract void parserResult(Class clazz, Object response, String listName);

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public E getPage() {
        return page;
    }

    public void setPage(E page) {
        this.page = page;
    }
}
