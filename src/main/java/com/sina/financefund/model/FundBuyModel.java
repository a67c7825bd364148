/*
 * Holds one fund record as a serializable bean. Every instance field except two lists and a
 * RiskModel is a String that no method parses or checks, so numbers, flags and dates pass through
 * as text and any arithmetic is left to callers. Each instance field has a getter that returns it
 * unchanged and a setter that overwrites it. No accessor touches another field, so there is no
 * shared state and no call order beyond setting before reading, and a field never set reads as
 * null. Declarations are scattered among the accessors, which Java allows because an instance
 * field is visible to every method wherever it is declared.
 */
package com.sina.financefund.model;

import java.io.Serializable;
import java.util.List;

public class FundBuyModel implements Serializable {

	/**
	 * The ID is pinned at 1L, so adding, removing or renaming fields keeps old serialized forms
	 * readable. On deserialization, a field missing from the stream stays null, and a stream field
	 * with no match in the class is dropped. A rename therefore loses that value silently instead
	 * of failing.
	 */
	private static final long serialVersionUID = 1L;
	private String businflag;
	private String applytime;
	/**
	 * maxvalue and minvalue are text, so comparing them as Strings is lexical:
	 * "100".compareTo("50") is negative even though 100 is larger. Parse both to numbers before
	 * checking an amount against them.
	 */
	private String maxvalue;
	private String farezone;
	private String fundscale_format;
	private String canbuy;
	private String fundscale;
	
	public String getFarezone() {
		return farezone;
	}
	public void setFarezone(String farezone) {
		this.farezone = farezone;
	}
	public String getFundscale_format() {
		return fundscale_format;
	}
	public void setFundscale_format(String fundscale_format) {
		this.fundscale_format = fundscale_format;
	}
	public String getCanbuy() {
		return canbuy;
	}
	public void setCanbuy(String canbuy) {
		this.canbuy = canbuy;
	}
	/**
	 * valuagrstate itself is declared near the end of the class, among the later String fields,
	 * far from these accessors.
	 */
	public String getValuagrstate() {
		return valuagrstate;
	}
	public void setValuagrstate(String valuagrstate) {
		this.valuagrstate = valuagrstate;
	}
	public String getFundscale() {
		return fundscale;
	}
	public void setFundscale(String fundscale) {
		this.fundscale = fundscale;
	}
	public String getCallingcode() {
		return callingcode;
	}
	public void setCallingcode(String callingcode) {
		this.callingcode = callingcode;
	}

	private String callingcode;
	private String bankname;
	private String totalnetvalue;
	private String fundstate;
	private String callingtype;

	private String sellday;
	private String minvalue;
	private String meloncutting;
	private String applysum;
	private String sharetype_str;
	
	public String getSellday() {
		return sellday;
	}
	public void setSellday(String sellday) {
		this.sellday = sellday;
	}
	public String getApplyserial() {
		return applyserial;
	}
	public void setApplyserial(String applyserial) {
		this.applyserial = applyserial;
	}
	public String getTradeacco() {
		return tradeacco;
	}
	public void setTradeacco(String tradeacco) {
		this.tradeacco = tradeacco;
	}
	public String getMaxvalue() {
		return maxvalue;
	}
	public void setMaxvalue(String maxvalue) {
		this.maxvalue = maxvalue;
	}
	public String getMinshare() {
		return minshare;
	}
	public void setMinshare(String minshare) {
		this.minshare = minshare;
	}
	public String getMinvalue() {
		return minvalue;
	}
	public void setMinvalue(String minvalue) {
		this.minvalue = minvalue;
	}
	public String getSharetype_str() {
		return sharetype_str;
	}
	public void setSharetype_str(String sharetype_str) {
		this.sharetype_str = sharetype_str;
	}

	private String cancelflag;
	private String bonustotalsum;
	private String bonusshare;
	private String melonmethod_str;
	/**
	 * applyserial, tradeacco and minshare are declared here, below the accessors further up that
	 * already read and write them.
	 */
	private String applyserial;
	

	private String tradeacco;
	
	private String minshare;

	
	/**
	 * The setter, setApplysum, sits much further down beside the total net value accessors. Both
	 * work on this same applysum field.
	 */
	public String getApplysum() {
		return applysum;
	}
	public String getBusinflag() {
		return businflag;
	}
	public void setBusinflag(String businflag) {
		this.businflag = businflag;
	}
	public String getApplytime() {
		return applytime;
	}
	public void setApplytime(String applytime) {
		this.applytime = applytime;
	}
	
