/*
 * Static helpers for a fund portfolio feature. They cover decimal-string arithmetic on float and
 * double ratios, lookups into per-fund trade-limit maps, and transforms over lists of
 * PortfolioFundModel, where each fund has an old ratio (oldRadius) and a target ratio (newRadius).
 * Adjustment screens pass grouped AdapterFundData (one call-out fund plus its call-in funds)
 * through mergeAdjustFundDataList and filterAdjustFundDataList to detect changes. They pass it
 * through adjustMainAdapterData2AdjustInfoData and getPortfolioAdjustInfoJson to build the request
 * payload. Many list helpers change the passed list in place and return the same instance. The
 * search page uses addOrRemoveFundFromPortfolio to toggle a fund in the list, enforcing per-page
 * count limits and exclusion lists.
 */
package com.sina.portfolio.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sina.financefund.R;
import com.sina.financefund.model.FundLimitModel;
import com.sina.financefund.model.FundModel;
import com.sina.financefund.util.FundUtils;
import com.sina.licaishilibrary.util.NumberUtil;
import com.android.uilib.util.ViewUtil;
import com.sina.portfolio.model.AdjustInfoFundModel;
import com.sina.portfolio.model.AdjustInfoModel;
import com.sina.portfolio.model.PortfolioFundModel;
import com.sina.portfolio.ui.adapter.AdjustMainAdapter;
import com.pelrezo.framework.util.ToastUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds static methods only and no fields; because it extends FundUtils, callers can also reach
 * the inherited fund helpers through this class name.
 */
public class PortfolioUtil extends FundUtils {
    /**
     * 将json内容转化成字符串，用于传参数
     *
     * @param jsonContent
     * @return
     */
    public static String json2string(String jsonContent) {
        // Wraps the content in double quotes exactly as given, without escaping, so abc becomes
        // "abc"; a null argument becomes "null" because StringBuffer appends null as that text.
        StringBuffer buffer = new StringBuffer();
        buffer.append("\"").append(jsonContent).append("\"");
        return buffer.toString();
    }

    /**
     * 保持原有float的精度
     *
     * @param value
     * @return
     */
    public static float formatPrecision(float value) {
        // Round-trips through the float's shortest decimal string, e.g. 0.1f becomes "0.1" and
        // then 0.1f again; NaN or infinity make the BigDecimal constructor throw
        // NumberFormatException.
        BigDecimal decimal = new BigDecimal(Float.toString(value));
        return decimal.floatValue();
    }

    /**
     * 保持原有float的精度
     *
     * @param value
     * @return
     */
    public static double formatPrecision(double value) {
        // Same decimal-string round trip as the float overload; non-finite input also throws
        // NumberFormatException here.
        BigDecimal decimal = new BigDecimal(Double.toString(value));
        return decimal.doubleValue();
    }

    /**
     * 精确的float相加
     *
     * @param v1
     * @param v2
     * @return
     */
    public static float add(float v1, float v2) {
        // Each operand becomes its decimal string before the exact BigDecimal sum, so 0.1f + 0.2f
        // is computed as 0.1 + 0.2 = 0.3 and only then narrowed to float; updateFundListData uses
        // this to accumulate ratios.
        return new BigDecimal(Float.toString(v1)).add(new BigDecimal(Float.toString(v2))).floatValue();
    }

