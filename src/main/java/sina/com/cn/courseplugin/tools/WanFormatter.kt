/*
 * Shortens count strings to units of ten thousand, with one decimal and a "w" or "万" suffix;
 * strings that parse below 9999 come back as given.
 */
package sina.com.cn.courseplugin.tools

import java.math.BigDecimal
import java.math.RoundingMode

object WanFormatter {

    /**
     * 大于等于9999的数，用以“w”表示，四舍五入，保留一位小数点
     * @param num 大整数
     * @return 若是大于等于9999的数，返回四舍五入后的size（1.2w），否则返回原字符串
     */
    fun formatWanHalfUp(num: String): String {
        // 9999 becomes 0.9999, which HALF_UP rounds to "1.0w"; 12345 gives "1.2w".
        return if (num.toInt() < 9999) {
            num
        } else {
            (BigDecimal(num.toDouble() / 10000).setScale(1, RoundingMode.HALF_UP)).toString() + "w"
        }
    }

    /**
     * 大于等于9999的数，用以 “万”表示，向上取整，保留一位小数点
     * @param num 大整数
     * @return 若是大于等于9999的数，返回向上取整后的size，否则返回原字符串
     */
    fun formatWanRoundUp(num: String): String {
        // UP rounds away from zero, so 12345 gives "1.3万".
        return if (num.toInt() < 9999) {
            num
        } else {
            (BigDecimal(num.toDouble() / 10000).setScale(1, RoundingMode.UP)).toString() + "万"
        }
    }
}
