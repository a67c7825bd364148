/*
 * Holds one bank card's display and funds data, including the card number in two forms, usable
 * balance, daily and per-transaction quotas and a list of detail capital modes, and converts
 * itself into a CapitcalModel. toCapitcalModel copies a subset of the fields and passes the card
 * object itself in as bank info.
 */
package com.sina.financefund.model;

import java.io.Serializable;
import java.util.List;

public class MyBankCardModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String bankname;//入账银行的名称
    private String bankacco;//用户入账银行卡号（中间x)
    private String bankacco_form;//用户入账银行卡号（中间4位*)
    private String bankacconame;//银行账号用户名
    private String bankfullname; //银行全称
    private String bankserial; //银行系列号
    private String useablesum; //可用余额
    private String tradeacco; //资金账号
    private String bank_img; //银行卡图标------
    private String bank_img_s; //银行卡图标小图标------
    private String capitalmode; //默认资金方式------
    /**
     * cardtype keeps the two-digit text codes noted beside it; compare them as Strings, because
     * parsing "01" to an int gives 1 and loses the leading zero.
     */
    private String cardtype; //银行卡类别---- 00：借记卡定期，01 借记卡活期，02 信用卡贷记卡
    private List<DetailCapitalModel> detailcapitalmode; //银行卡资金方式--

    /**
     * The quotas are text amounts, so parse them before comparing them against a trade sum.
     */
    private String bank_day_quota; //单日额度
    private String bank_once_quota; //单笔额度

    public String getBank_img_s() {
        return bank_img_s;
    }

    public void setBank_img_s(String bank_img_s) {
        this.bank_img_s = bank_img_s;
    }

    public List<DetailCapitalModel> getDetailcapitalmode() {
        return detailcapitalmode;
    }

    public void setDetailcapitalmode(List<DetailCapitalModel> detailcapitalmode) {
        this.detailcapitalmode = detailcapitalmode;
    }

    public String getCapitalmode() {
        return capitalmode;
    }

    public void setCapitalmode(String capitalmode) {
        this.capitalmode = capitalmode;
    }
    public String getBank_day_quota() {
        return bank_day_quota;
    }

    public void setBank_day_quota(String bank_day_quota) {
        this.bank_day_quota = bank_day_quota;
    }
    public String getBank_once_quota() {
        return bank_once_quota;
    }

    public void setBank_once_quota(String bank_once_quota) {
        this.bank_once_quota = bank_once_quota;
    }
    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBankacco() {
        return bankacco;
    }

    public void setBankacco(String bankacco) {
        this.bankacco = bankacco;
    }

    public String getBankacco_form() {
        return bankacco_form;
    }

    public void setBankacco_form(String bankacco_form) {
        this.bankacco_form = bankacco_form;
    }

    public String getBankfullname() {
        return bankfullname;
    }

    public void setBankfullname(String bankfullname) {
        this.bankfullname = bankfullname;
    }

    public String getBankacconame() {
        return bankacconame;
    }

    public void setBankacconame(String bankacconame) {
        this.bankacconame = bankacconame;
    }

    public String getBankserial() {
        return bankserial;
    }

    public void setBankserial(String bankserial) {
        this.bankserial = bankserial;
    }

    public String getTradeacco() {
        return tradeacco;
    }

    public void setTradeacco(String tradeacco) {
        this.tradeacco = tradeacco;
    }

    public String getBank_img() {
        return bank_img;
    }

    public void setBank_img(String bank_img) {
        this.bank_img = bank_img;
    }

    public String getCardtype() {
        return cardtype;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    public String getUseablesum() {
        return useablesum;
    }

    public void setUseablesum(String useablesum) {
        this.useablesum = useablesum;
    }

    /*
     *  转换为资金数据模型类
     */
    public CapitcalModel toCapitcalModel()
    {
        // Creates a new model on each call; fields not copied here, such as the quotas and images,
        // are passed along only with the bank info object set below.
        CapitcalModel model = new CapitcalModel();
        model.setCardtype(this.getCardtype());
        model.setUseablesum(this.getUseablesum());
        model.setBankname(this.getBankname());
        // Copies bankacco_form, not bankacco, into the target's bank account field, so swapping
        // the two changes which form of the card number the result carries.
        model.setBankacco(this.getBankacco_form());
        model.setTradeacco(this.getTradeacco());
        // Passes this card object in; nothing here copies it first.
        model.setBankinfo(this);
        // Passes the list reference returned by the getter; no new list is made here.
        model.setDetailcapitalmode(this.getDetailcapitalmode());
        return model;
    }
}
