/*
 * Adapts user portfolio items to a RecyclerView and opens a portfolio detail page when a row is
 * tapped. Each holder gets this adapter as its click listener, so taps come back to itemOnClick
 * with the row position. Binding is passed to UserPortfolioViewRender with the stored context.
 */
package com.sina.portfolio.ui.intermediary;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.financecash.util.ActivityUtil;
import com.sina.financefund.R;
import com.android.uilib.adapter.BaseIntermediary;
import com.sina.portfolio.model.VUserPortfolioBaseModel;
import com.sina.portfolio.ui.viewholder.UserPortfolioViewHolder;
import com.sina.portfolio.ui.viewrender.UserPortfolioViewRender;

public class UserPortfolioIntermediary extends BaseIntermediary<VUserPortfolioBaseModel> implements UserPortfolioViewHolder.ItemOnClickListener {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private String mPortfolioType;
	
	public UserPortfolioIntermediary(Context context, String type) {
		super();
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mPortfolioType = type;
	}
	
	@Override
	public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
		View viewItem = mLayoutInflater.inflate(R.layout.item_user_portfolio, null);
		UserPortfolioViewHolder viewHolder = new UserPortfolioViewHolder(viewItem);
		viewHolder.setItemOnClickListener(this);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		UserPortfolioViewRender.userPortfolioViewRenderData((UserPortfolioViewHolder)viewHolder, getItem(position), mContext);
	}

	@Override
	public void itemOnClick(View view, int position) {
		VUserPortfolioBaseModel item = getItem(position);
		// Only taps on the row's root view act, and only for an item with a non-empty id, because
		// the id is appended to the detail link as com_id.
		if (view.getId() == R.id.root_view && null != item && !TextUtils.isEmpty(item.getId())){

			String url = "";
			// Both branches build the same link from the item id, so the type given at
			// construction does not change which page opens.
			if(mPortfolioType == "2"){
				url = "https://trade.portfolio.example/wap/combDetail?com_id="+item.getId();
			}else{
				url = "https://trade.portfolio.example/wap/combDetail?com_id="+item.getId();
			}

			ActivityUtil.turn2LinkDetailActivity(mContext, 8961, url, item.getTitle(),
					null, null, true, false);
		}
			
	}

}
