/*
 * Shows search results of advisers with avatar, name, company, related count, yearly plan return
 * and an add/remove button, and lets that button change the follow state on the server. Each bind
 * attaches a fresh BtnAttentionClickListener holding the row's model and button. A click runs
 * dealAttention, which picks "add" or "del" from the model's is_attention, and
 * plannerAttentionAction sends that choice through UserApi. Only a success reply changes the model
 * flag and redraws the button through setAttentionState. Rows animate in once per position,
 * tracked in animationMap.
 */
package com.sina.licaishi.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.financefund.model.UserModel;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.UserApi;
import com.sina.licaishi.ui.activity.BlinedAskQuestionActivity;
import com.sina.licaishilibrary.IndType;
import com.sina.licaishilibrary.model.MUserExtModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.HtmlColorUtil;
import com.pelrezo.framework.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class SearchLcsListAdapter extends BaseAdapter {

	private FragmentActivity activity;
	private ArrayList<MUserModel> list;
	private LayoutInflater mInflater;
	private Handler mHandler;
	private ImageLoader imageLoader;

	public SearchLcsListAdapter(FragmentActivity ctx, Handler handler, ArrayList<MUserModel> list) {
		super();
		activity = ctx;
		this.list = list;
		mHandler = handler;
		mInflater = LayoutInflater.from(activity);
		imageLoader = ImageLoader.getInstance();
		animationMap = new HashMap<Integer, Integer>();
	}

	public int getCount() {
		return (list == null || list.isEmpty()) ? 0 : list.size();
	}

	public MUserModel getItem(int position) {
		return (list == null || list.isEmpty()) ? null : list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Positions that have already played the entry animation; never cleared.
	 */
	private HashMap<Integer, Integer> animationMap;

	@SuppressLint("InflateParams") public View getView(int position, View convertView, ViewGroup parent) {
		SearchLcsHolder holder = null;

		if (convertView == null) {
			holder = new SearchLcsHolder();
			convertView = mInflater.inflate(R.layout.search_lcs_item_with_time, null);
			holder.iv_header = (ImageView) convertView.findViewById(R.id.iv_header);
			holder.tv_attention = (TextView) convertView.findViewById(R.id.tv_attention);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
			holder.tv_view_ask_num = (TextView) convertView.findViewById(R.id.tv_view_ask_num);
			holder.tv_plan_info = (TextView) convertView.findViewById(R.id.tv_plan_info);
			convertView.setTag(holder);
		} else {
			holder = (SearchLcsHolder) convertView.getTag();
		}
		MUserModel mUserModel = getItem(position);
		Resources mRes = activity.getResources();
		if (mUserModel != null) {
			String image = mUserModel.getImage();
			int related_num = mUserModel.getRelated_num();
			// When HtmlColorUtil.isEmpty(image) is true, the default avatar is set instead of going through
			// imageLoader.
			if (!HtmlColorUtil.isEmpty(image)) {
				imageLoader.displayImage(image, holder.iv_header, Constants2.radiu_90_options);
			} else {
				holder.iv_header.setImageResource(R.drawable.avatar_default);
			}
			holder.tv_name.setText(mUserModel.getName());
			holder.tv_position.setText(mUserModel.getCompany_name());
			// An is_attention value of 1 means already followed and gives a grey remove label with
			// the remove icon; any other value shows the coloured add label. setAttentionState
			// draws the same two states, so both places must change together.
			if (1 == mUserModel.getIs_attention()) {
				holder.tv_attention.setText(Html.fromHtml(HtmlColorUtil.wrapColor("移除", "#808080")));
				holder.tv_attention.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_rm_attention_lcs, 0, 0);
			} else {
				holder.tv_attention.setText(Html.fromHtml(HtmlColorUtil.wrapColor("添加", "#ea5a3d")));
				holder.tv_attention.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_attention_lcs, 0, 0);
			}
			holder.tv_view_ask_num.setText(activity.getString(R.string.lcs_relation_count, String.valueOf(related_num)));
			MUserExtModel planner_ext_info = mUserModel.getPlanner_ext_info();
			if (planner_ext_info != null) {
				// The rate is multiplied by 100 and formatted to two decimals, so 0.1234 becomes
				// "12.34%"; missing ext info shows "0.00%".
				DecimalFormat df = new DecimalFormat("0.00");
				holder.tv_plan_info.setText(activity.getString(R.string.lcs_plan_profit,
						df.format(planner_ext_info.getPln_year_rate() * 100) + "%"));
			} else {
				holder.tv_plan_info.setText(activity.getString(R.string.lcs_plan_profit, "0.00" + "%"));
			}
			
			// A new listener replaces the previous one on a recycled button, so a click acts on
			// the model bound to this row at that moment.
			holder.tv_attention.setOnClickListener(new BtnAttentionClickListener(mUserModel, holder.tv_attention));
		}
		if (animationMap.containsKey(position) != true) {
			animationMap.put(position, position);
			Animation set = AnimationUtils.loadAnimation(activity, R.anim.listview_item_enter);
			convertView.startAnimation(set);// 添加item动画
		}
		return convertView;
	}

	class SearchLcsHolder {
		ImageView iv_header;
		TextView tv_attention;
		TextView tv_name;
		TextView tv_position;
		TextView tv_view_ask_num;
		TextView tv_plan_info;
	}

	@NBSInstrumented class BtnAttentionClickListener implements View.OnClickListener {
		private MUserModel userModel;
		private TextView tv_attention;

		public BtnAttentionClickListener(MUserModel userModel, TextView tv_attention) {
			this.userModel = userModel;
			this.tv_attention = tv_attention;
		}

		/**
		 * The enter and exit trace calls wrap the real work done in dealAttention.
		 */
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			dealAttention(userModel, tv_attention);
			NBSEventTraceEngine.onClickEventExit();
		};
	}

	/**
	 * 处理关注事件
	 * 
	 * @param userModel
	 * @param tv_attention
	 */
	private void dealAttention(MUserModel userModel, TextView tv_attention) {
		// Any value other than 1 counts as not followed and sends "add".
		if (userModel.getIs_attention() == 1) {
			plannerAttentionAction("del", userModel, tv_attention);
		} else {
			plannerAttentionAction("add", userModel, tv_attention);
		}
	}

	/**
	 * 添加移出理财号
	 * 
	 * @param opt
	 * @param userModel
	 * @param tv_attention
	 */
	private void plannerAttentionAction(final String opt, final MUserModel userModel, final TextView tv_attention) {
		// The model and button are not touched here; they change only inside the callback below,
		// once a reply arrives.
		UserApi.userPlanner("SearchLcsListAdapter", activity, userModel.getP_uid(), opt, new HttpCallback<Object>() {

			@Override public void onSuccess(Object response) {
				// Boolean.parseBoolean accepts only "true", ignoring case. Any other reply leaves
				// the state unchanged and shows no message.
				// The newer api reports success with null.
				if (response == null || Boolean.parseBoolean(response.toString())) {

					// Adding also shows a confirmation toast, while removing updates the button
					// without one.
					if ("add".equals(opt)) {
						userModel.setIs_attention(1);
						setAttentionState(1, tv_attention);
						ToastUtil.showToast(LCSApp.getInstance(), "已添加私人理财师");
					}
					if ("del".equals(opt)) {
						userModel.setIs_attention(0);
						setAttentionState(0, tv_attention);
					}
				}
			}

			@Override public void onFailure(int httpCode, String errorMsg) {
				// The error text from the request is shown as given.
				ToastUtil.showToast(LCSApp.getInstance(), errorMsg);
			}
		});
	}

	/**
	 * Redraws the button the same way getView does for a flag: 1 gives the remove state, and any
	 * other value the add state.
	 */
	private void setAttentionState(int is_attention, TextView tv_attention) {
		if (1 == is_attention) {
			tv_attention.setText(Html.fromHtml(HtmlColorUtil.wrapColor("移除", "#808080")));
			tv_attention.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_rm_attention_lcs, 0, 0);
		} else {
			tv_attention.setText(Html.fromHtml(HtmlColorUtil.wrapColor("添加", "#ea5a3d")));
			tv_attention.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_attention_lcs, 0, 0);
		}
	}

	/**
	 * 跳转至找理财师问一问提问页面
	 * 
	 * @param userModel 理财师信息
	 * @param ind_id 选择的行业
	 */
	public void turn2AskQuestionActivity(UserModel userModel, int ind_id) {

		// Passes the adviser, the industry id and the industry name looked up from that id through
		// IndType.
		Intent intent = new Intent(activity, BlinedAskQuestionActivity.class);
		intent.putExtra("userModel", userModel);
		intent.putExtra("ind_id", ind_id);
		intent.putExtra("ind_name", IndType.getName(ind_id));
		activity.startActivity(intent);
	}

}
