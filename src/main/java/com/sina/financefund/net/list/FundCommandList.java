/*
 * Holds the request path strings the fund module uses, grouped by backend module. Each path joins
 * APPLICATION_URI, a module segment and a method name, so GET_TRADE_RECORD becomes
 * "/finacefund/ITradeRecordMoudle/getTradeRecord". The four trade-module entries end with the
 * method names of TradeRecordMoudle. GET_CARD_LOGO is the only path under the download module
 * segment.
 */
package com.sina.financefund.net.list;

/**
 * Every field is a public static final String built only from literals, so each is a compile-time
 * constant that Java copies into the classes using it. After changing a value, rebuild those
 * callers, or they keep the old text. Base segments must stay declared above the paths built from
 * them, because an initializer cannot refer forward to a later field by its simple name. The
 * module segments carry the trailing slash, so method names are appended with no separator.
 */
public class FundCommandList {

	/********************* Head ************************/
	/**
	 * application uri
	 **/
	public final static String APPLICATION_URI = "/finacefund/";

	/**
	 * user module uri
	 **/
	public final static String API_USER_MODULE_URI = APPLICATION_URI
			+ "IUserModule/";

	/**
	 * download module uri
	 **/
	public final static String API_DOWNLOAD_MODULE_URI = APPLICATION_URI
			+ "IDownloadModule/";

	/**
	 * api module uri
	 **/
	public final static String API_NET_MODULE_URI = APPLICATION_URI
			+ "IApiModule/";
	/**
	 * 交易模块
	 **/
	public final static String API_NET_TRADE_MOUDLE_URL = APPLICATION_URI
			+ "ITradeRecordMoudle/";
	/********************* Tail ****************/

	/**
	 * 获取随机验证码
	 **/
	public final static String GET_PHONE_CODE = API_USER_MODULE_URI
			+ "getPhoneCode";

	/*验证银行预留手机号验证码*/
	public final static String CHECK_BANK_PHONE_CODE = API_USER_MODULE_URI
			+ "toBankVerifyCode";

	/**
	 * 获取绑定开户所需银行卡信息
	 **/
	public final static String GET_BANK_LIST = API_USER_MODULE_URI
			+ "toGetBankList";

	/**
	 * 获取银行预留手机号验证码
	 **/
	public final static String GET_BANK_PHONE_CODE = API_USER_MODULE_URI
			+ "toGetBankPhoneCode";

	/**
	 * 获取省直辖市
	 **/
	public final static String GET_CITY_LIST = API_USER_MODULE_URI
			+ "toGetCityList";

	/**
	 * 校验用户身份信息
	 **/
	public final static String VERYFY_ID_CARD = API_USER_MODULE_URI
			+ "toVerifyIdcard";

	/**
	 * 设置交易密码
	 **/
	public final static String SET_TRADE_PASSWORD = API_USER_MODULE_URI
			+ "toMeropenacco";

	/**
	 * 获取用户信息
	 **/
	public final static String GET_USER_INFO = API_USER_MODULE_URI
			+ "getUserInfo";

	/**
	 * 获取我的所有银行卡
	 **/
	public final static String GET_MY_CARD = API_USER_MODULE_URI
			+ "getMyBankCard";

	/**
	 * 获取修改手机号验证码
	 **/
	public final static String REBIND_VERIFY_PHONE_CODE = API_USER_MODULE_URI
			+ "rebindVerifyPhoneCode";

	/**
	 * 获取风险评测问卷
	 **/
	public final static String GET_RISK_ASSESS_QUESTIONAIRE = API_USER_MODULE_URI
			+ "getQuestionaire";

	/**
	 * 提交风险评测问卷
	 **/
	public final static String SUBMIT_RISK_ASSESS_QUESTIONAIRE = API_USER_MODULE_URI
			+ "submitQuestionaire";

	/**
	 * 手机旧验证码验证
	 **/
	public final static String VERIFY_PHONE_CODE = API_USER_MODULE_URI
			+ "verifyPhoneCode";

	/**
	 * 校验姓名和身份证号
	 **/
	public final static String VERIFY_NAME_IDCARD = API_USER_MODULE_URI
			+ "verifyNameIdCard";

	/**
	 * 修改用户手机号
	 **/
	public final static String MODIFY_PHONE_NUMBER = API_USER_MODULE_URI
			+ "modifyPhoneNumber";

	/** 修改交易密码 **/
	public static final String MODIFY_TRADE_PWD = API_USER_MODULE_URI
			+ "modifyTradePwd";

	/** 校验原交易密码 **/
	public static final String VERIFY_TRADE_PWD = API_USER_MODULE_URI
			+ "verifyTradePwd";

	/** 修改交易密码检验原密码**/
	public static final String VERI_MODIFY_TRADE_PWD = API_USER_MODULE_URI
			+ "veriModifyTradePwd";

	/** 修改交易密码 验证交易密码**/
	public static final String VERIFY_TRADE_PASSWORD = API_USER_MODULE_URI
			+ "verifyTradePassword";

