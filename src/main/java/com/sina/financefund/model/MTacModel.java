/*
 * Holds one held fund's position data: its identity and state, the net value and its date, several
 * share quantities (current, usable, real-time redeemable, redeemable, transferable, expired,
 * frozen, temporarily frozen, per-redemption limit), income figures, market value, bank details
 * and agency codes. Apart from plusflag, which is an int, every instance field is a String with a
 * plain getter and setter, so numeric values must be parsed before use and a field that was never
 * set reads as null. No method derives one field from another, and nothing here ensures, for
 * instance, that usable share does not exceed current share.
 */
package com.sina.financefund.model;

import java.io.Serializable;

/*
 * 持有的基金列表单个基金信息，对应tradeacco 交易账户的结构，一个tradeacco下有多个基金
 */
public class MTacModel implements Serializable {

    /**
     * Declared explicitly, so Java serialization does not compute an id from the class shape;
     * adding a field keeps old streams readable, with the new field left at its default.
     */
    private static final long serialVersionUID = 1L;
    private String transableshare; //可转换份额到申赎线上传参数
    private String pernetvalue; //最新净值
    /**
     * Kept as an int rather than a String, so an unset plusflag reads as 0, which under the codes
     * beside it means redemption is supported rather than unknown.
     */
    private int plusflag;   //"-1:不支持赎回 0:支持赎回 1:定投赎回
    private String expireshares;  // 过期分额
    private String fundcode;    //基金代码到线上参数
    private String fundacco;    //基金账号
    private String tradeacco;    //交易账号到线上参数
    private String bankname; //基金银行信息(银行)
    private String bankcustomname;//基金银行信息(用户名)
    /**
     * Holds whatever text the setter receives; nothing here cuts it down to the last four digits
     * that the comment beside it describes.
     */
    private String bankacco;//基金银行信息(银行卡号最后4位)
    private String tacode; //交易账户类型
    private String sharekind; //份额分类
    private String sharetype; //份额类别
    /**
     * fundtype uses the codes noted beside it and is separate from fundtype_str, which holds a
     * class letter; the two fields are set independently.
     */
    private String fundtype ;   //"-1:银行卡线下 0:零钱宝线下 1:两者都有
    private String agencyno; //持有基金银行、零钱宝和直销tacode(代销参数，是全拼简写)
    private String fundstate; //((基金状态码)
    /**
     * The share quantities below are separate text values, and none is computed from another here,
     * so each must be filled from its own source value.
     */
    private String realtredeemregshare;  // 实时可赎回份额(T+0线上参数)
    private String currentremainshare; //当前份额(线上参数)
    private String fundname;              //基金名称(线上参数)
    private String navdate ;               //最新净值日期(线上参数)
    /**
     * Holds the code as text, so compare it with "0".equals or "1".equals; the values are never
     * parsed in this class.
     */
    private String melonmethod ; //收益分配方式,[0-现金分红，1-红利再投]
    private String usableremainshare;  //可用份额
    private String arrivaldate;  //到账时间
    private String floating;     //持有收益
    private String dayincome;     //昨日收益
    private String totalincome;    //累积收益
    private String unpaidincome;    //未付收益
    private String marketvalue;  //参考市值
    /**
     * capitalmode also appears in MyBankCardModel; both are plain text, and nothing here links the
     * two.
     */
    private String capitalmode;    //默认资金方式
    private String fundtype_str;     //基金类型(A/B/A+B/C)
    /**
     * A String flag, not a boolean; its true and false spellings are not defined here, so callers
     * must match the exact text they receive.
     */
    private String issupermoneyshare;  //判断该基金是否是货币基金
    private String redeemableshare;    //定投可赎回份额
    private String ftmaxsharelimit;     //单次赎回份额限制
    private String freezeremainshare;   //冻结
    private String tfreezeremainshare;  //暂时冻结份额
    private String agencytype;  //基金代销标志
    /**
     * Nothing in the class fills this field, so it stays null until a caller assigns it through
     * setComefrom.
     */
    private String comefrom;  //前端增加持有基金来源的标志
    private String netno;  //销售商

    /**
     * Leaves all String fields null and plusflag at 0; the object is filled through setters after
     * it is built.
     */
    public MTacModel() {

    }
    /**
     * The accessors for sharekind and tfreezeremainshare go through this, but otherwise they
     * behave like the rest: a direct field get and set.
     */
    public String getSharekind(){
        return this.sharekind;
    }
    public void setSharekind(String sharekind){
        this.sharekind=sharekind;
    }
    public String getTfreezeremainshare(){
        return this.tfreezeremainshare;
    }
    public void setTfreezeremainshare(String tfreezeremainshare){
        this.tfreezeremainshare=tfreezeremainshare;
    }
    public String getAgencyno() {
        return agencyno;
    }

    public void setAgencyno(String agencyno) {
        this.agencyno = agencyno;
    }

    public String getPernetvalue() {
        return pernetvalue;
    }

    public void setPernetvalue(String pernetvalue) {
        this.pernetvalue = pernetvalue;
    }

    public String getFtmaxsharelimit() {
        return ftmaxsharelimit;
    }

