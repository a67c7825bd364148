/*
 * Keeps one boolean in a private SharedPreferences file that records whether a portfolio purchase
 * has finished. Start and reset both write false, finish writes true, and check reads it. Every
 * write goes through commit, so it is stored synchronously before the method returns; a null
 * context makes each write do nothing.
 */
package com.sina.portfolio.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DataUtil {
    private static final String DATA_FLAG = "sina_fund_portfolio_data";
    private static final String DATA_KEY_PORTFOLIO_BUY = "isFinishBuy";
    public static void startBuyPortfolio(Context mContext){
        if(mContext != null){
            SharedPreferences sp = mContext.getSharedPreferences(DATA_FLAG, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(DATA_KEY_PORTFOLIO_BUY,false);
            editor.commit();
        }
    }
    public static void finishBuyPortfolio(Context mContext) {
        if(mContext != null){
            SharedPreferences sp = mContext.getSharedPreferences(DATA_FLAG, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(DATA_KEY_PORTFOLIO_BUY,true);
            editor.commit();
        }
    }
    public static boolean checkBuyPortfolio(Context mContext){
        if(mContext != null){
            SharedPreferences sp = mContext.getSharedPreferences(DATA_FLAG, Context.MODE_PRIVATE);
            // Gives false when the flag was never written, and false right after start or reset.
            // After finish it gives true until start or reset runs again.
            return sp.getBoolean(DATA_KEY_PORTFOLIO_BUY,false);
        }
        return false;
    }
    public static void resetBuyPortfolio(Context mContext){
        if(mContext != null){
            SharedPreferences sp = mContext.getSharedPreferences(DATA_FLAG, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(DATA_KEY_PORTFOLIO_BUY,false);
            editor.commit();
        }
    }
}
