/*
 * Pairs numeric order type ids with their subscription names and resolves a name from an id.
 */
package com.sina.licaishi;

/**
 * @description: 订单类型枚举
 */

public enum OrderType {
    Plan(1, "plan_subscription"),
    pkg(2, "package_subscription"),
    view(3, "view_subscription"),
    recharge(4, "recharge");

    private int id;
    private String name;

    OrderType(int id) {
        this(id, "");
    }

    OrderType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Scans the constants in declaration order: getName(3) returns "view_subscription", while an
     * id with no constant, such as 0, returns the empty string. Setters on a constant change what
     * later calls return.
     */
    public static String getName(int id){
        String temp = "";
        for (OrderType t : OrderType.values()) {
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
