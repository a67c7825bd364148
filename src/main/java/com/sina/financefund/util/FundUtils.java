/*
 * Formats fund auto-invest (定投) data into display strings and answers simple questions about fund
 * codes. Numeric periods are spelled out in Chinese numerals and combined with a period type and
 * execution time into phrases such as "每月15号". Most field formatters share one shape: they first
 * derive a value with a helper (period, state, card last four digits, date prefix or money), then
 * start from a fallback label ending in " - -". They then replace it with String.format of a
 * string-resource template, picking the "_ash" template only when both isn and isFinish are true.
 * Any exception keeps the fallback. The class holds no mutable state, only the color constants fed
 * into templates, and it also sizes a ListView to its rows and opens a fund detail page for
 * matching codes.
 */
package com.sina.financefund.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.financecash.util.ActivityUtil;
import com.sina.financefund.R;
import com.pelrezo.framework.util.NumberUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * FundUtils
 * 基金工具类
 */

public class FundUtils {

    /**
     * Hex colors passed into the resource templates: GREY for labels and BLACK for values of
     * unfinished account rows, ASH for finished rows and the "H" state, RED for the "A" state.
     */
    private static final String COLOR_AUTO_INVEST_TEXT_GREY = "#808080";
    private static final String COLOR_AUTO_INVEST_TEXT_BLACK = "#333333";
    private static final String COLOR_AUTO_INVEST_TEXT_ASH = "#A0A0A0";//灰
    private static final String COLOR_AUTO_INVEST_TEXT_RED = "#FF484A";//红

