/*
 * Fetches a user's fund trade data from the trade service over HTTP and turns the JSON replies
 * into model lists or an error. Each method builds a form-style parameter string and hands it to
 * FundHttpUtil.execRequest with a fixed endpoint and HTTP method. It then maps the reply's data
 * section to FundModel or HugeSumModel objects, or throws TTException. The class holds no fields,
 * so its methods may be called in any order.
 */
package com.sina.financefund.net.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.httpUtil.FundHttpUtil;
import com.sina.financefund.model.FundModel;
import com.sina.financefund.model.HugeSumModel;
import com.sina.financefund.net.ITradeRecordMoudle;
import com.sina.financefund.net.error.NetworkErrorCode;
import com.sina.financefund.util.JSONUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class TradeRecordMoudle implements ITradeRecordMoudle {
	/**
	 * Requests one page of dividend records, sending bagenum as pageno and Pernum as pernum;
	 * Pernum 20 and bagenum 2 give "&pageno=2&pernum=20". The reply is read as data object, then
	 * its data array, then each element's own data array. The funds from every inner array are
	 * appended in order to one flat list.
	 */
	@Override
	public List<FundModel> getBonuslist(Context mBaseActivity,int Pernum,int bagenum) throws TTException {
		List<FundModel>ListObj =new ArrayList<FundModel>();
		//添加网络请求
		JSONObject jsObj = FundHttpUtil.execRequest(mBaseActivity, "application/x-www-form-urlencoded;charset=UTF-8", "https://trade.fundservice.example/apiLcs/bonuslist","GET","&pageno=" + bagenum + "&pernum=" + Pernum);
		if( JSONUtil.isSuccess(jsObj)){			
			JSONObject jsOb = jsObj.optJSONObject("data");
			if(jsOb==null){
				throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(),NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
			}
			JSONArray jaro =jsOb.optJSONArray("data");
			for(int i =0;i<jaro.length();i++){
				JSONArray jaroA = jaro.optJSONObject(i).optJSONArray("data");
				List<FundModel> fundList = JSONUtil.jsonArray2FundList(jaroA);
				// A group for which jsonArray2FundList returns null is skipped, so it adds nothing
				// to the result.
				if(fundList==null){
					continue;
				}else{	
					ListObj.addAll(fundList);
				}
			}
		}else{
			throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(),NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
		} 
		return ListObj;
	}

	/**
	 * Uses the same paging and reply shape as getBonuslist, against the history endpoint. Each
	 * inner array is re-serialised and parsed by Gson through a TypeToken, which keeps the
	 * List<FundModel> element type.
	 */
	@Override
	public List<FundModel> getTradeRecord(Context mBaseActivity,int Pernum,int bagenum) throws TTException {
		List<FundModel>ListObj =new ArrayList<FundModel>();
		//添加网络请求
		JSONObject jsObj = FundHttpUtil.execRequest(mBaseActivity, "application/x-www-form-urlencoded;charset=UTF-8", "https://trade.fundservice.example/apiLcs/historytrade","GET","&pageno=" + bagenum + "&pernum=" + Pernum);
		if( JSONUtil.isSuccess(jsObj)){
			JSONObject jsOb = jsObj.optJSONObject("data");
			if(jsOb==null){
				throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(),NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
			}
			JSONArray jaro =jsOb.optJSONArray("data");
			for(int i =0;i<jaro.length();i++){
				JSONArray jaroA = jaro.optJSONObject(i).optJSONArray("data");
				ListObj.addAll((List<FundModel>) JSONUtil.parserJson2Object(jaroA.toString(), new TypeToken<List<FundModel>>(){}.getType()));
			}
		}else{
			throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(),NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
		}

		return ListObj;
	}

	/**
	 * Here data must be a JSON array directly, not an object holding one, and it is parsed whole
	 * into HugeSumModel items.
	 */
	@Override
	public List<HugeSumModel> getHugesum(Context context, String applyserial,
								  String minitredeem) throws TTException {
		//添加网络请求
		JSONObject jsObj = FundHttpUtil.execRequest(context, "application/x-www-form-urlencoded;charset=UTF-8", "https://trade.fundservice.example/apiLcs/tradedetail","GET","&applyserial=" + applyserial + "&minitredeem=" + minitredeem);
		if( JSONUtil.isSuccess(jsObj)){
			JSONArray jsOb = jsObj.optJSONArray("data");
			if(jsOb==null){
				throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(),NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
			}
			return (List<HugeSumModel>) JSONUtil.parserJson2Object(jsOb.toString(), new TypeToken<List<HugeSumModel>>(){}.getType());
		}else{
			throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(),NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
		}
	}

	/**
	 * Posts a withdrawal with each value URL-encoded first. Success depends only on the reply's
	 * code reading "0", and optString also turns a numeric 0 into "0". Any other code, e.g.
	 * {"code":"1001","msg":"busy"}, becomes TTException(1001, "busy"). A missing code gives code
	 * 0. On success the method returns an empty string.
	 */
	@Override
	public String cancleRecord(Context context, String applyserial,
								 String tradeacco,String tradepassword,String businflag)  throws TTException {
		JSONObject jsObj = FundHttpUtil.execRequest(context, "application/x-www-form-urlencoded;charset=UTF-8", "https://trade.fundservice.example/apiLcs/withdrawresult","POST","&applyserial=" + encodeParam(applyserial) + "&tradeacco=" + encodeParam(tradeacco) + "&tradepassword=" + encodeParam(tradepassword) + "&businflag=" + encodeParam(businflag));
		if(jsObj.toString()==null){
			throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(),NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
		}else if(!jsObj.optString("code","").equals("0")){
			String msg = jsObj.optString("msg","");
			throw new TTException(jsObj.optInt("code", 0), msg);
		}else{
			try {
				if(TextUtils.isEmpty(jsObj.getString("msg"))){
				}
			} catch (JSONException e) {
			}
		}
		return "";
	}

	/**
	 * URL-encodes one form value as UTF-8, so "a b&c" becomes "a+b%26c" and cannot split the &
	 * separators. A null value comes back as null, which concatenation writes as "null". If UTF-8
	 * were unsupported, the raw value is returned.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

}
