/*
 * Static helpers that turn numbers and timestamp strings into display text for quote views. They
 * produce two-decimal percentages, with optional rise and fall colouring on a TextView,
 * two-decimal prices, and a timestamp without its year. Empty string inputs become "--". Rounding
 * uses DecimalFormat's default HALF_EVEN mode.
 */
package com.sina.licaishi.util;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NumberUtils {
    public static void setQuoteText(TextView mZDF, double zdf){
        // An exact zero gets fixed text and neutral grey. Otherwise the value is already in
        // percent units: 1.234 shows "1.23%" in red, and -0.5 shows "-0.50%" in green.
        if(zdf==0.0){
            mZDF.setText("0.00%");
            mZDF.setTextColor(Color.parseColor("#333333"));
        }else{
            DecimalFormat df = new DecimalFormat("0.00");
            String rate= df.format(zdf);
            mZDF.setText(rate+"%");
            int color=Color.parseColor("#F22323");
            if(zdf>0.0){
                color=Color.parseColor("#F22323");
            }else{
                 color=Color.parseColor("#00A13E");
            }
            int final_color=zdf==0.0? Color.parseColor("#333333"):color;
            mZDF.setTextColor(final_color);
        }
    }

    /**
     * Gives the same text as setQuoteText but touches no view, so 2.5 returns "2.50%".
     */
    public static String  getQuoteNoColorText(double zdf){
        String rate= "0.00%";
        if(zdf==0.0){
            rate= "0.00%";
        }else{
            DecimalFormat df = new DecimalFormat("0.00");
            rate= df.format(zdf);
            rate=rate+"%";
        }
        return rate;
    }

    public static String  getDoublePriceText(String zdf){

        if(TextUtils.isEmpty(zdf)){
            return "--";
        }
        // The input is a fraction scaled to percent before formatting, with no % sign added, so
        // "0.0123" gives "1.23"; a non-numeric string throws NumberFormatException.
        double d= Double.parseDouble(zdf)*100.0;
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(d);
    }

    public static String  getDoublePriceText1(String zdf){

        if(TextUtils.isEmpty(zdf)){
            return "--";
        }
        // Unlike getDoublePriceText there is no scaling, so "3.456" gives "3.46".
        double d= Double.parseDouble(zdf);
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(d);
    }

    public static String getayTimeText(String time) {
        if (TextUtils.isEmpty(time)) {
            return "--";
        }
        // The full timestamp is parsed and reformatted without the year; both formatters are local
        // to each call, so no SimpleDateFormat state is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf_1 = new SimpleDateFormat("MM-dd HH:mm:ss");
        try {
            Date date=sdf.parse(time);
            String my_time=sdf_1.format(date);
            return my_time;
        } catch (ParseException e) {
            e.printStackTrace();
            return "--";
        }

    }
}
