/*
 * Static factories, each of which creates one request-body class nested in Parameter, copies its
 * arguments into that object's public fields and returns it. Most return the Parameter base type.
 * Every call makes a fresh object, and nothing is validated or shared between calls. Fields a
 * builder does not set keep whatever defaults their class gives them, so overloads differ only in
 * which fields get filled.
 */
package com.jalroto.javabean.helper;

import com.jalroto.javabean.Parameter;

public class PostParamBuilder {

    /**
     * Sets only PlateType; RankType, RankKind, Start and Lmt keep the defaults of
     * PlateFinanceRequestParameter.
     */
    public static Parameter buildPlateFinanceParameter(int plateType) {
        Parameter.PlateFinanceRequestParameter parameter = new Parameter.PlateFinanceRequestParameter();
        parameter.PlateType = plateType;
        return parameter;
    }

    public static Parameter buildPlateFinanceParameter(int plateType, int rankType, int rankKing, int start, int lmt) {
        Parameter.PlateFinanceRequestParameter parameter = new Parameter.PlateFinanceRequestParameter();
        parameter.PlateType = plateType;
        parameter.RankType = rankType;
        // The rankKing argument is stored in the RankKind field.
        parameter.RankKind = rankKing;
        parameter.Start = start;
        parameter.Lmt = lmt;
        return parameter;
    }

    /**
     * Leaves RankType at its default; the four-argument overload below also sets it.
     */
    public static Parameter buildPlateRankParameter(int plateType, int start, int lmt) {
        Parameter.StockPlateRangeParameter parameter = new Parameter.StockPlateRangeParameter();
        parameter.PlateType = plateType;
        parameter.Start = start;
        parameter.Lmt = lmt;
        return parameter;
    }
    public static Parameter buildPlateRankParameter(int plateType, int rankType, int start, int lmt) {
        Parameter.StockPlateRangeParameter parameter = new Parameter.StockPlateRangeParameter();
        parameter.PlateType = plateType;
        parameter.RankType = rankType;
        parameter.Start = start;
        parameter.Lmt = lmt;
        return parameter;
    }


    /**
     * Selects a plate by its PlateEi string rather than by a PlateType number.
     */
    public static Parameter buildInPlateRankParameter(String plateEi, int rankType, int start, int lmt) {
        Parameter.StockInPlateRangeParameter parameter = new Parameter.StockInPlateRangeParameter();
        parameter.PlateEi = plateEi;
        parameter.RankType = rankType;
        parameter.Start = start;
        parameter.Lmt = lmt;
        return parameter;
    }

    public static Parameter buildStockRankParameter(int allAEi, int rankType, int start, int lmt) {
        Parameter.StockRankParameter parameter = new Parameter.StockRankParameter();
        // Copied as given into the field of the same name.
        parameter.allAEi = allAEi;
        parameter.RankType = rankType;
        parameter.Start = start;
        parameter.Lmt = lmt;
        return parameter;
    }


    public static Parameter buildRFCountParameter(long rfType) {
        Parameter.RFCountParameter parameter = new Parameter.RFCountParameter();
        // rfType is a long here, while CustomeQuote.rfType is an int.
        parameter.rfType = rfType;
        return parameter;
    }

    public static Parameter buildSubPushSnapRequestBody(String subData) {
        Parameter.SubPushSnapRequestBody parameter = new Parameter.SubPushSnapRequestBody();
        // The caller's string goes into SubAry unchanged; its format is not checked here.
        parameter.SubAry = subData;
        return parameter;
    }

    public static Parameter buildUnSubPushSnapRequestBody(String unSubData) {
        Parameter.UnSubPushSnapRequestBody parameter = new Parameter.UnSubPushSnapRequestBody();
        // The caller's string goes into UnSubAry unchanged, mirroring the subscribe builder above.
        parameter.UnSubAry = unSubData;
        return parameter;
    }

