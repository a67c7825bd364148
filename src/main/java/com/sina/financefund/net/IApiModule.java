/*
 * Declares the fund data and trading calls: fund lists and details, buy and sell order info and
 * submission, and automatic investment plans. Every method takes an Android Context first and
 * returns a model, list, map or raw String. Failure is reported only by throwing TTException.
 * Nearly all inputs, including amounts, dates and passwords, are passed as Strings, so the
 * compiler cannot catch two adjacent arguments that have been swapped.
 */
package com.sina.financefund.net;

import android.content.Context;

import com.sina.financefund.exception.TTException;
import com.sina.financefund.model.AddNewAutoInvestModel;
import com.sina.financefund.model.AutoInvestNextDateModel;
import com.sina.financefund.model.BuyFundModel;
import com.sina.financefund.model.EditAutoInvestModel;
import com.sina.financefund.model.FundBonusModel;
import com.sina.financefund.model.FundBuyModel;
import com.sina.financefund.model.FundBuyStateModel;
import com.sina.financefund.model.FundDetailHvModel;
import com.sina.financefund.model.FundDetailModel;
import com.sina.financefund.model.FundModel;
import com.sina.financefund.model.FundMyAutoInvestDetailModel;
import com.sina.financefund.model.FundMyAutoInvestModel;
import com.sina.financefund.model.FundRatioModel;
import com.sina.financefund.model.SellFundModel;
import com.sina.financefund.model.VFundManagerModel;
import com.sina.financefund.model.VFundModel;
import com.sina.financefund.model.VFundPersModel;
import com.sina.financefund.model.VMCashTacModel;
import com.sina.financefund.module.IModule;

import java.util.List;
import java.util.Map;

public interface IApiModule extends IModule {

    /**
     * Takes fifteen parameters, fourteen of them Strings after the Context. editAutoInvest has no
     * fundname, sharetype, bankname, mobile or channel and adds protocolno and state, so argument
     * lists cannot be copied between the two.
     */
    public AddNewAutoInvestModel addNewAutoInvest(Context context, String fundcode, String fundname, String sharetype,
            String amount, String bankacco, String bankname, String cycleunit, String cycleday, String startdate,
            String enddate, String tradepassword, String mobile, String verifycode, String channel) throws TTException;

    public List<FundModel> buyableFundList(Context context, String fundtype, String keyword, int page) throws TTException;

    public FundBuyStateModel buyfkkstate(Context context, String requestid) throws TTException;

    public EditAutoInvestModel editAutoInvest(Context context, String protocolno, String fundcode, String amount,
            String bankacco, String cycleunit, String cycleday, String startdate, String enddate, String state,
            String tradepassword, String verifycode) throws TTException;

    /**
     * cycleunit is a String here but an int in getMyAutoInvestList, so values passed between the
     * two need conversion.
     */
    public AutoInvestNextDateModel getAutoInvestNextDate(Context context, String cycleunit, String cycleday) throws TTException;

    /**
     * Returns lists grouped under String keys in one map rather than a single list.
     */
    public Map<String, List<FundModel>> getBuyCollections(Context context, String type) throws TTException;

    public FundBuyModel getBuyFundInfo(Context context, String fundcode, String sharetype) throws TTException;

    public VMCashTacModel getCashTacList(Context context) throws TTException;

    public FundDetailModel getFunDetail(Context context, String fundcode) throws TTException;

    public List<FundBonusModel> getFundBonusList(Context context, String fundcode) throws TTException;

    public FundDetailHvModel getFundHvList(Context context, String fundcode) throws TTException;

    /**
     * This method, getFundPredictData and preFundChartData all return a raw String that the caller
     * must parse.
     */
    public String getFundInsData(Context context, String fundcode) throws TTException;

    public VFundModel getFundMainList(Context context, int currpage, int pagesize) throws TTException;

    public VFundManagerModel getFundManagerDetail(Context context, String fundcode) throws TTException;

    public VFundPersModel getFundPfsData(Context context, String fundcode) throws TTException;

    public String getFundPredictData(Context context, String fundcode) throws TTException;

    public List<FundRatioModel> getFundRatiosList(Context context, String fundcode) throws TTException;

    public VFundModel getFundsSellList(Context context, int currpage, int pagesize) throws TTException;

    /**
     * Takes protocolno before fundcode, the reverse of getMyAutoInvestList. Both are Strings, so
     * swapping them still compiles.
     */
    public FundMyAutoInvestDetailModel getMyAutoInvestDetail(Context context, int currpage, int pagesize,
            String protocolno, String fundcode, String state) throws TTException;

    public FundMyAutoInvestModel getMyAutoInvestList(Context context, int currpage, int pagesize, String fundcode,
            String protocolno, String state, int cycleunit, String cycleday, int status) throws TTException;

    /**
     * Returns FundModel, whereas getBuyFundInfo with the same parameters returns FundBuyModel.
     */
    public FundModel getSellFundInfo(Context context, String fundcode, String sharetype) throws TTException;

    public String preFundChartData(Context context, String fundcode) throws TTException;

    /**
     * The only int among the order inputs is buytype, placed last after twelve Strings.
     */
    public BuyFundModel submitBuyFundOrd(Context context, String fundcode, String sharetype, String amount,
            String bankacco, String bankname, String tradepassword, String capitalmode, String paytype, String mobile,
            String verifycode, String riskflag, String agreement, int buytype) throws TTException;

    public SellFundModel submitSellFundOrd(Context context, String fundcode, String sharetype, String share,
            String tradeacco, String bankacco, String tradepassword, String largeredemptionflag, String selltype,
            String mobile, String verifycode, String agreement) throws TTException;

    /**
     * Takes the same fund code and share type as getBuyFundInfo plus a tradetype, and returns the
     * same FundBuyModel type.
     */
    public FundBuyModel tradeFundInfo(Context context, String fundcode, String sharetype, String tradetype) throws TTException;
}
