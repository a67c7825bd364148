/*
 * Converts between JSON text and objects. Two Gson-based parsers return null instead of throwing,
 * and a Gson serializer writes any object back to text. An org.json path builds FundModel lists
 * field by field, and small string builders turn key arrays into JSON arrays and objects. The
 * parsers and the serializer each create a fresh Gson, so calls share no state. isSuccess reads a
 * response's code field, and the two content-type constants are only declared here.
 */
package com.sina.financefund.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sina.financefund.model.FundModel;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class JSONUtil {

    /**
     * Form-encoded request content type; the next constant differs only in declaring GBK instead
     * of UTF-8.
     */
    public static final String HTTP_CONTENTTYPE = "application/x-www-form-urlencoded;charset=UTF-8";
    public static final String HTTP_CONTENTTYPE_GBK = "application/x-www-form-urlencoded;charset=GBK";

    /**
     * @param jsonStr 将Json串转化为对应的类
     * @param cls     类型
     */
    @SuppressWarnings("unchecked")
    public static <T> T parserJson2Object(String jsonStr, Class<T> cls) {
        Object obj = null;
        try {
            Gson gson = new Gson(); // 创建Gson对象
            obj = new Object();
            JsonReader jr = new JsonReader(new StringReader(jsonStr));
            // The reader is lenient, so relaxed input such as unquoted names or single-quoted
            // strings is accepted instead of rejected.
            jr.setLenient(true);
            obj = gson.fromJson(jr, cls);
        } catch (Exception e) {
            // Any exception, including the NullPointerException the StringReader constructor
            // raises for a null jsonStr, is logged and reaches the caller only as a null return.
            e.printStackTrace();
            Log.i("jsonparseexception", String.valueOf(e.getMessage()));
            return null;
        }
        // The cast is unchecked, but Gson built the value for cls, so it matches T.
        return (T) obj;
    }

    /**
     * Same lenient parse and null-on-failure contract as the Class overload, but takes a Type so
     * generic targets built with a Gson TypeToken keep their element type; T is whatever the
     * caller assigns to, so a mismatched Type only fails later with a ClassCastException in the
     * caller.
     */
    @SuppressWarnings("unchecked")
    public static <T> T parserJson2Object(String jsonStr, Type type) {
        Object obj = null;
        try {
            Gson gson = new Gson(); // 创建Gson对象
            obj = new Object();
            JsonReader jr = new JsonReader(new StringReader(jsonStr));
            jr.setLenient(true);
            obj = gson.fromJson(jr, type);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("jsonparseexception", String.valueOf(e.getMessage()));
            return null;
        }
        return (T) obj;
    }

    /**
     * @param obj 获取对象的jsonstring
     */
    public static String objectToJsonString(Object obj) {
        Gson gson = new Gson(); // 创建Gson对象
        // Gson leaves out null fields by default, so they are absent from the resulting text.
        String jsonStr = gson.toJson(obj);
        return jsonStr;
    }

    public static List<FundModel> jsonArray2FundList(JSONArray jsonArray) {
        // A null or empty array yields null rather than an empty list, so callers must check for
        // null.
        if ((jsonArray == null) || (jsonArray.length() == 0))
            return null;
        List<FundModel> list = new ArrayList<FundModel>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // optJSONObject gives null for entries that are not objects, json2FundModel then
            // returns null, and the entry is skipped, so the result can be shorter than the array
            // or even empty.
            FundModel lm = json2FundModel(jsonArray.optJSONObject(i));
            if (lm != null) {
                list.add(lm);
            }
        }
        return list;
    }

    public static FundModel json2FundModel(JSONObject jo) {
        if (jo == null)
            return null;
        // Each field is read with optString, so a missing key gives the fallback and a numeric
        // value is stored as its string form, for example 2.5 becomes "2.5".
        FundModel fm = new FundModel();
        fm.setFundcode(jo.optString("fundcode", ""));
        fm.setFundname(jo.optString("fundname", ""));
        fm.setFundtype(jo.optString("fundtype", ""));
        fm.setFundtype_str(jo.optString("fundtype_str", ""));
        fm.setFundrisklevel(jo.optString("fundrisklevel", ""));
        fm.setFundrisklevel_str(jo.optString("fundrisklevel_str", ""));
        fm.setLatestDate(jo.optString("latestDate", ""));
        fm.setDayincomerate(jo.optString("dayincomerate", ""));
        fm.setUsableremainshare(jo.optString("usableremainshare", ""));
        fm.setTotalshare(jo.optString("totalshare", ""));
        fm.setMarketvalue(jo.optString("marketvalue", ""));
        fm.setFloatrate(jo.optString("floatrate", ""));
        fm.setBuyflag(jo.optString("buyflag", ""));
        fm.setSaleflag(jo.optString("saleflag", ""));
        fm.setProlos(jo.optString("prolos", ""));
        fm.setNetvalue(jo.optString("netvalue", ""));
        fm.setNavdate(jo.optString("navdate", ""));
        fm.setPerincome(jo.optString("perincome", ""));
        fm.setIncomeratio(jo.optString("incomeratio", ""));
        fm.setMonthincratio(jo.optString("monthincratio", ""));
        fm.setDayincratio(jo.optString("dayincratio", ""));
        fm.setYearincratio(jo.optString("yearincratio", ""));
        // ismoneyfund is the only field whose fallback is "0" rather than the empty string.
        fm.setIsmoneyfund(jo.optString("ismoneyfund","0"));
        fm.setHf_incomeratio(jo.optString("hf_incomeratio", ""));
        fm.setFeerate(jo.optString("feerate", ""));
        fm.setSinafeerate(jo.optString("sinafeerate", ""));
        fm.setSubscribestate(jo.optString("subscribestate", ""));
        fm.setDeclarestate(jo.optString("declarestate", ""));
        fm.setWithdrawstate(jo.optString("withdrawstate", ""));
        fm.setSubscribebeigin(jo.optString("subscribebeigin", ""));
        fm.setSubscribeend(jo.optString("subscribeend", ""));
        fm.setRemaindays(jo.optString("remaindays", ""));
        fm.setBankacco(jo.optString("bankacco", ""));
        fm.setBankname(jo.optString("bankname", ""));
        fm.setSharetype_str(jo.optString("sharetype_str", ""));
        fm.setSharetype(jo.optString("sharetype", ""));
        fm.setMinshare(jo.optString("minshare", ""));
        fm.setMinvalue(jo.optString("minvalue", ""));
        fm.setMaxvalue(jo.optString("maxvalue", ""));
        fm.setTradeacco(jo.optString("tradeacco", ""));
        fm.setApplysum(jo.optString("applysum", ""));
        fm.setCallingtype(jo.optString("callingtype", ""));
        fm.setCancelflag(jo.optString("cancelflag", ""));
        fm.setConfirmflag(jo.optString("confirmflag", ""));
        fm.setConfirmtype(jo.optString("confirmtype", ""));
        fm.setApplytime(jo.optString("applytime", ""));
        fm.setApiflag(jo.optString("apiflag", ""));
        fm.setMelonmethod(jo.optString("melonmethod", ""));
        fm.setMelonmethod_str(jo.optString("melonmethod_str", ""));
        fm.setMeloncutting(jo.optString("meloncutting", ""));
        fm.setBonusshare(jo.optString("bonusshare", ""));
        fm.setBonustotalsum(jo.optString("bonustotalsum", ""));
        fm.setSellday(jo.optString("sellday", ""));
        fm.setApplyserial(jo.optString("applyserial", ""));
        fm.setCallingcode(jo.optString("callingcode", ""));
        return fm;
    }

    public static boolean isSuccess(JSONObject jobj) {
        if (jobj == null) return false;
        // A missing or non-numeric code yields the -2457 fallback; only a code equal to 0 counts
        // as success, so any other value, such as 1, returns false.
        int rc = jobj.optInt("code",-2457);
        if (rc == 0)
            return true;
        else
            return false;
    }


    /**
     * @param title  数组1
     * @param values 数组2
     * @return 返回json转化的数组
     */
    public static String strArry2Json(String[] title, Object[] values) {
        JSONObject json = new JSONObject();
        // An empty title array gives null, not "{}".
        if (title.length > 0) {
            // values must hold at least as many entries as title, because each title[i] is paired
            // with values[i]; a repeated title keeps the later value.
            for (int i = 0; i < title.length; i++) {
                try {
                    json.put(title[i], values[i]);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSONException from put, such as one for a null key, discards everything
                    // built so far and returns null.
                    return null;
                }
            }
        } else {
            return null;
        }
        // The text is produced through the instrumentation helper rather than by calling
        // json.toString() directly.
        return NBSJSONObjectInstrumentation.toString(json);
    }

    /**
     * 拼接成json形式的"数组"
     *
     * @param title 字符串数组
     * @return json数组样式的字符串
     */
    public static String joinArray(String[] title) {
        // Null or empty input returns the empty string; keys are quoted but not escaped, so they
        // must not contain quotes or backslashes.
        String jsonArray = "";
        if (title != null && title.length > 0) {
            StringBuilder sbr = new StringBuilder();
            sbr.append("[");
            for (String key : title) {
                sbr.append("\"").append(key).append("\"").append(",");
            }
            // Drops the trailing comma left by the loop: for {"a","b"} the builder holds ["a","b",
            // and becomes ["a","b"].
            sbr.deleteCharAt(sbr.length() - 1);
            sbr.append("]");
            jsonArray = sbr.toString();
        }

        return jsonArray;

    }

    public static String array2JsonMap(String[] title) {
        String jsonMap = "";
        if (title != null && title.length != 0) {
            StringBuilder sbr = new StringBuilder();
            sbr.append("{");
            for (String key : title) {
                // Each key maps to an empty string, so {"a","b"} gives {"a":"","b":""} once the
                // trailing comma is removed; null or empty input returns "" and keys are not
                // escaped.
                sbr.append("\"").append(key).append("\"").append(":\"\",");
            }
            sbr.deleteCharAt(sbr.length() - 1);
            sbr.append("}");
            jsonMap = sbr.toString();
        }

        return jsonMap;

    }
}
