/*
 * Stateless string helpers for stock quote and order text. They split and join strings, parse
 * quote strings delimited by ';', '"', '=' and ',', round decimals and group thousands. They also
 * build order confirmation text, read a stream into text, look up MIME types by extension, and
 * check passwords and mobile numbers. No method shares state; several swallow exceptions and fall
 * back to an empty list, null or their input.
 */
package com.sina.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * 按分隔符分割字符串
     */
    public static ArrayList<String> splitString(String source, String spliter) {

        // A null source gives an empty list; spliter is a regular expression, and String.split
        // drops trailing empty pieces, so "a,b,," gives [a, b].
        if (source == null)
            return new ArrayList<String>();

        String[] temp = source.split(spliter);
        ArrayList<String> result = new ArrayList<String>();
        Collections.addAll(result, temp);
        return result;
    }

    public static String concat(ArrayList<String> list, String spliter) {
        String ret = "";
        for (String item : list) {
            ret = ret + item + spliter;
        }

        // Removes only the last character, i.e. one trailing separator of length one; the list
        // must be non-empty, since an empty ret makes substring(0, -1) throw.
        return ret.substring(0, ret.length() - 1);
    }

    /**
     * 输入流 读取到 字符串
     */
    public static StringBuilder inputStreamToString(InputStream is)
            throws IOException {
        String line = "";
        StringBuilder total = new StringBuilder();

        // Wrap a BufferedReader around the InputStream
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));

        // Read response until the end
        while ((line = rd.readLine()) != null) {
            // readLine strips line terminators and lines are joined with no separator, so "a\nb"
            // becomes "ab"; closing is is left to the caller.
            total.append(line);
        }

        return total;
    }

    /**
     * 获取返回的指数列表
     *
     * @param result 返回的指数字符串
     */
    public static ArrayList<String[]> getStockIndex(String result) {
        ArrayList<String[]> listIndexData = new ArrayList<String[]>();
        try {
            if (!TextUtils.isEmpty(result)) {
                String[] indexStrArr = result.split(";");
                if (indexStrArr != null && indexStrArr.length > 0) {
                    for (String item : indexStrArr) {
                        if (!TextUtils.isEmpty(item.trim())) {
                            // Keeps the text between the first and last double quote of each ';'
                            // piece and splits it on commas, e.g. x="a,b";y="c" gives [[a, b],
                            // [c]]. A piece without two quotes makes substring throw, and the
                            // catch returns only the pieces parsed before it.
                            String content = item.substring(item.indexOf("\"")
                                    + 1, item.lastIndexOf("\""));
                            listIndexData.add(content.split(","));
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return listIndexData;
    }

    /**
     * 连接字符串
     */
    public static String connectString(String... strings) {
        StringBuilder result = new StringBuilder();
        for (String item : strings) {
            // Null and empty arguments are skipped, so connectString("a", null, "", "b") gives
            // "ab".
            if (!TextUtils.isEmpty(item)) {
                result.append(item);
            }
        }
        return result.toString();
    }

    /**
     * 字符串转数组
     */
    public static String[] parseStrToArray(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                // Drops the first and last character, e.g. "[a,b]" gives [a, b]; null, empty or
                // one-character input yields null.
                return result.substring(1, result.length() - 1).split(",");
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 获取涨跌幅对应的颜色和符号
     *
     * @param avgPrice 涨跌幅的值
     * @return 0 为涨跌幅的颜色 1为涨跌幅符号
     */
    public static Object[] getNumberFormat(double avgPrice, Context mContext, int redColor, int greenColor) {
        Object[] result = new Object[2];
        String avgStr;
        int color;
        // A positive value gets redColor and "+", a negative one greenColor and no sign, and zero
        // gets the grey color_999999 resource and "+". The context is read only for zero. Index 0
        // holds an Integer color, index 1 the sign String.
        if (avgPrice > 0) {
            color = redColor;
            avgStr = "+";
        } else if (avgPrice < 0) {
            color = greenColor;
            avgStr = "";
        } else {
            color = mContext.getResources().getColor(R.color.color_999999);
            avgStr = "+";
        }
        result[0] = color;
        result[1] = avgStr;
        return result;
    }

    /**
     * 返回保留指定位小数的数字
     *
     * @param beforeDecimalPointNumber 小数位数
     * @param numberStr                需要处理的数字string
     * @return 保留指定位小数的string数字
     */
    public static String getRetainDotNumber(String numberStr, int beforeDecimalPointNumber) {
        try {
            if (!TextUtils.isEmpty(numberStr)) {
                // With 0 decimals the text is cut at the first point, not rounded, so "2.9" gives
                // "2". Otherwise it is parsed and rounded half-up, e.g. "3.14159" with 2 gives
                // "3.14". A parse failure leaves numberStr unchanged.
                if (beforeDecimalPointNumber == 0) {
                    if(numberStr.contains(".")){
                        numberStr = numberStr.substring(0, numberStr.indexOf("."));
                    }
                }else {
                    double object = Double.parseDouble(numberStr);
                    StringBuilder stringBuilder = new StringBuilder();
                    // The pattern has no grouping comma, so integer digits print plainly, and the
                    // appended zeros fix the decimal count, e.g. "1.5" with 2 gives "1.50".
                    stringBuilder.append("############0.");
                    for (int i=0;i<beforeDecimalPointNumber;i++) stringBuilder.append("0");
                    DecimalFormat df = new DecimalFormat(stringBuilder.toString());
                    df.setRoundingMode(RoundingMode.HALF_UP);
                    numberStr =  df.format(object);
                }
            }
        } catch (Exception e) {
        }
        return numberStr;
    }

    public static ArrayList<String[]> getSelfSelectIndex(String selfSelectDataStr) {
        // Input must be non-null; each line adds exactly one entry, so list positions match line
        // positions.
        String[] data = selfSelectDataStr.split("\n");
        ArrayList<String[]> resultList = new ArrayList<String[]>();
        for (String item : data) {
            String[] tmpItem = item.split("=");
            // A line without "=", or with an empty name or value, gives an empty array, e.g. "k="
            // splits to just [k]. Otherwise the second '='-field is split on commas, so "k=a,b"
            // gives [a, b].
            if (tmpItem.length == 1 || TextUtils.isEmpty(tmpItem[0]) || TextUtils.isEmpty(tmpItem[1])) {
                resultList.add(new String[]{});
            } else {
                resultList.add(tmpItem[1].split(","));
            }
        }
        return resultList;
    }

    public static String getMimeType(File file) {
        if (file == null)
            return null;
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(file));
    }

    private static String getExtension(File file) {
        String name = file.getName();
        int index = name.lastIndexOf(".");
        String res;
        // index > 0 means a name that starts with a dot, such as ".nomedia", has no extension;
        // "a.tar.gz" gives "gz".
        if (index > 0)
            res = name.substring(index + 1);
        else
            res = "";
        return res;
    }

    public static String getOrderSumType(String sumString) {
        if (TextUtils.isEmpty(sumString))
            return sumString;
        // Non-numeric text makes parseDouble throw NumberFormatException; zero and strings under
        // four characters come back unchanged.
        if (Double.parseDouble(sumString) == 0 || sumString.length() < 4)
            return sumString;
        String[] signStr = sumString.split("\\.");

        String endStr = null, enter = null;
        endStr = signStr[0];

        if (signStr != null && signStr.length > 1)
            enter = signStr[1];

        if (TextUtils.isEmpty(endStr) || endStr.length() > 3) {
            StringBuilder stringBuilder = new StringBuilder();
            int flag = 0;
            // Walks the integer part right to left and adds a comma after every third digit, then
            // reverses it: "1234567.89" builds "765,432,1", reverses to "1,234,567" and gets ".89"
            // back.
            for (int i = endStr.length() - 1; i >= 0; i--) {
                char digit = endStr.charAt(i);
                flag++;
                if (flag % 3 == 0) {
                    stringBuilder.append(digit);
                    stringBuilder.append(",");
                } else {
                    stringBuilder.append(digit);
                }
            }
            stringBuilder.reverse();
            // A leading comma appears when the digit count is a multiple of three ("123456" gives
            // ",123,456"), and "-," appears when a minus sign precedes such a group ("-123456"
            // gives "-,123,456"); both are removed.
            if (stringBuilder.toString().startsWith(",")) {
                stringBuilder.deleteCharAt(0);
            } else if (stringBuilder.toString().startsWith("-,")) {
                stringBuilder.deleteCharAt(1);
            }

            if (!TextUtils.isEmpty(enter)) {
                stringBuilder.append(".");
                stringBuilder.append(enter);
            }
            sumString = stringBuilder.toString();
        }
        return sumString;
    }

    public static String getNormalTradeOrderContent(String stockName, String stockCode, String price, String count, String money) {
        StringBuilder stringBuilder = new StringBuilder();
        // Four labelled lines (stock with its code in parentheses, price, quantity, total), with
        // no trailing newline.
        stringBuilder.append("股票 : ");
        stringBuilder.append(stockName).append("(").append(stockCode).append(")\n");
        stringBuilder.append("价格 : ");
        stringBuilder.append(price).append("\n");
        stringBuilder.append("数量 : ");
        stringBuilder.append(count).append("\n");
        stringBuilder.append("总计 : ");
        stringBuilder.append(money);
        return stringBuilder.toString();
    }

    public static String getBiddingTradeOrderContent(String stockName, String stockCode, String count) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("股票 : ");
        stringBuilder.append(stockName).append("(").append(stockCode).append(")\n");
        stringBuilder.append("类型 : ");
        stringBuilder.append("竞价交易").append("\n");
        stringBuilder.append("数量 : ");
        stringBuilder.append(count);
        return stringBuilder.toString();
    }

    /**
     * 密码验证
     */
    public static final boolean isRightPwd(String pwd ) {
        // Accepts any 6 to 18 characters, whitespace included.
        Pattern p = Pattern.compile( "^[\\s\\S]{6,18}$" );

        Matcher m = p.matcher(pwd);
        return m.matches() ;
    }

    public static boolean isMobileNO(String mobiles) {

        // Requires exactly 11 digits, the first being 1.
        Pattern p = Pattern.compile("^(1[0-9])[0-9]{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
}
