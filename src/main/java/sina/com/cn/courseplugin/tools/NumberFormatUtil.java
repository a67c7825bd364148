/*
 * Shortens a numeric count string for display, using one decimal rounded half up.
 */
package sina.com.cn.courseplugin.tools;

import java.math.BigDecimal;

public class NumberFormatUtil {

    public static String formatCount(String view) {
        try {
            double count = Double.parseDouble(view);
            // Counts below 1000 keep the original string. 1250 becomes 1.3k, 15000 becomes 1.5w,
            // and 9999 rounds to 10.0k. Null or non-numeric input yields "0".
            if (count < 1000) {

            } else {
                if (count < 10000) {
                    BigDecimal b = new BigDecimal(count / 1000).setScale(
                            1, BigDecimal.ROUND_HALF_UP);
                    view = b.toString() + "k";
                } else {
                    BigDecimal b = new BigDecimal(count / 10000).setScale(
                            1, BigDecimal.ROUND_HALF_UP);
                    view = b.toString() + "w";
                }
            }
        } catch (Exception e) {
            view = "0";
        }
        return view;
    }
}
