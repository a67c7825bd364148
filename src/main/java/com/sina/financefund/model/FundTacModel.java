package com.sina.financefund.model;

import java.io.Serializable;
import java.util.List;

public class FundTacModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 *  TAC服务列表
"data": {
b.	        "request_id":"转账请求ID",
c.	        "total":"转出总捕获额度,保留2位小数",
d.	        "list":[{
e.	            "transactionaccountid":"用户转账的唯一编号（用于兑付）",
f.	            "tac":"转账TAC（4位数字）返回07 05",
g.	            "org":"转账渠道（兼容H5）",
h.	            "capital":"当前订单在该渠道实际转出的钱，保留2位小数",
i.	            "trade_date":"因为包括强制转账的情况，所以需要日期信息，通常是系统日期"
j.	        }]
k.      }

	 */
	private List<MTacModel> list;
	
	private int total;
	
	/**
	 * A float keeps about seven significant digits, so an amount like 123456.78 is not held
	 * exactly. Round to two decimals when showing it.
	 */
	private float totalcapital;

	public float getTotalcapital() {
		return totalcapital;
	}

	public void setTotalcapital(float totalcapital) {
		this.totalcapital = totalcapital;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * Null until set, so check it before iterating.
	 */
	public List<MTacModel> getList() {
		return list;
	}

	public void setList(List<MTacModel> list) {
		this.list = list;
	}

}
