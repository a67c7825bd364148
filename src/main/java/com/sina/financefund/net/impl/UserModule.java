/*
 * Wraps the user-account endpoints of a fund trading service: real-name and bank-card lookup,
 * trade password checks and changes, phone verification codes, the risk questionnaire and
 * bank-account opening steps. Each method appends its arguments to a form body of "&key=value"
 * pairs and passes that body to FundHttpUtil.execRequest along with a fixed URL and an HTTP
 * method, getting back a JSONObject. Most methods then let JSONUtil.isSuccess choose the branch.
 * On success they read "msg" or "code", or map "data" into models through
 * JSONUtil.parserJson2Object. Otherwise they throw TTException with the server's code and msg, or
 * NET_UNKNOWN_ERROR when no response came back. Password arguments go through encodeParam, while
 * other values are appended as given, and the class keeps no instance state beyond its log tag.
 */
package com.sina.financefund.net.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.reflect.TypeToken;
import com.sina.financefund.AbaseApp;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.httpUtil.FundHttpUtil;
import com.sina.financefund.log.Log;
import com.sina.financefund.model.CModel;
import com.sina.financefund.model.MyBankCardModel;
import com.sina.financefund.model.NewUserModel;
import com.sina.financefund.model.RiskAssessModel;
import com.sina.financefund.model.RiskAssessResultModel;
import com.sina.financefund.model.UserOpenAccountModel;
import com.sina.financefund.model.VMMyBankModel;
import com.sina.financefund.net.IUserModule;
import com.sina.financefund.net.error.NetworkErrorCode;
import com.sina.financefund.util.JSONUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户相关业务接口
 */
public class UserModule implements IUserModule {

	/**
	 * Log tag for the error entries written when a response field cannot be read; it is the simple
	 * class name, "UserModule".
	 */
	private final static String TAG = UserModule.class.getSimpleName();