	/** 更改用户信息-证件类型 **/
	public static final String CHANGE_ID_CARD = API_USER_MODULE_URI
			+ "changeIdCard";

	/************** About:基金模块 *************/
	/** 主页产品列表 **/
	public static final String GET_FUND_MAIN_LIST = API_NET_MODULE_URI
			+ "getFundMainList";

	/** 基金重仓列表 **/
	public static final String GET_FUND_HEAVILY_LIST = API_NET_MODULE_URI
			+ "getFundHvList";

	/** 获取基金Pfs数据 **/
	public static final String GET_PFS_DATA = API_NET_MODULE_URI
			+ "getFundPfsData";

	/** 获取基金预测 **/
	public static final String GET_FUND_PREDICT = API_NET_MODULE_URI
			+ "getFundPredictData";

	/** 获取基金图表数据 **/
	public static final String PRE_FUND_PREDICT = API_NET_MODULE_URI
			+ "preFundChartData";

	/** 获取基金经理详情 **/
	public static final String GET_FUNDMANAGER_DETAIL = API_NET_MODULE_URI
			+ "getFundManagerDetail";

	/** 获取基金费率 **/
	public static final String GET_RATE_LIST = API_NET_MODULE_URI
			+ "getFundRatiosList";

	/** 获取基金信息基本信息 **/
	public static final String GET_FUNDINS_DATA = API_NET_MODULE_URI
			+ "getFundInsData";

	/** 买入信息 **/
	public static final String GET_BUY_FUND_INFO = API_NET_MODULE_URI
			+ "getBuyFundInfo";



	/** 获取交易基金信息 **/
	public static final String GET_TRAD_FUND_INFO = API_NET_MODULE_URI
			+ "tradeFundInfo";

	/** 买入接口 **/
	public static final String SUBMIT_BUY_FUND_ORD = API_NET_MODULE_URI
			+ "submitBuyFundOrd";

	/** 新建定投 **/
	public static final String ADD_NEW_AUTO_INVEST = API_NET_MODULE_URI
			+ "addNewAutoInvest";

	/** 确认买入 **/
	public static final String CONFIRM_BUY = API_NET_MODULE_URI + "buyfkkstate";

	/** 获取基金详情页信息 **/
	public static final String GET_TRADE_DETAIL = API_NET_MODULE_URI
			+ "getFunDetail";

	/** 获取我的定投列表 **/
	public static final String GET_MY_AUTO_INVEST_LIST = API_NET_MODULE_URI
			+ "getMyAutoInvestList";

	/** 获取基金定投详情 **/
	public static final String GET_MY_AUTO_INVEST_DETAIL = API_NET_MODULE_URI
			+ "getMyAutoInvestDetail";

	/** 编辑定投交易 **/
	public final static String EDIT_AUTO_INVEST = API_NET_MODULE_URI
			+ "editAutoInvest";

	/** 获取下一个扣款时间 **/
	public static final String GET_AUTO_INVEST_NEXT_DATE = API_NET_MODULE_URI
			+ "getAutoInvestNextDate";

	/** 获取可购基金列表 **/
	public static final String BUY_ABLE_FUNDLIST = API_NET_MODULE_URI
			+ "buyableFundList";

	/** 获取银行卡支持列表 **/
	public static final String GET_CASH_TAC_LIST = API_NET_MODULE_URI
			+ "getCashTacList";

	/** 获取卡的logo图标 **/
	public static final String GET_CARD_LOGO = API_DOWNLOAD_MODULE_URI
			+ "downloadUrlResource";

	/** 获取卖出基金 **/
	public static final String GET_FUNDS_SELL_LIST = API_NET_MODULE_URI
			+ "getFundsSellList";

	/** 获取基金卖出信息 **/
	public static final String GET_SELL_FUND_INFO = API_NET_MODULE_URI
			+ "getSellFundInfo";

	/** 提交卖出请求 **/
	public static final String SUBMIT_SELL_FUND_ORD = API_NET_MODULE_URI
			+ "submitSellFundOrd";

	/** 获取所有基金汇总信息 **/
	public static final String GET_BUY_COLLECTIONS = API_NET_MODULE_URI
			+ "getBuyCollections";

	/** 获取基金分红信息 **/
	public static final String GET_BONUS_LIST = API_NET_MODULE_URI
			+ "getFundBonusList";

	/** 获取HTK数据 **/
	public static final String GET_HKT = API_NET_MODULE_URI
			+ "getHTK";
	/*************** get trade record list ****************/
	public static final String GET_TRADE_RECORD = API_NET_TRADE_MOUDLE_URL
			+ "getTradeRecord";
	
	
	/*************** get bonus list ****************/
	public static final String GET_TRADE_BONUS= API_NET_TRADE_MOUDLE_URL
			+ "getBonuslist";

	/*************** get get Hugesum detail ****************/
	public static final String GET_HUGESUM= API_NET_TRADE_MOUDLE_URL
			+ "getHugesum";

	/*************** cancle record ****************/
	public static final String CANDLE_RECORD= API_NET_TRADE_MOUDLE_URL
			+ "cancleRecord";


}
