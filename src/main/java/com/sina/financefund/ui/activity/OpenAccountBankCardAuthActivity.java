/*
 * Collects a bank card number, phone number, issuing bank and the province and city of the
 * account's branch, then requests a phone verification code and opens the next screen on success.
 * initData starts a bank list request and restores earlier entries that were cached as Base64
 * strings in shared preferences. Both a successful bank list result and a bank picked on the bank
 * list screen post message 2306, which builds the province wheel and, through updateCities,
 * requests that province's cities. Command listeners pass their results to the handler, which
 * updates the wheels, progress bar and navigation. The popup's confirm button, the cache restore
 * and goNextStep all share p_no, c_no, p_name and c_name.
 */
package com.sina.financefund.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.AbaseApp;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.log.Log;
import com.sina.financefund.model.CModel;
import com.sina.financefund.model.MyBankCardModel;
import com.sina.financefund.util.JSONUtil;
import com.sina.financefund.util.SharedPreferencesUtil;
import com.sina.financefund.util.StringUtil;
import com.sina.financefund.util.ToastUtil;
import com.sina.financefund.wheel.adapters.ArrayWheelAdapter;
import com.sina.financefund.wheel.widget.OnWheelChangedListener;
import com.sina.financefund.wheel.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class OpenAccountBankCardAuthActivity extends FundBaseActivity implements OnWheelChangedListener,TraceFieldInterface  {

	private EditText card_num;//银行卡号
	private String uid;
	private String name;
	private EditText input_phone;//手机号码
	private Button btn_next;//下一步
	private RelativeLayout rl_openacot_selectbank;//选取银行
	private RelativeLayout rl_openacot_selectbankarea;//选取开户行地点
	private MyOnclick myOnclick;
	private Context context = this;
	
	private TextView tv_selected_bank;
	private TextView  tv_selected_bank_area;
	
	private MyBankCardModel bank;

	private boolean isCache = false;
	
	/**
	 * Shared preference keys for the Base64 bank JSON, card number and phone number, read in
	 * initData and written by onActivityResult and goNextStep.
	 */
	public static final String cacheBankKey = "knab_cache";
	public static final 	String cacheBankNo = "knab_cache1";
	public static final String cachePhoneNo = "knab_cache2";

	private Button mBtnConfirm;

	private WheelView mViewProvince;
	private WheelView mViewCity;

	protected String[] mProvinceDatas;
	protected Map<String,String[]> mCitisDatasMap = new HashMap<String, String[]>();

 
	/**
	 * Set by updateCities from the province wheel's current index and used to look up the province
	 * code in area.
	 */
	protected String mCurrentProviceName;

	private View pWinView;  
	private PopupWindow popWin;  
	/**
	 * Replaced by each city list result, and the city wheel's indexes line up with it one-to-one,
	 * so the confirm button reads the code and name at the same index the wheel shows.
	 */
	private List<CModel> cities;
	/**
	 * Maps a province display name to its code, built from each JSON object's "value" to its
	 * "key"; if two entries share a name, the later code wins.
	 */
	private HashMap<String, String> area;
	private String p_no;
	private String c_no;
	private String p_name;
	private String c_name; 
	private String bank_no;
	private String phone_no;	
	
	/**
	 * Inserts a space after every four digits as the card number is typed and removes it again on
	 * deletion. Only the one-character insert case and the pure deletion case act, and the whole
	 * text must be between 1 and 20 characters long.
	 */
	private TextWatcher watcher_card = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) { 
			int length = s.toString().replace(" ", "").length(); 
			// Typing: if the digit count without spaces is a multiple of four, a space is appended
			// and the cursor moves past it, e.g. typing the fourth digit turns "1234" into "1234 "
			// with the cursor at 5.
			if(count == 1){
				if(length % 4 ==0 && s.length() <= 20 && s.length() > 0){ 
					card_num.setText(s+" ");
					card_num.setSelection(s.length() + 1); 
				}
			}else if(count == 0){ 
				if(length % 4 ==0 && s.length() <= 20 && s.length() > 0){ 
					card_num.setText(s.subSequence(0, s.length() - 1));
					card_num.setSelection(s.length() - 1); 
				}
			}
		}
		
		public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
		}
		
		// The next button is enabled only when both the card and phone fields are non-empty. The
		// watcher is detached while this runs and attached again afterwards.
		public void afterTextChanged(Editable s) {
			card_num.removeTextChangedListener(watcher_card);
			
			if (!TextUtils.isEmpty(card_num.getText().toString())
					&& !TextUtils.isEmpty(input_phone
							.getText().toString())) {
				btn_next.setBackgroundResource(R.drawable.btn_focused_shape);
				btn_next.setFocusable(true);
				btn_next.setClickable(true);
			} else {
				btn_next.setBackgroundResource(R.drawable.btn_grey_shape);
				btn_next.setFocusable(false);
				btn_next.setClickable(false);
			}
			
			card_num.addTextChangedListener(watcher_card);
		}
	};

	/**
	 * Attached to the phone field; it repeats the card watcher's enable rule so the next button
	 * follows whichever field was edited last.
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			 
		
		}
		
		public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
		}
		
		public void afterTextChanged(Editable s) {
			  if (!TextUtils.isEmpty(card_num.getText().toString())
					&& !TextUtils.isEmpty(input_phone
							.getText().toString())) {
				btn_next.setBackgroundResource(R.drawable.btn_focused_shape);
				btn_next.setFocusable(true);
				btn_next.setClickable(true);
			} else {
				btn_next.setBackgroundResource(R.drawable.btn_grey_shape);
				btn_next.setFocusable(false);
				btn_next.setClickable(false);
			} 
		}
	};
	@Override
	public void initUI(Bundle savedInstanceState) {
		setContentView(R.layout.bank_card_authentication);
		ActionBar actionBar = getSupportActionBar(); 
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.tv_bank_card_valid);
		 
		myOnclick = new MyOnclick();
		rl_openacot_selectbank = (RelativeLayout) findViewById(R.id.rl_openacot_selectbank);
		rl_openacot_selectbankarea = (RelativeLayout) findViewById(R.id.rl_openacot_selectbankarea);
		tv_selected_bank = (TextView) findViewById(R.id.tv_selected_bank);
		tv_selected_bank_area = (TextView) findViewById(R.id.tv_selected_bank_area);
		card_num = (EditText) findViewById(R.id.card_num);
		input_phone = (EditText) findViewById(R.id.input_phone);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setClickable(false);
		btn_next.setFocusable(false);
		btn_next.setBackgroundResource(R.drawable.btn_grey_shape);
		pWinView = mInflater.inflate(R.layout.view_for_popwin_bankadd,null);
		mViewProvince = (WheelView) pWinView.findViewById(R.id.id_province);
		mViewCity = (WheelView) pWinView.findViewById(R.id.id_city);
		mBtnConfirm = (Button) pWinView.findViewById(R.id.btn_confirm);
		
		// The popup fills the screen; the background drawable plus outside touchability let a
		// touch outside its content dismiss it.
		popWin = new PopupWindow(pWinView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);  
        popWin.setTouchable(true);  
        popWin.setFocusable(true);
        popWin.setBackgroundDrawable(new ColorDrawable());
        popWin.setOutsideTouchable(true);
	 
		// Turning the province wheel reaches onChanged, which reloads the city list; turning the
		// city wheel does nothing until confirm reads its index.
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		
		addOnClick(rl_openacot_selectbank);//选银行
		addOnClick(btn_next);//下一步
		addOnClick(R.id.name_clear);//银行卡号框清空
		addOnClick(R.id.id_card_clear);//手机号码框清空
		addOnClick(R.id.rl_openacot_selectbankarea);
		
		card_num.addTextChangedListener(watcher_card);
		input_phone.addTextChangedListener(watcher);
		
		// Each value is looked up in its own try block, so one failure blanks only that value. For
		// example, if no city list has arrived, c_no and c_name become "" and the label shows just
		// the province name.
		mBtnConfirm.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v,this);
				// Before any province list has loaded, confirm only closes the popup and leaves
				// the chosen area unchanged.
				if (mProvinceDatas != null && mProvinceDatas.length > 0) {
					
					try {
						p_no = area.get(mProvinceDatas[mViewProvince
								.getCurrentItem()]);
					} catch (Throwable e) {
						p_no = "";
					}
					try {
						c_no = cities.get(mViewCity.getCurrentItem())
							.getKey();
					} catch (Throwable e) {
						c_no = "";
					}
					try {
						p_name = mProvinceDatas[mViewProvince
							.getCurrentItem()];
					} catch (Throwable e) {
						p_name = "";
					}
					try {
						c_name = cities.get(mViewCity.getCurrentItem())
							.getValue();
					} catch (Throwable e) {
						c_name = "";
					} 
					
					tv_selected_bank_area.setText(p_name
							+ c_name);	
				}
				if(popWin.isShowing()){
					popWin.dismiss();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		
	}

	
	@Override
	public void initData(Bundle savedInstanceState) {
		getBList();
		  
		    uid = getIntent().getStringExtra("id");
		    name = getIntent().getStringExtra("name");
			// Any exception in this block resets the card, phone and bank label and clears bank.
			// When no area is cached, "" decodes to "", its split gives one element, and reading
			// pParts[1] throws, which also clears the card and phone already restored.
			try {
				byte[] b = Base64.decode(((String) SharedPreferencesUtil
						.getParam(this, cacheBankKey,"")).getBytes(),
						Base64.DEFAULT); 
				bank = (MyBankCardModel) JSONUtil.parserJson2Object(new String(b), MyBankCardModel.class);
				if(bank != null){
					isCache = true;
					tv_selected_bank.setText(bank.getBankname());
				}
				 
				bank_no = (String) SharedPreferencesUtil.getParam(context, cacheBankNo, "");
				b = Base64.decode(bank_no.getBytes(),
						Base64.DEFAULT);
				bank_no = new String(b);
				
				phone_no = (String) SharedPreferencesUtil.getParam(context, cachePhoneNo, "");
				b = Base64.decode(phone_no.getBytes(),
						Base64.DEFAULT);
				phone_no = new String(b);
				card_num.setText(bank_no);
				input_phone.setText(phone_no);
				
				// cached as Base64 of "code,name"
				p_no = (String) SharedPreferencesUtil.getParam(context, "pro_no", "");
				b = Base64.decode(p_no.getBytes(),
						Base64.DEFAULT);
				// The first part is the code and the second the name; any text after a further
				// comma is dropped.
				String[] pParts = new String(b).split("\\,");
				p_no = pParts[0];
				p_name = pParts[1];
				
				c_no = (String) SharedPreferencesUtil.getParam(context, "city_no", "");
				b = Base64.decode(c_no.getBytes(),
						Base64.DEFAULT);
				String[] cParts = new String(b).split("\\,");
				c_no = cParts[0];
				c_name = cParts[1];
				
				tv_selected_bank_area.setText(p_name + c_name);
			} catch (Exception e) { 
				isCache = false;
				card_num.setText("");
				input_phone.setText("");
				tv_selected_bank.setText("");
				bank = null;
			}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2) {
			if (resultCode == 1) {
				bank = (MyBankCardModel) data.getExtras().get("bank");
				if(bank != null){
					try {  
						JSONObject cache = new JSONObject();
						   cache.put("bankname",bank.getBankname());
						   cache.put("bankacco_form",bank.getBankacco_form());
						   cache.put("bankfullname",bank.getBankfullname());
						   cache.put("bankacconame",bank.getBankacconame());
						   	cache.put("bankserial",bank.getBankserial());
						   	cache.put("tradeacco",bank.getTradeacco());
						   	cache.put("bank_img", bank.getBank_img());
						   	cache.put("bank_img_s", bank.getBank_img_s());
						  String bankStr = Base64.encodeToString(cache.toString().getBytes(), Base64.DEFAULT);
						  SharedPreferencesUtil.setParam(OpenAccountBankCardAuthActivity.this, cacheBankKey, bankStr);
				} catch (Exception e) {
				}
				}
				tv_selected_bank.setText(bank.getBankname());
				// Rebuilds the province wheel, which in turn reloads the city list for the first
				// visible province.
				handler.sendEmptyMessage(2306);
			}
		}
	}

	@NBSInstrumented
	private class MyOnclick implements View.OnClickListener { 
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v,this);
			switch (v.getId()) {
			case R.id.rl_openacot_selectbank:// 选银行
				Intent intent = new Intent(OpenAccountBankCardAuthActivity.this, OpenAccountBankListActivity.class);
				startActivityForResult(intent, 2);
				break;
			case R.id.btn_next:// 点击下一步
				goNextStep();
				
				break;
			case R.id.name_clear:// 清空银行卡号
				card_num.setText("");
				break;
			case R.id.id_card_clear:// 清空手机号码
				input_phone.setText("");
				break; 
			case R.id.rl_openacot_selectbankarea://选取开户行地点 
				popWin.showAsDropDown(rl_openacot_selectbankarea);
				
				break;
			case R.id.btn_confirm:
				
				break;
			default: 
				break;
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	private void addOnClick(int id) {
		findViewById(id).setOnClickListener(myOnclick);
	}

	private void addOnClick(View view) {
		view.setOnClickListener(myOnclick);
	}
	
	/**
	 * Checks run in order: phone format, a chosen bank, then an area label of at least four
	 * characters, e.g. a two-character province plus a two-character city passes while a
	 * two-character province alone fails. Only then, with both fields non-empty, the code request
	 * is sent.
	 */
	private void goNextStep(){ 
		if (!StringUtil.isValidMobilNum(input_phone.getText()
				.toString())) {
			ToastUtil.makeToast(context, "请输入正确的手机号码！");
			return;
		}
		if (bank == null) {
			ToastUtil.makeToast(context, "请选择开户银行！");
			return;
		}
		if (tv_selected_bank_area.getText().toString()
				.length() < 4) {
			ToastUtil.makeToast(context, "请选择开户银行发卡地点！");
			return;
		}
		if (!TextUtils.isEmpty(card_num.getText()
				.toString())
				&& !TextUtils
						.isEmpty(input_phone
								.getText()
								.toString())) {
			getPhoneCode(input_phone
					.getText()
					.toString());
			 
			// The card, phone and area are cached as soon as the request is sent, without waiting
			// for its result. The card number is stored with its display spaces.
			String bba = Base64.encodeToString(card_num
					.getText().toString().getBytes(), Base64.DEFAULT);
			SharedPreferencesUtil.setParam(
					OpenAccountBankCardAuthActivity.this, cacheBankNo, bba);
			String bbb = Base64.encodeToString(
					input_phone.getText().toString()
							.getBytes(), Base64.DEFAULT);
			SharedPreferencesUtil.setParam(
					OpenAccountBankCardAuthActivity.this, cachePhoneNo, bbb);
			 
			String aaa = Base64.encodeToString((p_no.toString()
					+ "," + p_name).getBytes(), Base64.DEFAULT);
			SharedPreferencesUtil.setParam(
					OpenAccountBankCardAuthActivity.this, "pro_no", aaa);
			String bbb2 = Base64.encodeToString((c_no.toString()
					+ "," + c_name).getBytes(), Base64.DEFAULT);
			SharedPreferencesUtil.setParam(
					OpenAccountBankCardAuthActivity.this, "city_no", bbb2);
			
		}
	}
	
	/**
	 * Static, so the map from the last successful phone-code request is shared by every instance
	 * of this activity.
	 */
	static HashMap<String, String> bakdata;
	
	/**
	 * Message 2310 shows the progress bar first. The command sends the card digits with spaces
	 * removed, the bank serial and capital mode, the phone number and the province and city codes.
	 * Success posts 2312 to move on, failure posts 2313 with the server's message or a default
	 * text, and other result types post nothing.
	 */
	private void getPhoneCode(String num) {
		handler.sendEmptyMessage(2310);

		Command cmd = Command
				.create("/finacefund/IUserModule/toGetBankPhoneCode",
						this, card_num.getText().toString()
								.replace(" ", ""),
								bank.getBankserial(),
								bank.getCapitalmode(),
								input_phone.getText()
										.toString(), p_no, c_no
										);

		cmd.addOnCommandResultListener(new Command.OnCommandResultListener() {
			@Override
			public void onCommandResult(CommandResult result) {
				CommandResult.ResultType ret = result.getResultType();
				switch (ret) {
				case Success:
					bakdata = (HashMap<String, String>) result.getResult();
					handler.sendEmptyMessage(2312);
					break;
				case Failed:
					String errorinfo = result.getError().getMessage();
					 errorinfo = TextUtils.isEmpty(errorinfo) ? "信息不匹配，请检查！"
							: errorinfo;
					Message d = new Message();
					d.obj = errorinfo;
					d.what = 2313;
					handler.sendMessage(d);
					break;
				default:
					break;
				}
			}
		});
		try {
			CommandCenter.getInstance().sendCommand(cmd);
		} catch (TTException e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
			// Failing to send the command is reported through the same 2313 toast path as a failed
			// result.
			handler.obtainMessage(2313, "请求失败，请稍后重试！").sendToTarget();
		}
	}
	
	/**
	 * Passes the card number as displayed, spaces included, along with the caller's id and name,
	 * the bank and both area codes.
	 */
	private void turn2Thride(){
		Intent intent = new Intent(
				OpenAccountBankCardAuthActivity.this,
				OpenAccountThirdActiviay.class);
		Bundle bundle = new Bundle();
		bundle.putString("card_num", card_num
				.getText().toString());
		bundle.putString("input_phone",
				input_phone.getText()
						.toString());
		bundle.putString("id", uid);
		bundle.putString("name", name);
		bundle.putSerializable("bank", bank);
		bundle.putString("p_no", p_no);
		bundle.putString("c_no", c_no);
		intent.putExtras(bundle);
		startActivity(intent); 
		
		
	} 
			
	/**
	 * Command listeners post here, so view updates run on the thread that created this handler.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Builds the city wheel from cities. An empty list becomes a single blank entry so the
			// wheel still has an item, and the first city is selected.
			case 2305:
				
				String[] citystrarr = new String[cities.size()];
	        	for (int ii = 0; ii < cities.size(); ii++) {
					citystrarr[ii] = cities.get(ii).getValue();
				}
	        	if(citystrarr.length < 1){
					citystrarr = new String[]{""};
				}
	        	mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(OpenAccountBankCardAuthActivity.this,
				citystrarr));
	        	// select the first city
	        	mViewCity.setCurrentItem(0);
				break;
			case 2306:
				// Reads a JSON array of {key, value} objects from the app-wide object store and
				// fills area and mProvinceDatas in array order. If the JSON cannot be parsed, the
				// wheels stay as they were.
				String a = (String) AbaseApp.getObject("bankAreaListStr"); 
		   JSONArray ooo = null;
		try {
			ooo = new JSONArray(a);
		    area = new HashMap<String, String>(); 
			mProvinceDatas = new String[ooo.length()];
		    for(int ii =0;ii<ooo.length();ii++){
		    	
		     JSONObject obj = ooo.optJSONObject(ii);
		     area.put(obj.optString("value"), obj.optString("key"));
		     mProvinceDatas[ii] = obj.optString("value");
		    } 
		    initArea();
		} catch (JSONException e) { 
		} 
		    
				break;
			case 2310: 
				// Any progress bar already showing is dismissed first, so only one is shown.
				if (isShowingProgressBar()) {
					dismissProgressBar();
				}
				showProgressBar();
				break;
			case 2311: 
				if (isShowingProgressBar()) {
					dismissProgressBar();
				}
				break;
			case 2312: 
				if (isShowingProgressBar()) {
					dismissProgressBar();
				}
				turn2Thride();
				break;
			case 2313: 
				if (isShowingProgressBar()) {
					dismissProgressBar();
				}
				ToastUtil.makeToast(context,
						(String) msg.obj);
				break;

			default:
				break;
			}

		};
	};

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
	
		
		if (wheel == mViewProvince)
		{
			updateCities();
		} else if (wheel == mViewCity)
		{
			
		}
	}
	/**
	 * Needs at least two provinces, because index 1 is read here; updateCities then overwrites
	 * this name with the wheel's current item.
	 */
	private void initArea(){
		
		  mViewProvince.setVisibleItems(7);
			mViewCity.setVisibleItems(7);
			
		mCurrentProviceName = mProvinceDatas[1];
 
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas)); 
		updateCities();
	}
	private void updateCities()
	{
		// Uses the wheel's current index to find the province name, then its code in area, and
		// requests that province's cities.
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
	
		getCList(area.get(mCurrentProviceName));
	}
	
	/**
	 * A successful result replaces cities and posts 2305. Other result types leave the previous
	 * list in place, and a failure to send sets an empty list, so the wheel shows one blank entry.
	 */
	private void getCList(String pno) {
		Command cmd = Command.create("/finacefund/IUserModule/toGetCityList",
				this, pno);

		cmd.addOnCommandResultListener(new Command.OnCommandResultListener() {
			@Override
			public void onCommandResult(CommandResult result) {
				CommandResult.ResultType ret = result.getResultType();
				switch (ret) {
				case Success:
					cities = (List<CModel>) result.getResult();
					handler.sendEmptyMessage(2305);
					
					break;
				default:
					
					break;
				}
			}
		});

		try {
			CommandCenter.getInstance().sendCommand(cmd);
		} catch (TTException e) {
			e.printStackTrace();
			cities = new ArrayList<CModel>();
			handler.sendEmptyMessage(2305);
		}
	
	}
	
	/**
	 * The "add_bank" preference chooses between the "add_acco" and "open_acco" lists. The result
	 * itself is not read here; message 2306 reads the area list from the app-wide object store
	 * instead.
	 */
	private void getBList(){
		boolean isaddbank = (Boolean) SharedPreferencesUtil.getParam(context, "add_bank", false);
		 
		Command cmd = Command.create("/finacefund/IUserModule/toGetBankList",
				this, isaddbank ? "add_acco" : "open_acco");
		
				cmd.addOnCommandResultListener(new Command.OnCommandResultListener() { 
					@Override
					public void onCommandResult(CommandResult result) {
						CommandResult.ResultType ret = result.getResultType();
						switch (ret) {
						case Success: 
							
							handler.sendEmptyMessage(2306);
							break;
						default: 
							break;
						}
					}
				});
				
				try {  
					CommandCenter.getInstance().sendCommand(cmd);
				} catch (TTException e) { 
					e.printStackTrace();
				}
	} 
	protected String mCurrentCityName;

	@Override
	public void reloadData() {
		
	}
	/**
	 * These lifecycle overrides report each event to the tracing library before calling super.
	 */
	public void onPostCreate(Bundle ss){
		NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
		super.onPostCreate(ss);
	}

	public void onPostResume(){
		NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
		super.onPostResume();
	}

	public void onStart(){
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
	}

	public void onStop(){
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}
}
