/*
 * Serializable bean that describes the capital state of one bank card for trading. It holds
 * account and bank identifiers, a buy or redeem mode, the card type, the usable balance, a list of
 * detail records and the linked card info. Every scalar value is kept as a string and read and
 * written through plain accessors with no checks, so callers parse codes and amounts themselves.
 */
package com.sina.financefund.model;

import java.io.Serializable;
import java.util.List;

public class CapitcalModel implements Serializable{

	/**
	 * Fixing the version at 1 lets copies serialized earlier still load after compatible field
	 * additions. Changing it makes those copies fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
     * 交易账号。六维码基金账号。五维码为tradeacco
     */
    private String tradeacco;
    /**
     * 银行代码
     */
    private String bankacco;
    /**
     * 银行名称
     */
    private String bankname;
    /**
     * 银行账号
     */
    private String bankserial;

    /**
     * B：购买  S：赎回
     */
    private String capitalmode;

    /**
     * 卡类型、 22：信用卡 33：借记卡
     */
    private String cardtype;
    /**
     * 可用余额
     */
    private String useablesum;

    /**
     * 详细信息
     */
    private List<DetailCapitalModel> detailcapitalmode;
    /**
     * 银行卡
     */
    private MyBankCardModel bankinfo;
	public MyBankCardModel getBankinfo() {
		return bankinfo;
	}
	public void setBankinfo(MyBankCardModel bankinfo) {
		this.bankinfo = bankinfo;
	}
	/**
	 * This returns the stored list itself rather than a copy, so edits made by a caller show up in
	 * this model.
	 */
	public List<DetailCapitalModel> getDetailcapitalmode() {
		return detailcapitalmode;
	}
	public void setDetailcapitalmode(List<DetailCapitalModel> detailcapitalmode) {
		this.detailcapitalmode = detailcapitalmode;
	}
	public String getTradeacco() {
		return tradeacco;
	}
	public void setTradeacco(String tradeacco) {
		this.tradeacco = tradeacco;
	}
	public String getBankacco() {
		return bankacco;
	}
	public void setBankacco(String bankacco) {
		this.bankacco = bankacco;
	}
	public String getBankname() {
		return bankname;
	}
	public void setBankname(String bankname) {
		this.bankname = bankname;
	}
	public String getBankserial() {
		return bankserial;
	}
	public void setBankserial(String bankserial) {
		this.bankserial = bankserial;
	}
	public String getCapitalmode() {
		return capitalmode;
	}
	public void setCapitalmode(String capitalmode) {
		this.capitalmode = capitalmode;
	}
	public String getCardtype() {
		return cardtype;
	}
	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}
	/**
	 * The balance comes back as text. It is null if the value was never set, so callers must check
	 * before parsing it as a number.
	 */
	public String getUseablesum() {
		return useablesum;
	}
	public void setUseablesum(String useablesum) {
		this.useablesum = useablesum;
	}
    
    

}
