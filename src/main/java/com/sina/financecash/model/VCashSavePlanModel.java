/*
 * Serializable holder pairing a dream_list of MCashSavePlanModel entries with a tip string.
 */
package com.sina.financecash.model;

import com.sina.licaishi_library.model.MCashSavePlanModel;

import java.io.Serializable;
import java.util.ArrayList;

public class VCashSavePlanModel implements Serializable{
    public ArrayList<MCashSavePlanModel> dream_list;
    public String tip;
}
