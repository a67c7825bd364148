/*
 * Pairs ranking list ids 1 to 6 with their display titles and resolves a title from an id.
 */
package com.sina.licaishi;

/**
 * @description: 排行榜类型枚举
 */

public enum RankType {
    RANK_MAX_PROFIT(1, "最高盈利榜"),
    RANK_RISK_MANAGE(2, "风险控制榜"),
    RANK_EARN_MONEY(3, "逆势赚钱榜"),
    RANK_WINRATE(4, "交易胜率榜"),
    RANK_STABLE(5, "稳定业绩榜"),
    RANK_BEST(6, "最佳选股榜");

    private int id;
    private String name;

    RankType(int id) {
        this(id, "");
    }

    RankType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * getName(4) returns "交易胜率榜", while ids outside 1 to 6 return the empty string. A setId or
     * setName call on a constant changes what later lookups find, because each constant is shared.
     */
    public static String getName(int id){
        String temp = "";
        for (RankType t : RankType.values()) {
            if (t.getId() == id) {
                temp = t.getName();
                break;
            }
        }
        return temp;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