    /**
     * 精确的double相加
     *
     * @param v1
     * @param v2
     * @return
     */
    public static double add(double v1, double v2) {
        // Plain doubles give 0.1 + 0.2 = 0.30000000000000004, whereas here the strings "0.1" and
        // "0.2" are summed exactly to 0.3 before converting back.
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * 精确的float相减
     *
     * @param v1
     * @param v2
     * @return
     */
    public static float minus(float v1, float v2) {
        // Exact difference of the two decimal strings, so 0.3f - 0.1f yields 0.2 rather than a
        // binary rounding residue, then narrowed to float.
        return new BigDecimal(Float.toString(v1)).subtract(new BigDecimal(Float.toString(v2))).floatValue();
    }

    /**
     * 精确的double相减
     *
     * @param v1
     * @param v2
     * @return
     */
    public static double minus(double v1, double v2) {
        // Double version of the exact decimal-string subtraction; non-finite operands throw
        // NumberFormatException.
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * 精确的float相乘
     *
     * @param v1
     * @param v2
     * @return
     */
    public static float multiply(float v1, float v2) {
        // Exact product of the decimal strings; getFundRadiusText uses it to turn a fraction into
        // a percentage, e.g. 0.125f × 100f = 12.5.
        return new BigDecimal(Float.toString(v1)).multiply(new BigDecimal(Float.toString(v2))).floatValue();
    }

    /**
     * 精确的double相乘
     *
     * @param v1
     * @param v2
     * @return
     */
    public static double multiply(double v1, double v2) {
        // The BigDecimal product keeps every digit of both operands before doubleValue rounds it
        // back to binary.
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }


    /**
     * 精确的float相除
     *
     * @param v1
     * @param divided
     * @return
     */
    public static float divide(float v1, float divided) {
        // Delegates with a fixed scale of 2; a zero divisor ends up returning 0 instead of
        // throwing.
        float result = 0;
        try {
            result = divide(v1, divided, 2);
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * 精确的double相除
     *
     * @param v1
     * @param divided
     * @return
     */
    public static double divide(double v1, double divided) {
        // Fixed scale of 2 as in the float overload, so 10.0 / 3.0 gives 3.33; failures give 0.
        double result = 0;
        try {
            result = divide(v1, divided, 2);
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * 精确的float相除
     *
     * @param v1
     * @param v2
     * @param scale 位数
     * @return
     */
    public static float divide(float v1, float v2, int scale) {
        float result = 0;
        try {
            // Quotient is rounded to scale decimals with banker's rounding: 1/8 = 0.125 at scale 2
            // gives 0.12, and 1/3 gives 0.33. A zero divisor makes BigDecimal throw
            // ArithmeticException, which is caught, so 0 is returned.
            result = new BigDecimal(Float.toString(v1)).divide(new BigDecimal(Float.toString(v2)), scale, BigDecimal.ROUND_HALF_EVEN).floatValue();
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * 精确的double相除
     *
     * @param v1
     * @param v2
     * @param scale 位数
     * @return
     */
    public static double divide(double v1, double v2, int scale) {
        double result = 0;
        try {
            // Same half-even rounding as the float overload; any Throwable, including division by
            // zero or non-finite input, leaves the result at 0.
            result = new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), scale, BigDecimal.ROUND_HALF_EVEN).doubleValue();
        } catch (Throwable e) {
        }
        return result;
    }


    /**
     * 去除字符串的首尾空格
     *
     * @param text
     * @return
     */
    public static String trim(String text) {
        // Null and the empty string are returned unchanged; any other text loses leading and
        // trailing whitespace through String.trim.
        return !TextUtils.isEmpty(text) ? text.trim() : text;
    }


    /**
     * 获取基金调仓比例小数点后1位
     *
     * @param radius
     * @return
     */
    public static String getFundRadiusText(float radius) {
        // Converts the fraction to a percentage exactly before formatting, e.g. 0.1234f becomes
        // 12.34, and the "0.0" pattern then gives "12.3" (DecimalFormat rounds half-even by
        // default); "" is returned if formatting throws.
        radius = multiply(radius, 100f);
        String result = "";
        try {
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            result = decimalFormat.format(radius);
        } catch (Throwable e) {
        }
        return result;
    }


    /**
     * PortfolioFundModel转成AdjustInfoFundModel
     *
     * @param model
     * @return
     */
    public static AdjustInfoFundModel portfolioFundModel2adjustInfoFundModel(boolean isCallIn, PortfolioFundModel model) {
        // Returns null when model or its fundModel is null. Call-in funds report ori_rate 0, while
        // call-out funds keep their oldRadius; rate is always the target newRadius.
        AdjustInfoFundModel infoFundModel = null;
        if (model != null && model.fundModel != null) {
            infoFundModel = new AdjustInfoFundModel();
            infoFundModel.fundcode = model.fundModel.getFundcode();
            infoFundModel.ori_rate = isCallIn ? 0.0f : model.oldRadius;
            infoFundModel.rate = model.newRadius;
            // The company id is held as text in FundModel and converted with
            // NumberUtil.string2long.
            infoFundModel.company_id = NumberUtil.string2long(model.fundModel.getCompany_id());
            infoFundModel.sharetype = model.fundModel.getSharetype();
        }
        return infoFundModel;
    }


    /**
     * FundModel转换成PortfolioFundModel
     *
     * @param fundList
     * @return
     */
    public static ArrayList<PortfolioFundModel> fundList2portfolioFundList(ArrayList<FundModel> fundList) {
        // Always returns a non-null list, which is empty for null or empty input; null entries are
        // skipped.
        ArrayList<PortfolioFundModel> fundArrayList = new ArrayList<>();
        if (fundList != null && fundList.size() > 0) {
            for (FundModel fundModel : fundList) {
                if (fundModel != null) {
                    PortfolioFundModel portfolioFundModel = new PortfolioFundModel();
                    // Both ratios start at the fund's current rate, so checkCallInAdjusted reports
                    // no change until newRadius is edited.
                    portfolioFundModel.oldRadius = fundModel.getRate();
                    portfolioFundModel.newRadius = fundModel.getRate();
                    portfolioFundModel.fundModel = fundModel;
                    fundArrayList.add(portfolioFundModel);
                }
            }
        }
        return fundArrayList;
    }


    /**
     * 是否有调仓
     *
     * @param list
     * @return
     */
    public static boolean checkCallInAdjusted(ArrayList<PortfolioFundModel> list) {
        // Becomes true at the first non-null entry whose newRadius differs (by !=) from its
        // oldRadius; a null or empty list gives false.
        boolean result = false;
        if (list != null) {
            for (PortfolioFundModel model : list) {
                if (model != null) {
                    if (model.newRadius != model.oldRadius) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }


    /**
     * 处理新加基金
     *
     * @param isCallIn
     * @param list
     */
    public static void adjustCallInFundList(boolean isCallIn, ArrayList<PortfolioFundModel> list) {
        // Changes entries in place. Call-in mode keeps newRadius and zeroes oldRadius; otherwise
        // the old ratio moves into the target, e.g. old 0.4 / new 0.1 becomes old 0 / new 0.4.
        if (list != null) {
            for (PortfolioFundModel model : list) {
                if (model != null) {
                    if (isCallIn) {
                        model.oldRadius = 0.0f;
                    } else {
                        model.newRadius = model.oldRadius;
                        model.oldRadius = 0.0f;
                    }
                }
            }
        }
    }

    /**
     * 获取基金列表中的所有基金代码
     *
     * @return
     */
    public static String getFundListFundCodes(ArrayList<PortfolioFundModel> list) {
        // Builds a comma-separated list of codes, e.g. codes A, empty, B give "A,B"; entries with
        // a null model or an empty code are skipped, and a list with none gives "".
        String result = "";
        for (PortfolioFundModel model : list) {
            if (model != null && model.fundModel != null && !TextUtils.isEmpty(model.fundModel.getFundcode())) {
                String fundCode = model.fundModel.getFundcode();
                // The comma is added only once result already holds a code, so the text never
                // starts with a separator.
                StringBuffer buffer = new StringBuffer(result);
                if (!TextUtils.isEmpty(buffer.toString())) {
                    buffer.append(",");
                }
                buffer.append(fundCode);
                result = buffer.toString();
            }
        }
        return result;
    }


    /**
     * 获取基金列表中的所有基金代码
     *
     * @return
     */
    public static String getFundListFundCodes(PortfolioFundModel callOutFund, ArrayList<PortfolioFundModel> list) {
        // Puts the call-out fund's code first: X with list codes A,B gives "X,A,B"; with no list
        // codes only X is returned, and with no call-out code only "A,B".
        String result = "";
        String callOutFundCode = callOutFund != null && callOutFund.fundModel != null ? callOutFund.fundModel.getFundcode() : "";
        String fundListFundCodes = getFundListFundCodes(list);
        if (!TextUtils.isEmpty(fundListFundCodes)) {
            if (!TextUtils.isEmpty(callOutFundCode)) {
                result = callOutFundCode + ",";
            }
            result = result + fundListFundCodes;
        } else {
            result = callOutFundCode;
        }
        return result;
    }


    /**
     * 从基金限制数据中拼接风险风险提示中的基金名称
     *
     * @param fundLimitDataMap
     * @return
     */
    public static String getFundLimitsRiskFundNames(HashMap<String, FundLimitModel> fundLimitDataMap) {
        // Only entries with risk_tip "1" contribute, each wrapped in 【】 and joined by 、, e.g.
        // 【A】、【B】; order follows HashMap iteration, which is unspecified, so names need not appear
        // in insertion order.
        String result = "";
        if (fundLimitDataMap != null && fundLimitDataMap.size() > 0) {
            for (Map.Entry<String, FundLimitModel> entry : fundLimitDataMap.entrySet()) {
                Object object = entry.getValue();
                if (object != null && object instanceof FundLimitModel) {
                    FundLimitModel limitModel = (FundLimitModel) object;
                    if ("1".equals(limitModel.risk_tip)) {
                        StringBuffer buffer = new StringBuffer(result);
                        if (!TextUtils.isEmpty(buffer.toString())) {
                            buffer.append("、");
                        }
                        buffer.append("【").append(limitModel.fund_name).append("】");
                        result = buffer.toString();
                    }
                }
            }
        }
        return result;
    }


    /**
     * 获取用户风险等级
     *
     * @param userRiskLevel
     * @return
     */
    public static String getUserRiskLevelStr(String userRiskLevel) {
        // Level codes "1" to "5" map to five fixed labels; any other code, null included, returns
        // "". The map is rebuilt on every call.
        HashMap<String, String> levelMap = new HashMap<>();
        levelMap.put("1", "保守型");
        levelMap.put("2", "稳健型");
        levelMap.put("3", "平衡型");
        levelMap.put("4", "成长型");
        levelMap.put("5", "激进型");
        return levelMap.containsKey(userRiskLevel) ? levelMap.get(userRiskLevel) : "";
    }


    /**
     * 获取基金的计量单位
     *
     * @param model
     * @return
     */
    public static String getFundUnit(FundModel model) {
        // Only fund type "x2005" maps to 元; every other type, and a null model, keep the default
        // unit 份.
        HashMap<String, String> unitMap = new HashMap<>();
        unitMap.put("x2005", "元");
        String unit = "份";
        if (model != null) {
            String fundType = model.getFundtype();
            unit = unitMap.containsKey(fundType) ? unitMap.get(fundType) : unit;
        }
        return unit;
    }


    /**
     * 获取申购类型文本
     *
     * @param buyType
     * @return
     */
    public static String getBuyTypeStr(String buyType) {
        // Only "1" and "2" have labels; any other value, including the "" produced for missing
        // limit data, returns "".
        HashMap<String, String> unitMap = new HashMap<>();
        unitMap.put("1", "认购");
        unitMap.put("2", "申购");
        return unitMap.containsKey(buyType) ? unitMap.get(buyType) : "";
    }

    /**
     * 获取基金限制数据对象
     *
     * @param fundcode
     * @param fundLimitMap
     * @return
     */
    public static FundLimitModel getFundLimitDataInfo(String fundcode, HashMap<String, FundLimitModel> fundLimitMap) {
        FundLimitModel limitModel = null;
        // Returns null unless the code is non-empty, the map is non-null and the code is a key; a
        // key mapped to null also yields null.
        if (!TextUtils.isEmpty(fundcode) && fundLimitMap != null && fundLimitMap.containsKey(fundcode)) {
            limitModel = fundLimitMap.get(fundcode);
        }
        return limitModel;
    }


    /**
     * 获取申购类型：2=申购，1=认购
     *
     * @param fundLimitModel
     * @return
     */
    public static String getFundBuyType(FundLimitModel fundLimitModel) {
        String buyType = "";
        if (fundLimitModel != null) {
            // Returns the raw type field without checking it; "" is produced only for a null
            // model.
            buyType = fundLimitModel.type;
        }
        return buyType;
    }

    /**
     * 获取申购类型：2=申购，1=认购
     *
     * @param fundcode
     * @param fundLimitMap
     * @return
     */
    public static String getFundBuyType(String fundcode, HashMap<String, FundLimitModel> fundLimitMap) {
        // A missing code, map or entry flows through getFundLimitDataInfo as null and ends as "".
        return getFundBuyType(getFundLimitDataInfo(fundcode, fundLimitMap));
    }


    /**
     * 获取基金申购类型的显示文本
     *
     * @param fundcode
     * @param fundLimitMap
     * @return
     */
    public static String getFundBuyTypeStr(String fundcode, HashMap<String, FundLimitModel> fundLimitMap) {
        String buyType = getFundBuyType(fundcode, fundLimitMap);
        // Combines the lookup with getBuyTypeStr, so an unknown fund or unknown type both give "".
        return getBuyTypeStr(buyType);
    }

    /**
     * 获取基金最小购买金额
     *
     * @return
     */
    public static double getFundPurchaseMoney(FundLimitModel limitModel) {
        double money = 0d;
        if (limitModel != null) {
            //type=1：min_value1,max_value1认购金额下限和上限；
            //type=2：min_value2,max_value2申购金额下限和上限
            String buyType = limitModel.type;
            // Any type other than "1" or "2", or a null trade_limit, leaves the result at 0, so 0
            // means both "no data" and "no minimum".
            if ("1".equals(buyType)) {
                if (limitModel.trade_limit != null) {
                    money = NumberUtil.string2double(limitModel.trade_limit.getMin_value1());
                }
            } else if ("2".equals(buyType)) {
                if (limitModel.trade_limit != null) {
                    money = NumberUtil.string2double(limitModel.trade_limit.getMin_value2());
                }
            }
        }
        return money;
    }

    /**
     * 获取基金最大购买金额
     *
     * @return
     */
    public static double getFundMaxPurchaseMoney(FundLimitModel limitModel) {
        double money = 0d;
        if (limitModel != null) {
            //type=1：min_value1,max_value1认购金额下限和上限；
            //type=2：min_value2,max_value2申购金额下限和上限
            String buyType = limitModel.type;
            // Reads max_value1 or max_value2 by type; as with the minimum, 0 is returned for
            // missing data and unknown types alike.
            if ("1".equals(buyType)) {
                if (limitModel.trade_limit != null) {
                    money = NumberUtil.string2double(limitModel.trade_limit.getMax_value1());
                }
            } else if ("2".equals(buyType)) {
                if (limitModel.trade_limit != null) {
                    money = NumberUtil.string2double(limitModel.trade_limit.getMax_value2());
                }
            }
        }
        return money;
    }

    /**
     * 获取基金最小购买金额
     *
     * @param fundcode
     * @param fundLimitMap
     * @return
     */
    public static double getFundPurchaseMoney(String fundcode, HashMap<String, FundLimitModel> fundLimitMap) {
        // Resolves the limit model by fund code first; an absent code or map gives 0.
        return getFundPurchaseMoney(getFundLimitDataInfo(fundcode, fundLimitMap));
    }

    /**
     * 获取基金最大购买金额
     *
     * @param fundcode
     * @param fundLimitMap
     * @return
     */
    public static double getFundMaxPurchaseMoney(String fundcode, HashMap<String, FundLimitModel> fundLimitMap) {
        // Resolves the limit model by code, so a fund missing from the map gives a maximum of 0.
        return getFundMaxPurchaseMoney(getFundLimitDataInfo(fundcode, fundLimitMap));
    }

    /**
     * 获取基金最小持仓份额，返回为原始字段minshare
     *
     * @return
     */
    public static String getFundMinRemainMoney(FundLimitModel limitModel) {
        // When the model is null the default is the literal text "0.0f", not "0.0"; otherwise the
        // raw minshare text is passed through unparsed.
        String minShare = "0.0f";
        if (limitModel != null) {
            minShare = limitModel.minshare;
        }
        return minShare;
    }

    /**
     * 获取基金最小持仓份额，返回为原始字段minshare
     *
     * @param fundcode
     * @param fundLimitMap
     * @return
     */
    public static String getFundMinRemainMoney(String fundcode, HashMap<String, FundLimitModel> fundLimitMap) {
        // Resolves by code; a fund missing from the map gets the "0.0f" default.
        return getFundMinRemainMoney(getFundLimitDataInfo(fundcode, fundLimitMap));
    }

    /**
     * 获取最小转出金额
     *
     * @return
     */
    public static String getFundMinTurnMoney(FundLimitModel limitModel) {
        // Returns min_value5 as raw text; the default "0.0" applies when the model or its
        // trade_limit is null.
        String money = "0.0";
        if (limitModel != null && limitModel.trade_limit != null) {
            money = limitModel.trade_limit.getMin_value5();
        }
        return money;
    }

    /**
     * 获取最小转出金额
     *
     * @param fundcode
     * @param fundLimitMap
     * @return
     */
    public static String getFundMinTurnMoney(String fundcode, HashMap<String, FundLimitModel> fundLimitMap) {
        // Resolves by code, so an absent fund yields "0.0".
        return getFundMinTurnMoney(getFundLimitDataInfo(fundcode, fundLimitMap));
    }


    /**
     * 获取最小赎回金额
     *
     * @return
     */
    public static String getFundMinRedeemMoney(FundLimitModel limitModel) {
        // Returns min_value3 as raw text, with the same "0.0" default when the model or its
        // trade_limit is null.
        String money = "0.0";
        if (limitModel != null && limitModel.trade_limit != null) {
            money = limitModel.trade_limit.getMin_value3();
        }
        return money;
    }

    /**
     * 获取最小赎回金额
     *
     * @param fundcode
     * @param fundLimitMap
     * @return
     */
    public static String getFundMinRedeemMoney(String fundcode, HashMap<String, FundLimitModel> fundLimitMap) {
        // Resolves by code; an absent fund yields "0.0".
        return getFundMinRedeemMoney(getFundLimitDataInfo(fundcode, fundLimitMap));
    }


    /**
     * 获取组包含的基金信息，即基金代码|份额类型|调仓比例，多个基金之间以|连接
     */
    public static String getPortfolioContent(ArrayList<PortfolioFundModel> fundModelList) {
        // Output is code|sharetype|ratio per fund, with funds also separated by |, e.g.
        // c1|t1|0.3|c2|t2|0.7, so a reader must split it into groups of three; entries with null
        // models are skipped and an empty or null list gives "".
        StringBuffer contentBuffer = new StringBuffer();
        if (fundModelList != null) {
            boolean isAppend = false;
            for (PortfolioFundModel model : fundModelList) {
                if (model != null && model.fundModel != null) {
                    String fundCode = model.fundModel.getFundcode();
                    String fundShareType = model.fundModel.getSharetype();
                    float fundRadius = model.newRadius;

                    // The isAppend flag, not the buffer length, decides the separator, so the
                    // first fund written gets no leading |.
                    if (isAppend) {
                        contentBuffer.append("|");
                    }

                    contentBuffer.append(fundCode);
                    contentBuffer.append("|").append(fundShareType);
                    // The float is appended in its Float.toString form, e.g. 0.3f appears as 0.3.
                    contentBuffer.append("|").append(fundRadius);

                    isAppend = true;
                }
            }
        }
        return contentBuffer.toString();
    }

    /**
     * 获取调仓信息json字符串
     *
     * @param list
     * @return
     */
    public static String getPortfolioAdjustInfoJson(ArrayList<AdjustInfoModel> list) {
        String result = "";
        try {
            // Gson uses the field names by default, so JSON keys follow AdjustInfoModel fields
            // such as fund_out and fund_in; any Throwable during serialization yields "".
            Gson gson = new Gson();
            result = gson.toJson(list);
        } catch (Throwable e) {
        }
        return result;
    }


    /**
     * 过滤掉0调仓比例的基金列表
     *
     * @param list
     * @return
     */
    public static ArrayList<PortfolioFundModel> filterPurchaseFundList(ArrayList<PortfolioFundModel> list) {
        if (list != null) {
            // Walks backwards so removing index i does not shift entries not yet visited; nulls
            // and funds with a target ratio of zero or below are removed in place and the same
            // list is returned.
            for (int i = list.size() - 1; i >= 0; i--) {
                PortfolioFundModel model = list.get(i);
                boolean isRemove = model == null || model.newRadius <= 0f;
                if (isRemove) {
                    try {
                        list.remove(i);
                    } catch (Throwable e) {
                    }
                }
            }
        }
        return list;
    }

    /**
     * 过滤掉0调仓比例(转入)的基金列表
     *
     * @param list
     * @return
     */
    public static ArrayList<PortfolioFundModel> filterCallInFundList(ArrayList<PortfolioFundModel> list) {
        if (list != null) {
            // The backward walk removes nulls and entries with newRadius <= 0 from the given list
            // in place; a null list is returned as null.
            for (int i = list.size() - 1; i >= 0; i--) {
                PortfolioFundModel model = list.get(i);
                boolean isRemove = model == null || model.newRadius <= 0f;
                if (isRemove) {
                    try {
                        list.remove(i);
                    } catch (Throwable e) {
                    }
                }
            }
        }
        return list;
    }

    /**
     * 更新调仓基金列表数据
     *
     * @param list      需更新的数据列表
     * @param fundModel 更新数据源
     * @return
     */
    public static ArrayList<PortfolioFundModel> updateFundListData(ArrayList<PortfolioFundModel> list, PortfolioFundModel fundModel) {
        // Merges fundModel into list by fund code: a match gets both ratios added to its own, e.g.
        // existing A 0.2/0.3 plus incoming A 0/0.1 becomes 0.2/0.4. Nothing happens when the list,
        // the source, its inner model or its code is missing.
        if (list != null) {
            if (fundModel != null && fundModel.fundModel != null) {
                String newFundcode = fundModel.fundModel.getFundcode();
                if (!TextUtils.isEmpty(newFundcode)) {
                    int size = list.size();
                    boolean isExist = false;
                    for (int i = 0; i < size; i++) {
                        PortfolioFundModel model = list.get(i);
                        if (model != null && model.fundModel != null) {
                            if (newFundcode.equals(model.fundModel.getFundcode())) {
                                model.oldRadius = PortfolioUtil.add(model.oldRadius, fundModel.oldRadius);
                                model.newRadius = PortfolioUtil.add(model.newRadius, fundModel.newRadius);
                                isExist = true;
                                // Only the first entry with the matching code is updated.
                                break;
                            }
                        }
                    }

                    //不存在，新增一条数据
                    if (!isExist) {
                        // A fresh wrapper is added instead of the incoming one, so later sums into
                        // the list leave the caller's object unchanged; the inner FundModel is
                        // shared by reference.
                        PortfolioFundModel newFundModel = new PortfolioFundModel();
                        newFundModel.newRadius = fundModel.newRadius;
                        newFundModel.oldRadius = fundModel.oldRadius;
                        newFundModel.shareValue = fundModel.shareValue;
                        newFundModel.fundModel = fundModel.fundModel;
                        list.add(newFundModel);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 合并调仓列表数据
     *
     * @param adjustFundDataList
     * @return
     */
    public static ArrayList<PortfolioFundModel> mergeAdjustFundDataList(ArrayList<AdjustMainAdapter.AdapterFundData> adjustFundDataList) {
        // Flattens each group's call-out fund and call-in funds into one list keyed by fund code,
        // in first-seen order, so a fund in several groups appears once with summed ratios, e.g. A
        // out 0.5→0.3 and A in 0→0.2 merge to 0.5→0.5.
        ArrayList<PortfolioFundModel> fundModelList = new ArrayList<>();
        if (adjustFundDataList != null && adjustFundDataList.size() > 0) {
            int parentSize = adjustFundDataList.size();
            for (int parentPos = 0; parentPos < parentSize; parentPos++) {
                AdjustMainAdapter.AdapterFundData parentData = adjustFundDataList.get(parentPos);
                if (parentData != null) {
                    //父数据组中的基金
                    updateFundListData(fundModelList, parentData.fundModel);

                    //子数据组中的基金列表
                    ArrayList<PortfolioFundModel> subFundList = parentData.fundList;
                    if (subFundList != null && subFundList.size() > 0) {
                        int subSize = subFundList.size();
                        for (int subPos = 0; subPos < subSize; subPos++) {
                            PortfolioFundModel subFundData = subFundList.get(subPos);
                            // Null sub-entries are ignored by updateFundListData, so no check is
                            // needed here.
                            updateFundListData(fundModelList, subFundData);
                        }
                    }
                }
            }
        }
        return fundModelList;
    }


    /**
     * 将调仓基金页面数据转换成调仓接口需要的数据格式
     *
     * @param adjustFundDataList
     * @return
     */
    public static ArrayList<AdjustInfoModel> adjustMainAdapterData2AdjustInfoData(ArrayList<AdjustMainAdapter.AdapterFundData> adjustFundDataList) {
        // Produces one AdjustInfoModel per non-null group: the group's fund becomes the single
        // fund_out entry and each listed fund becomes a fund_in entry.
        ArrayList<AdjustInfoModel> adjustInfoList = new ArrayList<>();
        if (adjustFundDataList != null && adjustFundDataList.size() > 0) {
            for (AdjustMainAdapter.AdapterFundData fundData : adjustFundDataList) {
                if (fundData != null) {
                    AdjustInfoModel adjustInfoModel = new AdjustInfoModel();
                    adjustInfoModel.fund_out = new ArrayList<>();
                    adjustInfoModel.fund_in = new ArrayList<>();

                    //父数据组中的基金
                    PortfolioFundModel callOutFund = fundData.fundModel;
                    // Passing false keeps the call-out fund's original ratio in ori_rate.
                    AdjustInfoFundModel callOutFundModel = portfolioFundModel2adjustInfoFundModel(false, callOutFund);
                    adjustInfoModel.fund_out.add(callOutFundModel);

                    //子数据组中的基金列表
                    if (fundData.fundList != null && fundData.fundList.size() > 0) {
                        for (PortfolioFundModel portfolioFundModel : fundData.fundList) {
                            //新加基金，需要去掉旧的调仓比例
                            AdjustInfoFundModel callInFundModel = portfolioFundModel2adjustInfoFundModel(true, portfolioFundModel);
                            adjustInfoModel.fund_in.add(callInFundModel);
                        }
                    }

                    adjustInfoList.add(adjustInfoModel);
                }
            }
        }
        return adjustInfoList;
    }


    /**
     * 过滤未调仓的数据
     *
     * @return
     */
    public static ArrayList<PortfolioFundModel> filterAdjustFundDataList(ArrayList<PortfolioFundModel> adjustFundDataList) {
        // Removes null entries and entries whose newRadius equals oldRadius, walking from the end
        // so indices stay valid; the argument is changed and returned.
        if (adjustFundDataList != null && adjustFundDataList.size() > 0) {
            for (int i = adjustFundDataList.size() - 1; i >= 0; i--) {
                PortfolioFundModel model = adjustFundDataList.get(i);
                boolean isRemove = model == null || model.newRadius == model.oldRadius;
                if (isRemove) {
                    try {
                        adjustFundDataList.remove(i);
                    } catch (Throwable e) {
                    }
                }
            }
        }
        return adjustFundDataList;
    }


    /**
     * 过滤未调仓的数据
     *
     * @param confirmAdjustInfoDataList
     * @return
     */
    public static ArrayList<AdjustMainAdapter.AdapterFundData> filterConfirmAdjustInfoList(ArrayList<AdjustMainAdapter.AdapterFundData> confirmAdjustInfoDataList) {
        // A group is dropped when it or its fund is null, or when its fund ratio is unchanged;
        // call-in funds in the group are not examined.
        if (confirmAdjustInfoDataList != null && confirmAdjustInfoDataList.size() > 0) {
            for (int i = confirmAdjustInfoDataList.size() - 1; i >= 0; i--) {
                AdjustMainAdapter.AdapterFundData fundData = confirmAdjustInfoDataList.get(i);
                boolean isRemove = fundData == null || fundData.fundModel == null || fundData.fundModel.newRadius == fundData.fundModel.oldRadius;
                if (isRemove) {
                    try {
                        confirmAdjustInfoDataList.remove(i);
                    } catch (Throwable e) {
                    }
                }
            }
        }
        return confirmAdjustInfoDataList;
    }


    /**
     * 是否有调仓
     *
     * @return
     */
    public static boolean checkAdjustFundDataList(ArrayList<AdjustMainAdapter.AdapterFundData> adjustFundDataList) {
        // Because merging comes first, changes that cancel out across groups count as no
        // adjustment, as in the mergeAdjustFundDataList example; the result is true when at least
        // one merged fund's ratio differs.
        ArrayList<PortfolioFundModel> fundList = mergeAdjustFundDataList(adjustFundDataList);
        fundList = filterAdjustFundDataList(fundList);
        boolean result = fundList != null && fundList.size() > 0;
        return result;
    }


    /**
     * 获取搜索页的最大可添加的基金数量
     *
     * @param pageType 1=添加新组合页，2=调仓页
     * @return
     */
    public static int getSearchPageMaxFundCount(int pageType) {
        // Page type 1 allows 6 funds, type 2 allows 3, and any other type falls back to 6.
        if (1 == pageType) {
            return 6;
        } else if (2 == pageType) {
            return 3;
        } else {
            return 6;
        }
    }

    /**
     * 获取搜索页添加基金数量超出限制的文案
     *
     * @param context
     * @param pageType
     * @return
     */
    public static String getSearchPageMaxFundCountOverflowMessage(Context context, int pageType) {
        // Types 1 and 2 insert the limit count into their string resource; other types, or a
        // resource or format failure, keep the default text.
        String message = "添加的基金已超过上限";
        int count = getSearchPageMaxFundCount(pageType);
        if (pageType == 1) {
            try {
                message = String.format(context.getResources().getString(R.string.tips_portfolio_new_fund_count_overflow), count);
            } catch (Throwable e) {
            }
        } else if (pageType == 2) {
            try {
                message = String.format(context.getResources().getString(R.string.tips_portfolio_adjust_call_in_fund_count_overflow), count);
            } catch (Throwable e) {
            }
        }
        return message;
    }

    /**
     * 获取搜索页排除基金的提示语
     *
     * @param context
     * @param pageType
     * @return
     */
    public static String getSearchPageExclFundMessage(Context context, int pageType) {
        String message = "添加的基金失败";
        try {
            // Only the adjust page (type 2) reads a resource message; every other type keeps the
            // default.
            if (pageType == 2) {
                message = context.getResources().getString(R.string.tips_portfolio_adjust_call_in_excl);
            }
        } catch (Throwable e) {
        }
        return message;
    }

    /**
     * 获取调仓基金列表里，转出基金的个数
     *
     * @param fundData
     * @return
     */
    public static int getAdjustFundCallOutCount(AdjustMainAdapter.AdapterFundData fundData) {
        // Yields 0 or 1: the group's fund counts only while its target ratio is positive.
        int count = 0;
        if (fundData != null && fundData.fundModel != null && fundData.fundModel.newRadius > 0) {
            count++;
        }
        return count;
    }


    /**
     * 获取调仓基金列表里，转入基金的个数
     *
     * @param fundList
     * @return
     */
    public static int getAdjustFundCallInListSize(ArrayList<PortfolioFundModel> fundList) {
        // Counts non-null funds with a positive target ratio; a null list gives 0.
        int count = 0;
        if (fundList != null) {
            for (PortfolioFundModel model : fundList) {
                if (model != null && model.newRadius > 0) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 获取调仓基金列表中正在调仓基金的个数
     *
     * @param fundList
     * @return
     */
    public static int getAdjustFundListFundCount(ArrayList<AdjustMainAdapter.AdapterFundData> fundList) {
        // Adds, for each group, the call-out count and the call-in funds with a positive ratio,
        // e.g. a group whose fund is at 0.2 with call-in ratios 0.1 and 0 contributes 2.
        int totalCount = 0;
        if (fundList != null) {
            for (AdjustMainAdapter.AdapterFundData fundData : fundList) {
                //转出基金数
                int count = getAdjustFundCallOutCount(fundData);

                //转入基金数
                if (fundData != null) {
                    totalCount += getAdjustFundCallInListSize(fundData.fundList);
                }

                totalCount += count;
            }
        }
        return totalCount;
    }


    /**
     * 获取基金添加类型：1=不可添加（默认），2=可添加，3=已在列表中，不可重复添加
     *
     * @param fundList        已有的基金列表
     * @param adjustFundModel 要添加的基金
     * @return
     */
    public static int getAdjustFundAddType(ArrayList<PortfolioFundModel> fundList, FundModel adjustFundModel) {
        // The result is 1 for a null fund, an empty code, or canbuy other than "1"; otherwise it
        // is 2, raised to 3 when the code already appears in fundList.
        int result = 1;
        if (adjustFundModel != null) {
            String fundcode = adjustFundModel.getFundcode();
            //是否可购买的基金
            boolean isFocusFund = "1".equals(adjustFundModel.getCanbuy());
            if (!TextUtils.isEmpty(fundcode) && isFocusFund) {
                result = 2;
                if (fundList != null) {
                    Iterator<PortfolioFundModel> iterator = fundList.iterator();
                    while (iterator.hasNext()) {
                        PortfolioFundModel model = iterator.next();
                        if (model != null && model.fundModel != null) {
                            if (fundcode.equals(model.fundModel.getFundcode())) {
                                result = 3;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 是否排除的基金
     *
     * @param fundcode
     * @param exclFundCodes
     * @return
     */
    public static boolean isExclFund(String fundcode, ArrayList<String> exclFundCodes) {
        boolean result = false;
        if (exclFundCodes != null && !TextUtils.isEmpty(fundcode)) {
            // Uses an exact string match through ArrayList.contains; a null list or empty code
            // gives false.
            result = exclFundCodes.contains(fundcode);
        }
        return result;
    }

    /**
     * 从组合中添加或删除基金
     *
     * @param context            上下文
     * @param fundModel          要添加或删除的基金
     * @param portfolioFundList  目前组合里的基金列表
     * @param exclFundCodes      排除的基金代码
     * @param pageType           调用页面类型，1=添加新组合页，2=调仓页
     * @param adjustMainAddFundButton 添加按钮
     * @return 是否添加/删除成功
     */
    public static boolean addOrRemoveFundFromPortfolio(Context context, FundModel fundModel, ArrayList<PortfolioFundModel> portfolioFundList,
                                                       ArrayList<String> exclFundCodes, int pageType, TextView adjustMainAddFundButton) {
        // Toggles membership by fund code. Existing funds are removed; absent funds are added only
        // if not excluded and the list is below the page maximum, e.g. on page type 2 a list of 3
        // rejects a fourth. Returns true on add or remove, false on rejection or an empty code;
        // portfolioFundList must be non-null.
        boolean isAddOrRemoveSuccess = false;
        if (fundModel != null && !TextUtils.isEmpty(fundModel.getFundcode())) {
            String fundCode = fundModel.getFundcode();
            int size = portfolioFundList.size();
            boolean isExist = false;
            int index = -1;
            // The first matching index is kept so the removal branch needs no second search.
            for (int i = 0; i < size; i++) {
                PortfolioFundModel model = portfolioFundList.get(i);
                if (model != null && model.fundModel != null) {
                    if (fundCode.equals(model.fundModel.getFundcode())) {
                        isExist = true;
                        index = i;
                        break;
                    }
                }
            }

            if (!isExist) {
                // Exclusion is checked before the count limit, so an excluded fund always gets the
                // exclusion message.
                if (PortfolioUtil.isExclFund(fundCode, exclFundCodes)) {
                    String message = PortfolioUtil.getSearchPageExclFundMessage(context, pageType);
                    ToastUtil.showToast(context.getApplicationContext(), message);
                } else {
                    int maxFundCount = PortfolioUtil.getSearchPageMaxFundCount(pageType);
                    // Compares the size before adding, so a list already at the maximum rejects
                    // further funds.
                    if (size >= maxFundCount) {
                        String message = PortfolioUtil.getSearchPageMaxFundCountOverflowMessage(context, pageType);
                        ToastUtil.showToast(context.getApplicationContext(), message);
                    } else {
                        PortfolioFundModel newPortfolioFundData = new PortfolioFundModel();
                        newPortfolioFundData.fundModel = fundModel;
                        // A newly added fund starts at 0 for both ratios, so change checks here
                        // treat it as unadjusted and the positive-ratio counters skip it until a
                        // ratio is set.
                        newPortfolioFundData.oldRadius = 0f;
                        newPortfolioFundData.newRadius = 0f;
                        portfolioFundList.add(newPortfolioFundData);
                        isAddOrRemoveSuccess = true;

                        if (adjustMainAddFundButton != null) {
                            // After an add, the button switches to its delete text and grey
                            // background, matching the next tap, which removes the fund.
                            adjustMainAddFundButton.setText(R.string.tv_portfolio_search_delete);
                            adjustMainAddFundButton.setTextColor(Color.parseColor("#FFFFFF"));
                            ViewUtil.setBackgroundDrawableForTextView(adjustMainAddFundButton, R.drawable.btn_grey_a0a0a0_shape);
                        }
                    }
                }
            } else {
                // Removal always reports success, and the button returns to its add text and
                // background.
                isAddOrRemoveSuccess = true;
                if (index >= 0 && size > index) {
                    portfolioFundList.remove(index);
                }
                if (adjustMainAddFundButton != null) {
                    adjustMainAddFundButton.setText(R.string.tv_portfolio_search_add);
                    adjustMainAddFundButton.setTextColor(Color.parseColor("#FFFFFF"));
                    ViewUtil.setBackgroundDrawableForTextView(adjustMainAddFundButton, R.drawable.btn_focused_shape);
                }
            }
        }
        return isAddOrRemoveSuccess;
    }
}
