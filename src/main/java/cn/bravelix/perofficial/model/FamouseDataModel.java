/*
 * Wraps one FamouseModel under route, which reads null until setRoute is called.
 */
package cn.bravelix.perofficial.model;

import java.io.Serializable;

/**
 * 大V新手介绍数据
 */
public class FamouseDataModel implements Serializable {
	private FamouseModel route;

	public FamouseModel getRoute() {
		return route;
	}

	public void setRoute(FamouseModel route) {
		this.route = route;
	}

}
