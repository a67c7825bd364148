package com.sina.lcs.aquote.quote.enums;

/**
 * The Shanghai/Shenzhen stock ranks. The type is the position in {@link #values()} (the rank lists
 * are built in this order); name is the rank's title, columnName the header of its value column
 * and queryParam the rank id the rank query takes.
 */
public enum HSRankType {
    RISE(0, "涨幅榜", "涨跌幅", 0),
    FALL(1, "跌幅榜", "涨跌幅", 0),
    HANDOFF(2, "换手率榜", "换手率", 1),
    RATIO(3, "量比榜", "量比", 2),
    TURNOVER(4, "成交额榜", "成交额", 3),
    BEHAVIOUR(5, "次新股", "涨跌幅", 4),
    CONSTANT_RISE(6, "连板次新", "连涨天数", 4),
    PRICE_LIMIT(7, "开板次新", "涨停历史", 4),
    IPO_TUMBLE(8, "破发次新", "涨跌幅", 4),
    MACDCROSS(9, "MACD金叉", "涨跌幅", 5),
    MACDAWAY(10, "MACD底背离", "涨跌幅", 5),
    KDJCROSS(11, "KDJ金叉", "涨跌幅", 5),
    KDJAWAY(12, "KDJ底背离", "涨跌幅", 5);

    private final int type;
    private final String name;
    private final String columnName;
    private final int queryParam;

    HSRankType(int type, String name, String columnName, int queryParam) {
        this.type = type;
        this.name = name;
        this.columnName = columnName;
        this.queryParam = queryParam;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getColumnName() {
        return columnName;
    }

    public int getQueryParam() {
        return queryParam;
    }

    /** The rank of the given type; RISE for an unknown one. */
    public static HSRankType getFromType(int type) {
        for (HSRankType rankType : values()) {
            if (rankType.type == type) {
                return rankType;
            }
        }
        return RISE;
    }
}
