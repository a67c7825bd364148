/*
 * Binds one stock dynamic post: author photo and name, a VIP mark, a time formatted against
 * nowTime, and content text that folds to MAX_LINES with a toggle. The fold state is stored on the
 * model through getStatu and setStatu, so a recycled row restores it without measuring again.
 * Items in the unknown state are measured once before drawing, long ones become folded, and
 * tapping the toggle marks them expanded. setNowTime should be called before binding, because the
 * time text reads nowTime.
 */
package com.sina.licaishi_library.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi_library.R;
import com.sina.licaishi_library.model.TaoguRecordDetail;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.util.DateUtils2;

public class StockDynamicViewHolder extends LcsHomeBaseViewHolder<TaoguRecordDetail> {

	private TextView tv_content,tv_time,tv_all_txt;
	/**
	 * Content longer than this many lines is folded. The three STATE_ values below are what is
	 * stored in the model's statu field.
	 */
	public final int MAX_LINES = 3;
	private ImageView user_photo,img_vip;
	private TextView user_name;
	private LinearLayout lcs_information;

	public final int STATE_UNKOWN = 0;

	public final int STATE_FOLD = 1;

	public final int STATE_EXPAND = 2;

	public StockDynamicViewHolder(View itemView) {
		super(itemView);
		tv_content = (TextView) itemView.findViewById(R.id.tv_content);
		tv_time = (TextView) itemView.findViewById(R.id.tv_time);
		tv_all_txt = (TextView) itemView.findViewById(R.id.tv_all_txt);
		img_vip = (ImageView) itemView.findViewById(R.id.img_vip);
		user_photo = (ImageView) itemView.findViewById(R.id.lcs_usergoto);
		user_name = (TextView) itemView.findViewById(R.id.lcs_userName);
		lcs_information = (LinearLayout) itemView.findViewById(R.id.lcs_information);
	}

	@Override
	public void setViewData(final TaoguRecordDetail model) {
		if (model == null) {
			return;
		}
		if (model.getPlanner() != null) {
			// Called only when a planner is present; otherwise the photo view is not updated on
			// this bind.
			setImage(user_photo, user_name, model.getPlanner().getImage(), null, model.getPlanner().getP_uid());
		}
		setTextShow(model);
		user_name.setText(model.getPlanner() == null ? "" : model.getPlanner().getName());
		//vip
		img_vip.setVisibility(model.getIs_vip_service()==1 ? View.VISIBLE : View.INVISIBLE);
		// showTime takes priority, and c_time is used only when showTime is null. An empty
		// showTime is still passed on and is then skipped by setTimeText.
		setTimeText(tv_time, model.getShowTime() == null ? model.getC_time() : model.getShowTime());
		// The author block is hidden when getFrom() returns 4.
		lcs_information.setVisibility(getFrom() == 4 ? View.GONE : View.VISIBLE);
	}

	private void setTimeText(TextView tv, String time) {
		if (tv != null && !TextUtils.isEmpty(time)) {
			// Empty time leaves the earlier text in place. Otherwise DateUtils2 formats the time
			// against nowTime.
			tv.setText(DateUtils2.formatTime(time,nowTime));
		}
	}

	public static LcsHomeBaseViewHolder getViewHolder(ViewGroup parent) {
		return new StockDynamicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_stock_view_item, parent, false));
	}

	public String getNowTime() {
		return nowTime;
	}

	public void setNowTime(String nowTime) {
		this.nowTime = nowTime;
	}

	private String nowTime;

	private void setTextShow(final TaoguRecordDetail model) {
		final int state = model.getStatu();
		final String content = model.getContent();
		tv_content.setText(model.getContent());
		if (TextUtils.isEmpty(content)) {
			tv_all_txt.setVisibility(View.GONE);
			tv_content.setVisibility(View.GONE);
		} else {
			tv_all_txt.setVisibility(View.GONE);
			tv_content.setVisibility(View.VISIBLE);
			ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).getCommonModuleProtocol().setURLClickEvent(tv_content, tv_content);
			// In the unknown state the content is first shown in full, so the pre-draw pass can
			// count its real lines.
			if (state == STATE_UNKOWN) {
				tv_content.setMaxLines(Integer.MAX_VALUE);
				tv_content.getViewTreeObserver().addOnPreDrawListener(
						new ViewTreeObserver.OnPreDrawListener() {
							@Override
							public boolean onPreDraw() {
								// The listener removes itself on its first call, so measuring
								// happens once per bind.
								tv_content.getViewTreeObserver().removeOnPreDrawListener(this);
								if (state == STATE_EXPAND) {
									return true;
								}
								// Content laid out in 5 lines exceeds 3, so it is cut to 3, the
								// toggle appears and the model is marked folded. Content of 3
								// lines or fewer stays fully shown and keeps the unknown state, so
								// it is measured again on the next bind.
								if (tv_content.getLineCount() > MAX_LINES) {
									tv_content.setMaxLines(MAX_LINES);
									tv_all_txt.setVisibility(View.VISIBLE);
									tv_all_txt.setText("全文");
									model.setStatu(STATE_FOLD);
									tv_all_txt.setOnClickListener(new View.OnClickListener() {
										@Override
										@SensorsDataInstrumented
										public void onClick(View v) {
											NBSActionInstrumentation.onClickEventEnter(v, this);
											tv_content.setMaxLines(Integer.MAX_VALUE);
											tv_all_txt.setVisibility(View.GONE);
											model.setStatu(STATE_EXPAND);
											NBSActionInstrumentation.onClickEventExit();
											SensorsDataAutoTrackHelper.trackViewOnClick(v);
										}
									});
								}
								// Returning true lets this draw go ahead.
								return true;
							}
						}
				);
			} else if (state == STATE_FOLD) {
				// Folded items skip measuring and go straight to MAX_LINES with the toggle shown.
				tv_content.setMaxLines(MAX_LINES);
				tv_all_txt.setVisibility(View.VISIBLE);
				tv_all_txt.setOnClickListener(new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						// Expanding shows every line, hides the toggle and stores the expanded
						// state, so later binds take the last branch.
						tv_content.setMaxLines(Integer.MAX_VALUE);
						tv_all_txt.setVisibility(View.GONE);
						model.setStatu(STATE_EXPAND);
						NBSActionInstrumentation.onClickEventExit();
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
			} else {
				// Expanded items, and any other state value, show all lines with no toggle.
				tv_content.setMaxLines(Integer.MAX_VALUE);
				tv_all_txt.setVisibility(View.GONE);
			}
		}
	}


}
