/*
 * Caches fund limit data on the device in one private SharedPreferences file. Each FundLimitModel
 * is stored as Gson JSON under its own fund_code, and the user risk level is stored under a fixed
 * key in the same file. saveGetLimitModel writes a server result, getGetLimitModel rebuilds one
 * from the cache for a comma-separated code string, and getFundsLimitCodesParam works out which
 * codes still need a request. Codes move between the comma-joined string form and lists through
 * getFundCodes and getFundCodeList. clearFundLimitData empties the file, which drops both the fund
 * entries and the risk level.
 */
package com.sina.financefund.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sina.financefund.model.FundLimitModel;
import com.sina.financefund.model.GetLimitModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 提供放数据到本地缓存的工具类
 */

public class DataUtil {

    private static final String LIMIT_DATA_FLAG = "sina_fund_limit_data_fund_limit";

    private static final String LIMIT_DATA_FLAG_USER_RISK_LEVEL = "userRiskLevel";

    /**
     * Joins the list with commas, for example ["000001","000002"] gives "000001,000002". A comma
     * is added only once the result is non-empty, so ["", "a"] gives "a". A null or empty list
     * gives "".
     */
    public static String getFundCodes(ArrayList<String> fundCodeList) {
        String fundCodes = "";
        if (fundCodeList != null && fundCodeList.size() > 0) {
            for (String fundCode : fundCodeList) {
                if (!TextUtils.isEmpty(fundCodes)) {
                    fundCodes += ",";
                }
                fundCodes += fundCode;
            }
        }
        return fundCodes;
    }

    /**
     * String.split drops trailing empty pieces, so "a,b," gives [a, b], while "a,,b" keeps an
     * empty middle entry that later callers skip. Null or empty input gives an empty list, never
     * null.
     */
    private static ArrayList<String> getFundCodeList(String fundCodes) {
        ArrayList<String> fundCodeList = new ArrayList<String>();
        if (!TextUtils.isEmpty(fundCodes)) {
            String[] fundCodeArray = fundCodes.split(",");
            List<String> stringList = Arrays.asList(fundCodeArray);
            fundCodeList.addAll(stringList);
        }
        return fundCodeList;
    }

