/*
 * Runs a two-step guide in a full-screen, transparent dialog over a list item view that the caller
 * supplies through itemView. init records the display size, and startStep1 places the selector
 * below the action bar and fills the guide text from an HTML string resource. The first tap runs
 * startStep2, which hides the text, shows the second panel, hides the item's real badge and places
 * a badge copy and a frame over the item using their on-screen positions. A later tap puts the
 * badge back when its Integer tag is 20 or less and dismisses the guide; cancelling the dialog
 * restores the badge the same way.
 */
package com.sina.licaishi.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;

@NBSInstrumented
public class GuideGrabAskFragment extends DialogFragment implements View.OnClickListener {

	public NBSTraceUnit _nbs_trace;
	private int screenWidth;
	private int screenHeight;
	private boolean first = true;
	private int actionBarSize;
	private int step = 0;
	/**
	 * The caller must set this before the first tap; startStep2 reads measured sizes and screen
	 * positions of views inside it, so the item should already be laid out.
	 */
	public View itemView;
	/**
	 * The item's own badge, found in startStep2; it stays null until then, which onCancel checks
	 * before restoring it.
	 */
	private View img_opportunity_count_itemView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
				"com.sina.licaishi.ui.fragment.GuideGrabAskFragment");
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// no title
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.guide_askgrab_layout, null);
		// Only the root handles clicks, so onClick receives this root and passes it to startStep2
		// for its lookups.
		view.setOnClickListener(this);
		init(view);
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
				"com.sina.licaishi.ui.fragment.GuideGrabAskFragment");
		return view;
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
				"com.sina.licaishi.ui.fragment.GuideGrabAskFragment");
		super.onResume();

		// Only the first resume sizes the window to the stored display size.
		if (first) {
			getDialog().getWindow().setLayout(screenWidth, screenHeight);
			first = false;
		}
		NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
				"com.sina.licaishi.ui.fragment.GuideGrabAskFragment");
	}

	private void init(View view) {
		// 获取屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		actionBarSize = getActionBarSize();
		
		startStep1(view);
	}

	private void startStep1(View view) {
		View liear_select_root = view.findViewById(R.id.liear_select_root);
		MarginLayoutParams layoutParams = (MarginLayoutParams) liear_select_root.getLayoutParams();
		// The params object is changed in place before the view is attached, so its first layout
		// uses this top margin.
		layoutParams.topMargin = getActionBarSize();
		
		TextView tv_guide_grabask_font = (TextView) view.findViewById(R.id.tv_guide_grabask_font);
		// Html.fromHtml turns the markup in the string resource into styled text.
		tv_guide_grabask_font.setText(Html.fromHtml(getString(R.string.grabask_guide_string1)));
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// step counts taps: the first runs step 2, and every later tap ends the guide.
		step++;
		switch (step) {
		case 1:
			startStep2(v);
			break;
		default:
			Integer tag = (Integer)img_opportunity_count_itemView.getTag();
			// A tag of 20 or less makes the badge VISIBLE again; a larger tag leaves it INVISIBLE,
			// as startStep2 set it.
			if (tag <= 20) {
				img_opportunity_count_itemView.setVisibility(View.VISIBLE);
			}
			dismiss();
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}
	
	private void startStep2(View view){

		// v here is the dialog root, so these ids resolve inside the guide layout, while the next
		// lookups go through itemView.
		view.findViewById(R.id.tv_guide_grabask_font_parent).setVisibility(View.GONE);
		
		view.findViewById(R.id.rl_step2_parent).setVisibility(View.VISIBLE);
		
		View ll_charge_parent = itemView.findViewById(R.id.ll_charge_parent);
		View img_opportunity_count = view.findViewById(R.id.img_opportunity_count);

		img_opportunity_count_itemView = itemView.findViewById(R.id.img_opportunity_count);
		// INVISIBLE rather than GONE keeps the real badge's space and position, so the item's
		// layout does not shift under the guide's copy.
		img_opportunity_count_itemView.setVisibility(View.INVISIBLE);
		
		// Place the guide's copy over the real item view's position on screen
		int[] loc = new int[2];
        img_opportunity_count_itemView.getLocationOnScreen(loc);
        
		MarginLayoutParams layoutParams = (MarginLayoutParams) img_opportunity_count.getLayoutParams();
		// Example: a badge whose top is at 400 px on screen with a measured height of 40 px gives
		// a topMargin of 360 px.
		layoutParams.topMargin = loc[1] - img_opportunity_count_itemView.getMeasuredHeight();
		layoutParams.rightMargin = dip2px(getActivity(), 10);
		

		img_opportunity_count.setLayoutParams(layoutParams);

		
		View guide_charge_child = view.findViewById(R.id.guide_charge_child);
		MarginLayoutParams guide_charge_child_params = (MarginLayoutParams)guide_charge_child.getLayoutParams();

		int height = ll_charge_parent.getMeasuredHeight() + dip2px(getActivity(), 10);
		
		guide_charge_child_params.height = height;
		// The frame is 10 dip taller and 20 dip wider than the charge area; at density 2.0, a
		// 200x80 px area gives a 240x100 px frame.
		guide_charge_child_params.width = ll_charge_parent.getMeasuredWidth() + dip2px(getActivity(), 20);
		
		int[] location = new int[2];
		ll_charge_parent.getLocationOnScreen(location);
		
		// The frame starts 26 dip above and 20 dip left of the charge area: for an area at (100,
		// 500) at density 2.0, this gives top 500 - 32 - 20 = 448 and left 100 - 40 = 60.
		int y = location[1] - dip2px(getActivity(), 16) - dip2px(getActivity(), 10);
		int x = location[0] - dip2px(getActivity(), 20);

		guide_charge_child_params.topMargin = y;
		guide_charge_child_params.leftMargin = x;
		
		guide_charge_child.setLayoutParams(guide_charge_child_params);
		// Padding is 5 dip on the left, top and bottom, and none on the right.
		guide_charge_child.setPadding(dip2px(getActivity(), 5), dip2px(getActivity(), 5), 0, dip2px(getActivity(), 5));

	}

	public int getActionBarSize() {
		int actionBarSize = 0;
		Activity activity = getActivity();
		if (activity != null) {
			TypedValue typedValue = new TypedValue();
			int[] textSizeAttr = new int[] { R.attr.actionBarSize };
			final int index = 0;
			TypedArray ta = activity.obtainStyledAttributes(typedValue.data, textSizeAttr);
			actionBarSize = ta.getDimensionPixelSize(index, -1);
			ta.recycle();
		}
		return actionBarSize;
	}

	/**
	 * Rounds dip times density to the nearest pixel for positive values: 10 dip at density 3.0
	 * gives 30.5, cast to 30.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;

		return (int) (pxValue / scale + 0.5f);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Step 2 hid the real badge; show it again when the guide is cancelled.
		if (img_opportunity_count_itemView != null) {
			Integer tag = (Integer) img_opportunity_count_itemView.getTag();
			// This follows the same rule as the last tap: only a tag of 20 or less brings the
			// badge back.
			if (tag <= 20) {
				img_opportunity_count_itemView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance()
				.fragmentSessionStarted(getClass().getName(), "com.sina.licaishi.ui.fragment.GuideGrabAskFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.licaishi.ui.fragment.GuideGrabAskFragment");
	}
}
