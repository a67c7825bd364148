/*
 * Adds a base API address from which request URLs here are built.
 */
package com.sina.lecai.constants;

public class Constants extends com.sina.financefund.constants.Constants{
	public static final String LECAI_BASIC_URL = "https://api.fundapp.example/api/";
	
}
