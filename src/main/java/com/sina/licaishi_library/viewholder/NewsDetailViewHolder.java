/*
 * Binds one news item into a home list row: title, optional image, time, source label, a
 * dismissible recommendation badge and, when the item carries a stock symbol, a quote for that
 * symbol. The quote is fetched asynchronously through QueryApi. boundModel records which item the
 * holder shows now, so a late reply for an earlier item is dropped. Tapping the badge hides it and
 * stores preference flags that keep it hidden on later binds. Tapping the stock name or quote
 * opens that stock's detail screen.
 */
package com.sina.licaishi_library.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.licaishi.mock_trade.model.MAccountData;
import com.sina.lcs.aquote.utils.QueryApi;
import com.sina.lcs.quotation.util.StockDetailNavHelper;
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener;
import com.sina.licaishi_library.R;
import com.sina.licaishi_library.model.NewDetailModel;
import com.sina.licaishilibrary.util.ImageUrlUtil;
import com.sina.licaishilibrary.util.NumberUtil;
import com.pelrezo.framework.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @描述  新闻详情
 * 
 */
public class NewsDetailViewHolder extends LcsHomeBaseViewHolder<NewDetailModel> {

	private TextView view_title,view_time;
	public TextView view_link_txt;
	private ImageView image;
	private boolean is_show = false;
	private TextView tv_stock,img_news_recommend,tv_label,tv_stock_name;
	/**
	 * Holds the model from the latest setViewData call. The quote callback compares against it by
	 * reference, so rebinding the holder to another item makes pending replies for the old item be
	 * ignored.
	 */
	private NewDetailModel boundModel;

	public NewsDetailViewHolder(View itemView) {
		super(itemView);
		view_title = (TextView) findViewById(R.id.view_title);
		view_time = (TextView) findViewById(R.id.view_time);
		image = (ImageView) findViewById(R.id.image);
		tv_stock = (TextView) findViewById(R.id.tv_stock);
		img_news_recommend = (TextView)findViewById(R.id.img_news_recommend);
		tv_label = (TextView)findViewById(R.id.tv_label);
		tv_stock_name = (TextView)findViewById(R.id.tv_stock_name);
	}

	@Override
	public void setViewData(final NewDetailModel model) {
		// This is set before the null check, so binding null also makes any quote reply still in
		// flight be discarded.
		boundModel = model;
		if (model != null) {
			final List<String> list = new ArrayList<String>();
			view_title.setText(model.title);

			if (!TextUtils.isEmpty(model.image)) {
				image.setVisibility(View.VISIBLE);
				// The image URL is built by ImageUrlUtil from the "720/" prefix and the item's
				// image value.
				setImage(image, ImageUrlUtil.getImageUrl("720/", model.image));
			}else {
				image.setVisibility(View.GONE);
			}
			setDateText(view_time, model.showTime);
			// The badge can show only when all of these hold: the first symbol has a code, the
			// preference "lcs_recpmmend_news" is still false, and the item's is_show is true. Once
			// the badge has been tapped, the stored flag hides it for every later item.
			if(model.symbols != null && !model.symbols.isEmpty() && model.symbols.get(0)!=null && !TextUtils.isEmpty(model.symbols.get(0).code) && !(boolean)PreferenceUtil.get(getContext(), "lcs_recpmmend_news", false)) {
				if(model.is_show) {
					img_news_recommend.setVisibility(View.VISIBLE);
				}else {
					img_news_recommend.setVisibility(View.GONE);
				}
			}else {
				img_news_recommend.setVisibility(View.GONE);
			}
			tv_label.setText(TextUtils.isEmpty(model.source) ? "" : model.source);
			tv_label.setVisibility(TextUtils.isEmpty(model.source) ? View.GONE : View.VISIBLE);

			//股票推荐
			if (model.symbols != null && !model.symbols.isEmpty() && model.symbols.get(0) != null && !TextUtils.isEmpty(model.symbols.get(0).code) && !TextUtils.isEmpty(model.symbols.get(0).name)){
				tv_stock.setVisibility(View.GONE);
				tv_stock_name.setVisibility(View.GONE);
				list.clear();
				list.add(model.symbols.get(0).code);
				QueryApi.queryQuotes(itemView.getContext(), list,
						new QueryApi.DataListener<List<MAccountData.HoldInfoBean>>() {
							@Override
							public void onSuccess(final List<MAccountData.HoldInfoBean> stockList) {
								// A reply for an item other than the one now bound is discarded,
								// because the holder may have been rebound before the request
								// returned.
								if (boundModel != model) {
									return;
								}
								// Only the first entry of the reply is used. Price and rise rate
								// both go through NumberUtil.formatWithTwoDecimal.
								double rise = stockList.get(0).getRiseRate();
								double price = stockList.get(0).getPrice();
								tv_stock.setVisibility(View.VISIBLE);
								tv_stock_name.setVisibility(View.VISIBLE);
								String riseRate = NumberUtil.formatWithTwoDecimal(rise + "");
								String sPrice = NumberUtil.formatWithTwoDecimal(price + "");
								// The sign of the rise rate picks one of three fixed text colours.
								// Only a positive rate gets an explicit "+", since a negative
								// formatted rate already has its minus. The text is always the
								// price, three spaces, the signed rate and "%".
								if (rise > 0) {
									tv_stock.setTextColor(0xFFF22121);
									tv_stock_name.setText(model.symbols.get(0).name);
									tv_stock.setText(sPrice + "   +" + riseRate + "%");
								} else if (rise < 0) {
									tv_stock_name.setText(model.symbols.get(0).name);
									tv_stock.setTextColor(0xFF19BD7A);
									tv_stock.setText(sPrice + "   " + riseRate + "%");
								} else {
									tv_stock_name.setText(model.symbols.get(0).name);
									tv_stock.setTextColor(0xFF666666);
									tv_stock.setText(sPrice + "   " + riseRate + "%");
								}
								tv_stock.setOnClickListener(new OnSingleClickListener() {
									@Override
									public void onSingleClick(View view) {
										StockDetailNavHelper.startStockDetailActivity(
												view.getContext(), model.symbols.get(0).code);
									}
								});

								tv_stock_name.setOnClickListener(new OnSingleClickListener() {
									@Override
									public void onSingleClick(View view) {
										StockDetailNavHelper.startStockDetailActivity(
												view.getContext(), model.symbols.get(0).code);
									}
								});
							}
							@Override
							public void onFailure(int code, String message) {
							}
						});
			} else {
				tv_stock.setVisibility(View.GONE);
				tv_stock_name.setVisibility(View.GONE);
			}

			// Tapping hides the badge at once and stores two preference flags. The first flag is
			// the one read above to keep the badge hidden on later binds.
			img_news_recommend.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void onSingleClick(View view) {
					img_news_recommend.setVisibility(View.GONE);
					PreferenceUtil.put(getContext(), "lcs_recpmmend_news", true);
					PreferenceUtil.put(getContext(), "lcs_recpmmend_news_status", true);
				}
			});
		}
	}

	/**
	 * Inflates this row's layout against parent without attaching it, and wraps it in a new
	 * holder.
	 */
	public static LcsHomeBaseViewHolder getViewHolder(ViewGroup parent) {
		return new NewsDetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_news_recommend_view_item, parent, false));
	}

}