	public String getApiflag() {
		return apiflag;
	}
	public void setApiflag(String apiflag) {
		this.apiflag = apiflag;
	}
	public String getConfirmtype() {
		return confirmtype;
	}
	public void setConfirmtype(String confirmtype) {
		this.confirmtype = confirmtype;
	}
	public String getCancelflag() {
		return cancelflag;
	}
	public void setCancelflag(String cancelflag) {
		this.cancelflag = cancelflag;
	}
	public String getBonustotalsum() {
		return bonustotalsum;
	}
	public void setBonustotalsum(String bonustotalsum) {
		this.bonustotalsum = bonustotalsum;
	}
	public String getBonusshare() {
		return bonusshare;
	}
	public void setBonusshare(String bonusshare) {
		this.bonusshare = bonusshare;
	}

	public String getMeloncutting() {
		return meloncutting;
	}
	public void setMeloncutting(String meloncutting) {
		this.meloncutting = meloncutting;
	}

	public String getMelonmethod_str() {
		return melonmethod_str;
	}
	public void setMelonmethod_str(String melonmethod_str) {
		this.melonmethod_str = melonmethod_str;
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
	
	public String getFundstate() {
		return fundstate;
	}
	public void setFundstate(String fundstate) {
		this.fundstate = fundstate;
	}
	public String getTotalnetvalue() {
		return totalnetvalue;
	}
	public void setTotalnetvalue(String totalnetvalue) {
		this.totalnetvalue = totalnetvalue;
	}
	public void setApplysum(String applysum) {
		this.applysum = applysum;
	}

	public String getCallingtype() {
		return callingtype;
	}
	public void setCallingtype(String callingtype) {
		this.callingtype = callingtype;
	}

	public String getConfirmflag() {
		return confirmflag;
	}
	public void setConfirmflag(String confirmflag) {
		this.confirmflag = confirmflag;
	}
	private String bankacco;
	private String confirmflag;
	public String getSharetype() {
		return sharetype;
	}
	public void setSharetype(String sharetype) {
		this.sharetype = sharetype;
	}

	private String sharetype;
	public String getLatestDate() {
		return latestDate;
	}
	public void setLatestDate(String latestDate) {
		this.latestDate = latestDate;
	}

	private String latestDate;
	
	public String getUshare() {
		return ushare;
	}
	public void setUshare(String ushare) {
		this.ushare = ushare;
	}

	private String ushare;
	
	public String getProlos() {
		return prolos;
	}
	public void setProlos(String prolos) {
		this.prolos = prolos;
	}
	public String getPerincome() {
		return perincome;
	}
	public void setPerincome(String perincome) {
		this.perincome = perincome;
	}
	public String getFloatlincome() {
		return floatlincome;
	}
	public void setFloatlincome(String floatlincome) {
		this.floatlincome = floatlincome;
	}
	public String getUnpaidincome() {
		return unpaidincome;
	}
	public void setUnpaidincome(String unpaidincome) {
		this.unpaidincome = unpaidincome;
	}
	private String prolos;
	private String perincome;
	private String floatlincome;
	private String unpaidincome;
	
	public String getSubscribestate() {
		return subscribestate;
	}
	public void setSubscribestate(String subscribestate) {
		this.subscribestate = subscribestate;
	}
	public String getDeclarestate() {
		return declarestate;
	}
	public void setDeclarestate(String declarestate) {
		this.declarestate = declarestate;
	}
	public String getWithdrawstate() {
		return withdrawstate;
	}
	public void setWithdrawstate(String withdrawstate) {
		this.withdrawstate = withdrawstate;
	}

	private String subscribestate;
		private String declarestate;
	private	String withdrawstate;
		
	public String getFundtype_str() {
		return fundtype_str;
	}
	public void setFundtype_str(String fundtype_str) {
		this.fundtype_str = fundtype_str;
	}
	public String getFundrisklevel() {
		return fundrisklevel;
	}
	public void setFundrisklevel(String fundrisklevel) {
		this.fundrisklevel = fundrisklevel;
	}
	public String getFundrisklevel_str() {
		return fundrisklevel_str;
	}
	public void setFundrisklevel_str(String fundrisklevel_str) {
		this.fundrisklevel_str = fundrisklevel_str;
	}
	public String getNetvalue() {
		return netvalue;
	}
	public void setNetvalue(String netvalue) {
		this.netvalue = netvalue;
	}
	public String getMonthincratio() {
		return monthincratio;
	}
	public void setMonthincratio(String monthincratio) {
		this.monthincratio = monthincratio;
	}
	public String getDayincratio() {
		return dayincratio;
	}
	public void setDayincratio(String dayincratio) {
		this.dayincratio = dayincratio;
	}
	public String getYearincratio() {
		return yearincratio;
	}
	public void setYearincratio(String yearincratio) {
		this.yearincratio = yearincratio;
	}
	public String getIsmoneyfund() {
		return ismoneyfund;
	}
	public void setIsmoneyfund(String ismoneyfund) {
		this.ismoneyfund = ismoneyfund;
	}
	public String getHf_incomeratio() {
		return hf_incomeratio;
	}
	public void setHf_incomeratio(String hf_incomeratio) {
		this.hf_incomeratio = hf_incomeratio;
	}
	public String getFeerate() {
		return feerate;
	}
	public void setFeerate(String feerate) {
		this.feerate = feerate;
	}
	public String getSinafeerate() {
		return sinafeerate;
	}
	public void setSinafeerate(String sinafeerate) {
		this.sinafeerate = sinafeerate;
	}
	public String getSubscribebeigin() {
		return subscribebeigin;
	}
	public void setSubscribebeigin(String subscribebeigin) {
		this.subscribebeigin = subscribebeigin;
	}
	public String getSubscribeend() {
		return subscribeend;
	}
	public void setSubscribeend(String subscribeend) {
		this.subscribeend = subscribeend;
	}
	public String getRemaindays() {
		return remaindays;
	}
	public void setRemaindays(String remaindays) {
		this.remaindays = remaindays;
	}
	public String getFundcode() {
		return fundcode;
	}
	public void setFundcode(String fundcode) {
		this.fundcode = fundcode;
	}
	public String getFundname() {
		return fundname;
	}
	public void setFundname(String fundname) {
		this.fundname = fundname;
	}
	public String getFundtype() {
		return fundtype;
	}
	public void setFundtype(String fundtype) {
		this.fundtype = fundtype;
	}
	public String getDayincomerate() {
		return dayincomerate;
	}
	public void setDayincomerate(String dayincomerate) {
		this.dayincomerate = dayincomerate;
	}
	public String getUsableremainshare() {
		return usableremainshare;
	}
	public void setUsableremainshare(String usableremainshare) {
		this.usableremainshare = usableremainshare;
	}
	public String getTotalshare() {
		return totalshare;
	}
	public void setTotalshare(String totalshare) {
		this.totalshare = totalshare;
	}
	public String getMarketvalue() {
		return marketvalue;
	}
	public void setMarketvalue(String marketvalue) {
		this.marketvalue = marketvalue;
	}
	public String getTotalincome() {
		return totalincome;
	}
	public void setTotalincome(String totalincome) {
		this.totalincome = totalincome;
	}
	public String getFloatrate() {
		return floatrate;
	}
	public void setFloatrate(String floatrate) {
		this.floatrate = floatrate;
	}
	public String getBuyflag() {
		return buyflag;
	}
	public void setBuyflag(String buyflag) {
		this.buyflag = buyflag;
	}
	public String getSaleflag() {
		return saleflag;
	}
	public void setSaleflag(String saleflag) {
		this.saleflag = saleflag;
	}
	public String getNavdate() {
		return navdate;
	}
	public void setNavdate(String navdate) {
		this.navdate = navdate;
	}
	public String getHf_income() {
		return hf_income;
	}
	public void setHf_income(String hf_income) {
		this.hf_income = hf_income;
	}
	public String getIncomeratio() {
		return incomeratio;
	}
	public void setIncomeratio(String incomeratio) {
		this.incomeratio = incomeratio;
	}
	private String fundtype_str;
		private String fundrisklevel;
		private String fundrisklevel_str;
	private	String netvalue;
	private	String monthincratio;
	private	String dayincratio;
	private	String yearincratio;
	/**
	 * The flag is a String, so test it with "1".equals(ismoneyfund), which also returns false when
	 * the field is null. Don't use ==, which compares references rather than text.
	 */
	private	String ismoneyfund;//1是0不是
	private	String hf_incomeratio;
	private	String feerate;
	private	String sinafeerate;//新浪费率
	private	String subscribebeigin;
	private	String subscribeend;
	/**
	 * remaindays is text. Integer.parseInt on it throws NumberFormatException when it is null,
	 * empty or not a whole number, so guard it before counting days.
	 */
	private	String remaindays;//剩余天数
	private	String fundcode;
	private	String fundname;
	private	String fundtype;
	private	String valuagrstate;
	private	String dayincomerate;
	private	String usableremainshare;//可用余额
	private	String totalshare;
	private	String marketvalue;
	private	String totalincome;
	private	String floatrate;
	private	String buyflag;
	private	String saleflag;
	private	String navdate;//基金净值日期
	private	String hf_income;
	private	String incomeratio;
	/**
	 * melonmethod and melonmethod_str are separate fields with nothing linking them, as are
	 * sharetype and sharetype_str, fundtype and fundtype_str, and fundrisklevel and
	 * fundrisklevel_str. Setting one never changes its partner, so a caller that updates one must
	 * also set the other if both are read later.
	 */
	private	String melonmethod;
	public String getMelonmethod() {
		return melonmethod;
	}
	public void setMelonmethod(String melonmethod) {
		this.melonmethod = melonmethod;
	}
	/**
	 * Returns the stored list itself, not a copy. Adding or removing elements through the result
	 * changes this object, and the result is null if the list was never set.
	 */
	public List<CapitcalModel> getCapitalmodelist() {
		return capitalmodelist;
	}
	/**
	 * Keeps the caller's list reference as is, so later changes the caller makes to that list show
	 * up here too.
	 */
	public void setCapitalmodelist(List<CapitcalModel> capitalmodelist) {
		this.capitalmodelist = capitalmodelist;
	}
	public String getIshold() {
		return ishold;
	}
	public void setIshold(String ishold) {
		this.ishold = ishold;
	}
	
	private String apiflag;
	private String confirmtype;//	1-总份额,2-总金额
	
	private String transflag;//	是否支持转换业务，0:否，1：是
	private String trans_maxvalue;//	交易最高限额(元)
	/**
	 * The "0 means no limit" rule has to be checked on text. A String test against "0" would miss
	 * a value such as "0.00", so comparing the parsed number covers both forms.
	 */
	private String trans_minvalue;//	单笔最低申请金额(元)(如果为0代表不限制)
	private String trans_sndminvalue;// 追加单笔最低申请金额(元)(如果为0代表不限制)
	
	
	/**
	 * Java serialization writes this list along with the bean. Serializing succeeds only if the
	 * list object and every CapitcalModel in it are Serializable; otherwise writeObject throws
	 * NotSerializableException. The same holds for bonustypelist and riskmatch below.
	 */
	private List<CapitcalModel> capitalmodelist;
	private String ishold;
	private List<BonusTypeModel> bonustypelist;
	public List<BonusTypeModel> getBonustypelist() {
		return bonustypelist;
	}
	public void setBonustypelist(List<BonusTypeModel> bonustypelist) {
		this.bonustypelist = bonustypelist;
	}

	private RiskModel riskmatch;
	
	public RiskModel getRiskmatch() {
		return riskmatch;
	}
	public void setRiskmatch(RiskModel riskmatch) {
		this.riskmatch = riskmatch;
	}
	
	/**
	 * The yyyy-MM-dd pattern is only noted, not enforced: setWorkdate stores any string, including
	 * null. Code that uses the date must parse it with that pattern and handle a failure.
	 */
	private String workdate;//yyyy-MM-dd
	public String getWorkdate() {
		return workdate;
	}
	public void setWorkdate(String workdate) {
		this.workdate = workdate;
	}
	public String getTransflag() {
		return transflag;
	}
	public void setTransflag(String transflag) {
		this.transflag = transflag;
	}
	public String getTrans_maxvalue() {
		return trans_maxvalue;
	}
	public void setTrans_maxvalue(String trans_maxvalue) {
		this.trans_maxvalue = trans_maxvalue;
	}
	public String getTrans_minvalue() {
		return trans_minvalue;
	}
	public void setTrans_minvalue(String trans_minvalue) {
		this.trans_minvalue = trans_minvalue;
	}
	public String getTrans_sndminvalue() {
		return trans_sndminvalue;
	}
	public void setTrans_sndminvalue(String trans_sndminvalue) {
		this.trans_sndminvalue = trans_sndminvalue;
	}
	
}