    public void setFtmaxsharelimit(String ftmaxsharelimit) {
        this.ftmaxsharelimit = ftmaxsharelimit;
    }

    public String getNetno() {
        return netno;
    }

    public void setNetno(String netno) {
        this.netno = netno;
    }

    public String getTradeacco() {
        return tradeacco;
    }

    public void setTradeacco(String tradeacco) {
        this.tradeacco = tradeacco;
    }

    public String getCurrentremainshare() {
        return currentremainshare;
    }

    public void setCurrentremainshare(String currentremainshare) {
        this.currentremainshare = currentremainshare;
    }

    public String getExpireshares() {
        return expireshares;
    }

    public void setExpireshares(String expireshares) {
        this.expireshares = expireshares;
    }

    public String getFundacco() {
        return fundacco;
    }

    public void setFundacco(String fundacco) {
        this.fundacco = fundacco;
    }

    public String getBankcustomname() {
        return bankcustomname;
    }

    public void setBankcustomname(String bankcustomname) {
        this.bankcustomname = bankcustomname;
    }

    public String getFreezeremainshare() {
        return freezeremainshare;
    }

    public void setFreezeremainshare(String freezeremainshare) {
        this.freezeremainshare = freezeremainshare;
    }

    public String getFundname() {
        return fundname;
    }

    public void setFundname(String fundname) {
        this.fundname = fundname;
    }

    public String getRealtredeemregshare() {
        return realtredeemregshare;
    }

    public void setRealtredeemregshare(String realtredeemregshare) {
        this.realtredeemregshare = realtredeemregshare;
    }

    public String getFundcode() {
        return fundcode;
    }

    public void setFundcode(String fundcode) {
        this.fundcode = fundcode;
    }

    public String getDayincome() {
        return dayincome;
    }

    public void setDayincome(String dayincome) {
        this.dayincome = dayincome;
    }

    public String getMarketvalue() {
        return marketvalue;
    }

    public void setMarketvalue(String marketvalue) {
        this.marketvalue = marketvalue;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getIssupermoneyshare() {
        return issupermoneyshare;
    }

    public void setIssupermoneyshare(String issupermoneyshare) {
        this.issupermoneyshare = issupermoneyshare;
    }

    public String getAgencytype() {
        return agencytype;
    }

    public void setAgencytype(String agencytype) {
        this.agencytype = agencytype;
    }

    public String getCapitalmode() {
        return capitalmode;
    }

    public void setCapitalmode(String capitalmode) {
        this.capitalmode = capitalmode;
    }

    public String getMelonmethod() {
        return melonmethod;
    }

    public void setMelonmethod(String melonmethod) {
        this.melonmethod = melonmethod;
    }

    public String getBankacco() {
        return bankacco;
    }

    public void setBankacco(String bankacco) {
        this.bankacco = bankacco;
    }

    public String getTotalincome() {
        return totalincome;
    }

    public void setTotalincome(String totalincome) {
        this.totalincome = totalincome;
    }

    public String getFundtype() {
        return fundtype;
    }

    public void setFundtype(String fundtype) {
        this.fundtype = fundtype;
    }

    public String getSharetype() {
        return sharetype;
    }

    public void setSharetype(String sharetype) {
        this.sharetype = sharetype;
    }

    public String getNavdate() {
        return navdate;
    }

    public void setNavdate(String navdate) {
        this.navdate = navdate;
    }

    public String getRedeemableshare() {
        return redeemableshare;
    }

    public void setRedeemableshare(String redeemableshare) {
        this.redeemableshare = redeemableshare;
    }

    public String getFundstate() {
        return fundstate;
    }

    public void setFundstate(String fundstate) {
        this.fundstate = fundstate;
    }

    public String getFloating() {
        return floating;
    }

    public void setFloating(String floating) {
        this.floating = floating;
    }

    public String getUnpaidincome() {
        return unpaidincome;
    }

    public void setUnpaidincome(String unpaidincome) {
        this.unpaidincome = unpaidincome;
    }

    public String getTacode() {
        return tacode;
    }

    public void setTacode(String tacode) {
        this.tacode = tacode;
    }

    public String getComefrom() {
        return comefrom;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public String getTransableshare() {
        return transableshare;
    }

    public void setTransableshare(String transableshare) {
        this.transableshare = transableshare;
    }

    public String getUsableremainshare() {
        return usableremainshare;
    }

    public void setUsableremainshare(String usableremainshare) {
        this.usableremainshare = usableremainshare;
    }

    /**
     * These one-line accessors work the same way as the longer ones above.
     */
    public String getFundtype_str() {  return fundtype_str;  }

    public void setFundtype_str(String fundtype_str) { this.fundtype_str = fundtype_str; }

    public String getArrivaldate() { return arrivaldate;  }

    public void setArrivaldate(String arrivaldate) {  this.arrivaldate = arrivaldate;  }

    /**
     * Returns the raw int code, so compare it against -1, 0 and 1 rather than treating it as a
     * boolean.
     */
    public int getPlusflag() { return plusflag;  }

    public void setPlusflag(int plusflag) {  this.plusflag = plusflag;  }

}
