/*
 * Lists asked questions with content, asker name, industry, price and time, and plays an entry
 * animation the first time each position is drawn. getView reuses the holder kept in the recycled
 * view's tag and reads items through getItem, which returns null for a null or empty list, in
 * which case only the animation step runs.
 */
package com.sina.licaishi.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sina.licaishi.R;
import cn.bravelix.perofficial.util.LcsUtil;
import com.sina.licaishilibrary.model.MAskModel;

import java.util.ArrayList;
import java.util.HashMap;

public class QuestionListAdapter extends BaseAdapter {

	private ArrayList<MAskModel> list;
	private LayoutInflater mInflater;
	private Context context;
	private Handler mHandler;

	public QuestionListAdapter(Context context, Handler mHandler, ArrayList<MAskModel> list) {
		this.context = context;
		this.mHandler = mHandler;
		this.list = list;
		mInflater = LayoutInflater.from(this.context);

		animationMap = new HashMap<Integer, Integer>();
	}

	public int getCount() {
		return (list == null || list.isEmpty()) ? 0 : list.size();
	}

	public MAskModel getItem(int position) {
		return (list == null || list.isEmpty()) ? null : list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Records the positions that have already animated; key and value are both the position.
	 * Entries are never removed, so after the data changes, positions already seen do not animate
	 * again.
	 */
	private HashMap<Integer, Integer> animationMap;

	@SuppressLint("InflateParams") public View getView(int position, View convertView, ViewGroup parent) {
		QuestionHolder holder = null;
		if (convertView == null) {
			holder = new QuestionHolder();
			convertView = mInflater.inflate(R.layout.question_list_item, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_ind = (TextView) convertView.findViewById(R.id.tv_ind);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (QuestionHolder) convertView.getTag();
		}
		MAskModel mAskModel = getItem(position);
		if (mAskModel != null) {
			holder.tv_title.setText(mAskModel.getContent());
			// An is_anonymous value of "1" replaces the asker's name with the anonymous string
			// resource; any other value, including null, shows the name.
			if ("1".equals(mAskModel.getIs_anonymous())) {
				holder.tv_name.setText(context.getString(R.string.anonymous));
			} else {
				holder.tv_name.setText(mAskModel.getWb_name());

			}
			holder.tv_ind.setText(mAskModel.getInd_name());
			// The cast truncates toward zero, so a price of 9.9 shows as "9元".
			holder.tv_price.setText((int) mAskModel.getPrice() + "元");
			holder.tv_time.setText(LcsUtil.formatTimeline(mAskModel.getC_time()));
		}
		// Runs even when the item is null, so every position animates once.
		if (animationMap.containsKey(position) != true) {
			animationMap.put(position, position);
			Animation set = AnimationUtils.loadAnimation(context, R.anim.listview_item_enter);
			convertView.startAnimation(set);// 添加item动画
		}
		return convertView;
	}

	class QuestionHolder {
		TextView tv_title;
		TextView tv_name;
		TextView tv_ind;
		TextView tv_price;
		TextView tv_time;
	}
}
