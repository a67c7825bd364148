/*
 * Carries one fund's data as a serializable bean: quote figures, purchase and redemption limits,
 * holding amounts, order-record fields and several nested detail objects. Nearly every value is
 * kept as a String exactly as it was set, so numbers, percentages and dates are never parsed here.
 * Almost every method is a plain getter or setter for one field with no checks, so a null stays
 * null. The one shared state is the pair fundtype and fund_type: setFundtype writes both,
 * setFund_type writes only one, and getFundtype returns whichever is non-empty. The nested
 * IncomeColumn holds a key, value and key_str triple.
 */
package com.sina.financefund.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * data:{
 * "fundcode":"000309",
 * "fundname":"华夏亚债中短期债券ETF联接",
 * "fundtype":"债券型",
 * "netvalue":"1.036",
 * "navdate":"01-29",
 * "incomeratio":"0.00000001",
 * "monthincratio":"2.39%",
 * "dayincratio":"9.68%",
 * "yearincratio":"4.94%",
 * "subscribestate":"开放申购",
 * "withdrawstate":"开放赎回",
 * "fundstate":"开放",
 * "minshare":"1.00",
 * "maxvalue":"",
 * "minvalue":"",
 * "feerate":"1.20",
 * "sinafeerate":"0.10",
 * "fundrisklevel":"2",
 * "fundtype_str":"债券型"},
 *
 */
public class FundModel implements Serializable{

	/**
	 * Fixed at 1, so Java serialization reads a stream written by an earlier build of this class
	 * as long as its fields stay compatible; changing the number makes previously serialized
	 * FundModel objects fail to read with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 货币基金万份收益
	 */
	private String perincome;

	/**
	 * 货币基金七日年化收益率
	 */
	private String prolos;

	/**
	 * Kept as an opaque String; getTradeacco and setTradeacco pass it through unchanged, so a
	 * value that was never set reads back as null.
	 */
	private String tradeacco;

	private String applyserial;

	/**
	 * A String rather than a boolean, so callers compare its text; nothing in this class reads it,
	 * and getPerincome and getProlos return their values whatever it holds.
	 */
	private String ismoneyfund;

	/**
	 * 基金净值，没规定几位小数
	 */
	private String netvalue;

	/**
	 * 基金最后确认的净值日期，eg:08-01
	 */
	private String navdate;

	/**
	 * 申购费率(默认为折后费率), eg:1.20
	 */
	private String feerate;

	/**
	 * 新浪折扣, eg:0.1
	 */
	private String sinafeerate;

	/**
	 * 申购最低金额, eg:1.00
	 */
	private String minvalue;

	/**
	 * 申购最高金额, eg:""
	 */
	private String maxvalue;

	/**
	 * 加仓费率
	 */
	private float rate;

	/**
	 * 赎回最低金额, eg:0.1
	 */
	private String minshare;

	/**
	 * 申购状态 eg:开放申购
	 */
	private String subscribestate;

	/**
	 * 赎回状态, eg:开放赎回
	 */
	private String withdrawstate;

	/**
	 * 基金状态, eg:开放基金
	 */
	private String fundstate;

	/**
	 * 基金类型, eg:2
	 */
	private String fund_type;

	/**
	 * 基金类型, eg:2
	 */
	private String fundtype;


	/**
	 * 基金类型string, eg:混合型
	 */
	private String fundtype_str;

	/**
	 * 基金风险等级, eg:2
	 */
	private String fundrisklevel;

	/**
	 * 基金风险等级string, eg:低风险
	 */
	private String fundrisklevel_str;

	/**
	 * 基金代码, eg:160134
	 */
	private String fundcode;

	/**
	 * 基金名称
	 */
	private String fundname;

	/**
	 * 月涨幅 eg: -0.88%
	 */
	private String monthincratio;

	/**
	 * 日涨幅 eg: -0.88%
	 */
	private String dayincratio;

	/**
	 * 年涨幅 eg: -0.88%
	 */
	private String yearincratio;

