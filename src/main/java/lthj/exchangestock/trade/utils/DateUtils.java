package lthj.exchangestock.trade.utils;

/**
 * Dates of the trade server.
 */
public class DateUtils {

    /**
     * A server date "yyyyMMdd" as "yyyy" + separator + "MM" + separator + "dd"; any other text
     * as it is.
     */
    public static String formatDate(String date, String separator) {
        if (date == null || date.length() != 8) {
            return date;
        }
        return date.substring(0, 4) + separator + date.substring(4, 6) + separator + date.substring(6);
    }
}