    /**
     * The delTp argument is stored in Sort, and inst goes into InstCode. The assignments run in a
     * different order from the parameter list, which does not change the result.
     */
    public static Parameter buildTodayDataRequestBody(String inst, long period, int lmt, long qryTm, String delTp) {
        Parameter.TodayDataRequestBody parameter = new Parameter.TodayDataRequestBody();
        parameter.InstCode = inst;
        parameter.Lmt = lmt;
        parameter.QryTm = qryTm;
        parameter.Sort = delTp;
        parameter.Period = period;
        return parameter;
    }

    /**
     * Returns the concrete TradeDetailDataRequestBody type, so callers can reach its fields
     * without a cast.
     */
    public static Parameter.TradeDetailDataRequestBody buildTradeDetailDataRequestBody(String inst) {
        Parameter.TradeDetailDataRequestBody parameter = new Parameter.TradeDetailDataRequestBody();
        parameter.InstCode = inst;
        return parameter;
    }

    /**
     * Copies qryTm and qryEndTm as given; for example, 200 and 100 would be stored as they are,
     * because no start-before-end check is made.
     */
    public static Parameter buildHistoryDataRequestBody(String inst, long period, int limit, long qryTm, long qryEndTm, String sort) {
        Parameter.HistoryDataRequestBody parameter = new Parameter.HistoryDataRequestBody();
        parameter.InstCode = inst;
        parameter.Period = period;
        parameter.Lmt = limit;
        parameter.QryTm = qryTm;
        parameter.QryEndTm = qryEndTm;
        parameter.Sort = sort;
        return parameter;
    }

    /**
     * Sets the same fields as buildHistoryDataRequestBody plus QryType, but builds the separate
     * HistoryDataRequestReBody class.
     */
    public static Parameter buildHistoryDataRequestReBody(String inst, long period, int limit, long qryTm, long qryEndTm, String sort, int Qrytype) {
        Parameter.HistoryDataRequestReBody parameter = new Parameter.HistoryDataRequestReBody();
        parameter.InstCode = inst;
        parameter.Period = period;
        parameter.Lmt = limit;
        parameter.QryTm = qryTm;
        parameter.QryEndTm = qryEndTm;
        parameter.Sort = sort;
        parameter.QryType = Qrytype;
        return parameter;
    }

    /**
     * Only InstCode and DayNum are set.
     */
    public static Parameter buildHistoryNDayDataRequestBody(String inst, int dayNum) {
        Parameter.HistoryNDayDataRequestBody parameter = new Parameter.HistoryNDayDataRequestBody();
        parameter.InstCode = inst;
        parameter.DayNum = dayNum;
        return parameter;
    }

    /**
     * The argument order is lmt, plateType, qryTm, unlike the plate builders above, which put Lmt
     * last. Here qryTm is an int, while the history builders take it as a long.
     */
    public static Parameter buildStockCloudPlateRequestBody(int lmt, int plateType, int qryTm) {
        Parameter.StockCloudPlateRequestBody parameter = new Parameter.StockCloudPlateRequestBody();
        parameter.PlateType = plateType;
        parameter.QryTm = qryTm;
        parameter.Lmt = lmt;
        return parameter;
    }

    /**
     * Uses the same argument order as the cloud plate builder, with PlateEi in place of PlateType.
     */
    public static Parameter buildStockCloudInPlateRequestBody(int lmt, String plateEi, int qryTm) {
        Parameter.StockCloudInPlateRequestBody parameter = new Parameter.StockCloudInPlateRequestBody();
        parameter.PlateEi = plateEi;
        parameter.QryTm = qryTm;
        parameter.Lmt = lmt;
        return parameter;
    }

    /**
     * Returns NewsRequestBody directly; pageIndex and num are stored in PageIndex and Num
     * unchanged.
     */
    public static Parameter.NewsRequestBody buildNewsRequestBody(String inst, int pageIndex, int num) {
        Parameter.NewsRequestBody requestBody = new Parameter.NewsRequestBody();
        requestBody.InstCode = inst;
        requestBody.PageIndex = pageIndex;
        requestBody.Num = num;
        return requestBody;
    }


}
