/*
 * Binds MViewModel items into two row layouts: items of type "3" use a video layout with a cover
 * image, and all others use a plain text row. getView picks the layout through getItemViewType and
 * reuses the holder stored in the recycled view's tag. It then hands the item to setViewData or
 * setViewVideoData. The video path first runs setViewData on the same holder, because the video
 * holder extends the plain one. The current year is captured once when the adapter is built and
 * compared with each item's publish time.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.uilib.listview.ListBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.util.LcsUtil;
import com.sina.licaishilibrary.model.MViewModel;
import com.pelrezo.framework.util.DateUtils2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PointDescAdapter extends ListBaseAdapter<MViewModel> {

	public Context context;
	/**
	 * View type ids returned by getItemViewType; they must stay within 0 to getViewTypeCount() -
	 * 1, so 0 and 1 with a count of 2.
	 */
	private final static int TYPE1 = 0;
	private final static int TYPE2 = 1;

	public PointDescAdapter(Context context) {
		this.context = context;
		// Field initializers run before this body, so now_date already holds the construction
		// time; the year compared in setViewData is the year the adapter was created, not the year
		// each row is drawn.
		now_calendar.setTime(now_date);
		imageLoader = ImageLoader.getInstance();
	}

	private SimpleDateFormat simpleDateFormat = DateUtils2.DATE_TIME_FORMAT;
	/**
	 * A scratch calendar reused for every row's parsed publish time rather than allocated per
	 * bind.
	 */
	private Calendar get_view_calendar = Calendar.getInstance();
	private Calendar now_calendar = Calendar.getInstance();
	private Date now_date = new Date();
	private ImageLoader imageLoader;

	@Override
	public int getItemViewType(int position) {
		// A null item falls through to TYPE1, and getView then skips binding for it.
		MViewModel item = getItem(position);
		if (item != null && "3".equals(item.getType())) {
			return TYPE2;
		}
		return TYPE1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		PointDescViewHolder mHolder = null;
		PointDescViewVideoHolder mHolder2 = null;
		int type = getItemViewType(position);
		// Because the adapter reports two view types, the list only passes back a convertView
		// inflated for the same type, so the cast from the matching tag id is consistent.
		if (convertView == null) {
			if (type == TYPE2) {
				convertView = LayoutInflater.from(context).inflate(R.layout.point_desc_video_item, null);
				mHolder2 = new PointDescViewVideoHolder(convertView);
				// Each layout stores its holder under its own tag key, so reading the other key on
				// this view would return null.
				convertView.setTag(R.id.tag_view_video, mHolder2);
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.point_desc_item, null);
				mHolder = new PointDescViewHolder(convertView);
				convertView.setTag(R.id.tag_view_one, mHolder);
			}
		} else {
			if (type == TYPE2) {
				mHolder2 = (PointDescViewVideoHolder) convertView.getTag(R.id.tag_view_video);
			} else {
				mHolder = (PointDescViewHolder) convertView.getTag(R.id.tag_view_one);
			}
		}
		MViewModel item = getItem(position);
		if (item != null) {
			if (type == TYPE2) {
				setViewVideoData(mHolder2, item, position);
			} else {
				setViewData(mHolder, item, position);
			}
		}
		return convertView;
	}

	private void setViewData(PointDescViewHolder holder, MViewModel mViewModel, int position) {
		// The divider above the row is hidden only for the first row, so the list does not start
		// with a line.
		if (position == 0) {
			holder.top_line.setVisibility(View.GONE);
		} else {
			holder.top_line.setVisibility(View.VISIBLE);
		}
		holder.tv_talk_title.setText(mViewModel.getTitle());
		holder.tv_ind_name.setText(mViewModel.getInd_name());
		holder.tv_talk_content.setText(mViewModel.getSummary());
		// Type "2" shows the audio icon and type "3" the video icon, each with a fixed prompt when
		// the summary is empty; any other type shows the icon only when a media URL is present.
		String type = mViewModel.getType();
		if ("2".equals(type)) {
			holder.iv_view_type.setVisibility(View.VISIBLE);
			holder.iv_view_type.setImageResource(R.drawable.lcs_icon_view_record);
			if (TextUtils.isEmpty(mViewModel.getSummary())) {
				holder.tv_talk_content.setText("音频解读观点,点击进入查看");
			} else {
				holder.tv_talk_content.setText(mViewModel.getSummary());
			}
		} else if ("3".equals(type)) {
			holder.iv_view_type.setVisibility(View.VISIBLE);
			holder.iv_view_type.setImageResource(R.drawable.icon_view_video);
			if (TextUtils.isEmpty(mViewModel.getSummary())) {
				holder.tv_talk_content.setText("视频解读观点,点击进入查看");
			} else {
				holder.tv_talk_content.setText(mViewModel.getSummary());
			}
		} else {
			if (!TextUtils.isEmpty(mViewModel.getMedia_url())) {
				holder.iv_view_type.setVisibility(View.VISIBLE);
			} else {
				holder.iv_view_type.setVisibility(View.GONE);
				holder.tv_talk_content.setText(mViewModel.getSummary());
			}
		}

		// Any parse failure, including a null publish time, lands in the catch and leaves the time
		// label with whatever text the recycled row held.
		try {
			String showTime = mViewModel.getP_time();
			Date get_view = simpleDateFormat.parse(mViewModel.getP_time());
			get_view_calendar.setTime(get_view);
			if (get_view_calendar.get(Calendar.YEAR) == now_calendar.get(Calendar.YEAR)) {
				// In the same year this drops the first two and last three characters, otherwise
				// only the last three; for a 19-character value that keeps indices 2 to 15 or 0 to
				// 15. A value shorter than three characters throws here and is caught below.
				showTime = showTime.substring(2, showTime.length() - 3);
			} else {
				showTime = showTime.substring(0, showTime.length() - 3);
			}
			holder.tv_from_viewpoint.setText(LcsUtil.formatTimeline(mViewModel.getP_time()));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setViewVideoData(PointDescViewVideoHolder mViewHolder2, MViewModel mViewModel, int position) {
		// Fills title, industry, summary, type icon and time through the shared base holder first,
		// then loads the cover image.
		setViewData(mViewHolder2, mViewModel, position);
		// With no cover image a bundled drawable URI is shown; type "63" treats the value as a
		// local file path, and every other type appends it to a fixed remote image base path.
		if (TextUtils.isEmpty(mViewModel.getMedia_image())) {
			imageLoader.displayImage("drawable://2130837737", mViewHolder2.iv_video);
		} else {
			if ("63".equals(mViewModel.getType())) {
				imageLoader.displayImage("file://" + mViewModel.getMedia_image(), mViewHolder2.iv_video);
			} else {
				imageLoader.displayImage("http://s3.images.example/140/" + mViewModel.getMedia_image(),
						mViewHolder2.iv_video);
			}
		}
	}

	private class PointDescViewHolder {

		public View top_line;
		public TextView tv_from_viewpoint;
		public TextView tv_ind_name;
		public TextView tv_talk_content;
		public TextView tv_talk_title;
		public ImageView iv_view_type;

		public PointDescViewHolder(View view) {
			top_line = view.findViewById(R.id.view_header_line);
			tv_from_viewpoint = (TextView) view.findViewById(R.id.tv_from_viewpoint);
			tv_ind_name = (TextView) view.findViewById(R.id.tv_ind_name);
			tv_talk_content = (TextView) view.findViewById(R.id.tv_talk_content);
			tv_talk_title = (TextView) view.findViewById(R.id.tv_talk_title);
			iv_view_type = (ImageView) view.findViewById(R.id.iv_view_type);
		}
	}

	/**
	 * Extends the plain holder so setViewData can fill the shared fields of a video row; the video
	 * layout must therefore contain every id the base constructor looks up.
	 */
	private class PointDescViewVideoHolder extends PointDescViewHolder {

		public ImageView iv_video;

		public PointDescViewVideoHolder(View view) {
			super(view);
			iv_video = (ImageView) view.findViewById(R.id.iv_video);
		}
	}
}
