/*
 * Shows one of five cash-management result pages (deposit applied, deposit confirmed, deposit
 * failed, withdrawal applied, withdrawal failed) in a single activity. Callers build the launch
 * Intent with one of the static factory methods, which put the amount, the bank fields and a
 * pageType code into extras. initUI inflates the layout and hides every result view and the Done
 * button. initData then reads the extras and shows only the view matching pageType, filled with
 * its fields. Done or the home arrow closes this page together with the deposit and withdrawal
 * activities that led to it.
 */
package com.sina.financecash.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financecash.view.CashDepositConfView;
import com.sina.financecash.view.CashDepositFailView;
import com.sina.financecash.view.CashDepositSuccView;
import com.sina.financecash.view.CashWithdrawFailView;
import com.sina.financecash.view.CashWithdrawSuccView;
import com.sina.financefund.Abase;
import com.sina.financefund.R;

/**
 * [理财通各结果页面(充值申请成功、确认、失败，提现申请成功、失败)]
 * 
 */
@NBSInstrumented
public class CashResultActivity extends CashBaseActivity implements View.OnClickListener {
	/**
	 * Page codes carried in the pageType extra. TYPE_DEFAULT is only the fallback when the extra
	 * is absent, and it matches no branch in initData, so the page then shows no result view.
	 */
	private static final int TYPE_DEFAULT = 1;//默认类型
	private static final int TYPE_DEPOSIT_SUCC = 17;//充值申请成功
	private static final int TYPE_DEPOSIT_CONF = 18;//充值确认
	private static final int TYPE_DEPOSIT_FAIL = 19;//充值失败
	private static final int TYPE_WITHDRAW_SUCC = 33;//提现申请成功
	private static final int TYPE_WITHDRAW_FAIL = 35;//提现失败
	
	private int pageType;
	private CashDepositSuccView depositSuccess;
	private CashDepositConfView depositConfirm;
	private CashDepositFailView depositFailure;
	private CashWithdrawSuccView withdrawSuccess;
	private CashWithdrawFailView withdrawFailure;
	private Button btnDone;//完成
	
	/**
	 * These fields are copied from the launch extras in initData. Each page type reads only its
	 * own subset, and the rest stay null.
	 */
	private String applysum;//金额,
	private String bankname;//银行名称,
	private String bankacco;//银行账号,
	private String confirmdate;//确认日期,
	private String incomedate;//收益计算日,
	private String arrivaldate;//预计到账时间,
	private String reason;//原因
	
	/**
	 * Builds the Intent for a successful deposit application. The extra keys here must match the
	 * ones initData reads, and pageType selects the depositSuccess view.
	 */
	public static Intent getDepositSuccIntent(Context context, String applysum,
			String bankname, String bankacco, String confirmdate, String incomedate){
		Intent intent = new Intent();
		intent.putExtra("applysum", applysum);
		intent.putExtra("bankname", bankname);
		intent.putExtra("bankacco", bankacco);
		intent.putExtra("confirmdate", confirmdate);
		intent.putExtra("incomedate", incomedate);
		intent.putExtra("pageType", TYPE_DEPOSIT_SUCC);
		intent.setClass(context, CashResultActivity.class);
		return intent;
	}
	
	/**
	 * Deposit confirmation carries no dates or reason, so those fields stay null in initData.
	 */
	public static Intent getDepositConfIntent(Context context, String applysum, String bankname, String bankacco){
		Intent intent = new Intent();
		intent.putExtra("applysum", applysum);
		intent.putExtra("bankname", bankname);
		intent.putExtra("bankacco", bankacco);
		intent.putExtra("pageType", TYPE_DEPOSIT_CONF);
		intent.setClass(context, CashResultActivity.class);
		return intent;
	}
	
	public static Intent getDepositFailIntent(Context context, String applysum, String bankname, String bankacco, String reason){
		Intent intent = new Intent();
		intent.putExtra("applysum", applysum);
		intent.putExtra("bankname", bankname);
		intent.putExtra("bankacco", bankacco);
		intent.putExtra("reason", reason);
		intent.putExtra("pageType", TYPE_DEPOSIT_FAIL);
		intent.setClass(context, CashResultActivity.class);
		return intent;
	}
	
	/**
	 * Withdrawal success adds only arrivaldate to the shared amount and bank extras.
	 */
	public static Intent getWithdrawSuccIntent(Context context, String applysum,
			String bankname, String bankacco, String arrivaldate){
		Intent intent = new Intent();
		intent.putExtra("applysum", applysum);
		intent.putExtra("bankname", bankname);
		intent.putExtra("bankacco", bankacco);
		intent.putExtra("arrivaldate", arrivaldate);
		intent.putExtra("pageType", TYPE_WITHDRAW_SUCC);
		intent.setClass(context, CashResultActivity.class);
		return intent;
	}
	
	public static Intent getWithdrawFailIntent(Context context, String applysum, String bankname, String bankacco, String reason){
		Intent intent = new Intent();
		intent.putExtra("applysum", applysum);
		intent.putExtra("bankname", bankname);
		intent.putExtra("bankacco", bankacco);
		intent.putExtra("reason", reason);
		intent.putExtra("pageType", TYPE_WITHDRAW_FAIL);
		intent.setClass(context, CashResultActivity.class);
		return intent;
	}
	
