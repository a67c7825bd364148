/*
 * Keeps a user's trade preferences and decodes packed values into indexes and display labels.
 * buyType and sellType pack three decimal digits, and buyCount packs a flag character, a position
 * digit and a fixed quantity into one string. Getters pull a digit out, and the ...Str getters use
 * it to index a label array. Those that can go out of range catch the exception, log it and return
 * "".
 */
package lthj.exchangestock.trade.db.entity;

import lthj.exchangestock.common.log.ExceptionLogger;
import lthj.exchangestock.trade.utils.NumberUtils;

public class UserSetting {
    public int id;
    public String userId;//交易账户id
    //持续自动锁定时间
    public int safeTime = 0;
    //显示五档行情
    public boolean showFiveQuot = true;

    /**
     * Indexed by safeTime; values outside 0 to 3 make getSafeTimeStr log and return "".
     */
    public static final String[] STR_SAFE_TIME = {"30分钟", "60分钟", "120分钟", "不自动锁定（不推荐）"};
    /**
     * Indexed by the tens digit of buyType or sellType; only 0 and 1 have labels.
     */
    public static final String[] STR_HU_TYPE = {"五档即成剩余撤销", "五档即成剩余限价"};
    /**
     * Indexed by the ones digit; 0 to 4 have labels, while 5 to 9 make the getters return "".
     */
    public static final String[] STR_SHEN_TYPE = {"本方最优价格", "对方最优价格",
            "五档即成剩余撤销", "即时成交剩余撤销", "全额成交或撤销"};
    /**
     * Indexed by the position digit of buyCount; 0 to 4 have labels, while 5 marks a fixed
     * quantity (see getBuyEntrustFix) and yields "".
     */
    public static final String[] STR_POSITION = {"不默认", "全仓", "1/2仓", "1/3仓", "1/4仓"};

    /**
     * Index 0 or 1 is chosen by whether the hundreds digit is zero.
     */
    public static final String[] STR_LIMIT_PRICE = {"限价", "市价"};

    //委托后是否追踪委托结果
    public boolean trackEntrustResult = true;
    //百位:0限价,1市价; 十位:沪市委托类型; 个位:深市委托类型
    public int buyType;
    /**
     * Same digit layout as buyType.
     */
    public int sellType;
    //第一位:1表示不按数量委托; 第二位:仓位; 其后:固定数量
    public String buyCount = "000";
    /**
     * Same layout as buyCount.
     */
    public String sellCount = "000";

    public boolean enableFinger = false;//开启指纹登录

    public  String getSafeTimeStr() {
        String safeTimeStr = "";
        try {
            // A negative safeTime or one above 3 throws here, is logged, and "" comes back.
            safeTimeStr = STR_SAFE_TIME[safeTime] ;
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        return safeTimeStr;
    }

    public boolean isBuyLimitPrice() {
        // Any non-zero hundreds digit counts as market: 112 / 100 = 1 gives false, and so does
        // 512.
        return buyType / 100 == 0;
    }

    public String getBuyLimitPriceStr() {
        return STR_LIMIT_PRICE[isBuyLimitPrice() ? 0 : 1];
    }

    public void setBuyLimitPrice(boolean limitPrice) {
        // Replaces only the hundreds digit and keeps the lower two: buyType 112 with true gives 0
        // + 112 % 100 = 12.
        buyType = (limitPrice ? 0 : 100) + buyType % 100;
    }

    public int getBuyHuType() {
        // Tens digit, e.g. 112 % 100 = 12, then 12 / 10 = 1.
        return (buyType % 100) / 10;
    }

    public void setBuyHuType(int buyHuType) {
        int temp = getBuyHuType() * 10;
        // Subtracts the old tens value and adds the new one: 112 with 0 gives 112 - 10 + 0 = 102.
        // The argument is not range-checked, and 10 or more spills into the hundreds digit.
        this.buyType = this.buyType - temp + buyHuType * 10;
    }

    public String getBuyHuTypeStr() {
        String buyHuTypeStr = "";
        try {
            buyHuTypeStr = STR_HU_TYPE[getBuyHuType()];
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        return buyHuTypeStr;
    }

    public int getBuyShenType() {
        // Ones digit, e.g. 112 gives 2.
        return buyType % 10;
    }

    public void setBuyShenType(int buyShenType) {
        int temp = getBuyShenType();
        // Swaps the ones digit the same way: 112 with 4 gives 112 - 2 + 4 = 114, while 12 would
        // give 122 and change the tens digit too.
        this.buyType = this.buyType - temp + buyShenType;
    }

    public String getBuyShenTypeStr() {
        String buyShenTypeStr = "";
        try {
            buyShenTypeStr = STR_SHEN_TYPE[getBuyShenType()];
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        return buyShenTypeStr;
    }

    public boolean isSellLimitPrice() {
        // Same decoding as isBuyLimitPrice, applied to sellType.
        return sellType / 100 == 0;
    }

    public int getSellHuType() {
        return (sellType % 100) / 10;
    }

    public String getSellHuTypeStr() {
        String sellHuTypeStr = "";
        try {
            sellHuTypeStr = STR_HU_TYPE[getSellHuType()];
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        return sellHuTypeStr;
    }

    public int getSellShenType() {
        return sellType % 10;
    }

    public String getSellShenTypeStr() {
        String sellShenTypeStr = "";
        try {
            sellShenTypeStr = STR_SHEN_TYPE[getSellShenType()];
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        return sellShenTypeStr;
    }

    public boolean isBuyEntrustCount() {
        boolean entrustCount = true;
        try {
            String xV = buyCount.substring(0, 1);
            // Only a leading "1" gives false; any other first character gives true, and so does a
            // null or empty buyCount, whose exception is logged.
            entrustCount = "1".equals(xV) ? false : true;
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        return entrustCount;
    }

    public int getBuyEntrustPosition() {
        int buyPosition = 0;
        try {
            // Parses the second character, e.g. "020" gives 2; a buyCount shorter than two
            // characters throws, is logged and leaves 0.
            String xV = buyCount.substring(1, 2);
            buyPosition = NumberUtils.parseInt(xV);
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        return buyPosition;
    }

    public void setBuyEntrustPosition(int buyPosition) {
        try {
            // Rebuilds the string around the new digit: "020" with 3 gives "030". A two-digit
            // position lengthens the string and shifts the fixed quantity by one place; a
            // too-short buyCount is logged and left unchanged.
            buyCount = buyCount.substring(0, 1) + buyPosition + buyCount.substring(2);
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
    }

    public String getBuyEntrustPositionStr() {
        String buyPositionStr = "";
        try {
            buyPositionStr = STR_POSITION[getBuyEntrustPosition()];
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        return buyPositionStr;
    }

    public String getBuyEntrustFix() {
        try {
            // Only position 5 carries a fixed quantity: "05200" gives "200", and any other
            // position gives "".
            if (5 == getBuyEntrustPosition())
                return buyCount.substring(2);
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        return "";
    }
}
