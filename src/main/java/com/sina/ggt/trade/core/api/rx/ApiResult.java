/*
 * Turns a JSON reply into an AbstractResult by filling its source, success flag, object, list,
 * page, code and message. A reply counts as a success when either its "status" or its "code" field
 * is 0. On success, the "data" field decides the shape: a paged object yields a page plus a list,
 * an array yields a list, another object yields an object or a list, and a scalar is stored as it
 * is. On failure, only the code and message are read.
 */
package com.sina.ggt.trade.core.api.rx;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import mobi.cangol.mobile.logging.Log;
import mobi.cangol.mobile.parser.JSONParserException;
import mobi.cangol.mobile.parser.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
@SuppressWarnings("unchecked")
public class ApiResult<T> extends AbstractResult {
    public static final String   STATUS       = "status";
    public static final String   CODE         = "code";
    public static final String   MESSAGE      = "info";
    public static final String   DATA         = "data";
    public static final String   PAGE         = "pageinfo";
    public static final Class    pageClass    = ApiPage.class;
    public static final int      SUCCESS_CODE = 0;
    /**
     * Fallback message, used when the reply has no "info" or "message" field, or when parsing
     * throws.
     */
    private static final String  ERROR_TEXT   = "API接口解析错误!";
    private static final String  ERROR_DEFAULT   = "-10002";

    @Override
    public void parserResult(Class clazz, Object response, String listName) {
        try {
            // A response that is not a JSONObject throws ClassCastException here, which the catch
            // below does not handle.
            JSONObject element = (JSONObject) response;
            setSource(!(element instanceof JSONObject) ? element.toString() : NBSJSONObjectInstrumentation.toString(element));
            // A missing field reads as -2, which never matches 0. For example {"code":0} with no
            // "status" gives -2 != 0 || 0 == 0, so it is a success.
            setSuccess(JsonUtils.getInt(element, STATUS, -2) == SUCCESS_CODE || JsonUtils.getInt(element, CODE, -2) == SUCCESS_CODE);
            // When clazz is null, a successful reply sets only the source and the success flag: no
            // data and no message.
            if (isSuccess() && clazz != null) {
                Object object = JsonUtils.getObject(element, DATA);
                // A JSON null under "data" clears the object rather than leaving an earlier value.
                if (object != JSONObject.NULL) {
                    if (object instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) object;
                        if (jsonObject.has(PAGE)) {
                            setPage(JsonUtils.parserToObject(pageClass, JsonUtils.getJSONObject(jsonObject, PAGE), true));
                            // In a paged object, the rows sit in the array named by listName,
                            // beside the page info.
                            setList(JsonUtils.parserToList(clazz, JsonUtils.getJSONArray(jsonObject, listName), true));
                        } else if (jsonObject.has("page_info")) {
                            setPage(JsonUtils.parserToObject(pageClass, JsonUtils.getJSONObject(jsonObject, "page_info"), true));
                            setList(JsonUtils.parserToList(clazz, JsonUtils.getJSONArray(jsonObject, listName), true));
                        } else {
                            if (listName != null) {
                                // With a listName, the value under that key replaces the data
                                // object. Without one, the data object itself is mapped onto
                                // clazz.
                                object = JsonUtils.getObject(jsonObject, listName);
                            }
                            if (object instanceof JSONObject) {
                                setObject((T) JsonUtils.parserToObject(clazz, (JSONObject) object, true));
                            } else if (object instanceof JSONArray) {
                                setList(JsonUtils.parserToList(clazz, (JSONArray) object, true));
                            } else {
                                // A scalar or missing value is stored through an unchecked cast,
                                // so a later read as T can fail if the types differ.
                                setObject((T) object);
                            }
                        }
                    } else if (object instanceof JSONArray) {
                        setList(JsonUtils.parserToList(clazz, JsonUtils.getJSONArray(element, DATA), true));
                    } else {
                        setObject((T) object);
                    }
                } else {
                    setObject(null);
                }
                // Takes "info" if it is present, otherwise "message", which may be null.
                setMessage(JsonUtils.getString(element, MESSAGE)!=null?JsonUtils.getString(element, MESSAGE):JsonUtils.getString(element, "message"));
            } else {
                // The error code comes from "status" only, even when success was decided by
                // "code".
                setCode(JsonUtils.getString(element, STATUS, ERROR_DEFAULT));
                setMessage(JsonUtils.getString(element, MESSAGE, ERROR_TEXT));
                setMessage(JsonUtils.getString(element, MESSAGE)!=null?JsonUtils.getString(element, MESSAGE, ERROR_TEXT):JsonUtils.getString(element, "message",ERROR_TEXT));
            }
        } catch (JSONParserException e) {
            // Parse errors are logged and the result is marked as failed with the default code
            // and message.
            Log.e("ApiResult", "JSONParserException", e);
            setSuccess(false);
            setCode(ERROR_DEFAULT);
            setMessage(ERROR_TEXT);
        }
    }

    @Override
    public JSONObject handleResponse(Object response) {
        // Only casts, so the caller must supply a JSONObject.
        return (JSONObject) response;
    }
}
