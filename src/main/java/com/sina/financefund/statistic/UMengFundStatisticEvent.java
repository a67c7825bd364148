/*
 * Lists the Umeng event codes as constants, each carrying a code string identical to its own
 * constant name.
 */
package com.sina.financefund.statistic;

/**
 * Umeng statistic event codes
 */
public enum UMengFundStatisticEvent {
	LCS_1000("LCS_1000"),
	
	LCS_1001("LCS_1001"),
	
	LCS_1002("LCS_1002"),
	
	LCS_1003("LCS_1003"),
	
	LCS_1004("LCS_1004"),
	
	LCS_1005("LCS_1005"),
	
	LCS_1006("LCS_1006"),
	
	LCS_1007("LCS_1007"),
	
	LCS_1200("LCS_1200"),
	
	LCS_1201("LCS_1201"),
	
	LCS_1202("LCS_1202"),
	
	LCS_1400("LCS_1400"),
	
	LCS_1401("LCS_1401"),
	
	LCS_1402("LCS_1402"),
	
	LCS_1403("LCS_1403"),
	
	LCS_1404("LCS_1404"),
	
	LCS_1405("LCS_1405"),
	
	LCS_1406("LCS_1406"),
	
	LCS_1407("LCS_1407"),
	
	LCS_1408("LCS_1408"),
	
	LCS_1409("LCS_1409");
	
	
	/**
	 * Because of that, getCode() returns the same text as name(), e.g. "LCS_1000" for LCS_1000.
	 */
	private String mCode;
	
	private UMengFundStatisticEvent(String code){
		mCode = code;
	}
	
	public String getCode(){
		return mCode;
	}
}
