/*
 * Paging card carousel built on a RecyclerView and driven by a CoverAdapter. Setting the adapter
 * scrolls to the adapter's start position. scrollToPosition and the idle-scroll handler both
 * reduce adapter positions to data indexes by modulo, remember the last one, and report it to the
 * page listener. A SnapHelper, when set, picks the current card after a fling. createItemView
 * sizes cards from the orientation, rate and cardMargin fields, so these setters must run before
 * items are created.
 */
package com.sina.licaishi_discover.sections.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.sina.licaishi.commonuilib.recyclerview.HorizontalRecyclerView;

public class CoverView extends HorizontalRecyclerView {

    /**
     * Receives the current data index, already reduced into the data range, plus the raw scroll
     * state and deltas.
     */
    public interface  OnPageChangeListener{
        void onSelected(int position);
        void onScrollStateChanged(int state);
        void onScrolled(int dx , int dy);
    }
    //表示翻转的方向
    private int orientation = HORIZONTAL;
    //指定当前的显示比例
    private float rate = 1.0f;
    //卡片的上下左右边界
  private int cardMargin;
    private OnPageChangeListener onPageChangeListener;
    private SnapHelper snapHelper;
    //上次选择的位置
    private int lastSelectedPosition = -1;


    public CoverView(@NonNull Context context) {
        super(context);
    }

    public CoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //设置View的滑动监听事件
    public void setOnPageChangeListener(OnPageChangeListener listener){
        this.onPageChangeListener = listener;
    }

    //设置SnapHelper
    public void setSnapHelper(SnapHelper snapHelper){
        this.snapHelper = snapHelper;
        // The helper is attached to this view at once and later read back in onScrollStateChanged
        // to find the settled card.
        snapHelper.attachToRecyclerView(this);

    }

    public SnapHelper getSnapHelper(){
        return snapHelper;
    }

    public void setOrientation(int orientation){
        this.orientation = orientation;
        //设置RecyclerView的格式
      setLayoutManager(new LinearLayoutManager(getContext(), orientation, false));
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
           // Any adapter that is not a CoverAdapter is rejected because later code casts to
           // CoverAdapter; null passes and clears the adapter.
           if(adapter != null && !(adapter instanceof CoverAdapter)){
             throw new RuntimeException("you must use CoverAdapter");
           }
           super.setAdapter(adapter);
          //实现无限滚动
          if(adapter != null){
              ((CoverAdapter) adapter).with(this);
          }
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        // With no adapter the raw position is stored unchanged.
        if (getAdapter() == null){
            lastSelectedPosition = position;
        }else {
            CoverAdapter adapter = (CoverAdapter) getAdapter();
            if(adapter.getDataSize() > 0){
                // With 5 items the loop start 1073741820 maps to index 0; an empty adapter falls
                // back to 0, which avoids a division by zero.
                lastSelectedPosition = position % adapter.getDataSize();
            }else{
                lastSelectedPosition = 0;
            }
        }

        // Unlike the idle handler, this notifies even when the index has not changed.
        if(onPageChangeListener != null){
            onPageChangeListener.onSelected(lastSelectedPosition);
        }
    }

    public void setRate(float rate){
        this.rate = rate;
    }

    public void setCardMargin(int margin){
        this.cardMargin = margin;
    }


    @Override
    public void onScrollStateChanged(int state) {
      super.onScrollStateChanged(state);
      // Without a listener nothing below runs, so lastSelectedPosition only follows swipes while a
      // listener is set.
      if(onPageChangeListener != null) {
                onPageChangeListener.onScrollStateChanged(state);
            if (getAdapter() == null) {
                return;
            }
                CoverAdapter adapter = (CoverAdapter) getAdapter();
                // The snapped card is looked up only once scrolling has fully stopped.
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    //ViewPager方式
                    LayoutManager layoutManager = getLayoutManager();
                    if (snapHelper != null && layoutManager != null) {
                        View snapView = snapHelper.findSnapView(layoutManager);
                        if (snapView != null) {
                            //因为有循环，所以适配器的大小是大于实际的数据的大小的，而snap的回调中不知道这个问题，所以这里需要处理一下。
                            int position = layoutManager.getPosition(snapView);
                            // Loop positions are reduced to a data index; in non-loop mode
                            // positions are already within range.
                            if (position >= adapter.getDataSize()) {
                                position = position % adapter.getDataSize();
                            }

                            if (position != lastSelectedPosition) {
                                lastSelectedPosition = position;
                                onPageChangeListener.onSelected(lastSelectedPosition);
                            }
                        }
                    }
                }
           }
        }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if(onPageChangeListener != null){
            onPageChangeListener.onScrolled(dx, dy);
        }
    }

    public View createItemView(int layout){
            // The view is inflated with no parent, so its layout params are built here by hand.
            View view = LayoutInflater.from(getContext()).inflate(layout, null);
                    RecyclerView.LayoutParams layoutParams = null;
                    if(orientation == HORIZONTAL){
                        // A horizontal card takes rate times the measured width, or full width
                        // when rate is 1, with cardMargin on the left and right.
                        layoutParams = new RecyclerView.LayoutParams(rate == 1.0f ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (getMeasuredWidth() * rate),
                          ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams.setMargins(cardMargin, 0, cardMargin, 0);

                    }else{
                        layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                          rate == 1.0f ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (getMeasuredHeight() * rate));
                        // A vertical card gets cardMargin only at the top.
                        layoutParams.setMargins(0, cardMargin, 0, 0);
                    }
                    view.setLayoutParams(layoutParams);
                    return view;
            }

}
