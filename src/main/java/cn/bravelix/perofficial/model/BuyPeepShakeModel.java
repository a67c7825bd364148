/*
 * Holds purchase details as a serializable bean: old and new prices, a notice, a remaining count,
 * and partner and risk models from an outside library. Each sits behind a getter and setter with
 * no logic.
 */
package cn.bravelix.perofficial.model;

import com.sina.licaishilibrary.model.MPartnerInfoModel;
import com.sina.licaishilibrary.model.RiskAssessResultModel;

import java.io.Serializable;

public class BuyPeepShakeModel implements Serializable {
	/**
	 * Prices are strings and nothing here parses them, so any arithmetic needs the caller to parse
	 * them first.
	 */
	private String old_price;
	private String new_price;
	private String notice;
	private String times_left;
	/**
	 * Serializing a non-null value here requires MPartnerInfoModel to be Serializable, and
	 * likewise RiskAssessResultModel for risk_info.
	 */
	private MPartnerInfoModel partner_info;
	private RiskAssessResultModel risk_info;
	
	public MPartnerInfoModel getPartner_info() {
		return partner_info;
	}
	public void setPartner_info(MPartnerInfoModel partner_info) {
		this.partner_info = partner_info;
	}
	public RiskAssessResultModel getRisk_info() {
		return risk_info;
	}
	public void setRisk_info(RiskAssessResultModel risk_info) {
		this.risk_info = risk_info;
	}
	public String getTimes_left() {
		return times_left;
	}
	public void setTimes_left(String times_left) {
		this.times_left = times_left;
	}
	public String getOld_price() {
		return old_price;
	}
	public void setOld_price(String old_price) {
		this.old_price = old_price;
	}
	public String getNew_price() {
		return new_price;
	}
	public void setNew_price(String new_price) {
		this.new_price = new_price;
	}
	public String getNotice() {
		return notice;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}

}
