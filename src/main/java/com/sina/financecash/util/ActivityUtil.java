/*
 * Static helpers that build Intents for the cash, fund and web-link screens and launch them.
 * Helpers given a request code use startActivityForResult, so the caller's onActivityResult
 * receives the outcome under that code; the rest use plain startActivity. The deposit screen
 * learns its mode from the "pageType" extra: normal, or savings plan with a "dreamId". The
 * link-detail overloads fill in defaults (null share title, isClose true, pageType 0) and all end
 * in the eight-argument method that builds the Intent.
 */
package com.sina.financecash.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.financecash.ui.activity.CashAccountDetailActivity;
import com.sina.financecash.ui.activity.CashDepositActivity;
import com.sina.financecash.ui.activity.CashMainActivity;
import com.sina.financecash.ui.activity.CashSavePlanActivity;
import com.sina.financecash.ui.activity.CashSevenDayYearActivity;
import com.sina.financecash.ui.activity.CashTradeRecordActivity;
import com.sina.financecash.ui.activity.CashWithdrawActivity;
import com.sina.financecash.ui.activity.CashWithdrawSelectActivity;
import com.sina.financefund.model.MTacModel;
import com.sina.financefund.ui.activity.FundDetailNewActivity;
import com.sina.financefund.ui.activity.MyBankCardsActivity;
import com.sina.financefund.util.FundUtils;

public class ActivityUtil {

    /**
     * Starts the cash main screen with no extras; turn2FundDetailNewActivity also routes cash-plus
     * fund codes here.
     */
    public static void turn2CashMainActivity(Context context) {
        context.startActivity(new Intent(context, CashMainActivity.class));
    }

    /**
     * The caller reads the outcome in onActivityResult under requestCode; a null activity means
     * nothing is started.
     */
    public static void turn2CashWithdrawSelectActivity(Activity activity, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClass(activity, CashWithdrawSelectActivity.class);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void turn2CashWithdrawActivity(Context context, MTacModel mTacModel) {
        if (context != null) {
            // The Intent and its extras come from CashWithdrawActivity.getWithdrawIntent, which
            // receives the model as passed in.
            context.startActivity(CashWithdrawActivity.getWithdrawIntent(context, mTacModel));
        }
    }

    /**
     * 跳转到存钱界面. <br>
     *
     * @param context
     */
    public static void turn2CashDepositActivity(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            // pageType tells CashDepositActivity which mode to open in; this overload and the next
            // use TYPE_NORMAL and send no dreamId.
            intent.putExtra("pageType", CashDepositActivity.TYPE_NORMAL);
            intent.setClass(context, CashDepositActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到存钱界面. <br>
     *
     * @param activity
     * @param requestCode
     */
    public static void turn2CashDepositActivity(Activity activity, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra("pageType", CashDepositActivity.TYPE_NORMAL);
            intent.setClass(activity, CashDepositActivity.class);
            // Same Intent as the Context overload, but started for a result so the caller can
            // react when the deposit screen finishes.
            activity.startActivityForResult(intent, requestCode);
        }
    }


    /**
     * 通过储蓄计划跳转到存钱界面 <br>
     *
     * @param activity
     * @param dreamId
     */
    public static void turn2CashDepositActivity(Activity activity, String dreamId) {
        if (activity != null) {
            Intent intent = new Intent();
            // Savings-plan mode: dreamId goes into the extras beside TYPE_SAVE_PLAN, and a null
            // dreamId is put in just the same.
            intent.putExtra("pageType", CashDepositActivity.TYPE_SAVE_PLAN);
            intent.putExtra("dreamId", dreamId);
            intent.setClass(activity, CashDepositActivity.class);
            // Plain startActivity, so no result comes back; the next overload is the for-result
            // variant with the same extras.
            activity.startActivity(intent);
        }
    }

    /**
     * 通过储蓄计划跳转到存钱界面 <br>
     *
     * @param activity
     * @param requestCode
     * @param dreamId
     */
    public static void turn2CashDepositActivity(Activity activity, int requestCode, String dreamId) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra("pageType", CashDepositActivity.TYPE_SAVE_PLAN);
            intent.putExtra("dreamId", dreamId);
            intent.setClass(activity, CashDepositActivity.class);
            activity.startActivityForResult(intent, requestCode);
        }
    }


