package com.jalroto.javabean.customequote;

/**
 * 品种代码实体
 */
public class InstCodeSQ {
    public String Inst = ""; // 主键, 品种代码
    public String InstNm = ""; // 品种名称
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
    public String ProTp = ""; // 品种类目,
    // I: 指数
    // A: 股票
    // F: 期货
    // X: 悬挂品种
    // ALL: 全部品种
    public String details = ""; // jsonString

    public InstCodeSQ() {
    }

    /**
     * code must not be null. details keeps the whole InstCode as JSON, including ExchID, Py, GT
     * and RZRQ, which have no field here.
     */
    public InstCodeSQ(InstCode code) {
        this.Inst = code.Inst;
        this.InstNm = code.SecNm;
        this.Stat = code.Stat;
        this.ProTp = code.Type;
        this.details = code.toJson();
    }

    /**
     * Takes name before code, the reverse of the field order. Stat stays 0, which the table reads
     * as 停牌1天.
     */
    public InstCodeSQ(String name, String code) {
        this.InstNm = name;
        this.Inst = code;
    }

    @Override
    public String toString() {
        return "InstCodeSQ{" +
                ", Inst='" + Inst + '\'' +
                ", InstNm='" + InstNm + '\'' +
                ", Stat=" + Stat +
                ", ProTp='" + ProTp + '\'' +
                ", details='" + details + '\'' +
                '}';
    }
}
