/*
 * Formatting and flag helpers for the cash module's result and bank-card screens. Most detail-row
 * builders fill the shared template tv_cash_result_detail_info_item with four arguments in order:
 * label colour, label text, value colour, value text. They start from a fixed Chinese label, so
 * that label is returned if any step throws. The bank-quota methods scale raw quota strings by
 * 10000 before formatting them. One boolean kept through SharedPreferencesUtil records whether the
 * upgrade dialog is hidden: hideUpgradeDialog sets it, and logout clears it.
 */
package com.sina.financecash.util;

import android.content.Context;
import android.text.TextUtils;

import com.sina.financefund.R;
import com.sina.financefund.model.MTacModel;
import com.sina.financefund.model.MyBankCardModel;
import com.sina.financefund.util.FundUtils;
import com.sina.financefund.util.SharedPreferencesUtil;
import com.pelrezo.framework.util.DateUtils2;

/**
 * 现金宝模块util. <br>
 */
public class CashUtil extends FundUtils {

    /**
     * Prefix for this class's preference keys; only the is_hide_upgrade_dialog key is built from
     * it here.
     */
    private static final String SHARED_DATA_KEY_PREFIX = "fund_shared_data_cash_";

    public static void logout(Context context) {
        // Logging out only clears the hide-upgrade-dialog flag.
        resetHideUpgradeDialog(context);
    }

    /**
     * 判断是否连接现金账户 <br>
     *
     * @param account
     */
    public static boolean checkCashAccount(String account) {
        // A null or empty account counts as not connected; any other string, even whitespace,
        // counts as connected.
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        return true;
    }

    /**
     * 获取存钱结果界面存钱显示detailInfo <br>
     *
     * @param context
     * @param value
     */
    public static String getDepositDepositFormatStr(Context context, String value) {
        // Fallback label, returned when value is empty or formatting throws. For value "100" the
        // content is "100" followed by the yuan string, with the label in #333333 and the content
        // in #808080.
        String result = "存入金额:";
        if (!TextUtils.isEmpty(value)) {
            try {
                String key = context.getResources().getString(R.string.tv_cash_result_deposit_deposit);
                String content = value + context.getResources().getString(R.string.yuan);
                result = String.format(context.getResources().getString(R.string.tv_cash_result_detail_info_item), "#333333", key, "#808080", content);
            } catch (Throwable e) {
            }
        }
        return result;

    }

    /**
     * 获取取钱结果界面取钱显示detailInfo <br>
     *
     * @param context
     * @param value
     */
    public static String getWithdrawWithdrawFormatStr(Context context, String value) {
        // Fallback label, returned when value is empty or formatting throws; otherwise built as
        // the deposit row, with the withdraw label.
        String result = "取出金额:";
        if (!TextUtils.isEmpty(value)) {
            try {
                String key = context.getResources().getString(R.string.tv_cash_result_withdraw_withdraw);
                String content = value + context.getResources().getString(R.string.yuan);
                result = String.format(context.getResources().getString(R.string.tv_cash_result_detail_info_item), "#333333", key, "#808080", content);
            } catch (Throwable e) {
            }
        }
        return result;

    }

    /**
     * 获取存钱结果界面关联账户detailInfo <br>
     *
     * @param context
     * @param bank_name
     * @param bank_account_no
     */
    public static String getAccountFormatStr(Context context, String bank_name, String bank_account_no) {
        String result = "关联账户:";
        // Both bank name and account number are needed; with either missing only the bare label is
        // returned.
        if (TextUtils.isEmpty(bank_name) || TextUtils.isEmpty(bank_account_no)) {
            return result;
        }

        // If building the card text throws, content stays empty and the row is still built with an
        // empty value.
        String content = "";
        try {
            // The number shown beside the bank name is whatever getBankCardLast4Number returns for
            // the full account number.
            String bank_number = getBankCardLast4Number(bank_account_no);
            content = String.format(context.getResources().getString(R.string.tv_cash_bank_info), bank_name, bank_number);
        } catch (Throwable ex) {
        }

        try {
            String key = context.getResources().getString(R.string.tv_cash_result_account);
            result = String.format(context.getResources().getString(R.string.tv_cash_result_detail_info_item), "#333333", key, "#808080", content);
        } catch (Throwable e) {
            // Unlike the other row builders, a failure here yields an empty string, not the
            // fallback label.
            result = "";
        }
        return result;
    }

