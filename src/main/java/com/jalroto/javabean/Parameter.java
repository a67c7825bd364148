/*
 * Request bodies sent as JSON, each a static nested class whose public fields Gson writes under
 * the keys in their annotations. All but StockFinanceRankRequestBody extend Parameter, whose
 * toJson passes the runtime class to the shared Gson, so a subclass's own fields are written even
 * through a Parameter reference. Field initializers supply defaults such as Start 0 and Lmt 20
 * that go out unless overwritten; null String fields are left out of the output.
 */
package com.jalroto.javabean;

import com.google.gson.annotations.SerializedName;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class Parameter implements Jsonable {

    @Override
    public String toJson() {
        return NBSGsonInstrumentation.toJson(GsonUtil.getGson(), this);
    }


    //获取涨跌幅排名区间行情参数,板块综合行情
    public static class StockPlateRangeParameter extends Parameter {


        @SerializedName("PlateType")
        public int PlateType;

        /**
         * The Java field PlateEi is written under the key PlateRankEi; the 1000001 default goes
         * out unless the caller overwrites it.
         */
        @SerializedName("PlateRankEi")
        public int PlateEi = 1000001;

        @SerializedName("RankType")
        public int RankType;

        @SerializedName("Ver")
        public int Ver = 0;

        @SerializedName("Start")
        public int Start = 0;

        @SerializedName("Lmt")
        public int Lmt = 20;
    }

    //获取股票在指定板块内的涨跌幅排名区间行情数据,板块详情
    public static class StockInPlateRangeParameter extends Parameter {

        @SerializedName("Ver")
        public int Ver = 0;

        @SerializedName("RankType")
        public int RankType;

        /**
         * Here PlateEi is a String sent under its own name, unlike the int PlateRankEi of
         * StockPlateRangeParameter; leaving it null drops it from the request.
         */
        @SerializedName("PlateEi")
        public String PlateEi;

        @SerializedName("Start")
        public int Start = 0;

        @SerializedName("Lmt")
        public int Lmt = 20;
    }

    /*沪深a股涨跌幅排名--用户板块里边的自选股*/
    public static class StockRankParameter extends Parameter {
        @SerializedName("Ver")
        public int Ver = 0;    //版本号

        @SerializedName("allAEi")    //排序实体
        public int allAEi;

        @SerializedName("RankType")    //排序类型
        public int RankType;

        /**
         * Unlike the range parameters, Start and Lmt have no initializers here, so a request that
         * never sets them sends Start 0 and Lmt 0.
         */
        @SerializedName("Start")    //开始数
        public int Start;

        @SerializedName("Lmt")    //读取条数
        public int Lmt;


    }

    //获取涨跌幅排名区间行情参数,沪深A股涨幅榜,跌幅榜
    public static class RFCountParameter extends Parameter {
        //1 涨停股票数             2 跌停股票数
        @SerializedName("RFType")
        public long rfType;

    }

    //沪深a股涨跌幅排名--用户板块里边的自选股概念板块
    public static class AllStockRankParameter extends Parameter {

        /**
         * Same keys as StockRankParameter minus Ver, with allAEi preset to 1101; Start and Lmt
         * stay 0 unless set.
         */
        @SerializedName("allAEi")    //排序实体
        public int allAEi = 1101;

        @SerializedName("RankType")    //排序类型
        public int RankType;

        @SerializedName("Start")    //开始数
        public int Start;

        @SerializedName("Lmt")    //读取条数
        public int Lmt;
    }

    //沪深a股手法排名--用户板块里边的自选股概念板块
    public static class AllStockHandOffRankParameter extends Parameter {


        /**
         * Same keys as AllStockRankParameter; only the allAEi default differs, 1000002.
         */
        @SerializedName("allAEi")    //排序实体
        public int allAEi = 1000002;

        @SerializedName("RankType")    //排序类型
        public int RankType;

        @SerializedName("Start")    //开始数
        public int Start;

        @SerializedName("Lmt")    //读取条数
        public int Lmt;
    }

    public static class SnapDataParameter extends Parameter {

        /**
         * Ei is an int here, while the other bodies with an Ei key send it as a String InstCode;
         * the JSON type follows the Java type.
         */
        @SerializedName("Ei")
        public int Ei;

        @SerializedName("QryTm")
        public long QryTm;

        @SerializedName("Lmt")
        public int Lmt;

        @SerializedName("Sort")
        public String Sort;
    }

    //发送推送快照请求
    public static class SubPushSnapRequestBody extends Parameter {

        /**
         * SubAry is one String, so several subscriptions have to be encoded into that single value
         * by the caller before serializing.
         */
        @SerializedName("SubAry")
        public String SubAry;

    }

    //取消推送快照请求
    public static class UnSubPushSnapRequestBody extends Parameter {

        @SerializedName("UnSubAry")
        public String UnSubAry;

    }

    public static class NewsRequestBody extends Parameter {

        /**
         * InstCode goes out as Ei, while PageIndex and Num have no annotation and use their field
         * names as keys.
         */
        @SerializedName("Ei")
        public String InstCode;

        public int PageIndex;

        public int Num;
    }

    public static class TodayDataRequestBody extends Parameter {


        @SerializedName("Ei")
        public String InstCode;//股票代码

        @SerializedName("Period")
        public long Period;//1 分钟图，82 5日图，83 日K，84 周K，88 月K

        @SerializedName("QryTm")
        public long QryTm;

        @SerializedName("Lmt")
        public int Lmt;//K线条数

        @SerializedName("Sort")
        public String Sort;
    }

    public static class HistoryDataRequestBody extends Parameter {

        @SerializedName("Ei")
        public String InstCode;//股票代码

        @SerializedName("Period")
        public long Period;//周期

        @SerializedName("QryTm")
        public long QryTm;//什么时候开始查,如果这个值是0,那么默认是[QryTm-Lmt,QryTm]
        //如果这个值大于0,那么默认是[QryTm+1-Lmt,QryTm+1]

        @SerializedName("Lmt")
        public int Lmt;//读取条数

        @SerializedName("QryEndTm")
        public long QryEndTm; // 查询时间结束点(0无, >0 则在 QryTm ~ QryEndTm 查找返回)

        @SerializedName("Sort")
        public String Sort;

    }

    public static class HistoryDataRequestReBody extends Parameter {
        @SerializedName("Ei")
        public String InstCode;//股票代码

        @SerializedName("Period")
        public long Period;//周期

        @SerializedName("QryTm")
        public long QryTm;//什么时候开始查,如果这个值是0,那么默认是[QryTm-Lmt,QryTm]
        //如果这个值大于0,那么默认是[QryTm+1-Lmt,QryTm+1]

        @SerializedName("Lmt")
        public int Lmt;//读取条数

        @SerializedName("QryEndTm")
        public long QryEndTm; // 查询时间结束点(0无, >0 则在 QryTm ~ QryEndTm 查找返回)

        @SerializedName("Sort")
        public String Sort;

        /**
         * Same keys as HistoryDataRequestBody plus QryType, which is sent as 0 when not set.
         */
        @SerializedName("QryType")
        public int QryType;
    }

    public static class TradeDetailDataRequestBody extends Parameter {

        @SerializedName("Ei")
        public String InstCode;//股票代码
    }

    //历史数据请求类
    public static class HistoryTheDayDataRequestBody extends Parameter {

        @SerializedName("Ei")
        public String InstCode;  // 实体(不同实体之间不支持批量查询）

        @SerializedName("QryDay")
        public int QryDay;    //查询日期-1表示查询最新的分钟数据(盘中有效),分钟线查询表示查询数据是的天(yyyyMMdd), 不带日期表示30最近派别,日线查询无效
    }

    //历史N日数据请求类
    public static class HistoryNDayDataRequestBody extends Parameter {

        @SerializedName("Ei")
        public String InstCode;

        @SerializedName("DayNum")
        public int DayNum;    //天数
    }

    public static class StockCloudPlateRequestBody extends Parameter {

        @SerializedName("PlateType")
        public int PlateType;

        @SerializedName("Lmt")
        public int Lmt;

        /**
         * QryTm is an int in both cloud-plate bodies, whereas the other request bodies carry QryTm
         * as a long.
         */
        @SerializedName("QryTm")
        public int QryTm;
    }

    public static class StockCloudInPlateRequestBody extends Parameter {

        @SerializedName("PlateEi")
        public String PlateEi;

        @SerializedName("Lmt")
        public int Lmt;

        @SerializedName("QryTm")
        public int QryTm;
    }

    public static class SnapDataRequestBody extends Parameter {

        @SerializedName("Ei")
        public String InstCode;//股票代码

        @SerializedName("QryTm")
        public long QryTm;

        @SerializedName("Lmt")
        public int Lmt;//读取条数

        @SerializedName("Sort")
        public String Sort;
    }


    public static class PlateFinanceRequestParameter extends Parameter {

        @SerializedName("Ver")
        public int Ver = 0;    //版本号

        @SerializedName("RankType")    //排序类型
        public int RankType = 0;

        @SerializedName("PlateType")
        public int PlateType;

        /**
         * LeftLmt and RightLmt default to 3 each next to Lmt 20, and PlateEi again goes out as
         * PlateRankEi with 1000001; primitives are always written, so these defaults are sent even
         * when unchanged.
         */
        @SerializedName("LeftLmt")
        public int LeftLmt = 3;

        @SerializedName("RightLmt")
        public int RightLmt = 3;

        @SerializedName("Start")    //开始数
        public int Start = 0;

        @SerializedName("Lmt")    //读取条数
        public int Lmt = 20;

        //板块实体
        @SerializedName("PlateRankEi")
        public int PlateEi = 1000001;

        @SerializedName("RankKind")
        public int RankKind = 0;//0:排行  1:财务
    }

    /**
     * 	核心数据
     */
    public static class StockFinanceRankRequestBody {
        /**
         * No annotations, so keys equal the field names; allAEi is a long here, though the
         * Parameter subclasses use int.
         */
        public long allAEi;
        public int RankType;
        public List<String> OptList;
        public int Start = 0;
        public int Lmt = 20;
        public int Ver = 0;

        /**
         * Leaves OptList null, which this default Gson omits from the output.
         */
        public StockFinanceRankRequestBody(long allAEi, int rankType, int start, int lmt) {
            this.allAEi = allAEi;
            this.RankType = rankType;
            this.Start = start;
            this.Lmt = lmt;
        }

        /**
         * Leaves Start 0, Lmt 20 and Ver 0 from the initializers; the list reference is stored as
         * given, so later changes to that list show in the request.
         */
        public StockFinanceRankRequestBody(long allAEi, int rankType, List<String> optList) {
            this.allAEi = allAEi;
            this.RankType = rankType;
            OptList = optList;
        }
    }

}