    /**
     * Nothing is written unless the model has a non-empty fund_code, because that code is the
     * preference key. If Gson throws, jsonData stays null and the write is skipped. commit()
     * writes synchronously on the calling thread.
     */
    private static void saveFundLimitJsonData(Context context, FundLimitModel fundLimitModel) {
        if (context != null && fundLimitModel != null && !TextUtils.isEmpty(fundLimitModel.fund_code)) {

            String jsonData = null;
            try {
                Gson gson = new Gson();
                jsonData = gson.toJson(fundLimitModel);
            } catch (Throwable t) {

            }

            if (!TextUtils.isEmpty(jsonData)) {
                SharedPreferences shared = context.getSharedPreferences(LIMIT_DATA_FLAG, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                editor.putString(fundLimitModel.fund_code, jsonData);
                editor.commit();
            }
        }
    }

    /**
     * The map keys are not used: each value is stored under its own fund_code. Each entry is
     * committed separately, so a large map means one disk write per fund.
     */
    private static void saveFundLimitJsonData(Context context, HashMap<String, FundLimitModel> fundLimitHashMap) {
        if (context != null && fundLimitHashMap != null && fundLimitHashMap.size() > 0) {
            for (Map.Entry<String, FundLimitModel> entry : fundLimitHashMap.entrySet()) {
                Object object = entry.getValue();
                if (object != null && object instanceof FundLimitModel) {
                    FundLimitModel itemFundLimitModel = (FundLimitModel) object;
                    saveFundLimitJsonData(context, itemFundLimitModel);
                }
            }
        }
    }

    /**
     * Codes with no cached JSON, or whose JSON fails to parse, are left out. Result keys come from
     * the stored fund_code, so duplicate input codes collapse to one entry.
     */
    private static HashMap<String, FundLimitModel> getFundLimitHashMap(Context context,
            ArrayList<String> fundCodeList) {
        HashMap<String, FundLimitModel> fundLimitHashMap = new HashMap<String, FundLimitModel>();
        if (fundCodeList != null && fundCodeList.size() > 0) {
            Gson gson = new Gson();
            for (String fundCode : fundCodeList) {
                if (!TextUtils.isEmpty(fundCode)) {
                    FundLimitModel fundLimitModel = getFundLimitModelData(context, fundCode);
                    if (fundLimitModel != null && !TextUtils.isEmpty(fundLimitModel.fund_code)) {
                        fundLimitHashMap.put(fundLimitModel.fund_code, fundLimitModel);
                    }
                }
            }
        }
        return fundLimitHashMap;
    }

    /**
     * Keeps the input order and keeps duplicates: an uncached code listed twice appears twice in
     * the result. Empty codes are skipped.
     */
    private static ArrayList<String> getUnSaveFundCodeList(Context context, ArrayList<String> fundCodeList) {
        ArrayList<String> unSaveFundCodeList = new ArrayList<String>();
        if (fundCodeList != null && fundCodeList.size() > 0) {
            for (String fundCode : fundCodeList) {
                if (!TextUtils.isEmpty(fundCode)) {
                    boolean isContain = checkFundLimitData(context, fundCode);
                    if (!isContain) {
                        unSaveFundCodeList.add(fundCode);
                    }
                }
            }
        }
        return unSaveFundCodeList;
    }

    /**
     * Round trip string to list to filtered list to string, for example "A,B,C" with only B cached
     * gives "A,C".
     */
    private static String getUnSaveFundCodes(Context context, String fundCodes) {
        String unSaveFundCodes = "";
        ArrayList<String> unSaveFundCodeList = new ArrayList<String>();
        ArrayList<String> fundCodeList = getFundCodeList(fundCodes);
        unSaveFundCodeList = getUnSaveFundCodeList(context, fundCodeList);
        unSaveFundCodes = getFundCodes(unSaveFundCodeList);
        return unSaveFundCodes;
    }

    /**
     * Returns null for empty input. ",".split(",") yields an empty array, which the length check
     * turns into null. ",A" gives an empty string.
     */
    private static String getFirstFundCode(String fundCodes) {
        String firstFundCode = null;

        if (!TextUtils.isEmpty(fundCodes)) {
            String[] fundCodeArray = fundCodes.split(",");
            if (fundCodeArray.length > 0) {
                firstFundCode = fundCodeArray[0];
            }
        }
        return firstFundCode;
    }

    private static String getFundLimitJsonData(Context context, String fundCode) {
        String jsonData = null;
        if (context != null && !TextUtils.isEmpty(fundCode)) {
            SharedPreferences shared = context.getSharedPreferences(LIMIT_DATA_FLAG, Context.MODE_PRIVATE);
            jsonData = shared.getString(fundCode, null);
        }
        return jsonData;
    }

    private static FundLimitModel getFundLimitModelData(Context context, String fundCode) {
        FundLimitModel fundLimit = null;
        String jsonData = getFundLimitJsonData(context, fundCode);
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                Gson gson = new Gson();
                fundLimit = gson.fromJson(jsonData, FundLimitModel.class);
            } catch (Throwable t) {

            }
        }
        return fundLimit;
    }

    /**
     * Counts a code as saved when any non-empty string is stored for it. The JSON is not parsed
     * here, so an unparsable entry still counts as saved.
     */
    private static boolean checkFundLimitData(Context context, String fundCode) {
        boolean isSavedData = false;

        String jsonData = getFundLimitJsonData(context, fundCode);
        if (!TextUtils.isEmpty(jsonData)) {
            isSavedData = true;
        }
        return isSavedData;
    }

    /**
     * Returns null when context is null or no level has been saved yet.
     */
    private static String getUserRiskLevel(Context context) {
        String userRiskLevel = null;
        SharedPreferences shared;
        if (context != null) {
            shared = context.getSharedPreferences(LIMIT_DATA_FLAG, Context.MODE_PRIVATE);
            userRiskLevel = shared.getString(LIMIT_DATA_FLAG_USER_RISK_LEVEL, null);
        }
        return userRiskLevel;
    }

    /**
     * Passing null to putString removes the key, so a response without a level clears the stored
     * one.
     */
    private static void saveUserRiskLevel(Context context, String userRiskLevel) {
        if (context != null) {
            SharedPreferences shared = context.getSharedPreferences(LIMIT_DATA_FLAG, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();
            editor.putString(LIMIT_DATA_FLAG_USER_RISK_LEVEL, userRiskLevel);
            editor.commit();
        }
    }

    /**
     * Normally returns the cached-missing codes. When no risk level is stored and every code is
     * cached, it returns the first input code instead, so the request still has a code. Example:
     * "000001,000002", both cached, no level, gives "000001"; with a level stored it gives "". An
     * empty input with no level gives null.
     */
    public static String getFundsLimitCodesParam(Context context, String fundCodes) {
        String paramFundCodes = "";
        String unSaveFundCodes = getUnSaveFundCodes(context, fundCodes);
        String userRiskLevel = getUserRiskLevel(context);
        if (TextUtils.isEmpty(userRiskLevel) && TextUtils.isEmpty(unSaveFundCodes)) {
            paramFundCodes = getFirstFundCode(fundCodes);
        } else {
            paramFundCodes = unSaveFundCodes;
        }
        return paramFundCodes;
    }

    /**
     * Fund entries are saved before the risk level. Each is a separate commit, so the two are not
     * written atomically.
     */
    public static void saveGetLimitModel(Context context, GetLimitModel getLimitModel) {
        if (getLimitModel != null) {
            saveFundLimitJsonData(context, getLimitModel.list);
            saveUserRiskLevel(context, getLimitModel.userrisklevel);
        }
    }

    /**
     * The model is always built from the cache alone. Its list holds only the codes found there,
     * and userrisklevel may be null.
     */
    public static GetLimitModel getGetLimitModel(Context context, String fundCodes) {
        GetLimitModel getLimitModel = new GetLimitModel();
        HashMap<String, FundLimitModel> fundLimitHashMap = DataUtil.getFundLimitHashMap(context,
                DataUtil.getFundCodeList(fundCodes));
        getLimitModel.list = fundLimitHashMap;
        getLimitModel.userrisklevel = DataUtil.getUserRiskLevel(context);
        return getLimitModel;
    }

    /**
     * Clears the whole file, including the risk level key, not just the fund entries.
     */
    public static void clearFundLimitData(Context context) {
        if (context != null) {
            SharedPreferences shared = context.getSharedPreferences(LIMIT_DATA_FLAG, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();
            editor.clear();
            editor.commit();
        }
    }

}
