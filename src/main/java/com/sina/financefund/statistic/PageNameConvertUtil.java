/*
 * Maps an Activity's simple class name to a readable Chinese page label, covering the cash-product
 * pages and the fund pages.
 */
package com.sina.financefund.statistic;

public class PageNameConvertUtil {
	/**
	 * Matching is exact and case-sensitive, because a String switch compares with equals. A null
	 * pageName throws NullPointerException. Some labels cover several screens; FundBuyActivity's
	 * single label names three pages.
	 */
	public static String getActivityPageName(String pageName){
		// Every branch below assigns showName, so this empty initial value is never returned.
		String showName = "";
		switch(pageName){
		// 私房宝
		case "CashMainActivity":
			showName = "私房宝首页";
			break;
		case "CashDepositActivity":
			showName = "私房宝存入页";
			break;
		case "CashWithdrawSelectActivity":
			showName = "取出选择页";
			break;
		case "CashWithdrawActivity":
			showName = "私房宝取出页";
			break;
		case "CashTradeRecordActivity":
			showName = "私房宝交易记录页";
			break;
		case "CashAccountDetailActivity":
			showName = "私房宝账户详情页";
			break;
		case "CashSevenDayYearActivity":
			showName = "私房宝七日年化/万分收益页";
			break;
		case "CashResultActivity":
			showName = "私房宝结果详情页";
			break;
			// 基金
		case "FundMainActivity":
			showName = "基金首页";
			break;
		case "FundsBuyMainActivity":
			showName = "热门推荐（基金买入/基金定投)";
			break;
		case "FundDetailNewActivity":
			showName = "基金详情页";
			break;
		case "FundBuyActivity":
			showName = "基金购买页/修改定投页/新建定投页";
			break;
		case "FundBuyConfirmActivity":
			showName = "交易确认页(基金买入 / 基金定投)";
			break;
		case "FundDetailHeavilyActivity":
			showName = "基金十大重仓页";
			break;
		case "FundDetailMoreActivity":
			showName = "基金信息页";
			break;
		case "FundDetailRateActivity":
			showName = "基金费率页";
			break;
		case "FundDetailBonusActivity":
			showName = "基金分红页";
			break;
		case "FundsSellMainActivity":
			showName = "基金卖出（汇总页）";
			break;
		case "FundsSellBankConfirmActivity":
			showName = "多卡卖出页";
			break;
		case "FundSellActivity":
			showName = "基金卖出（填写份额页）";
			break;
		case "FundSellConfirmActivity":
			showName = "基金卖出（卖出确认页）";
			break;
		case "FundAutoInvestManageActivity":
			showName = "基金定投管理页";
			break;
		case "FundAutoInvestDetailActivity":
			showName = "基金定投详情页";
			break;
		case "TradeRecordActivity":
			showName = "基金交易记录页";
			break;
		case "TradeConfirmActivity":
			showName = "交易查询页";
			break;
		case "AccountManagementActivity":
			showName = "基金-账户管理页";
			break;
		case "MyBankCardsActivity":
			showName = "基金-我的银行卡页/选择支付方式页/选择银行卡页";
			break;
		case "OpenAccountBankCardAuthActivity":
			showName = "基金-添加银行卡页（银行卡认证）";
			break;
		case "VerifyPhoneNumberActivity":
			showName = "基金-验证手机号页（当前手机号）";
			break;
		case "ModifyPhoneNumberActivity":
			showName = "基金-修改手机号页（验证新手机号）";
			break;
		case "VeriModifyTradePasswordActivity":
			showName = "基金-验证并修改交易密码页";
			break;
		case "VerifyIdentityActivity":
			showName = "基金-实名认证页 ";
			break;
		case "OpenAccountSetPasswdActivity":
			showName = "基金-设置交易密码页";
			break;
		case "LockSetupActivity":
			showName = "基金-设置手势密码页";
			break;
		case "RiskAssessResultShowActivity":
			showName = "基金-风险评测页（结果页）";
			break;
			
		// Any name not listed, such as a newly added Activity, falls back to one generic
		// unknown-page label. A new screen needs its own case here to be told apart.
		default:
			showName = "基金模块未知页";
			break;
		}
		
		return showName;
		
	}

}
