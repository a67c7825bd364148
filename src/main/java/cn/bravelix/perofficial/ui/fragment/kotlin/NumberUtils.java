/*
 * Static helpers that turn server strings into display text: percentages with two decimals, a
 * relative change, the dates of the current Monday-to-Sunday week, and dash dates rewritten with
 * dots. Each method stands alone and keeps no state.
 */
package cn.bravelix.perofficial.ui.fragment.kotlin;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class NumberUtils {
    //将返回的赛手收益年化 转换成 两位小数点显示
    public static String string2TwoPercnt(String plannerY){
        StringBuilder plannerYAReturn = new StringBuilder();
        if (TextUtils.isEmpty(plannerY)) return "0.00%";

        // A value without a dot is not scaled. "5" returns "5.00%".
        if (!plannerY.contains(".")){
            return plannerY + ".00%";
        }else{
            // A value with a dot is multiplied by 100 and rounded half-up to two places. "0.1234"
            // becomes "12.34", giving "12.34%", and "0.5" becomes "50.00%".
            String[] plannerYS = BigDecimal.valueOf(Double.valueOf(plannerY)).movePointRight(2).setScale(2, RoundingMode.HALF_UP).toPlainString().split("\\.");//保留小数点后两位
            plannerYAReturn.append(plannerYS[0]);
            plannerYAReturn.append(".");
            if(plannerYS[1]==null){
                plannerYAReturn.append("00%");
                return plannerYAReturn.toString();
            }else {
                char[] powderOne = plannerYS[1].toCharArray();
                // A single fractional digit is padded with a zero, giving two digits before "%".
                if (powderOne.length<2){
                    int index = 0;
                    plannerYAReturn.append(powderOne[index]);
                    plannerYAReturn.append("0%");
                }else {
                    plannerYAReturn.append(powderOne[0]);
                    plannerYAReturn.append(powderOne[1]);
                    plannerYAReturn.append("%");
                }
                return plannerYAReturn.toString();
            }
        }
    }

    /**
     * 涨跌幅: (盈利 - 本金)/本金
     * @param totalCapital
     * @param total_income
     * @return
     */
    public static String upDownPercent(String totalCapital,String total_income){
        // Either argument null or empty returns "0.00" with no percent sign.
        if (TextUtils.isEmpty(totalCapital)||TextUtils.isEmpty(total_income)) {
            return "0.00";
        }
        // The factor 100 cancels out. The result is |income − capital| / capital as a plain
        // fraction, so capital "100" and income "120" give "0.2", and a drop to "80" also gives
        // "0.2".
        Double zij = Double.valueOf(totalCapital)*100;
        Double myc = zij.doubleValue();
        Double myr = Double.valueOf(total_income)*100;
        Double myz =  myr.doubleValue();
        // A capital of 0 divides by zero in double arithmetic and returns "Infinity", or "NaN" if
        // the income is also 0.
        Double allZS = Math.abs(myz-myc)/myc;
        return String.valueOf(allZS.doubleValue());
    }

    /**
     * 获取一周的开始日期字段
     * @return
     */
    public static String getWeekStart() {
        Calendar calendar = new GregorianCalendar();
        // With Monday as the first day, setting DAY_OF_WEEK moves within the Monday-to-Sunday
        // week, so on a Sunday this returns the Monday six days earlier.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); // Monday
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        Date monday = (Date) calendar.getTime().clone();
        return simpleDateFormat.format(monday);
    }

    /**
     * 一周最后展示日期
     * @return
     */
    public static String getWeekEnd() {
        Calendar calendar = new GregorianCalendar();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        // With Monday first, Sunday is the last day of the week, so on a Monday this returns the
        // date six days later.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY); // Sunday
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        Date monday = (Date) calendar.getTime().clone();
        return simpleDateFormat.format(monday);
    }

    /**
     * 将yyyy-MM-dd 转化成 yyyy.MM.dd
     * @param date
     * @return
     */
    public static String getDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");
        try {
            Date date1=sdf.parse(date);
            return sdf2.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;

    }

}
