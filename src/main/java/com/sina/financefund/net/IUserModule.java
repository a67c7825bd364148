/*
 * Declares the user account calls: profile lookup, identity verification, bank card binding and
 * lookup, phone and trade password changes, and the risk questionnaire. Each method takes a
 * Context and throws TTException on failure. Most return a raw String that the caller interprets.
 */
package com.sina.financefund.net;

import android.content.Context;

import com.sina.financefund.exception.TTException;
import com.sina.financefund.model.CModel;
import com.sina.financefund.model.MyBankCardModel;
import com.sina.financefund.model.NewUserModel;
import com.sina.financefund.model.RiskAssessModel;
import com.sina.financefund.model.RiskAssessResultModel;
import com.sina.financefund.model.UserOpenAccountModel;
import com.sina.financefund.model.VMMyBankModel;
import com.sina.financefund.module.IModule;

import java.util.HashMap;
import java.util.List;

public interface IUserModule extends IModule {

    /**
     * 获取个人信息
     * @param context
     */
    public NewUserModel getUserInfo(Context context) throws TTException;

    public UserOpenAccountModel toVerifyIdcard(Context context,String id_card,String name) throws TTException;

    /**
     * Many calls here take a String named col as their main input; this interface does not define
     * its content.
     */
    public List<CModel> toGetCityList(Context context, String col) throws TTException;

    public List<MyBankCardModel> toGetBankList(Context context, String col) throws TTException;

    public String changeIdCard(Context context, String col, String registerinfo) throws TTException;

    public String verifyNameIdCard(Context context, String col,String names) throws TTException;

    public String toMeropenacco(Context context, String col) throws TTException;

    public String toBankVerifyCode(Context context, String bankid, String type, String typeid) throws TTException;

    /**
     * Returns a HashMap of String pairs instead of a model, so callers read results by key.
     */
    public HashMap<String,String> toGetBankPhoneCode(Context context, String openbank_account, String openbank_id, String capitalmode, String openbank_phone, String provencial, String city) throws TTException;

    public VMMyBankModel getMyBankCard(Context context, String col) throws TTException;

    public String modifyPhoneNumber(Context context, String col,String phone_no) throws TTException;

    public String verifyPhoneCode(Context context, String col,String str_newphone_code,int type) throws TTException;
    
    /**
     * Here col is an int, unlike the String col of the other methods, so call sites cannot share
     * one value without conversion.
     */
    public String getPhoneCode(Context context, int col,String num,int step) throws TTException;

    /**
     * Mixes a String col with three int codes and a String id. The ints are positional, so their
     * order must match exactly.
     */
    public String rebindVerifyPhoneCode(Context context, String col,int sendtype,String phone_id,int id_type,int  step) throws TTException;

    public String modifyTradePwd(Context context, String col,String project_key) throws TTException;

    public String veriModifyTradePwd(Context context, String col,String verify_key,String comfirm_key) throws TTException;

    public String verifyTradePwd(Context context, String col) throws TTException;

    public String verifyTradePassword(Context context, String col,String trade_password,String olg_pwd) throws TTException;

    public List<RiskAssessModel> getQuestionaire(Context context, String refresh) throws TTException;

    /**
     * Takes two Strings; nothing here ties riskbility to riskstr.
     */
    public RiskAssessResultModel submitQuestionaire(Context context, String riskstr,String riskbility) throws TTException ;
}
