/*
 * Linear layout manager whose smooth scrolls to a position run at a fixed pace of about 320
 * milliseconds per inch, whatever the screen density.
 */
package sina.com.cn.courseplugin.channnel.view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollLayoutManager extends LinearLayoutManager {
	public SmoothScrollLayoutManager(Context context) {
		super(context);
	}

	//当RecyclerView调用smoothScrollToPosition()方法时，将调用以下方法：
	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
		//实例化一个线性滚动值
		LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
			@Override
			protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
				// 这里可以改变滚动的速度
				float MILLISECONDS_PER_INCH = 320f / (float) displayMetrics.densityDpi;
				return MILLISECONDS_PER_INCH;
			}
		};
		linearSmoothScroller.setTargetPosition(position);
		//开始滚动
		startSmoothScroll(linearSmoothScroller);
	}
}
