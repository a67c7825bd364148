package com.sina.licaishilibrary;

import android.util.SparseArray;

/**
 * The fields a planner works in, by ind_id (the same ids and names as the app's default ability
 * list: 1 A股, 2 基金, 3 期货, 4 金银油, 5 其他理财, 6 美股, 7 港股, 8 保险).
 */
public class IndType {

    private static final SparseArray<String> NAMES = new SparseArray<>();

    static {
        NAMES.put(1, "A股");
        NAMES.put(2, "基金");
        NAMES.put(3, "期货");
        NAMES.put(4, "金银油");
        NAMES.put(5, "其他理财");
        NAMES.put(6, "美股");
        NAMES.put(7, "港股");
        NAMES.put(8, "保险");
    }

    /** The field's name; "" for an unknown id. */
    public static String getName(int indId) {
        return NAMES.get(indId, "");
    }
}