	@Override
	public void initUI(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cash_result);
		initContainer();
	}
	
	private void initContainer(){
		depositSuccess = (CashDepositSuccView) findViewById(R.id.depositSuccess);
		depositConfirm = (CashDepositConfView) findViewById(R.id.depositConfirm);
		depositFailure = (CashDepositFailView) findViewById(R.id.depositFailure);
		withdrawSuccess = (CashWithdrawSuccView) findViewById(R.id.withdrawSuccess);
		withdrawFailure = (CashWithdrawFailView) findViewById(R.id.withdrawFailure);
		btnDone = (Button) findViewById(R.id.btnDone);
		
		// Every result view and the Done button start hidden so that initData can reveal exactly
		// one. A pageType that matches no branch therefore leaves all of them hidden.
		depositSuccess.setVisibility(View.GONE);
		depositConfirm.setVisibility(View.GONE);
		depositFailure.setVisibility(View.GONE);
		withdrawSuccess.setVisibility(View.GONE);
		withdrawFailure.setVisibility(View.GONE);
		btnDone.setVisibility(View.GONE);
		
		btnDone.setOnClickListener(this);
	}
	
	/**
	 * Resets every field before the Intent is read, so a missing Intent leaves pageType at
	 * TYPE_DEFAULT and all strings null.
	 */
	private void initParameters(){
		pageType = TYPE_DEFAULT;
		applysum = null;//金额,
		bankname = null;//银行名称,
		bankacco = null;//银行账号,
		confirmdate = null;//确认日期,
		incomedate = null;//收益计算日,
		arrivaldate = null;//预计到账时间,
		reason = null;//原因
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Relies on initUI having run first, because the branches below call setData on views
		// looked up in initContainer.
		initParameters();
		Intent intent = getIntent();
		if(intent != null){
			// For example, an Intent from getWithdrawFailIntent gives pageType 35, so only the
			// last branch runs and passes reason to withdrawFailure.
			pageType = intent.getIntExtra("pageType", TYPE_DEFAULT);
			applysum = intent.getStringExtra("applysum");
			bankname = intent.getStringExtra("bankname");
			bankacco = intent.getStringExtra("bankacco");
			confirmdate = intent.getStringExtra("confirmdate");
			incomedate = intent.getStringExtra("incomedate");
			arrivaldate = intent.getStringExtra("arrivaldate");
			reason = intent.getStringExtra("reason");
		}
		
		if(pageType == TYPE_DEPOSIT_SUCC){//充值申请成功
			depositSuccess.setData(applysum, bankname, bankacco, confirmdate, incomedate);
			depositSuccess.setVisibility(View.VISIBLE);
			btnDone.setVisibility(View.VISIBLE);
		}else if(pageType == TYPE_DEPOSIT_CONF){//充值确认
			depositConfirm.setData(applysum, bankname, bankacco);
			depositConfirm.setVisibility(View.VISIBLE);
			btnDone.setVisibility(View.VISIBLE);
		}else if(pageType == TYPE_DEPOSIT_FAIL){//充值失败
			depositFailure.setData(applysum, bankname, bankacco, reason);
			depositFailure.setVisibility(View.VISIBLE);
			btnDone.setVisibility(View.VISIBLE);
		}else if(pageType == TYPE_WITHDRAW_SUCC){//提现申请成功
			withdrawSuccess.setData(applysum, bankname, bankacco, arrivaldate);
			withdrawSuccess.setVisibility(View.VISIBLE);
			btnDone.setVisibility(View.VISIBLE);
		}else if(pageType == TYPE_WITHDRAW_FAIL){//提现失败
			withdrawFailure.setData(applysum, bankname, bankacco, reason);
			withdrawFailure.setVisibility(View.VISIBLE);
			btnDone.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar home arrow behaves like the Done button.
		if (item.getItemId() == android.R.id.home) {
			hiddenKeyboard();
			closeActivity();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void reloadData() {
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(R.id.btnDone == id){
			hiddenKeyboard();
			closeActivity();
		}
	}
	
	/**
	 * Finishes the deposit, withdrawal-select and withdrawal activities through the activity
	 * manager, and then this one, so the user returns past the whole cash flow. Each call has its
	 * own try block, so a throw for one class does not prevent the later calls, including the one
	 * that closes this page.
	 */
	private void closeActivity(){
		try {
			Abase.getActManager().finishActivity(CashDepositActivity.class);
		} catch (Throwable e) {
		}
		
		try {
			Abase.getActManager().finishActivity(CashWithdrawSelectActivity.class);
		} catch (Throwable e) {
		}
		
		try {
			Abase.getActManager().finishActivity(CashWithdrawActivity.class);
		} catch (Throwable e) {
		}
		
		//自身
		try {
			Abase.getActManager().finishActivity(CashResultActivity.class);
		} catch (Throwable e) {
		}
	}
}
