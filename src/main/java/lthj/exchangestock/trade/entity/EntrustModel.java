/*
 * Bundles the views and state of an order-entry screen: input fields, quote labels, the five-level
 * quote area, position-ratio buttons, and the selected stock with its shareholder account. It
 * holds no logic; callers fill the public view fields and read or change the private flags through
 * accessors. It also supplies fixed label arrays: order-type names for the two markets, and row
 * labels for buy and sell summaries, where the shorter lists leave out the price rows.
 */
package lthj.exchangestock.trade.entity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import lthj.exchangestock.trade.warn.WarnConfig;

public class EntrustModel {

    public LinearLayout etLayout;

    public LinearLayout horLayout;

    public LinearLayout verLayout;

    public TextView LineView;

    public EditText buyStockCodeEt;
    //股票价格
    public EditText stockBuyPriceEt;
    //股票数量
    public EditText stockBuyNumEt;
    //最大可买
    public String mostBuyAmount;

    public Button submitBt;

    //控制显示五档行情布局
    public LinearLayout buy5QuotRoot;
    //买入 卖出标识控制
    public TextView buyTypeChangeBt;

    //买入当前价格
    public TextView stockPriceTv;
    public TextView stockRiseTv;
    //买入当前涨跌幅
    public TextView curRiseTv;
    //买入当前涨跌
    public TextView curChangeValueTv;

    //最高涨幅
    public TextView stockUpPriceTv;
    //最低跌幅
    public TextView stockDownPriceTv;

    //五档连接
    public LinearLayout buy5QuotLayout;

    //买卖标志区分
    public int typeIndex;
    public int decimal;
    public String unit;

    //预设警告值的一些配置
    public WarnConfig dWarn;

    /**
     * These three start as "" rather than null, so they can be compared or joined before a stock
     * is chosen.
     */
    public String stockCode = "";
    public String stockType = "";
    public String stockName = "";
    /**
     * stkAcnt, stkName and stkType have no defaults and stay null until set, unlike the three
     * fields above.
     */
    public String stkAcnt;
    public String stkName;
    public String stkType;
    public int queryIndex = 0;
    public int choicePosition = 0;
    /**
     * Also start as "" rather than null.
     */
    public String inputPrice = "";
    public String rise = "";
    public String changeValue = "";
    public ScrollView scrollView;

    /**
     * Each map is one row keyed by string; the list is null until assigned.
     */
    public List<Map<String, String>> quotList;

    public LinearLayout percent2Rb;// 1/2仓 //买入和卖出默认比例
    public LinearLayout percent3Rb;// 1/3仓
    public LinearLayout percent4Rb;// 1/4仓
    public LinearLayout buyMostRb;// 满仓

    public TextView riseHorTv;
    public TextView riseVerTv;
    public TextView changValueHorTv;
    public TextView changValueVerTv;

    public LinearLayout queryStateLayout;

    /**
     * Holds the same five labels in the same order as UserSetting.STR_SHEN_TYPE, so an index from
     * getBuyShenType gives the same text here.
     */
    private String[] buyShen = {"本方最优价格", "对方最优价格",
            "五档即成剩余撤销", "即时成交剩余撤销", "全额成交或撤销"};
    /**
     * Matches UserSetting.STR_HU_TYPE entry for entry.
     */
    private String[] buyHu = {"五档即成剩余撤销", "五档即成剩余限价"};

    /**
     * Returns the array itself, so a caller's writes into it show up in every later call.
     */
    public String[] getBuyShen() {
        return buyShen;
    }

    public String[] getBuyHu() {
        return buyHu;
    }

    /**
     * Starts at 0 and is touched only by the two accessors below.
     */
    private float lastX = 0;

    public float getLastX() {
        return lastX;
    }

    public void setLastX(float lastX) {
        this.lastX = lastX;
    }

    /**
     * Starts true, while buyUserChangeData starts false; both change only through their setters.
     */
    private boolean buyEntrustWay = true;

    private boolean buyUserChangeData = false;

    /**
     * Null until setBuyYesPriceData is called.
     */
    private String buyYesPriceData;

    /**
     * Five rows for a buy with price; norShowBuyMarket keeps three, without the price and amount
     * rows.
     */
    private String[] norShowBuyKey = {"股东账号", "买入价格", "买入数量", "委托金额(不含手续费)", "委托类型"};

    private String[] norShowBuyMarket = {"股东账号", "买入数量", "委托类型"};

    /**
     * Six rows for a sell, including cost and profit; norShowSellMarket keeps three.
     */
    private String[] norShowSellKey = {"股东账号", "卖出价格", "卖出数量", "持仓成本", "交易盈亏(不含手续费)", "委托类型"};

    private String[] norShowSellMarket = {"股东账号", "卖出数量", "委托类型"};

    /**
     * Both this and isStop start false.
     */
    private boolean isBuySH;

    private boolean isStop = false;

    /**
     * Null until setStrEntCostPrice is called.
     */
    private String strEntCostPrice;

    public String[] getNorShowSellMarket() {
        return norShowSellMarket;
    }

    /**
     * norShowSellMarket is the only label list with a setter; the others change only by writing
     * into the arrays their getters return.
     */
    public void setNorShowSellMarket(String[] norShowSellMarket) {
        this.norShowSellMarket = norShowSellMarket;
    }

    public String[] getNorShowBuyKey() {
        return norShowBuyKey;
    }

    public String[] getNorShowBuyMarket() {
        return norShowBuyMarket;
    }

    public String[] getNorShowSellKey() {
        return norShowSellKey;
    }

    public boolean isStop() {
        return isStop;
    }

    public void setStop(boolean isStop) {
        this.isStop = isStop;
    }

    public String getStrEntCostPrice() {
        return strEntCostPrice;
    }

    public void setStrEntCostPrice(String strEntCostPrice) {
        this.strEntCostPrice = strEntCostPrice;
    }


    public boolean isBuySH() {
        return isBuySH;
    }

    public void setBuySH(boolean isBuySH) {
        this.isBuySH = isBuySH;
    }

    public boolean isBuyEntrustWay() {
        return buyEntrustWay;
    }

    public void setBuyEntrustWay(boolean buyEntrustWay) {
        this.buyEntrustWay = buyEntrustWay;
    }


    public String getBuyYesPriceData() {
        return buyYesPriceData;
    }

    public void setBuyYesPriceData(String buyYesPriceData) {
        this.buyYesPriceData = buyYesPriceData;
    }

    public boolean isBuyUserChangeData() {
        return buyUserChangeData;
    }

    public void setBuyUserChangeData(boolean buyUserChangeData) {
        this.buyUserChangeData = buyUserChangeData;
    }


}
