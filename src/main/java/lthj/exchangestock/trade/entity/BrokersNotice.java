/*
 * Pairs a broker id with that broker's notice text, reached through getters and setters that do no
 * validation.
 */
package lthj.exchangestock.trade.entity;

/**
 * 类BrokersNotice是券商公告对应的实体类
 * 返回值：
 * brokersId		券商ID
 * brokersNotice	券商公告内容
 *
 */
public class BrokersNotice {
	// 券商ID
	private String brokersId;
	// 券商公告内容
	private String brokersNotice;

	public String getBrokersId() {
		return brokersId;
	}

	public void setBrokersId(String brokersId) {
		this.brokersId = brokersId;
	}

	public String getBrokersNotice() {
		return brokersNotice;
	}

	public void setBrokersNotice(String brokersNotice) {
		this.brokersNotice = brokersNotice;
	}
}
