/*
 * Parses a broker configuration JSON string into public fields: names, logo and key paths,
 * department and area support flags, trade host addresses, account types, login types, function
 * types and money-fund types. parse(String) first hands the JSON object to the inherited
 * parse(JSONObject), then fills this class's own fields. Each list is created only when its array
 * is present, so an absent array leaves that list null. Any failure, checked or not, reaches the
 * caller as the original Throwable through rethrow.
 */
package lthj.exchangestock.trade.db.entity;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lthj.exchangestock.trade.entity.NetResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 券商表
 */
@NBSInstrumented
public class Broker extends NetResponse {
    //券商id
    public String id;
    //券商名称
    public String name;
    //券商简称
    public String shortName;
    //券商logo地址
    public String logoPath;
    //秘钥地址
    public String keyPath;
    //秘钥
    public String key;
    //是否支持营业部
    public boolean supportDept;
    //是否支持地区
    public boolean supportArea;

    public List<String> hosts;
    public List<AccountType> accTypeList;
    public List<String> loginTypeList;
    public List<String> funTypeList;
    public String suitFunc;
    public List<String> moneyFundList;

    public Date version;
    public String json;

    /**
     * One account type entry; toString joins the two parts with a colon, e.g. type "1" and name
     * "A" give "1:A", the two-part form TraderLogin.getAccTypeCode splits.
     */
    public static class AccountType {
        public String type;
        public String name;

        @Override
        public String toString() {
            return type + ":" + name;
        }
    }

    public void parse(String json) {
        try {
            // A null argument becomes a NullPointerException, which the catch below passes on
            // unchanged.
            if (json == null) throw new NullPointerException();
            // Malformed JSON throws a JSONException here, which also leaves through rethrow.
            JSONObject respJO = NBSJSONObjectInstrumentation.init(json);
            // The parent reads its own response fields from the same object before this class
            // reads its own.
            parse(respJO);

            name = respJO.optString("brokerName");
            shortName = respJO.optString("brokerNameForShort");
            logoPath = respJO.optString("logoPath");
            keyPath = respJO.optString("keyPath");
            // getString is guarded by has, so a missing brokerId leaves any earlier id untouched
            // instead of throwing.
            if (respJO.has("brokerId")) {
                id = respJO.getString("brokerId");
            }

            // Each flag is true only for the exact string "0"; a missing key yields "" from
            // optString and so false.
            supportDept = "0".equals(respJO.optString("deptFlag"));
            supportArea = "0".equals(respJO.optString("areaFlag"));

            // Entries with an empty or missing tradeAddress are skipped; an element that is not an
            // object makes getJSONObject throw, which aborts the rest of the parse while keeping
            // fields already set.
            JSONArray jArray = respJO.optJSONArray("tradeAddressList");
            if (jArray != null) {
                int size = jArray.length();
                hosts = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    String host = jArray.getJSONObject(i).optString("tradeAddress");
                    if (!TextUtils.isEmpty(host))
                        hosts.add(host);
                }
            }

            // Unlike the other lists, account types are kept even when accountType or accountName
            // is missing, in which case optString stores "".
            jArray = respJO.optJSONArray("accountTypeList");
            if (jArray != null) {
                int size = jArray.length();
                accTypeList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    JSONObject jObject = jArray.getJSONObject(i);
                    AccountType bean = new AccountType();
                    bean.type = jObject.optString("accountType");
                    bean.name = jObject.optString("accountName");
                    accTypeList.add(bean);
                }
            }

            jArray = respJO.optJSONArray("loginTypeList");
            if (jArray != null) {
                int size = jArray.length();
                loginTypeList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    String loginType = jArray.getJSONObject(i).optString("loginType");
                    if (!TextUtils.isEmpty(loginType))
                        loginTypeList.add(loginType);
                }
            }

            // Each non-empty funType is listed, and one starting with "D" also sets suitFunc to
            // the rest, e.g. "D12" gives "12". With several such entries the last wins; with none,
            // suitFunc keeps its previous value.
            jArray = respJO.optJSONArray("funTypeList");
            if (jArray != null) {
                int size = jArray.length();
                funTypeList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    String funType = jArray.getJSONObject(i).optString("funType");
                    if (!TextUtils.isEmpty(funType)) {
                        funTypeList.add(funType);
                        if (funType.startsWith("D")) {
                            suitFunc = funType.substring(1);
                        }
                    }
                }
            }
            // Money-fund entries are read from the same funType key used by funTypeList, not from
            // a key of their own.
            jArray = respJO.optJSONArray("moneyFundList");
            if (jArray != null) {
                int size = jArray.length();
                moneyFundList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    String funType = jArray.getJSONObject(i).optString("funType");
                    if (!TextUtils.isEmpty(funType)) {
                        moneyFundList.add(funType);
                    }
                }
            }
        } catch (Throwable e) {
            // rethrow always throws before returning, so this throw only satisfies the compiler.
            throw rethrow(e);
        }
    }

    //将受检异常原样抛出，无需在方法上声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so any Throwable leaves without wrapping or
        // checking.
        throw (T) thrown;
    }
}