    /**
     * Sets the ListView's layout height to the sum of every row's measured height plus one divider
     * between each pair of rows, so the list is as tall as all its content. Example: three rows of
     * 100px with a 2px divider give 300 + 2 * 2 = 304. A null adapter leaves the params untouched.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int adapterCount = listAdapter.getCount();
        for (int i = 0; i < adapterCount; i++) {
            // Passing null as convertView gives the adapter no recycled view to reuse, so each row
            // view is fresh for measuring.
            View listItem = listAdapter.getView(i, null, listView);
            // A spec of 0 is MeasureSpec.UNSPECIFIED with size 0 in both directions, so each row
            // reports its natural size, with no parent constraint.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Math.max keeps the divider count at zero for an empty adapter instead of -1, so the
        // height becomes 0 rather than negative.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * 密度转换
     */

    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales by densityDpi relative to the 160 dpi baseline. Example: on a 480 dpi screen the
        // factor is 3, so 10dp becomes 30px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * 转化为中文
     */
    public static String getPeriodChineseStep(int period) {
        // Returns null for period 0 or below. Period 1 gives "每" and 2 gives "每两"; these two are
        // special-cased, so neither goes through the numeral loop. Larger values become "每" plus
        // the digit-by-digit numeral built below.
        String step = null;
        // 基础检测
        if (period <= 0) {
            return step;
        } else if (1 == period) {
            step = "每";
        } else if (2 == period) {
            step = "每两";
        } else {
            // Example for period 12: the first loop gives "一二", and the second loop gives "一十二",
            // so the result is "每一十二". For 10, zeros stay, giving "每一十零".
            String data = String.valueOf(period);
            String[] cnArr2 = new String[]{"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
            String[] cnArr4 = new String[]{"", "十", "百", "千", "万", "十", "百", "千", "亿"};
            StringBuffer sbuffer = new StringBuffer();
            // Each character of data is a decimal digit, because data comes from String.valueOf of
            // a positive int, so parseInt always yields an index 0–9 into cnArr2.
            for (int sl = 0; sl < data.length(); sl++) {
                sbuffer = sbuffer.append(cnArr2[Integer.parseInt(String.valueOf(data
                        .charAt(sl)))]);
            }
            int length = String.valueOf(sbuffer).length();
            int ll = 0;
            // Walks from the end of the digit string toward the front, inserting cnArr4[0] after
            // the last digit, cnArr4[1] after the one before it, and so on. Going right to left
            // means each insert only shifts text already to its right, so the earlier insert
            // positions stay valid.
            for (int aa = length; aa > 0; aa--) {
                sbuffer = sbuffer.insert(aa, cnArr4[ll]);
                ll++;
            }
            step = "每" + sbuffer.toString();
        }
        return step;
    }

    /**
     * 转化为中文
     */
    public static String getPeriodChineseValue(String perioText) {
        // Same numeral conversion as getPeriodChineseStep, but with no "每" prefix and no special
        // cases, so "1" gives "一" and "2" gives "二". Returns null for empty text, text
        // Integer.valueOf cannot parse, or values of 0 or below.
        String period = null;
        // 基础检测
        if (TextUtils.isEmpty(perioText)) {
            return period;
        }
        int ii = 0;
        try {
            // Any parse failure, including NumberFormatException, lands in the catch below and
            // yields null.
            ii = Integer.valueOf(perioText);
            if (ii <= 0) {
                return period;
            }
        } catch (Throwable e) {
            return period;
        }
        // Re-stringifying the parsed int drops leading zeros, so "07" is spelled as "七" rather
        // than "零七".
        String data = String.valueOf(ii);
        String[] cnArr2 = new String[]{"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String[] cnArr4 = new String[]{"", "十", "百", "千", "万", "十", "百", "千", "亿"};
        StringBuffer sbuffer = new StringBuffer();
        for (int sl = 0; sl < data.length(); sl++) {
            sbuffer = sbuffer.append(cnArr2[Integer.parseInt(String.valueOf(data
                    .charAt(sl)))]);
        }
        int length = String.valueOf(sbuffer).length();
        int ll = 0;
        for (int aa = length; aa > 0; aa--) {
            sbuffer = sbuffer.insert(aa, cnArr4[ll]);
            ll++;
        }
        period = sbuffer.toString();
        return period;
    }

    /**
     * 基金定投格式化周期
     *
     * @param step     周期步长
     * @param type     定投周期类型
     * @param execTime 定投日中的时间
     */
    public static String getAutoInvestFormatPeriod(String step, String type, String execTime) {
        // Returns null unless step parses to a positive int and type is "0", "1" or "2". Monthly
        // (type "0"), step "1", execTime "15" gives "每月15号"; step "2" gives "每两月15号". Daily (type
        // "2") with execTime "9" gives "每日9时". execTime is inserted as given for the monthly and
        // daily cases.
        String period = null;
        int ii = 0;
        try {
            // A null or non-numeric step throws here, which leaves ii at 0, so the method returns
            // null.
            ii = Integer.valueOf(step);
        } catch (Throwable e) {
        }
        if (ii > 0) {
            if ("0".equals(type)) {
                //月定投
                String stepPeriod = getPeriodChineseStep(ii);
                if (!TextUtils.isEmpty(stepPeriod)) {
                    period = stepPeriod + "月" + execTime + "号";
                }
            } else if ("1".equals(type)) {
                //周定投
                String stepPeriod = getPeriodChineseStep(ii);
                if (!TextUtils.isEmpty(stepPeriod)) {
                    // xq is execTime as a number, and the weekday word is built from xq − 1.
                    // getPeriodChineseValue gives null for anything below 1, so an xq of 1 or less
                    // leaves period null. Example: step "1" with xq 3 gives "每周周二".
                    int xq = NumberUtil.toInt(execTime, 0);
                    //转化为中文
                    String value = FundUtils.getPeriodChineseValue("" + (xq - 1));
                    if (!TextUtils.isEmpty(value)) {
                        period = stepPeriod + "周周" + value;
                    }
                }
            } else if ("2".equals(type)) {
                //日定投
                String stepPeriod = getPeriodChineseStep(ii);
                if (!TextUtils.isEmpty(stepPeriod)) {
                    period = stepPeriod + "日" + execTime + "时";
                }
            }
        }
        return period;
    }

    /**
     * 基金定投格式将nextCharge
     */
    public static String getAutoInvestFormatNextCharge(String date) {
        // Turns a compact yyyyMMdd string into yyyy-MM-dd. Each part is cut in its own try, so a
        // short input keeps placeholders only for the parts it lacks: a six-character input gets
        // "00" as the day. Characters past the eighth are ignored. Null or empty input is returned
        // unchanged.
        if (!TextUtils.isEmpty(date)) {
            String year = "0000";
            try {
                year = date.substring(0, 4);
            } catch (Throwable e) {
            }
            String month = "00";
            try {
                month = date.substring(4, 6);
            } catch (Throwable e) {
            }
            String day = "00";
            try {
                day = date.substring(6, 8);
            } catch (Throwable e) {
            }
            date = year + "-" + month + "-" + day;
        }

        return date;
    }

    /**
     * 定投详情转换
     *
     * @param status
     * @return
     */
    public static String getAutoInvestFormatState(Context con, String status) {
        // Maps status "A", "P" and "H" to 定投中, 已暂停 and 已终止. Each first takes the plain label, then
        // tries to replace it with the colored state template, so a template failure still yields
        // readable text. Any other status, null included, gives "".
        String state = "";
        if ("A".equals(status)) {
            state = "定投中";
            try {
                state = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_state_format), COLOR_AUTO_INVEST_TEXT_RED, "定投中");
            } catch (Throwable e) {

            }
        } else if ("P".equals(status)) {
            state = "已暂停";
            try {
                state = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_state_format), "#EC940E", "已暂停");
            } catch (Throwable e) {

            }
        } else if ("H".equals(status)) {
            state = "已终止";
            try {
                state = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_state_format), COLOR_AUTO_INVEST_TEXT_ASH, "已终止");
            } catch (Throwable e) {

            }
        }
        return state;
    }


    /**
     * 截取银行卡前四位
     */
    public static String getBankCardFirst4Number(String number) {
        // Gives the first four characters, or null when the input is null, empty or shorter than
        // four.
        String code = null;
        if (!TextUtils.isEmpty(number)) {
            int length = number.length();
            if (length >= 4) {
                code = number.substring(0, 4);
            }
        }
        return code;
    }

    /**
     * 截取银行卡后四位
     */
    public static String getBankCardLast4Number(String number) {
        // Gives the last four characters, e.g. "12345678" gives "5678". Null, empty or shorter
        // input gives null, and that null is what the account formatters then place into their
        // template.
        String code = null;
        if (!TextUtils.isEmpty(number)) {
            int length = number.length();
            if (length >= 4) {
                code = number.substring(length - 4, length);
            }
        }
        return code;
    }

    /**
     * 获取yyyy-MM-dd格式的日期
     */
    public static String getDateYYYYMMDDCharacter(String date) {
        // Keeps the first ten characters, which is the yyyy-MM-dd part when the input starts with
        // a date followed by a time. Input shorter than ten, or null, gives null.
        String d = null;
        if (!TextUtils.isEmpty(date)) {
            if (date.length() >= 10) {
                d = date.substring(0, 10);
            }
        }
        return d;
    }

    /**
     * Only "A" and "P" count as not finished, matching the running and paused states in
     * getAutoInvestFormatState. "H", null and any unknown value return true.
     */
    public static boolean isAutoInvestFundFinish(String status) {
        if ("A".equals(status)) {
            return false;
        } else if ("P".equals(status)) {
            return false;
        }
        return true;
    }

    /**
     * True only for log status "0" or "4". Every other value, null included, returns false.
     */
    public static boolean isAutoInvestFundLogFinish(String status) {
        if ("0".equals(status)) {
            return true;
        } else if ("4".equals(status)) {
            return true;
        }
        return false;
    }

    /**
     * 是否完成
     */
    public static void checkIsFinish(Context con, boolean isFinish,
                                     TextView textView) {
        // Only sets the grey color when isFinish is true; with false the text color is left as it
        // was, so the caller sets the normal color.
        if (isFinish) {
            try {
                textView.setTextColor(con.getResources().getColor(R.color.grey_aoaoao));
            } catch (Throwable e) {

            }
        }
    }

    /**
     * 金额格式化
     */
    public static String getMoneyFormatValue(String money) {
        // Returns the input unchanged. The invest, total invest, total income and fee formatters
        // all route amounts through here, so a change here affects all of them.
        return money;
    }

    /**
     * 定投列表中列表内信息
     */
    public static String getAutoInvestFundNameFormat(boolean isFinish, boolean isn, Context con, String value) {
        // The "_ash" template is chosen only when both isn and isFinish are true; every other flag
        // pair uses the normal template. Unlike most formatters here, the fallback is null, so a
        // missing Context or template failure returns null.
        String fundname = null;
        try {
            if (isn) {
                if (isFinish) {
                    fundname = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_fundname_format_ash), value);
                } else {
                    fundname = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_fundname_format), value);
                }
            } else {
                fundname = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_fundname_format), value);
            }
        } catch (Throwable e) {

        }
        return fundname;
    }

    /**
     * 定投列表中列表内信息
     */
    public static String getAutoInvestFundCodeFormat(boolean isFinish, boolean isn, Context con, String value) {
        // Same flag rule as the fund name formatter, and it also returns null on failure.
        String desc = null;
        try {
            if (isn) {
                if (isFinish) {
                    desc = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_fundcode_format_ash), value);
                } else {
                    desc = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_fundcode_format), value);
                }
            } else {
                desc = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_fundcode_format), value);
            }
        } catch (Throwable e) {

        }
        return desc;
    }

    /**
     * 定投列表中列表内信息
     */
    public static String getAutoInvestDescFormat(boolean isFinish, boolean isn, Context con, String value) {
        // Same flag rule; on any exception the literal "定投目的:  - -" label is returned.
        String desc = "定投目的:  - -";
        try {
            if (isn) {
                if (isFinish) {
                    desc = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_desc_format_ash), value);
                } else {
                    desc = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_desc_format), value);
                }
            } else {
                desc = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_desc_format), value);
            }
        } catch (Throwable e) {

        }
        return desc;
    }

    /**
     * 定投列表中列表内信息
     */
    public static String getAutoInvestPeriodFormat(boolean isFinish, boolean isn, Context con, String step, String type, String execTime) {
        // The period phrase is built before the try, so its null result (bad step or unknown type)
        // still reaches the template as the inserted value.
        String value = getAutoInvestFormatPeriod(step, type, execTime);
        String period = "定投周期:  - -";
        try {
            if (isn) {
                if (isFinish) {
                    period = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_period_format_ash), value);
                } else {
                    period = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_period_format), value);
                }
            } else {
                period = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_period_format), value);
            }
        } catch (Throwable e) {

        }
        return period;
    }

    /**
     * 定投列表中列表内信息
     */
    public static String getAutoInvestTotalInvestFormat(boolean isFinish, boolean isn, Context con, String value) {
        // The amount is passed through getMoneyFormatValue before being placed into the template.
        String format = getMoneyFormatValue(value);
        String totalInvest = "累计定投:  - -";
        try {
            if (isn) {
                if (isFinish) {
                    totalInvest = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_totalinvest_format_ash), format);
                } else {
                    totalInvest = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_totalinvest_format), format);
                }
            } else {
                totalInvest = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_totalinvest_format), format);
            }
        } catch (Throwable e) {

        }
        return totalInvest;
    }

    /**
     * 定投列表中列表内信息
     */
    public static String getAutoInvestTotalIncomeFormat(boolean isFinish, boolean isn, Context con, String value) {
        // Same flow as the total invest formatter, using the income templates and fallback.
        String format = getMoneyFormatValue(value);
        String totalIncome = "定投收益:  - -";
        try {
            if (isn) {
                if (isFinish) {
                    totalIncome = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_totalincome_format_ash), format);
                } else {
                    totalIncome = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_totalincome_format), format);
                }
            } else {
                totalIncome = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_totalincome_format), format);
            }
        } catch (Throwable e) {

        }
        return totalIncome;
    }

    /**
     * 定投列表中列表内信息
     */
    public static String getAutoInvestNextChargeFormat(boolean isFinish, boolean isn, Context con, String nextCharge) {
        // nextCharge is inserted as given; this method does not call
        // getAutoInvestFormatNextCharge.
        String nextChargeDate = "下次扣款:  - -";
        try {
            if (isn) {
                if (isFinish) {
                    nextChargeDate = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_nextcharge_format_ash), nextCharge);
                } else {
                    nextChargeDate = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_nextcharge_format), nextCharge);
                }
            } else {
                nextChargeDate = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_nextcharge_format), nextCharge);
            }
        } catch (Throwable e) {

        }
        return nextChargeDate;
    }

    /**
     * 定投列表中列表内信息
     */
    public static String getAutoInvestStateFormat(boolean isFinish, boolean isn, Context con, String state) {
        // The state value is itself the output of the colored state template, so it ends up nested
        // inside the state row template. An unknown status inserts "".
        String value = getAutoInvestFormatState(con, state);
        String valueState = "定投状态:  - -";
        try {
            if (isn) {
                if (isFinish) {
                    valueState = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_state_format_ash), value);
                } else {
                    valueState = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_state_format), value);
                }
            } else {
                valueState = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_state_format), value);
            }
        } catch (Throwable e) {

        }
        return valueState;
    }

    /**关联账户
     * @param isFinish
     * @param isn
     * @param con
     * @param cardNumber
     * @return
     */
    public static String getAutoInvestAccountFormat(boolean isFinish, boolean isn, Context con, String type, String cardNumber) {
        // Builds three pieces: the label from a resource, a value naming the cash account when
        // type is "1" and the bank otherwise, joined with the card's last four digits. Each piece
        // is wrapped in the style template with a color, and the two are then joined in the info
        // text template. Finished rows with isn get ASH for both pieces; all others get a GREY
        // label and a BLACK value.
        String valueCardNumber = getBankCardLast4Number(cardNumber);
        String account = "关联账户:  - -";
        try {
            String accountText = con.getResources().getString(R.string.tv_fund_auto_invest_info_text_account);
            String accountValue = "1".equals(type) ? con.getResources().getString(R.string.tv_fund_auto_invest_info_text_account_value_cash) : con.getResources().getString(R.string.tv_fund_auto_invest_info_text_account_value_bank);
            String accountValueFormat = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_info_text_account_value), accountValue, valueCardNumber);
            if (isn) {
                if (isFinish) {
                    accountText = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_info_text_style), COLOR_AUTO_INVEST_TEXT_ASH, accountText);
                    accountValueFormat = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_info_text_style), COLOR_AUTO_INVEST_TEXT_ASH, accountValueFormat);
                    account = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_info_text), accountText, accountValueFormat);
                } else {
                    accountText = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_info_text_style), COLOR_AUTO_INVEST_TEXT_GREY, accountText);
                    accountValueFormat = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_info_text_style), COLOR_AUTO_INVEST_TEXT_BLACK, accountValueFormat);
                    account = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_info_text), accountText, accountValueFormat);
                }
            } else {
                accountText = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_info_text_style), COLOR_AUTO_INVEST_TEXT_GREY, accountText);
                accountValueFormat = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_info_text_style), COLOR_AUTO_INVEST_TEXT_BLACK, accountValueFormat);
                account = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_info_text), accountText, accountValueFormat);
            }
        } catch (Throwable e) {

        }
        return account;
    }

    /**单笔金额
     * @param isFinish
     * @param isn
     * @param con
     * @param nums
     * @return
     */
    public static String getAutoInvestInvestFormat(boolean isFinish, boolean isn, Context con, String nums) {
        // Single-amount row; the amount goes through getMoneyFormatValue first.
        String value = getMoneyFormatValue(nums);
        String perInvest = "定投金额:  - -";
        try {
            if (isn) {
                if (isFinish) {
                    perInvest = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_invest_format_ash), value);
                } else {
                    perInvest = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_invest_format), value);
                }
            } else {
                perInvest = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_invest_format), value);
            }
        } catch (Throwable e) {

        }
        return perInvest;
    }

    /**创建日期
     * @param isFinish
     * @param isn
     * @param con
     * @param date
     * @return
     */
    public static String getAutoInvestCreateDateFormat(boolean isFinish, boolean isn, Context con, String date) {
        // Only the first ten characters of date are shown; a shorter date inserts null.
        String value = getDateYYYYMMDDCharacter(date);
        String createDate = "创建日期:  - -";
        try {
            if (isn) {
                if (isFinish) {
                    createDate = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_createdate_format_ash), value);
                } else {
                    createDate = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_createdate_format), value);
                }
            } else {
                createDate = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_createdate_format), value);
            }
        } catch (Throwable e) {

        }
        return createDate;
    }

    /**定投次数
     * @param isFinish
     * @param isn
     * @param con
     * @param str
     * @return
     */
    public static String getAutoInvestInvestCountFormat(boolean isFinish, boolean isn, Context con, String str) {
        // The count string is inserted as given.
        String investCount = "定投次数:  - -";
        try {
            if (isn) {
                if (isFinish) {
                    investCount = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_investcount_format_ash), str);
                } else {
                    investCount = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_investcount_format), str);
                }
            } else {
                investCount = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_investcount_format), str);
            }
        } catch (Throwable e) {

        }
        return investCount;
    }

    /**定投结果
     * @param isFinish
     * @param isn
     * @param con
     * @param str
     * @return
     */
    public static String getAutoInvestResultFormat(boolean isFinish, boolean isn, Context con, String str) {
        // The result string is inserted as given.
        String result = "定投结果:  - -";
        try {
            if (isn) {
                if (isFinish) {
                    result = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_result_format_ash), str);
                } else {
                    result = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_result_format), str);
                }
            } else {
                result = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_result_format), str);

            }
        } catch (Throwable e) {

        }
        return result;
    }

    /**
     * Takes no flags and always uses the one reason template, falling back to the literal label on
     * failure.
     */
    public static String getAutoInvestReasonFormat(Context con, String str) {
        String reason = "失败原因:  - -";
        try {
            reason = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_reason_format), str);

        } catch (Throwable e) {

        }
        return reason;
    }

    /**
     * 确认日期
     * @param isFinish
     * @param isn
     * @param con
     * @param date
     * @return
     */
    public static String getAutoInvestConfirmDateFormat(boolean isFinish, boolean isn, Context con, String date) {
        // Same ten-character date cut as the create date formatter.
        String value = getDateYYYYMMDDCharacter(date);
        String confirmDate = "确认日期:  - -";
        try {
            if (isn) {
                if (isFinish) {
                    confirmDate = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_confirmdate_format_ash), value);
                } else {
                    confirmDate = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_confirmdate_format), value);
                }
            } else {
                confirmDate = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_confirmdate_format), value);
            }
        } catch (Throwable e) {

        }
        return confirmDate;
    }

    /**
     * 扣款日期
     * @param isFinish
     * @param isn
     * @param con
     * @param date
     * @return
     */
    public static String getAutoInvestPayDateFormat(boolean isFinish, boolean isn, Context con, String date) {
        // Same ten-character date cut as the create date formatter.
        String value = getDateYYYYMMDDCharacter(date);
        String payDate = "扣款日期:  - -";
        try {
            if (isn) {
                if (isFinish) {
                    payDate = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_paydate_format_ash), value);
                } else {
                    payDate = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_paydate_format), value);
                }
            } else {
                payDate = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_paydate_format), value);
            }
        } catch (Throwable e) {

        }
        return payDate;
    }

    /**
     * 支付账户
     *
     * @param isFinish
     * @param isn
     * @param con
     * @param cardNumber
     * @return
     */
    public static String getAutoInvestPayAccountFormat(boolean isFinish, boolean isn, Context con, String type, String cardNumber) {
        // Same three-piece build and color rule as getAutoInvestAccountFormat, but with the
        // pay-account label resource.
        String valueCardNumber = getBankCardLast4Number(cardNumber);
        String payAccount = "支付账户:  - -";
        try {
            String accountText = con.getResources().getString(R.string.tv_fund_auto_invest_info_text_payaccount);
            String accountValue = "1".equals(type) ? con.getResources().getString(R.string.tv_fund_auto_invest_info_text_account_value_cash) : con.getResources().getString(R.string.tv_fund_auto_invest_info_text_account_value_bank);
            String accountValueFormat = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_info_text_account_value), accountValue, valueCardNumber);
            if (isn) {
                if (isFinish) {
                    accountText = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_info_text_style), COLOR_AUTO_INVEST_TEXT_ASH, accountText);
                    accountValueFormat = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_info_text_style), COLOR_AUTO_INVEST_TEXT_ASH, accountValueFormat);
                    payAccount = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_info_text), accountText, accountValueFormat);
                } else {
                    accountText = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_info_text_style), COLOR_AUTO_INVEST_TEXT_GREY, accountText);
                    accountValueFormat = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_info_text_style), COLOR_AUTO_INVEST_TEXT_BLACK, accountValueFormat);
                    payAccount = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_info_text), accountText, accountValueFormat);
                }
            } else {
                accountText = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_info_text_style), COLOR_AUTO_INVEST_TEXT_GREY, accountText);
                accountValueFormat = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_info_text_style), COLOR_AUTO_INVEST_TEXT_BLACK, accountValueFormat);
                payAccount = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_info_text), accountText, accountValueFormat);
            }
        } catch (Throwable e) {

        }
        return payAccount;
    }

    /**
     * 确认净值
     *
     * @param isFinish
     * @param isn
     * @param con
     * @param str
     * @return
     */
    public static String getAutoInvestFundValueFormat(boolean isFinish, boolean isn, Context con, String str) {
        // The net value string is inserted as given.
        String fundValue = "确认净值:  - -";
        try {
            if (isn) {
                if (isFinish) {
                    fundValue = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_fundvalue_format_ash), str);
                } else {
                    fundValue = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_fundvalue_format), str);
                }
            } else {
                fundValue = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_fundvalue_format), str);
            }
        } catch (Throwable e) {

        }
        return fundValue;
    }

    /**
     * 确认份额
     *
     * @param isFinish
     * @param isn
     * @param con
     * @param str
     * @return
     */
    public static String getAutoInvestFundCountFormat(boolean isFinish, boolean isn, Context con, String str) {
        // The share count string is inserted as given.
        String fundCount = "确认份额:  - -";
        try {
            if (isn) {
                if (isFinish) {
                    fundCount = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_fundcount_format_ash), str);
                } else {
                    fundCount = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_fundcount_format), str);
                }
            } else {
                fundCount = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_fundcount_format), str);
            }
        } catch (Throwable e) {

        }
        return fundCount;
    }

    /**
     * 手续费
     * @param isFinish
     * @param isn
     * @param con
     * @param str
     * @return
     */
    public static String getAutoInvestFeeFormat(boolean isFinish, boolean isn, Context con, String str) {
        // Amount goes through getMoneyFormatValue. The fallback label keeps its four leading
        // spaces as written.
        String value = getMoneyFormatValue(str);
        String fee = "    手续费:  - -";
        try {
            if (isn) {
                if (isFinish) {
                    fee = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_fee_format_ash), value);
                } else {
                    fee = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_fee_format), value);
                }
            } else {
                fee = String.format(con.getResources().getString(R.string.tv_fund_auto_invest_manage_fee_format), value);
            }
        } catch (Throwable e) {

        }
        return fee;
    }

    /**
     * Lower-cases the code, then requires the whole string to be "of" or "cf" followed by exactly
     * six digits, because matches() needs a full match. "OF000001" gives true and "of12345" gives
     * false. A null code throws inside the try and gives false.
     */
    public static boolean isFund(String code) {
        boolean result = false;
        try {
            code = code.toLowerCase();
            Pattern pattern = Pattern.compile("(of|cf)[0-9]{6}");
            Matcher matcher = pattern.matcher(code);
            result = matcher.matches();
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * True only when code passes isFund and its lower-cased form equals perfixCode + ofCashPlus.
     * The comparison is against lower case, so perfixCode has to be given in lower case.
     */
    private static boolean isFund(String code, String perfixCode,String ofCashPlus) {
        boolean result = false;
        // 判断是否为基金
        if (isFund(code)) {
            try {
                code = code.toLowerCase();
                if (code.equals(perfixCode+ofCashPlus)) {
                    result = true;
                }
            } catch (Throwable e) {

            }
        }
        return result;
    }

    /**
     * @param code 基金代码
     * @return 是否是现金宝(of002325)
     */
    public static boolean isCash(String code) {
        // Accepts "of002325" in any letter case.
        return isFund(code, "of", "002325");
    }

    /**
     * @param code 基金代码
     * @return 是否是现金宝(of002324)
     */
    public static boolean isCashPlus(String code) {
        // Accepts "of002324" in any letter case.
        return isFund(code, "of", "002324");
    }

    /**
     * Compares the bare six-digit code with no prefix, so "of002325" gives false here.
     */
    public static boolean isCashCode(String code) {
        if ("002325".equals(code)) {
            return true;
        }
        return false;

    }

    /**
     * Bare-code check like isCashCode; "of002324" gives false.
     */
    public static boolean isCashPlusCode(String code) {
        return "002324".equals(code);
    }

    /**
     * @param code 基金代码
     * @return 获取搜索返回的title
     */
    public static String getSearchResultTitle(String code, String titile) {
        // Codes accepted by isCashPlus get the fixed title. Other fund codes keep only the text
        // before the first "--", e.g. "A--B" gives "A". Codes that are not funds keep the title
        // unchanged.
        if (isCashPlus(code)) {
            titile = "私房宝+";
        } else if (isFund(code)) {
            if (!TextUtils.isEmpty(titile) && titile.contains("--")) {
                try {
                    // A title of just "--" splits into an empty array, so [0] throws; the catch
                    // then keeps the title as "--".
                    titile = titile.split("--")[0];
                } catch (Throwable e) {

                }
            }
        }
        return titile;
    }

    /**
     * @param code 基金代码
     * @return 基金名称
     */
    public static String getFundName(String code, String fundName) {
        // Here the fixed name applies only to the bare code "002324", since no prefix is checked.
        // A prefixed "of002324" passes isFund instead and is only trimmed at "--", unlike
        // getSearchResultTitle.
        if (!TextUtils.isEmpty(code)) {
            code = code.toLowerCase();
            if(code.equals("002324")){
                fundName = "私房宝+";
            }else {
                if (FundUtils.isFund(code)) {
                    if (!TextUtils.isEmpty(fundName) && fundName.contains("--")) {
                        try {
                            fundName = fundName.split("--")[0];
                        } catch (Throwable e) {

                        }
                    }
                }
            }
        }
        return fundName;
    }


    /**
     * Returns true after opening the detail page with the six-digit part of a matching code, and
     * false for any code isFund rejects.
     */
    public static boolean turn2FundDetailActivity(Context context, String code) {
        if (FundUtils.isFund(code)) {
            String value = null;
            try {
                // This match runs on the lower-cased code, as isFund does, so an upper-case
                // prefix also opens the page.
                Pattern pattern = Pattern.compile("(of|cf)[0-9]{6}");
                Matcher matcher = pattern.matcher(code.toLowerCase());
                if (matcher.matches()) {
                    // Characters 2 to 8 are the six digits after the two-letter prefix, e.g.
                    // "cf123456" gives "123456".
                    value = code.substring(2, 8);
                }
            } catch (Throwable e) {
            }
            if (!TextUtils.isEmpty(value)) {
                ActivityUtil.turn2FundDetailNewActivity(context, value);
                return true;
            }
        }
        return false;
    }
}
