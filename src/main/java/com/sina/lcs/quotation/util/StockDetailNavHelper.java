/*
 * Static entry points that build Intents and open the module's screens from any Context: stock
 * detail, plate ranking, stock search and the group chooser. The stock-detail variants hand their
 * arguments to QuotationDetailActivity's buildIntent factories, while the TD, plate and group
 * screens get explicit Intents with extras built here. Apart from the search helpers, which hand
 * off to AppUtil and SearchStockActivity, each call starts its activity through the given Context
 * right away.
 */
package com.sina.lcs.quotation.util;

import android.content.Context;
import android.content.Intent;

import com.sina.lcs.aquote.home.ChoiceGroupActivity;
import com.sina.lcs.aquote.home.InPlateRankActivity;
import com.sina.lcs.aquote.home.SearchStockActivity;
import com.sina.lcs.aquote.home.model.TDStock;
import com.sina.lcs.aquote.utils.AppUtil;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.sina.lcs.quotation.QuotationDetailActivity;
import com.sina.lcs.quotation.TDQuotationDetailActivity;
import com.pelrezo.framework.util.ToastUtil;

public class StockDetailNavHelper {

    /**
     * Values for the moveTag argument of turnToChoiceGroupActivity, which sends it as the
     * "movetag" extra.
     */
    public static String CHOICE_GROUP_MOVE = "move";
    public static String CHOICE_GROUP_IMPORT = "localimport";
    public static String CHOICE_GROUP_PICTURE_IMPORT = "photoimport";


    public static void startStockDetailActivity(Context context, Stock stock) {
        context.startActivity(QuotationDetailActivity.buildIntent(context, stock));

    }


    public static void startStockDetailActivityWithCId(Context context, String extra, String code) {
      context.startActivity(QuotationDetailActivity.buildIntentWithCId(context, extra, code));
    }

    public static void startStockDetailActivity(Context context, String shareSymbol) {
        context.startActivity(QuotationDetailActivity.buildIntent(context, shareSymbol));

    }

    public static void startStockDetailActivity(Context context, String symbol, boolean isBs) {
        context.startActivity(QuotationDetailActivity.buildIntent(context, symbol, isBs));
    }

    public static void startStockDetailActivityWithLineType(Context context, String extra, String lineType) {
        context.startActivity(QuotationDetailActivity.buildIntentWithLineType(context, extra, lineType));
    }

    public static void startStockDetailActivityWithLineType(Context context, String extra, String lineType, boolean showDk,boolean showSignal) {
        // Same Intent as the three-argument overload, with the two popup flags added as boolean
        // extras before starting.
        Intent intent = QuotationDetailActivity.buildIntentWithLineType(context, extra, lineType);
        intent.putExtra("show_dk_trend_pop",showDk);
        intent.putExtra("show_signal_pop",showSignal);
        context.startActivity(intent);
    }
    public static void startStockDetailActivity(Context context, String extra,String tab) {
        context.startActivity(QuotationDetailActivity.buildIntent(context, extra,tab));
    }

    public static void startTDStockDetailActivity(Context context, TDStock stock) {
        // TD stocks skip QuotationDetailActivity and open their own detail screen; the TDStock
        // object travels as the "key_td_stock" extra, so it has to be a type putExtra accepts
        // (Parcelable or Serializable).
        Intent intent = new Intent(context, TDQuotationDetailActivity.class);
        intent.putExtra("key_td_stock", stock);
        context.startActivity(intent);
    }

    public static void startStockDetailActivity(Context context, String extra, String shareSymbol, String code) {
        context.startActivity(QuotationDetailActivity.buildIntent(context, extra, shareSymbol, code));

    }


    public static void turn2BKDetailActivity(Context context, String plateKey) {
        if (plateKey != null) {
            // Strips a two-letter gn, hy or dy prefix before passing the key on, so "gn1001"
            // becomes "1001" while "sh600000" goes through unchanged.
            if (plateKey.startsWith("gn") || plateKey.startsWith("hy") || plateKey.startsWith("dy")) {
                plateKey = plateKey.substring(2);
            }
            Intent intent = new Intent(context, InPlateRankActivity.class);
            intent.putExtra("plate_key", plateKey);
            context.startActivity(intent);
        } else {
            // A null key starts nothing and shows a toast instead.
            ToastUtil.showToast("代码有误！");
        }

    }

    public static void startStockSearchActivity(Context activity) {
        AppUtil.turnToSearchHomeActivity(activity);
    }

    /**
     * 空页面点击搜索
     */
    public static void startStockSearchFromEmpty(Context context) {
        AppUtil.turnToStockSearchHomeActivity(context);
    }

    /**
     * Opens the group chooser for the comma-separated symbols; moveTag (CHOICE_GROUP_MOVE,
     * CHOICE_GROUP_IMPORT, CHOICE_GROUP_PICTURE_IMPORT) tells it to move them from fromGroupId or
     * to add them to the group picked.
     */
    public static void turnToChoiceGroupActivity(Context context, String symbols, String fromGroupId, String moveTag) {
        Intent intent = new Intent(context, ChoiceGroupActivity.class);
        // The symbols, source group and move tag travel as string extras; the symbols use
        // ChoiceGroupActivity's own key constant.
        intent.putExtra(ChoiceGroupActivity.SYMBLOS, symbols);
        intent.putExtra("from_group_id", fromGroupId);
        intent.putExtra("movetag", moveTag);
        context.startActivity(intent);
    }

    public static void startStockSearchActivity(Context activity, String sourceTag, String currentTab) {
        SearchStockActivity.startAction(activity, sourceTag, currentTab);

    }
}