	/**
	 * 历史年化收益率
	 */
	private String incomeratio;

	/**
	 * 行业基准名称eg:沪深300
	 */
	private String hf_income;

	/**
	 * 基准收益率eg:0.74%
	 */
	private String hf_incomeratio;


	/**
	 * 发行结束时间
	 */
	private String subscribeend;

	/**
	 * 发行起始时间
	 */
	private String subscribebeigin;

	/**
	 * 是否为获客基金0:不是  1:是
	 */
	private String canbuy;

	/**
	 * 涨停日期(仅提供查询) 格式yyyyMMdd
	 */
	private String sellday;

	/**
	 * Returns the yyyyMMdd text as stored, with no parsing or format check, so a malformed value
	 * reaches the caller unchanged.
	 */
	public String getSellday() {
		return sellday;
	}

	public void setSellday(String sellday) {
		this.sellday = sellday;
	}

	/**
	 * The mintredeem field is declared below its accessors; its position in the source changes
	 * neither behaviour nor default serialization.
	 */
	public String getMintredeem() {
		return mintredeem;
	}

	public void setMintredeem(String mintredeem) {
		this.mintredeem = mintredeem;
	}

	/**
	 * 最低交易份额(仅提供查询)
	 */
	private String mintredeem;

	public String getKkstat() {
		return kkstat;
	}

	public void setKkstat(String kkstat) {
		this.kkstat = kkstat;
	}

	/**
	 * 是否可申购(仅提供查询)
	 */
	private String kkstat;


	public String getCanbuy() {
		return canbuy;
	}

	public void setCanbuy(String canbuy) {
		this.canbuy = canbuy;
	}

	/**
	 * 货币基金倒计时天数
	 */
	private String remaindays;

	/**
	 * 公司id
	 */
	private String company_id;

	/**
	 * 推荐赎回基金eg:000321
	 */
	private String targetfundcode;

	/**
	 * 交易相关类型：暂停申购，可以申请  1可购买 0: 搬仓才可申购
	 */
	private String busintype;

	/**
	 * 默认0： 1：搬仓申请，返回1
	 */
	private String modify_bonus_status;

	/**
	 * 默认0：默认金额搬仓  1：部分金额搬仓
	 */
	private String melonmethod;

	/**
	 * 默认0： 1：历史分红，返回1，显示查看分红 添加
	 */
	private String meloncutting;

	/**
	 * 默认为空，历史分红：历史分红
	 */
	private String melonmethod_str;


	/**
	 * 默认0，全部分红   1，现金分红
	 */
	private String bonusshare;

	/**
	 * 累计分红
	 */
	private String bonustotalsum;

	/**
	 * From cancelflag through sharetype_str every field is a String except applyshare, so an unset
	 * value there reads as null, not zero.
	 */
	private String cancelflag;

	private String confirmtype;


	private String apiflag;

	private String businflag;


	private String applytime;

	private String applysum;

	/**
	 * A primitive float that defaults to 0 when never set, so a zero share and a missing share
	 * look the same. A float keeps only about seven significant digits: a share of 12345678.91 is
	 * stored as 12345679.0, while the String fields beside it keep every digit.
	 */
	private float applyshare;


	private String confirmflag;

	private String sharetype;

	/**
	 * 基金净值日期
	 */
	private String latestDate;

	private String sharetype_str;



	/**
	 * 可用份额，eg:1.00
	 */
	private String ushare;

	/**
	 * 常规份额，eg:1.00
	 */
	private String com_share;



	/**
	 * 未付收益
	 */
	private String unpaidincome;



	/**
	 * 基金公司名称
	 */
	private String bankname;

	/**
	 *  基金公司账号
	 */
	private String bankacco;


	/**
	 *  基金公司卡信息
	 */
	private MyBankCardModel bankinfo;


	/**
	 * Read through getCallingcode; origin_callingcode further down is a separate field with its
	 * own accessors, and neither setter touches the other.
	 */
	private String callingcode;


