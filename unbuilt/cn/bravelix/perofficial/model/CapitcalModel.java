/*
 * Holds capital account details as a serializable bean: account and bank strings, a list of
 * DetailCapitalModel entries and one MyBankCardModel. Each sits behind a getter and setter with no
 * logic.
 */
package cn.bravelix.perofficial.model;

import java.io.Serializable;
import java.util.List;

public class CapitcalModel implements Serializable {

	/**
	 * Fixed at 1, so older serialized forms stay readable when fields change.
	 */
	private static final long serialVersionUID = 1L;
	
	private String tradeacco;
	private String bankacco;
	private String bankname;
	private String bankserial;
	private String capitalmode;
	private String cardtype; 
	/**
	 * Kept as a string, with no parsing or range check here.
	 */
	private String useablesum;
	/**
	 * The setter keeps the caller's list object itself, so later changes to that list show through
	 * getDetailcapitalmode. Serializing requires the list, its elements and bankinfo to be
	 * Serializable.
	 */
	private List<DetailCapitalModel> detailcapitalmode;
	private MyBankCardModel bankinfo;
	
	public MyBankCardModel getBankinfo() {
		return bankinfo;
	}
	public void setBankinfo(MyBankCardModel bankinfo) {
		this.bankinfo = bankinfo;
	}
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
	public String getUseablesum() {
		return useablesum;
	}
	public void setUseablesum(String useablesum) {
		this.useablesum = useablesum;
	}
	

}
