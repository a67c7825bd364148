package com.sina.licaishi.statistic;

/**
 * Umeng statistic event codes of the app module (StatisticUtil sends them)
 */
public enum UMengStatisticEvent {
	/**
	 * Each code equals its constant's name, as in the fund module's UMengFundStatisticEvent.
	 */
	LCS_3216("LCS_3216"),
	LCS_3400("LCS_3400"),

	LCS_4000("LCS_4000"),

	LCS_4001("LCS_4001"),

	LCS_4002("LCS_4002"),

	LCS_4003("LCS_4003"),

	LCS_4004("LCS_4004"),

	LCS_4005("LCS_4005"),

	LCS_4006("LCS_4006"),

	LCS_4007("LCS_4007"),

	LCS_4008("LCS_4008"),

	LCS_4009("LCS_4009"),

	LCS_4010("LCS_4010"),

	LCS_4011("LCS_4011"),

	LCS_4106("LCS_4106"),

	LCS_4107("LCS_4107"),

	LCS_4205("LCS_4205"),

	LCS_4206("LCS_4206"),

	LCS_4502("LCS_4502"),

	LCS_4504("LCS_4504"),

	LCS_4602("LCS_4602"),

	LCS_4603("LCS_4603"),

	LCS_4700("LCS_4700"),

	LCS_4701("LCS_4701"),

	LCS_4702("LCS_4702");

	private String mCode;

	private UMengStatisticEvent(String code) {
		mCode = code;
	}

	public String getCode() {
		return mCode;
	}
}