	private String callingtype;
		/**
	 * 持仓参考市值(多基金返回)
	 */
	private String totalnetvalue;

	/**
	 * 参考市值
	 */
	private String marketvalue;

	/**
	 * 总持有份额 eg:800
	 */
	private String totalshare;

	/**
	 * 可用份额 eg:800
	 */
	private String usableremainshare;

	/**
	 * 日收益率 eg:-10.00
	 */
	private String dayincomerate;

	/**
	 * 收益
	 */
	private String totalincome;

	/**
	 * 是否开放支付宝 0：不开放  1:开放
	 */
	private int isOpen;
	/**
	 * 浮动盈亏 eg:-8.00
	 */
	private String floatincome;

	/**
	 * 昨日收益 eg:-2.00
	 */
	private String lastday_income;

	/**
	 * 浮动盈亏 eg:-10.23%
	 */
	private String floatrate;

	/**
	 * 购买资格 eg:0不可购买，1可购买
	 */
	private String buyflag;

	/**
	 *赎回资格
	 */
	private String saleflag;

	/**
	 * 推荐
	 */
	private IncomeColumn show_income_column;


	/**
	 * 申购限制组
	 */
	private List<FundTradeLimitModel> trade_limit;

	/**
	 * Returns the list object itself, so a caller that adds or removes entries changes this
	 * model's list; it is null until setTrade_limit is called.
	 */
	public List<FundTradeLimitModel> getTrade_limit() {
		return trade_limit;
	}

	public void setTrade_limit(List<FundTradeLimitModel> trade_limit) {
		this.trade_limit = trade_limit;
	}

	public String getMax_value1() {
		return max_value1;
	}

	public void setMax_value1(String max_value1) {
		this.max_value1 = max_value1;
	}

	public String getMin_value1() {
		return min_value1;
	}

	public void setMin_value1(String min_value1) {
		this.min_value1 = min_value1;
	}

	public String getSnd_min_value1() {
		return snd_min_value1;
	}

	public void setSnd_min_value1(String snd_min_value1) {
		this.snd_min_value1 = snd_min_value1;
	}

	public String getMax_value2() {
		return max_value2;
	}

	public void setMax_value2(String max_value2) {
		this.max_value2 = max_value2;
	}

	public String getMin_value2() {
		return min_value2;
	}

	public void setMin_value2(String min_value2) {
		this.min_value2 = min_value2;
	}

	public String getSnd_min_value2() {
		return snd_min_value2;
	}

	public void setSnd_min_value2(String snd_min_value2) {
		this.snd_min_value2 = snd_min_value2;
	}

	public String getMax_value3() {
		return max_value3;
	}

	public void setMax_value3(String max_value3) {
		this.max_value3 = max_value3;
	}

	public String getMin_value3() {
		return min_value3;
	}

	public void setMin_value3(String min_value3) {
		this.min_value3 = min_value3;
	}

	public String getSnd_min_value3() {
		return snd_min_value3;
	}

	public void setSnd_min_value3(String snd_min_value3) {
		this.snd_min_value3 = snd_min_value3;
	}

	public String getMax_value4() {
		return max_value4;
	}

	public void setMax_value4(String max_value4) {
		this.max_value4 = max_value4;
	}

	public String getMin_value4() {
		return min_value4;
	}

	public void setMin_value4(String min_value4) {
		this.min_value4 = min_value4;
	}

	public String getSnd_min_value4() {
		return snd_min_value4;
	}

	public void setSnd_min_value4(String snd_min_value4) {
		this.snd_min_value4 = snd_min_value4;
	}

	/**
	 * The four numbered groups each hold a max, a min and a snd_min String with independent
	 * accessors; nothing in this class links a group to an entry of trade_limit or checks that a
	 * min is below its max.
	 */
	private String max_value1;

	private String min_value1;

	private String snd_min_value1;

	private String max_value2;

	private String min_value2;

	private String snd_min_value2;

	private String max_value3;

	private String min_value3;

	private String snd_min_value3;

	private String max_value4;

	private String min_value4;

