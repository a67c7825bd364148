/*
 * Holds one broker's status report as four strings (broker id, state, description, update time),
 * each reached only through its getter and setter.
 */
package lthj.exchangestock.trade.entity;

/**
 * 类BrokerState是券商状态对应的实体类
 * 返回值：
 * brokerID			券商ID
 * brokerState		券商状态
 * brokerDescription 状态描述
 */
public class BrokerState {
	/**
	 * Kept as the raw string; nothing here parses or checks its format.
	 */
	private String updateTime;
	// 券商ID
	private String brokerID;
	// 券商状态
	private String brokerState;
	// 状态描述
	private String brokerDescription;

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getBrokerID() {
		return brokerID;
	}

	public void setBrokerID(String brokerID) {
		this.brokerID = brokerID;
	}

	public String getBrokerState() {
		return brokerState;
	}

	public void setBrokerState(String brokerState) {
		this.brokerState = brokerState;
	}

	public String getBrokerDescription() {
		return brokerDescription;
	}

	public void setBrokerDescription(String brokerDescription) {
		this.brokerDescription = brokerDescription;
	}
}