	/**
	 * URL-encodes a value as UTF-8 so characters such as '&' or '=' inside a password do not split
	 * the form body into extra fields; for example "a&b=c" becomes "a%26b%3Dc", and a space
	 * becomes '+'. A null input returns null, which StringBuilder.append then writes as the four
	 * letters null. The catch branch returns the raw value, although UTF-8 is a charset every Java
	 * platform must support.
	 */
	static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	/*
	 * 获取用户实名信息
	 */
	@Override
	public NewUserModel getUserInfo(Context context) throws TTException{
		
		// Stays null when the request fails, because the failure branch either throws or, if
		// reading code or msg fails, falls through and returns this null.
		NewUserModel userModel = null;
		
		// A GET with an empty body: no argument of this method goes into the request.
		JSONObject result = FundHttpUtil.execRequest(context,
				"application/x-www-form-urlencoded;charset=UTF-8", "https://trade.example/apiLcs/getuserinfo", "GET", "");
	
		if(JSONUtil.isSuccess(result)){
			// A blank model is created first, so if "data" is missing the JSONException is only
			// logged and the caller receives this empty NewUserModel instead of null; a successful
			// parse replaces it.
			userModel = new NewUserModel();
			if(result!=null){
				try {
					JSONObject data = result.getJSONObject("data");
					// The data object is serialised back to text and handed to JSONUtil, which
					// maps its fields onto NewUserModel.
					userModel = (NewUserModel) JSONUtil.parserJson2Object(data.toString(), NewUserModel.class);
				} catch (JSONException e) {
					ThrowableExtension.printStackTrace(e);
					Log.e(TAG,e.getMessage(), e);
				}
			}
		}else{
			// Failure path repeated by most methods below: a response with "code" and "msg"
			// becomes a TTException carrying both, and a null response becomes NET_UNKNOWN_ERROR.
			// If either key is missing, getString throws JSONException, which the catch just below
			// absorbs, so the method returns without throwing.
			try {
				if(result!=null){
					String msg = result.getString("msg");
					throw new TTException(result.getString("code"), msg);
				}else{
					throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());	
				}
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		
		return userModel;
	}
	
	
	/**
	 * Fetches the user's bank-card view model. Unlike getUserInfo, a success response without a
	 * "data" object is turned into a NET_UNKNOWN_ERROR TTException instead of being returned as an
	 * empty model.
	 */
	@Override
	public VMMyBankModel getMyBankCard(Context context,String cashPay) throws TTException {
		VMMyBankModel vmBankModel=null;
		JSONObject json = null;
		StringBuilder params = new StringBuilder();
		// Bodies in this class begin with '&', e.g. cashPay "1" gives "&cashpay=1"; getUserInfo is
		// the one call that sends an empty body.
		params.append("&cashpay=");
		params.append(cashPay);
		
		json = FundHttpUtil.execRequest(context, "application/x-www-form-urlencoded;charset=UTF-8",
				"https://trade.example/apiLcs/myBankCard", "POST",params.toString());
		
		if(JSONUtil.isSuccess(json)){
			try {
				JSONObject dataJo=json.getJSONObject("data");
				vmBankModel=(VMMyBankModel) JSONUtil.parserJson2Object(dataJo.toString(), VMMyBankModel.class);
				
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
				throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
			}
		}else{
			// Same error mapping as getUserInfo; a missing code or msg key ends in the catch
			// below, and the method then returns null.
			try {
				if(json!=null){
					String msg = json.getString("msg");
					throw new TTException(json.getString("code"), msg);
				}else{
					throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());	
				}
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return vmBankModel;
	}

	/**
	 * Checks a trade password by sending only the encoded password; on success the server's "msg"
	 * text is returned. verifyTradePassword uses the same endpoint but also sends a type and an ID
	 * card number.
	 */
	@Override
	public String verifyTradePwd(Context context,String pwd) throws TTException {
		String msg=null;
		JSONObject json = null;
		StringBuilder params = new StringBuilder();
		params.append("&tradepassword=");
		params.append(encodeParam(pwd));
		
		json = FundHttpUtil.execRequest(context, "application/x-www-form-urlencoded;charset=UTF-8",
				"https://trade.example/apiLcs/verifyTradePassword", "POST",params.toString());
		
		if(JSONUtil.isSuccess(json)){
			try {
				msg = json.getString("msg");
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
				Log.e(TAG,e.getMessage(), e);
			}
		}else{
			try {
				if(json!=null){
					// msg is assigned before code is read, so if "code" is missing the catch below
					// lets the method return this failure message instead of throwing.
					msg = json.getString("msg");
					throw new TTException(json.getString("code"), msg);
				}else{
					throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());	
				}
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return msg;
	}
	
	/**
	 * Variant of verifyTradePwd for the same endpoint that appends "&type=" and "&id_card=" after
	 * the password. Only the password is URL-encoded: pwd "p&1", type "2" and id "X" give
	 * "&tradepassword=p%261&type=2&id_card=X".
	 */
	@Override
	public String verifyTradePassword(Context context, String pwd, String typeTag, String idCardNum) throws TTException {
		String msg=null;
		JSONObject json = null;
		StringBuilder params = new StringBuilder();
		params.append("&tradepassword=");
		params.append(encodeParam(pwd));
		params.append("&type=");
		params.append(typeTag);
		params.append("&id_card=");
		params.append(idCardNum);
		
		json = FundHttpUtil.execRequest(context, "application/x-www-form-urlencoded;charset=UTF-8",
				"https://trade.example/apiLcs/verifyTradePassword", "POST",params.toString());
		
		if(JSONUtil.isSuccess(json)){
			try {
				msg = json.getString("msg");
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
				Log.e(TAG,e.getMessage(), e);
			}
		}else{
			try {
				if(json!=null){
					msg = json.getString("msg");
					throw new TTException(json.getString("code"), msg);
				}else{
					throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());	
				}
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return msg;
	}

	/*
	 * 修改交易密码
	 */
	@Override
	public String modifyTradePwd(Context context,String oldpwd,String newpwd) throws TTException {
		// Sends the old password as tradepassword and the new one as tradepassword2, both encoded,
		// to the modifyPasswordStep4 endpoint; on success the server's msg text is returned.
		String msg=null;
		JSONObject json = null;
		StringBuilder params = new StringBuilder();
		params.append("&tradepassword=");
		params.append(encodeParam(oldpwd));
		params.append("&tradepassword2=");
		params.append(encodeParam(newpwd));
		
		json = FundHttpUtil.execRequest(context, "application/x-www-form-urlencoded;charset=UTF-8",
				"https://trade.example/apiLcs/modifyPasswordStep4", "POST",params.toString());
		
		if(JSONUtil.isSuccess(json)){
			try {
				msg = json.getString("msg");
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
				Log.e(TAG,e.getMessage(), e);
			}
		}else{
			try {
				if(json!=null){
					msg = json.getString("msg");
					throw new TTException(json.getString("code"), msg);
				}else{
					throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());	
				}
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return msg;
	}
	
	

	/**
	 * Checks a real name against an ID number. Both values go into the body unencoded as name and
	 * id_code, and on success the server's msg is returned.
	 */
	@Override
	public String verifyNameIdCard(Context context,String realname,String idnum) throws TTException {
		String msg=null;
		JSONObject json = null;
		StringBuilder params = new StringBuilder();
		params.append("&name=");
		params.append(realname);
		params.append("&id_code=");
		params.append(idnum);
		
		json = FundHttpUtil.execRequest(context, "application/x-www-form-urlencoded;charset=UTF-8",
				"https://trade.example/apiLcs/verifyNameIdcard", "POST",params.toString());
		
		if(JSONUtil.isSuccess(json)){
			try {
				msg = json.getString("msg");
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
				Log.e(TAG,e.getMessage(), e);
			}
		}else{
			try {
				if(json!=null){
					msg = json.getString("msg");
					throw new TTException(json.getString("code"), msg);
				}else{
					throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());	
				}
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return msg;
	}

	/**
	 * Sends the old password, the new one and its confirmation, each encoded, under oldpassword,
	 * newpassword and verifypassword, which are not the tradepassword pair used by modifyTradePwd.
	 * Nothing here compares the new password with its confirmation; that comparison is left to the
	 * server or the caller.
	 */
	@Override
	/*
	 * 通过原交易密码修改交易密码
	 * */
	public String veriModifyTradePwd(Context context, String oldpwd,
			String newpwd, String verifypwd) throws TTException {
		String msg=null;
		JSONObject json = null;
		StringBuilder params = new StringBuilder();
		params.append("&oldpassword=");
		params.append(encodeParam(oldpwd));
		params.append("&newpassword=");
		params.append(encodeParam(newpwd));
		params.append("&verifypassword=");
		params.append(encodeParam(verifypwd));
		
		json = FundHttpUtil.execRequest(context, "application/x-www-form-urlencoded;charset=UTF-8",
				"https://trade.example/apiLcs/modifyTradePassword", "POST",params.toString());
		
		if(JSONUtil.isSuccess(json)){
			try {
				msg = json.getString("msg");
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
				Log.e(TAG,e.getMessage(), e);
			}
		}else{
			try {
				if(json!=null){
					msg = json.getString("msg");
					throw new TTException(json.getString("code"), msg);
				}else{
					throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());	
				}
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return msg;
	}

	
	/*
	* 发送手机验证码
	* 参数说明:type:验证码类型
	* 		 phone:手机号码 
	* 		encrypt:不使用，请求中固定传0(不加密)
	*/
	@Override
	public String getPhoneCode(Context context,int type,String phone,int encrypt) throws TTException {
		// For type 1 and a phone value P the body is "&type=1&phone=P&encrypt=0"; the int type is
		// appended in decimal.
		String msg=null;
		JSONObject json = null;
		StringBuilder params = new StringBuilder();
		params.append("&type=");
		params.append(type);
		params.append("&phone=");
		params.append(phone);
		params.append("&encrypt=0");
		
		json = FundHttpUtil.execRequest(context, "application/x-www-form-urlencoded;charset=UTF-8",
				"https://trade.example/apiLcs/getPhoneCode", "POST",params.toString());
		
		if(JSONUtil.isSuccess(json)){
			try {
				msg = json.getString("msg");
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
				Log.e(TAG,e.getMessage(), e);
			}
		}else{
			try {
				if(json!=null){
					msg = json.getString("msg");
					throw new TTException(json.getString("code"), msg);
				}else{
					throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());	
				}
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return msg;
	}
	
	/*
	 * 验证手机验证码
	 */
	@Override
	public String verifyPhoneCode(Context context,String phone,String code,int type) throws TTException {
		// type is sent first even though the signature lists phone, code, type, e.g.
		// "&type=2&phone=P&code=1234". rebindVerifyPhoneCode uses the same endpoint and also
		// appends encrypt and up.
		String msg=null;
		JSONObject json = null;
		StringBuilder params = new StringBuilder();
		params.append("&type=");
		params.append(type);
		params.append("&phone=");
		params.append(phone);
		params.append("&code=");
		params.append(code);
		
		json = FundHttpUtil.execRequest(context, "application/x-www-form-urlencoded;charset=UTF-8",
				"https://trade.example/apiLcs/verifyPhoneCode", "POST",params.toString());
		
		if(JSONUtil.isSuccess(json)){
			try {
				msg = json.getString("msg");
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
				Log.e(TAG,e.getMessage(), e);
			}
		}else{
			try {
				if(json!=null){
					msg = json.getString("msg");
					throw new TTException(json.getString("code"), msg);
				}else{
					throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());	
				}
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return msg;
	}

	
	/**
	 * 验证手机验证码，额外传递encrypt和up参数
	 */
	@Override
	public String rebindVerifyPhoneCode(Context context,String phone,int type,String code,int encrypt,int up) throws TTException {
		// Unlike getPhoneCode, this method sends the encrypt argument as given, followed by up;
		// type 3, encrypt 0 and up 1 give "&type=3&phone=P&code=C&encrypt=0&up=1".
		String msg=null;
		JSONObject json = null;
		StringBuilder params = new StringBuilder();
		params.append("&type=");
		params.append(type);
		params.append("&phone=");
		params.append(phone);
		params.append("&code=");
		params.append(code);
		params.append("&encrypt=");
		params.append(encrypt);
		params.append("&up=");
		params.append(up);
		
		json = FundHttpUtil.execRequest(context, "application/x-www-form-urlencoded;charset=UTF-8",
				"https://trade.example/apiLcs/verifyPhoneCode", "POST",params.toString());
		
		if(JSONUtil.isSuccess(json)){
			try {
				msg = json.getString("msg");
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
				Log.e(TAG,e.getMessage(), e);
			}
		}else{
			try {
				if(json!=null){
					msg = json.getString("msg");
					throw new TTException(json.getString("code"), msg);
				}else{
					throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());	
				}
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return msg;
	}

	
	/**
	 * Sends the encoded trade password as trade_pwd and bindType as bind_type. Reading with
	 * optString instead of getString means missing keys give empty strings and no JSONException
	 * arises. Success returns msg, or "" if msg is missing, and failure always throws, at worst
	 * with an empty code and msg.
	 */
	@Override
	public String changeIdCard(Context context,String password,String bindType) throws TTException {
		JSONObject json = null;
		StringBuilder params = new StringBuilder();
		params.append("&trade_pwd=");
		params.append(encodeParam(password));
		params.append("&bind_type=");
		params.append(bindType);
		
		json = FundHttpUtil.execRequest(context, "application/x-www-form-urlencoded;charset=UTF-8",
				"https://trade.example/apiLcs/changeIdCard", "POST",params.toString());
		
		if(JSONUtil.isSuccess(json)){
			return json.optString("msg");
		}else{
			if(json!=null){
				throw new TTException(json.optString("code"), json.optString("msg"));
			}else{
				throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());	
			}
		}
	}

	@Override
	/*
	 * 更新绑定手机号
	 * */
	public String modifyPhoneNumber(Context context, String phone, String code) throws TTException {
		// Sends the new phone number with its verification code, both as given, to
		// modifyPhoneResult; on success the server's msg is returned.
		String msg=null;
		JSONObject json = null;
		StringBuilder params = new StringBuilder();
		params.append("&phone=");
		params.append(phone);
		params.append("&code=");
		params.append(code);
		
		json = FundHttpUtil.execRequest(context, "application/x-www-form-urlencoded;charset=UTF-8",
				"https://trade.example/apiLcs/modifyPhoneResult", "POST",params.toString());
		
		if(JSONUtil.isSuccess(json)){
			try {
				msg = json.getString("msg");
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
				Log.e(TAG,e.getMessage(), e);
			}
		}else{
			try {
				if(json!=null){
					msg = json.getString("msg");
					throw new TTException(json.getString("code"), msg);
				}else{
					throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());	
				}
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return msg;
	}

	/* 风险评测
	 * 
	 *  获取风险测评题及选项
	 * */
	@Override
	public List<RiskAssessModel> getQuestionaire(Context context,String type) throws TTException {
		// Holds the parsed question list; it stays null when reading code or msg in the failure
		// branch throws JSONException.
		List<RiskAssessModel> list=null;
		JSONObject json = null;
		StringBuilder params = new StringBuilder();
		params.append("&getqa=");
		params.append(type);
		
		// The risk endpoint serves both questionnaire steps: a GET with getqa fetches questions
		// here, and a POST with submitqa=1 in submitQuestionaire sends answers.
		json = FundHttpUtil.execRequest(context, "application/x-www-form-urlencoded;charset=UTF-8",
				"https://trade.example/apiLcs/risk", "GET",params.toString());
		
		if(JSONUtil.isSuccess(json)){
			JSONArray arrayJo=json.optJSONArray("data");
			// The anonymous TypeToken subclass keeps the generic element type, which a plain
			// List.class would lose, so the parser can build RiskAssessModel elements instead of
			// untyped maps.
			Type listType = new TypeToken<List<RiskAssessModel>>(){}.getType();
			list=(List<RiskAssessModel>) JSONUtil.parserJson2Object(arrayJo.toString(), listType);
			
		}else{
			try {
				if(json!=null){
					String msg = json.getString("msg");
					throw new TTException(json.getString("code"), msg);
				}else{
					throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());	
				}
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return list;
	}
	
	
	/* 风险评测
	 * 
	 *  提交风险测评答案
	 * */
	@Override
	public RiskAssessResultModel submitQuestionaire(Context context,String answers_content,String answers_id) throws TTException {
		RiskAssessResultModel model=null;
		JSONObject json = null;
		StringBuilder params = new StringBuilder();
		// submitqa is fixed at 1, and the two answer strings follow unencoded as qn and trade_qn,
		// e.g. "&submitqa=1&qn=A&trade_qn=B".
		params.append("&submitqa=");
		params.append(1);
		params.append("&qn=");
		params.append(answers_content);
		params.append("&trade_qn=");
		params.append(answers_id);
		json = FundHttpUtil.execRequest(context, "application/x-www-form-urlencoded;charset=UTF-8",
				"https://trade.example/apiLcs/risk", "POST",params.toString());
		
		if(JSONUtil.isSuccess(json)){
			try {
				// The parsed model replaces this blank one. The blank one is what the caller gets
				// if "data" is missing, because that JSONException is only logged.
				model=new RiskAssessResultModel();
				JSONObject dataJo=json.getJSONObject("data");
				model= (RiskAssessResultModel) JSONUtil.parserJson2Object(dataJo.toString(), RiskAssessResultModel.class);
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
				Log.e(TAG,e.getMessage(), e);
			}
		}else{
			try {
				if(json!=null){
					String msg = json.getString("msg");
					throw new TTException(json.getString("code"), msg);
				}else{
					throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());	
				}
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return model;
	}


	/**
	 * Submits an ID card number and real name as id_card and real_name to the verifyIdcard
	 * endpoint.
	 */
	@Override
	public UserOpenAccountModel toVerifyIdcard(Context context, String idnum,
			String realname) throws TTException {
		JSONObject json = null;
		StringBuilder params = new StringBuilder();
		params.append("&id_card=");
		params.append(idnum);
		params.append("&real_name=");
		params.append(realname);
		
		json = FundHttpUtil.execRequest(context, "application/x-www-form-urlencoded;charset=UTF-8",
				"https://trade.example/apiLcs/verifyIdcard", "POST",params.toString());
		
		// A null or empty response is reported as the unknown-error exception before any other
		// check.
		if (json == null || TextUtils.isEmpty(json.toString())) {
			throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
		}
		// Apart from the null check above, this method does not consult JSONUtil.isSuccess. The
		// whole response object, not just data, is mapped onto UserOpenAccountModel and returned,
		// including any code and msg fields.
		return (UserOpenAccountModel) JSONUtil.parserJson2Object(json.toString(), UserOpenAccountModel.class);
	}

	/**
	 * Lists banks for the cashpay value, which is sent under the key type. A success response is
	 * read as data.bank_list for the cards and data.province for the area list.
	 */
	@Override
	public List<MyBankCardModel> toGetBankList(Context context, String cashpay) throws TTException {
		JSONObject json = null;
		StringBuilder params = new StringBuilder();
		params.append("&type=");
		params.append(cashpay);
		
		json = FundHttpUtil.execRequest(context, "application/x-www-form-urlencoded;charset=UTF-8",
				"https://trade.example/apiLcs/getBankList", "GET",params.toString());
		
		if(JSONUtil.isSuccess(json)){
			JSONArray banklistJo = json.optJSONObject("data").optJSONArray("bank_list");
			// The TypeToken keeps MyBankCardModel as the element type of the parsed list.
			List<MyBankCardModel> list = (List<MyBankCardModel>) JSONUtil.parserJson2Object(banklistJo.toString(), new TypeToken<List<MyBankCardModel>>() {
			}.getType());
			//缓存银行地区
			JSONArray areaJo = json.optJSONObject("data").optJSONArray("province");
			String areaListStr=areaJo.toString();
			// TextUtils.isEmpty only skips a null or zero-length string. An empty province array
			// serialises to "[]", so it is still cached under "bankAreaListStr" through
			// AbaseApp.setObject.
			if (!TextUtils.isEmpty(areaListStr)) {
				AbaseApp.setObject("bankAreaListStr", areaListStr);
			}
			return list;
		}else{
			// Unlike the earlier methods, here a missing code or msg is logged and turned into
			// NET_UNKNOWN_ERROR, so this failure branch always throws and never returns.
			try {
				if(json!=null){
					String msg = json.getString("msg");
					throw new TTException(json.getString("code"), msg);
				}else{
					throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());	
				}
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
				Log.e(TAG,e.getMessage(), e);
				throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());	
			}
		}
	}

	/**
	 * Sends the card's account number, bank id, capital mode, phone, province and city, in that
	 * order, under bankacco, bankserial, capitalmode, bank_mobile, province and city.
	 */
	@Override
	public HashMap<String, String> toGetBankPhoneCode(Context context,
			String openbank_account, String openbank_id, String capitalmode, String openbank_phone, String provencial, String city) throws TTException {
		HashMap<String, String> map = null;
		JSONObject json = null;
		StringBuilder params = new StringBuilder();
		params.append("&bankacco=");
		params.append(openbank_account);
		params.append("&bankserial=");
		params.append(openbank_id);
		params.append("&capitalmode=");
		params.append(capitalmode);
		params.append("&bank_mobile=");
		params.append(openbank_phone);
		params.append("&province=");
		params.append(provencial);
		params.append("&city=");
		params.append(city);
		
		json = FundHttpUtil.execRequest(context, "application/x-www-form-urlencoded;charset=UTF-8",
				"https://trade.example/apiLcs/getBankPhoneCode", "POST",params.toString());
		
		if(JSONUtil.isSuccess(json)){
			// The map carries two server serials, accoreqserial and otherserial. toBankVerifyCode
			// sends its serial1 and serial2 under these same names, alongside authcode.
			map = new HashMap<String, String>();
			try {
				JSONObject data = json.getJSONObject("data");
				map.put("accoreqserial", data.getString("accoreqserial"));
				map.put("otherserial", data.getString("otherserial"));
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
				Log.e(TAG,e.getMessage(), e);
				// A success response missing either serial is treated as a failed request, so the
				// caller never receives a map with only one key.
				throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());	
			}
			
		}else{
			try {
				if(json!=null){
					String msg = json.getString("msg");
					throw new TTException(json.getString("code"), msg);
				}else{
					throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());	
				}
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
				Log.e(TAG,e.getMessage(), e);
				throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());	
			}
		}
		return map;
	}

	/**
	 * Sends authcode as mobileauthcode together with the two serials. On success it returns the
	 * response's "code" field, not msg.
	 */
	@Override
	public String toBankVerifyCode(Context context, String authcode,
			String serial1, String serial2) throws TTException {
		String code = null;
		JSONObject json = null;
		StringBuilder params = new StringBuilder();
		params.append("&mobileauthcode=");
		params.append(authcode);
		params.append("&accoreqserial=");
		params.append(serial1);
		params.append("&otherserial=");
		params.append(serial2);
		
		json = FundHttpUtil.execRequest(context, "application/x-www-form-urlencoded;charset=UTF-8",
				"https://trade.example/apiLcs/bankVerifyCode", "POST",params.toString());
		
		if(JSONUtil.isSuccess(json)){
			try {
				code = json.getString("code");
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
				Log.e(TAG,e.getMessage(), e);
				throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());	
			}
		}else{
			// Failure handling differs from the methods above. The TTException always carries
			// NET_UNKNOWN_ERROR's code with the server's msg, so the server's own code is dropped,
			// and a null response gives a null message instead of the standard description.
			try {
				if (json != null && !TextUtils.isEmpty(json.toString())) {
					String msg = json.getString("msg");
					throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), msg);
				}else {
					throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), (String) null);	
				}
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
				Log.e(TAG,e.getMessage(), e);
				throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());	
			}
		}
		return code;
	}

	/**
	 * Sends the encoded trade password as trade_pwd to the meropenacco endpoint. Like
	 * toBankVerifyCode, it returns the response's code on success and maps failures to
	 * NET_UNKNOWN_ERROR with the server's msg.
	 */
	@Override
	public String toMeropenacco(Context context, String tradepwd) throws TTException {
		String code = null;
		JSONObject json = null;
		StringBuilder params = new StringBuilder();
		params.append("&trade_pwd=");
		params.append(encodeParam(tradepwd));
		
		json = FundHttpUtil.execRequest(context, "application/x-www-form-urlencoded;charset=UTF-8",
				"https://trade.example/apiLcs/meropenacco", "POST",params.toString());
		
		if(JSONUtil.isSuccess(json)){
			try {
				code = json.getString("code");
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
				Log.e(TAG,e.getMessage(), e);
				throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());	
			}
		}else{
			try {
				if (json != null && !TextUtils.isEmpty(json.toString())) {
					String msg = json.getString("msg");
					throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), msg);
				}else {
					throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), (String) null);	
				}
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
				Log.e(TAG,e.getMessage(), e);
				throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());	
			}
		}
		return code;
	}

	/**
	 * Fetches cities: the argument named type is posted as the province field, and the "data"
	 * array is parsed into CModel items. Failure handling matches toGetBankList, so every failure
	 * throws.
	 */
	@Override
	public List<CModel> toGetCityList(Context context, String type) throws TTException {
		JSONObject json = null;
		StringBuilder params = new StringBuilder();
		params.append("&province=");
		params.append(type);
		
		json = FundHttpUtil.execRequest(context, "application/x-www-form-urlencoded;charset=UTF-8",
				"https://trade.example/apiLcs/getCityList", "POST",params.toString());
		
		if(JSONUtil.isSuccess(json)){
			JSONArray array = json.optJSONArray("data");
			List<CModel> list = (List<CModel>) JSONUtil.parserJson2Object(array.toString(), new TypeToken<List<CModel>>() {
			}.getType());
			return list;
			
		}else{
			try {
				if(json!=null){
					String msg = json.getString("msg");
					throw new TTException(json.getString("code"), msg);
				}else{
					throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());	
				}
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
				Log.e(TAG,e.getMessage(), e);
				throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());	
			}
		}
	}
}