    /**
     * 跳转到储蓄计划页面 <br>
     *
     * @param activity
     * @param requestCode
     */
    public static void turn2CashSavePlanActivity(Activity activity, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClass(activity, CashSavePlanActivity.class);
            // Started for a result, so the caller learns in onActivityResult, under requestCode,
            // when the plan screen finishes.
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 跳转到交易记录界面
     *
     * @param context
     */
    public static void turn2CashTradeRecordActivity(Context context, int requestCode) {
        // The Intent comes from CashTradeRecordActivity.getInstance, which receives requestCode
        // itself; plain startActivity delivers no result to this caller.
        context.startActivity(CashTradeRecordActivity.getInstance(context, requestCode));
    }

    /**
     * 跳转到七日年化页面 <br>
     *
     * @param context
     */
    public static void turn2CashSevenDayYearActivity(Context context) {
        context.startActivity(CashSevenDayYearActivity.getInstance(context));
    }

    /**
     * 跳转到我的银行卡 <br>
     *
     * @param activity
     */
    public static void turn2MyBankCardsActivity(Activity activity, String isCash, int requestCode) {
        // isCash is handed as a String to MyBankCardsActivity.getMyBankCardsIntent, and the result
        // returns to activity under requestCode.
        activity.startActivityForResult(MyBankCardsActivity.getMyBankCardsIntent(activity, isCash), requestCode);
    }

    /**
     * 跳转到账户详情页面 <br>
     *
     * @param context
     */
    public static void turn2CashAccountDetailActivity(Context context) {
        context.startActivity(CashAccountDetailActivity.getInstance(context));
    }

    /**
     * 跳转到基金详情页面 <br>
     *
     * @param context
     * @param fundCode
     */
    public static void turn2FundDetailNewActivity(Context context, String fundCode) {
        // Branch order matters: a code passing isCashCode opens fund detail, one passing
        // isCashPlusCode goes to the cash main screen instead, and any other code opens fund
        // detail. The null-context and empty-code check applies to that last branch.
        if (FundUtils.isCashCode(fundCode)) {
            Intent intent = new Intent(context, FundDetailNewActivity.class);
            intent.putExtra("fundcode", fundCode);
            context.startActivity(intent);
        } else if (FundUtils.isCashPlusCode(fundCode)) {
            turn2CashMainActivity(context);
        } else {
            if (context != null && !TextUtils.isEmpty(fundCode)) {
                Intent intent = new Intent(context, FundDetailNewActivity.class);
                intent.putExtra("fundcode", fundCode);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 跳转到文章详情页面 <br>
     *
     * @param context
     */
    public static void turn2LinkDetailActivity(Context context, String url, String title, String isNewTitle, boolean isShare) {
        // Delegates with a null share title.
        turn2LinkDetailActivity(context, url, title, null, isNewTitle, isShare);
    }

    /**
     * 跳转到文章详情页面 <br>
     *
     * @param context
     */
    public static void turn2LinkDetailActivity(Context context, String url, String title, String shareTitle, String isNewTitle, boolean isShare) {
        // Delegates with isCanClose set to true.
        turn2LinkDetailActivity(context, url, title, shareTitle, isNewTitle, isShare, true);
    }

    public static void turn2LinkDetailActivity(Context context, String url, String title, String shareTitle, String isNewTitle, boolean isShare, boolean isCanClose) {
        // Delegates with pageType 0.
        turn2LinkDetailActivity(context, 0, url, title, shareTitle, isNewTitle, isShare, isCanClose);
    }

    /**
     * 跳转到文章详情页面 <br>
     *
     * @param context
     */
    public static void turn2LinkDetailActivity(Context context, int pageType, String url, String title, String shareTitle, String isNewTitle, boolean isShare, boolean isCanClose) {
        // A null context or an empty url starts nothing. isNewTitle is sent under the key
        // "summary", not under its own name. The target is named by a string, so the compiler does
        // not check that the class exists.
        if (context != null && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setClassName(context, "cn.bravelix.perofficial.ui.activity.LinkDetailActivity");
            intent.putExtra("pageType", pageType);
            intent.putExtra("base_url", url);
            intent.putExtra("title", title);
            intent.putExtra("share_title", shareTitle);
            intent.putExtra("summary", isNewTitle);
            intent.putExtra("isShowShare", isShare);
            intent.putExtra("isClose", isCanClose);
            context.startActivity(intent);
        }
    }

    /**
     * Sends the same extras as turn2LinkDetailActivity, to the same web page: the build holds no
     * other link page for the "standard" one. Keep the two key lists in step.
     */
    public static void turn2StandardLinkDetailActivity(Context context, int pageType, String url, String title, String shareTitle, String isNewTitle, boolean isShare, boolean isCanClose) {
        if (context != null && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setClassName(context, "cn.bravelix.perofficial.ui.activity.LinkDetailActivity");
            intent.putExtra("pageType", pageType);
            intent.putExtra("base_url", url);
            intent.putExtra("title", title);
            intent.putExtra("share_title", shareTitle);
            intent.putExtra("summary", isNewTitle);
            intent.putExtra("isShowShare", isShare);
            intent.putExtra("isClose", isCanClose);
            context.startActivity(intent);
        }
    }
}