    /**
     * 时间显示 <br>
     *
     * @param value
     */
    public static String getTimeStr(String value) {
        String result = "";
        try {
            // A fixed " 00:00:00" is appended before parsing, and both the date and the HH:mm
            // parts are formatted from that same parse. Any throw during parsing or formatting
            // leaves the result empty.
            String timeValue = value + " 00:00:00";
            String date = DateUtils2.formatDate(DateUtils2.parseDate(timeValue), "yyyy-MM-dd");
            String time = DateUtils2.formatDate(DateUtils2.parseDate(timeValue), "HH:mm");
            result = date + " " + time;
        } catch (Throwable e) {
        }
        return result;
    }


    /**
     * 获取现金宝结果界面计算时间detailInfo <br>
     *
     * @param context
     * @param value
     */
    public static String getFieldCalculateTimeStr(Context context, String value) {
        String result = "金额显示时间:";
        try {
            String key = context.getResources().getString(R.string.tv_cash_result_yield_calculate);
            // value goes into the template even when empty or null, unlike getFieldPredictTimeStr,
            // which returns the bare label.
            result = String.format(context.getResources().getString(R.string.tv_cash_result_detail_info_item), "#333333", key, "#808080", value);
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * 获取现金宝结果界面收益到账时间detailInfo <br>
     *
     * @param context
     * @param value
     */
    public static String getFieldDealTimeStr(Context context, String value) {
        String result = "收益到账时间:";
        try {
            String key = context.getResources().getString(R.string.tv_cash_result_yield_deal);
            // As with the calculate-time row, value is not checked for empty before formatting.
            result = String.format(context.getResources().getString(R.string.tv_cash_result_detail_info_item), "#333333", key, "#808080", value);
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * 获取现金宝结果界面预计到账时间detailInfo <br>
     *
     * @param context
     */
    public static String getFieldPredictTimeStr(Context context, String value) {
        String result = "预计到账时间:";
        // An empty estimate returns only the label.
        if (TextUtils.isEmpty(value)) {
            return result;
        }

        try {
            String key = context.getResources().getString(R.string.tv_cash_result_yield_predict);
            result = String.format(context.getResources().getString(R.string.tv_cash_result_detail_info_item), "#333333", key, "#808080", value);
        } catch (Throwable e) {
        }
        return result;
    }


    /**
     * 现金宝购买失败原因 <br>
     *
     * @param context
     */
    public static String getCashFailureStr(Context context, String content) {
        String result = "失败原因:";
        try {
            String key = context.getResources().getString(R.string.tv_cash_result_failure_reason);
            // The failure reason uses #FF484A for its value instead of the grey used by the other
            // rows.
            result = String.format(context.getResources().getString(R.string.tv_cash_result_detail_info_item), "#333333", key, "#FF484A", content);
        } catch (Throwable e) {
        }
        return result;
    }


    /**
     * 获得存钱结果界面买入结果detailInfo <br>
     *
     * @param context
     */
    public static String getDepositResultStr(Context context) {
        String result = "买入结果:";
        try {
            String key = context.getResources().getString(R.string.tv_cash_result_deposit_result);
            // Both label and value come from resources, so the row takes no caller data.
            String content = context.getResources().getString(R.string.tv_cash_result_deposit_confirm_result);
            result = String.format(context.getResources().getString(R.string.tv_cash_result_detail_info_item), "#333333", key, "#808080", content);
        } catch (Throwable e) {
        }
        return result;
    }


    /**
     * 获取现金宝买入提示语 <br>
     *
     * @param context
     */
    public static String getDepositConfirmTips(Context context) {
        String result = "您可在私房宝-交易记录中查询买入结果";
        try {
            // The hard-coded tip is kept only if the resource lookup throws.
            result = context.getResources().getString(R.string.tv_cash_result_deposit_confirm_tips);
        } catch (Throwable e) {
        }
        return result;
    }


    /**
     * 银行卡单笔单日限额格式化
     *
     * @param context
     * @param model
     */
    public static String getBankQuotaFormatStr(Context context, MyBankCardModel model) {
        String result = "";
        if (model == null) {
            return result;
        }

        // Each quota string is parsed as an int and scaled by 10000: "50000" divides evenly and
        // becomes "5", while "25000" becomes 2.5f and prints "2.5". A non-numeric or null string
        // makes Integer.valueOf throw, and the raw value is kept instead.
        String bank_once = model.getBank_once_quota();
        String bank_once_temp = bank_once;
        try {
            int temp = Integer.valueOf(bank_once);
            if (temp % 10000 == 0) {
                bank_once_temp = (temp / 10000) + "";
            } else {
                bank_once_temp = (temp * 1.0f / 10000) + "";
            }
        } catch (Throwable e) {
            bank_once_temp = model.getBank_once_quota();
        }

        // Same conversion for the daily quota.
        String bank_day = model.getBank_day_quota();
        String bank_day_temp = bank_day;
        try {
            int temp = Integer.valueOf(bank_day);
            if (temp % 10000 == 0) {
                bank_day_temp = (temp / 10000) + "";
            } else {
                bank_day_temp = (temp * 1.0f / 10000) + "";
            }
        } catch (Throwable e) {
            bank_day_temp = model.getBank_day_quota();
        }

        // A null or empty raw quota fails parsing and is kept as is, so it lands here and nothing
        // is shown.
        if (TextUtils.isEmpty(bank_once_temp) || TextUtils.isEmpty(bank_day_temp)) {
            return "";
        }

        try {
            // The single-transaction and daily values fill tv_cash_bank_quota_info in that order;
            // a formatting error leaves the result empty.
            result = String.format(context.getResources().getString(R.string.tv_cash_bank_quota_info), bank_once_temp, bank_day_temp);
        } catch (Throwable e) {
        }

        return result;
    }


    /**
     * Same conversion and empty checks as getBankQuotaFormatStr, but the values fill the
     * tv_cash_bank_quota_info2 template.
     */
    public static String getBankQuotaFormatStr2(Context context, MyBankCardModel model) {
        String result = "";
        if (model == null) {
            return result;
        }

        String bank_once = model.getBank_once_quota();
        String bank_once_temp = bank_once;
        try {
            int temp = Integer.valueOf(bank_once);
            if (temp % 10000 == 0) {
                bank_once_temp = "" + (temp / 10000);
            } else {
                // For example, 15000 gives 1.5f, shown as "1.5".
                float floatVal = temp * 1.0f / 10000;
                bank_once_temp = "" + floatVal;
            }
        } catch (Throwable e) {
            bank_once_temp = model.getBank_once_quota();
        }

        String bank_day = model.getBank_day_quota();
        String bank_day_temp = bank_day;
        try {
            int temp = Integer.valueOf(bank_day);
            if (temp % 10000 == 0) {
                bank_day_temp = "" + (temp / 10000);
            } else {
                float floatVal = temp * 1.0f / 10000;
                bank_day_temp = "" + floatVal;
            }
        } catch (Throwable e) {
            bank_day_temp = model.getBank_day_quota();
        }

        if (TextUtils.isEmpty(bank_once_temp) || TextUtils.isEmpty(bank_day_temp)) {
            return "";
        }

        try {
            result = String.format(context.getResources().getString(R.string.tv_cash_bank_quota_info2), bank_once_temp, bank_day_temp);
        } catch (Throwable e) {
        }

        return result;
    }


    /**
     * 判断是否是现金宝(非现金加) <br>
     *
     * @param model
     */
    public static boolean isCash(MTacModel model) {
        // A null model is neither cash nor cash plus. Otherwise plusflag 1 means cash plus and
        // every other value, 0 included, means cash, so isCash and isCashPlus are opposites for
        // non-null models.
        if (model == null) {
            return false;
        }

        return (1 != model.getPlusflag());
    }

    /**
     * 判断是否是现金加 <br>
     *
     * @param model
     */
    public static boolean isCashPlus(MTacModel model) {
        if (model == null) {
            return false;
        }

        return (1 == model.getPlusflag());
    }

    /**
     * 获取现金宝fundCode <br>
     *
     * @param model
     */
    public static String getCashFundCode(MTacModel model) {
        String fundCode = null;
        try {
            // A null model throws here; the exception is swallowed and null is returned.
            fundCode = model.getFundcode();
        } catch (Throwable ex) {
        }
        return fundCode;
    }

    /**
     * 是否需要隐藏升级弹窗 <br>
     *
     * @param context
     */
    public static boolean isNeedHideUpgradeDialog(Context context) {
        // False is passed as the default for an unset key. If the stored object is not a Boolean,
        // or is null, the cast or unboxing throws and false is returned.
        Object object = SharedPreferencesUtil.getParam(context, SHARED_DATA_KEY_PREFIX + "is_hide_upgrade_dialog", false);
        boolean isHide = false;
        try {
            isHide = (Boolean) object;
        } catch (Throwable ex) {
        }
        return isHide;
    }


    /**
     * 记录下不用提示了 <br>
     *
     * @param context
     */
    public static void hideUpgradeDialog(Context context) {
        try {
            // Errors while saving are swallowed, so the flag may stay unset without the caller
            // knowing.
            SharedPreferencesUtil.setParam(context, SHARED_DATA_KEY_PREFIX + "is_hide_upgrade_dialog", true);
        } catch (Throwable ex) {
        }
    }

    public static void resetHideUpgradeDialog(Context context) {
        try {
            // Writes false rather than removing the key, which isNeedHideUpgradeDialog reads the
            // same as an unset key.
            SharedPreferencesUtil.setParam(context, SHARED_DATA_KEY_PREFIX + "is_hide_upgrade_dialog", false);
        } catch (Throwable ex) {
        }
    }

}
