/*
 * Reads and writes the signed-in user's locally stored data. Plain strings go through
 * SharedPreferencesUtil under StaticVariable keys. The user profile is saved as one Gson JSON
 * string and read back as a JSONObject, which each profile getter parses again. API tokens come
 * from the Weibo or WeChat token keepers, chosen by the saved login type.
 */
package com.sina.financefund.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sina.financefund.model.UserModel;
import com.sina.licaishi_library.wechat.WeChatTokenKeeper;
import com.sina.licaishi_library.weibo.AccessTokenKeeper;
import com.sina.licaishilibrary.user.UserLoginType;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一些与本地存储信息相关的工具类
 * 
 *
 */
@NBSInstrumented
public class UserInfoPreferencesUtil {

	public static void setWeiboToken(Context context, String weibo_token) {
		SharedPreferencesUtil.setParam(context, StaticVariable.WEIBO_TOKEN,
				weibo_token);
	}

	public static String getWeiboToken(Context context) {
		// Reads from AccessTokenKeeper's own store, not the WEIBO_TOKEN key that setWeiboToken
		// writes, and returns null when the keeper yields no token object.
		Oauth2AccessToken mAccessToken = AccessTokenKeeper
				.readAccessToken(context);
		if (mAccessToken != null)
			return mAccessToken.getToken();
		return null;
	}

	public static void setfcVersion(Context context, String fc_v) {
		SharedPreferencesUtil.setParam(context, StaticVariable.FC_V, fc_v);
	}

	public static String getfcVersion(Context context) {
		// The empty-string default means an unset version comes back as "" rather than null.
		return (String) SharedPreferencesUtil.getParam(context, StaticVariable.FC_V, "");
	}

	public static void setRiskAssessResultAbility(Context context,
			String risk_assess_result_ability) {
		SharedPreferencesUtil.setParam(context,
				StaticVariable.RISK_ASSESS_RESULT_ABILITY,
				risk_assess_result_ability);
	}

	public static String getRiskAssessResultAbility(Context context) {
		return (String) SharedPreferencesUtil.getParam(context,
				StaticVariable.RISK_ASSESS_RESULT_ABILITY, "");
	}

	public static void setRiskAssessResultNotice(Context context,
			String risk_assess_result_notice) {
		SharedPreferencesUtil.setParam(context,
				StaticVariable.RISK_ASSESS_RESULT_NOTICE,
				risk_assess_result_notice);
	}

	public static String getRiskAssessResultNotice(Context context) {
		return (String) SharedPreferencesUtil.getParam(context,
				StaticVariable.RISK_ASSESS_RESULT_NOTICE, "");
	}

	/**
	 * 保存用户信息
	 * @param context
	 * @param userInfoModel
	 */
	public static void setUserInfo(Context context, UserModel userInfoModel) {
		// The whole UserModel is serialised to one JSON string, so its serialised field names must
		// match the StaticVariable keys the profile getters below look up.
		SharedPreferencesUtil.setParam(context, StaticVariable.USER_INFO,new Gson().toJson(userInfoModel));
	}

	public static JSONObject getUserInfo(Context context){
			String resultStr = (String) SharedPreferencesUtil.getParam(context,
					StaticVariable.USER_INFO, "");
			JSONObject result = null;
			// A stored string that fails to parse is logged and leaves result null, which every
			// profile getter checks before reading.
			try {
				result = NBSJSONObjectInstrumentation.init(resultStr);
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
			return result;
	}


	public static String getUserName(Context context) {
		String userName = null;
		try {
			// getUserInfo runs twice here, so the stored JSON is read and parsed twice; getString
			// throws when the key is absent, and that is caught, leaving null.
			if ( getUserInfo(context) != null )
				userName = getUserInfo(context).getString(
						StaticVariable.USER_NAME);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return userName;
	}


	public static String getUserHandset(Context context) {
		String userHandset = null;
		try {
			// Same pattern as getUserName: null when there is no parsable profile or no
			// USER_HANDSET key.
			if ( getUserInfo(context) != null )
				userHandset = getUserInfo(context).getString(
						StaticVariable.USER_HANDSET);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return userHandset;
	}


	public static String getUserRiskAbility(Context context) {
		String userRiskAbility = null;
		try {
			if ( getUserInfo(context) != null )
				userRiskAbility = getUserInfo(context).getString(
						StaticVariable.USER_RISKABILITY);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return userRiskAbility;
	}

	public static String getUserRiskAbilityStr(Context context) {
		String userRiskAbilityStr = null;
		try {
			if ( getUserInfo(context) != null )
				userRiskAbilityStr = getUserInfo(context).getString(
						StaticVariable.USER_RISKABILITY_STR);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return userRiskAbilityStr;
	}
	
	/**
	 * 根据登录方式获得api接口所需的OauthToken
	 *
	 */
	public static String getApiAccessToken(Context context) {
		String token = null;
		// The login type picks the token source: WEIBO reads the Weibo OAuth token, and WECHAT
		// reads the WeChat token.
		UserLoginType loginType = getUserLoginType(context);
		if(loginType != null ){
			if (loginType.isEqual(UserLoginType.WEIBO)) {
				Oauth2AccessToken mAccessToken = AccessTokenKeeper
						.readAccessToken(context);
				if (mAccessToken != null)
					token = mAccessToken.getToken();
			} else if (loginType.isEqual(UserLoginType.WECHAT)) {
				token = WeChatTokenKeeper.readWeChatToken(context);
			}
		}
		return token;
	}

	public static String getApiAccessTokenFrom(Context context) {
		// Returns the raw string under KEY_LOGIN_TYPE rather than a token, and "" when it is
		// unset.
		SharedPreferences settings = context.getSharedPreferences(StaticVariable.PREFERENCES_NAME, Context.MODE_APPEND);
		String LoginType = settings.getString(StaticVariable.KEY_LOGIN_TYPE, "");
		return LoginType;
	}

	public static UserLoginType getUserLoginType(Context context){
		String token = "";
		try {
			// Any failure reading preferences is swallowed, leaving token as "" so the WEIBO
			// fallback below applies.
			SharedPreferences settings = context.getSharedPreferences(StaticVariable.PREFERENCES_NAME, Context.MODE_APPEND);
			token = settings.getString(StaticVariable.KEY_LOGIN_TYPE, "");
		} catch (Throwable throwable) {
		}
		// An unset or unrecognised stored value falls through to WEIBO, so this method never
		// returns null.
		if (UserLoginType.WEIBO.value.equals(token)) {
			return UserLoginType.WEIBO;
		} else if (UserLoginType.WECHAT.value.equals(token)) {
			return UserLoginType.WECHAT;
		} else {
			return UserLoginType.WEIBO;
		}
	}

}
