package com.jalroto.javabean.customequote;

import com.google.gson.Gson;
import com.jalroto.javabean.GsonUtil;
import com.jalroto.javabean.Jsonable;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 品种代码json对象
 */
@NBSInstrumented
public class InstCode implements Jsonable {
    public String Inst; // 品种代码详细, 比如  sh600000, sz000001(代码首部的sh,sz要注意下)
    public String SecNm; // 品种名称
    public int Stat; //状态,
    // 1 正常
    // 0 停牌1天
    // 2 停牌1天以上
    // 3 退市
    // 4 暂停上市
    // -1 CDR机制转股
    // -2 因各种原因暂不能进行交易业务
    // -3 非交易品种, 比如上证指数
    // -4 没有交易规则
    public String Type; // 品种类目,
    // I: 指数
    // A: 股票
    // F: 期货
    // X: 悬挂品种
    // ALL: 全部品种
    public String ExchID; //交易所ID, SHFE 上海期货交易所 DCE 大连商品交易所 CZCE 郑州商品交易所 CFX 中金所 SGX 新加坡交易所 UNKNOWN 未知
    // THS, SSE, SZSE: 用于指数
    public String Py; // Inst拼音
    /**
     * Stored as a plain int, with no check against the actual group size.
     */
    public int GT; // 如果是一个group, GT= 其数量
    /**
     * Read by isRzrq, where only the value 1 means true.
     */
    public int RZRQ;

    public InstCode() {
    }

    /**
     * 是否是融资融券属性
     *
     * @return true:是 false:否
     */
    public boolean isRzrq() {
        // Only exactly 1 counts. 0, any other value, or a field left at the int default of 0 gives
        // false.
        if (1 == RZRQ) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 是否是A股
     *
     * @return true:是 false:否
     */
    public boolean isAStock() {
        // The comparison is case-sensitive and null-safe: a null Type, "a" or "ALL" all return
        // false.
        if ("A".equals(Type)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toJson() {
        // The shared GsonUtil settings decide the JSON that InstCodeSQ stores in details.
        Gson gson = GsonUtil.getGson();
        String instCodeJson = NBSGsonInstrumentation.toJson(gson, this);
        return instCodeJson;
    }
}
