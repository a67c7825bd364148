@file:JvmName("WanIntFormatter")

package sina.com.cn.courseplugin.tools

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 大于等于10000的数，用以“万”表示，向下取整，保留一位小数点
 * @param num 大整数
 * @return 若是大于等于10000的数，返回向下取整后的size，否则返回原数字的字符串
 */
fun formatWanRoundDown(num: Int): String {
    // RoundingMode.DOWN truncates: 19999 gives "1.9万", and 9999 stays "9999".
    return if (num < 10000) {
        num.toString()
    } else {
        (BigDecimal(num).movePointLeft(4).setScale(1, RoundingMode.DOWN)).toString() + "万"
    }
}

/**
 * 大于等于9999的数，用以“w”表示，四舍五入，保留一位小数点
 * @param num 大整数
 * @return 若是大于等于9999的数，返回四舍五入后的size（1.2w），否则返回原数字的字符串
 */
fun formatWanHalfUp(num: Int): String {
    // Same rule as the String version, with no parsing step: 9999 gives "1.0w", and 15050 gives
    // "1.5w".
    return if (num < 9999) {
        num.toString()
    } else {
        (BigDecimal(num.toDouble() / 10000).setScale(1, RoundingMode.HALF_UP)).toString() + "w"
    }
}