	private String snd_min_value4;


	/**
	 * Returns the IncomeColumn instance itself, so edits through its setters show up in this
	 * model.
	 */
	public IncomeColumn getShow_income_column() {
		return show_income_column;
	}

	public void setShow_income_column(IncomeColumn show_income_column) {
		this.show_income_column = show_income_column;
	}


	/**
	 * A primitive int, so it reads 0 until setClient_type is called.
	 */
	private int client_type;

	/**
	 * 是否是新人专享
	 */
	private String is_new;

	/**
	 * 申限结束日期
	 */
	private String sina_subscribe_end_format;


	/**
	 * 预计赎回日期
	 * 该日期为T日日期 格式是 12月12日（周五）
	 */
	private VMTacModel tac_list;

	public int getClient_type() {
		return client_type;
	}

	public void setClient_type(int client_type) {
		this.client_type = client_type;
	}

	public String getIs_new() {
		return is_new;
	}

	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}

	public String getSina_subscribe_end_format() {
		return sina_subscribe_end_format;
	}

	public void setSina_subscribe_end_format(String sina_subscribe_end_format) {
		this.sina_subscribe_end_format = sina_subscribe_end_format;
	}

	public VMTacModel getTac_list() {
		return tac_list;
	}

	public void setTac_list(VMTacModel tac_list) {
		this.tac_list = tac_list;
	}

	/**
	 * Returns the raw fund_type field, which can differ from getFundtype: after setFundtype("2")
	 * then setFund_type("5"), this returns "5" while getFundtype still returns "2".
	 */
	public String getFund_type() {
		return fund_type;
	}

	/**
	 * Writes fund_type alone and leaves fundtype untouched; getFundtype returns this value only
	 * while fundtype is null or "".
	 */
	public void setFund_type(String fund_type) {
		this.fund_type = fund_type;
	}

	public String getTotalincome() {
		return totalincome;
	}

	public void setTotalincome(String totalincome) {
		this.totalincome = totalincome;
	}


	public String getOrigin_callingcode() {
		return origin_callingcode;
	}

	public void setOrigin_callingcode(String origin_callingcode) {
		this.origin_callingcode = origin_callingcode;
	}

	/**
	 * 获客基金代码code
	 */
	private String origin_callingcode;


	public String getCallingcode() {
		return callingcode;
	}

	public void setCallingcode(String callingcode) {
		this.callingcode = callingcode;
	}




	/**
	 * The field comment documents 0 and 1, but the setter accepts any int and stores it unchanged;
	 * an unset value reads as 0.
	 */
	public int getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}

	/**
	 * Leaves every String, list and object field null and every numeric field 0, so all state
	 * comes from the setters.
	 */
	public FundModel(){

	}

	public float getApplyshare() {
		return applyshare;
	}

	public void setApplyshare(float applyshare) {
		this.applyshare = applyshare;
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

	/**
	 * Its setter, setApplysum, is declared further down; the value is returned as stored, so
	 * "111.00" keeps its trailing zeros.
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

	public String getModify_bonus_status() {
		return modify_bonus_status;
	}

	public void setModify_bonus_status(String modify_bonus_status) {
		this.modify_bonus_status = modify_bonus_status;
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

	public MyBankCardModel getBankinfo() {
		return bankinfo;
	}

	public void setBankinfo(MyBankCardModel bankinfo) {
		this.bankinfo = bankinfo;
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

	/**
	 * Pairs with getApplysum above and stores the text with no parsing or rounding.
	 */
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

	public String getSharetype() {
		return sharetype;
	}

	public void setSharetype(String sharetype) {
		this.sharetype = sharetype;
	}

	public String getLatestDate() {
		return latestDate;
	}

	public void setLatestDate(String latestDate) {
		this.latestDate = latestDate;
	}

	public String getUshare() {
		return ushare;
	}

	public void setUshare(String ushare) {
		this.ushare = ushare;
	}

	public String getCom_share() {
		return com_share;
	}

	public void setCom_share(String com_share) {
		this.com_share = com_share;
	}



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

	public String getUnpaidincome() {
		return unpaidincome;
	}

	public void setUnpaidincome(String unpaidincome) {
		this.unpaidincome = unpaidincome;
	}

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

	/**
	 * Declared after its accessors; Java resolves the field wherever it is declared, so
	 * getDeclarestate and setDeclarestate read and write it normally.
	 */
	private String declarestate;

	public String getWithdrawstate() {
		return withdrawstate;
	}

	public void setWithdrawstate(String withdrawstate) {
		this.withdrawstate = withdrawstate;
	}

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

	/**
	 * The countdown day count is returned as text, not as an int, so a caller must parse it and
	 * handle null or "" itself.
	 */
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

	/**
	 * Prefers fundtype, falls back to fund_type, and otherwise returns fundtype as it is. For
	 * example, fundtype "2" gives "2"; fundtype null with fund_type "3" gives "3"; both null gives
	 * null.
	 */
	public String getFundtype() {


		// TextUtils.isEmpty counts both null and "" as empty, so an empty fundtype never hides a
		// non-empty fund_type.
		if (!TextUtils.isEmpty(fundtype)) {
			return fundtype;
		}

		if (!TextUtils.isEmpty(fund_type)) {
			return fund_type;
		}

		// Reached only when both fields are empty, so the result is null or "": fundtype "" with
		// fund_type null returns "".
		return fundtype;
	}

	/**
	 * Writes both fields with the same value so getFundtype and getFund_type agree afterwards;
	 * setFundtype(null) clears both, and getFundtype then returns null.
	 */
	public void setFundtype(String fundtype) {
		this.fundtype = fundtype;
		this.fund_type = fundtype;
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

	public String getFloatincome() {
		return floatincome;
	}

	public void setFloatincome(String floatincome) {
		this.floatincome = floatincome;
	}

	public String getLastday_income() {
		return lastday_income;
	}

	public void setLastday_income(String lastday_income) {
		this.lastday_income = lastday_income;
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

	public String getMelonmethod() {
		return melonmethod;
	}

	public void setMelonmethod(String melonmethod) {
		this.melonmethod = melonmethod;
	}

	public String getBusintype() {
		return busintype;
	}

	public void setBusintype(String busintype) {
		this.busintype = busintype;
	}

	public String getTargetfundcode() {
		return targetfundcode;
	}

	public void setTargetfundcode(String targetfundcode) {
		this.targetfundcode = targetfundcode;
	}

	/**
	 * rate is a primitive float, so an unset rate reads as 0.0f, and a caller cannot tell it apart
	 * from a real zero rate.
	 */
	public float getRate() {
		return rate;
	}

	public void setRate(float rate) {
		this.rate = rate;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	/**
	 * Like bankinfo, tac_list, the trade_limit entries and show_income_column, this nested object
	 * is written along with the FundModel during Java serialization, so its type must be
	 * Serializable whenever the field is non-null, or writeObject throws NotSerializableException.
	 */
	private FundSellCashModel sell2cash;

	public FundSellCashModel getSell2cash() {
		return sell2cash;
	}

	public void setSell2cash(FundSellCashModel sell2cash) {
		this.sell2cash = sell2cash;
	}

	/**
	 * A non-static inner class, so each instance holds an implicit reference to the FundModel that
	 * created it: building one needs an enclosing instance (outer.new IncomeColumn()), and
	 * serializing it also writes that enclosing FundModel.
	 */
	public class IncomeColumn implements Serializable {

		/**
		 * Has its own serialVersionUID of 1, separate from the outer class's, so the two versions
		 * can change independently.
		 */
		private static final long serialVersionUID = 1L;

		private String key;

		private String value;

		private String key_str;

		/**
		 * Returns key unchanged; key, value and key_str are set independently, and nothing keeps
		 * the three consistent.
		 */
		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getKey_str() {
			return key_str;
		}

		public void setKey_str(String key_str) {
			this.key_str = key_str;
		}

	}

}
