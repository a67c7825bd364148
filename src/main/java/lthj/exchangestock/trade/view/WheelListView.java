/*
 * A ListView for a picker wheel that shows wheelSize rows, always an odd number, and settles one
 * row in the middle. The caller's adapter is wrapped in WheelAdapter. In loop mode the wrapper
 * reports Integer.MAX_VALUE rows and maps positions onto the data by modulo. Otherwise it pads
 * each end with wheelSize / 2 invisible rows so the first and last items can reach the middle.
 * After scrolling stops, a scroll listener nudges the list until its top row is aligned. On the
 * first layout, adjustHeight sizes the view to wheelSize rows and then calls setSelection(0).
 * getCurrentPosition and setSelection convert between list positions and data indices, while
 * getAdapter returns the caller's adapter.
 */
package lthj.exchangestock.trade.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Shows wheelSize rows with the selection in the middle row; in loop mode the data repeats over a
 * virtual count of Integer.MAX_VALUE (no rows without data).
 */
public class WheelListView extends ListView {
    
    private static final String TAG = WheelListView.class.getSimpleName();
    
    /**
     * Returned by getAdapter, so callers never see the wrapper.
     */
    private ListAdapter originalAdapter;// 原始Adapter
    private WheelAdapter wheelAdapter;// 可循环Adapter
    /**
     * Item count captured in setAdapter; used for the modulo and selection arithmetic.
     */
    private int dataCount;
    private int wheelSize = 3;
    
    public WheelListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A single wrapper per view, reused by each setAdapter call.
        wheelAdapter = new WheelAdapter(null);
        initView();
    }
    
    public WheelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wheelAdapter = new WheelAdapter(null);
        initView();
    }
    
    public WheelListView(Context context) {
        super(context);
        wheelAdapter = new WheelAdapter(null);
        initView();
    }
    
    private void initView() {
        adjustHeight();
        // Without dividers or a visible selector, every row is exactly one child height tall,
        // which the height and snap arithmetic assume.
        setDivider(null);
        setDividerHeight(0);
        setSelector(android.R.color.transparent);
        
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {// 滚动结束后，如果没有正好
                if (scrollState == SCROLL_STATE_IDLE) {// 滚到中间，则平缓地滚到中间位置
                    // Y of the top row relative to the list: 0 when aligned, negative when partly
                    // scrolled off the top.
                    View child = getChildAt(0);
                    if (child != null) {
                        float y = child.getY();
                        if (y != 0) {
                            int childHeight = child.getHeight();
                            // Less than half hidden scrolls back; otherwise it scrolls forward by
                            // the rest of the row. With a row height of 60, y = -20 gives a step
                            // of -3, and y = -40 gives 60 - 40 = 20, a step of 3.
                            if (Math.abs(y) < (childHeight / 2)) {// 向前滚动
                                int offset = getSnapOffset(y);
                                smoothScrollBy(offset, 50);
                            } else {// 向后滚动
                                int offset = getSnapOffset(childHeight + y);
                                smoothScrollBy(offset, 50);
                            }
                        }
                    }
                }
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // ignore
            }
        });
    }
    
    /** 可见项数量 ，默认3项 */
    public void setWheelSize(int wheelSize) {
        if (wheelSize > 0) {
            // Rounds even sizes up to the next odd size, for example 4 becomes 5 and 6 becomes 7,
            // so there is a single middle row.
            wheelSize = wheelSize / 2 * 2 + 1;
            if (wheelSize != this.wheelSize) {
                this.wheelSize = wheelSize;
                if (originalAdapter != null) {
                    // Refreshes the row count, which depends on wheelSize when not looping. The
                    // view height from adjustHeight is not recomputed here.
                    wheelAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    
    /** 设置是否可循环 */
    public void setLoop(boolean loop) {
        wheelAdapter.setLoop2(loop);
    }
    
    /** 获取当前选中项 */
    public int getCurrentPosition() {
        int position;
        if (dataCount > 0) {
            position = getFirstVisiblePosition();
            // When the top row is partly above the edge, the next row counts as the top row.
            if (getChildAt(0).getTop() < 0) {// getFirstVisiblePosition不够准确
                position++;
            }
            if (wheelAdapter.loop) {
                // Top row plus half the wheel is the middle row, reduced modulo the data count.
                // For example, with wheelSize 3, 10 items and top row 1073741823, the result is
                // 1073741824 % 10 = 4. When not looping, the padding rows make the top row index
                // equal the data index of the middle row.
                position = (position + wheelSize / 2) % dataCount;// 始终考虑居中位置后一项为准
            }
        } else {
            position = 0;
        }
        return position;
    }
    
    /** 获取当前选中项对应的数据对象 */
    public Object getCurrentItem() {
        // getCurrentPosition returns a data index, so it can be passed straight to the caller's
        // adapter.
        return originalAdapter != null ? originalAdapter.getItem(getCurrentPosition()) : null;
    }
    
    @Override
    public void setAdapter(ListAdapter adapter) {
        this.originalAdapter = adapter;
        dataCount = (adapter == null ? 0 : adapter.getCount());// 数据量
        wheelAdapter.setInnerAdapter(adapter);
        // ListView itself works with the wrapper's virtual rows.
        super.setAdapter(wheelAdapter);
    }
    
    @Override
    public ListAdapter getAdapter() {
        return originalAdapter;
    }
    
    @Override
    public void setSelection(int position) {
        if (dataCount > 0) {
            if (wheelAdapter.loop) {
                // The base is a multiple of dataCount near the middle of the virtual range,
                // leaving room to scroll either way. Subtracting half the wheel puts the item in
                // the middle row. For example, with 10 items, wheelSize 3 and position 4:
                // 1073741820 + 4 - 1 = 1073741823.
                super.setSelection(Integer.MAX_VALUE / 2 / dataCount * dataCount + position - wheelSize / 2);
            } else {
                // With padding rows, list position k as the top row puts data item k in the
                // middle.
                super.setSelection(position);
            }
        }
    }
    
    /** 调整高度为N项总高度 */
    private void adjustHeight() {// 测量子项高度，并调整控件总高度
        // Runs once, on the first global layout, and then removes itself; it acts only if rows
        // were laid out by then.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {                
                // removeOnGlobalLayoutListener was added in API 16; older versions use the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // 过时方法
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                
                if (getChildCount() > 0) {
                    int childHeight = getChildAt(0).getHeight();// 子项高度
                    if (childHeight != 0) {
                        // For example, a 48-pixel row with wheelSize 3 gives a height of 144
                        // pixels.
                        getLayoutParams().height = childHeight * wheelSize;
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Posted so it runs after the current layout pass and centres data
                            // item 0; with no data setSelection does nothing.
                            setSelection(0);// 矫正居中位置
                        }
                    });
                }
            }
        });
        
    }
    
    // 计算回弹偏移量，注意输出的正负号
    private int getSnapOffset(float offset) {
        // Small offsets are returned whole so the last step lands exactly. Offsets under 12 give a
        // fixed 2 pixels, and larger ones give a sixth, for example 30 gives 5, 7 gives 2 and 1.5
        // gives 1.
        if (Math.abs(offset) <= 2) {
            return (int) offset;
        }
        if (Math.abs(offset) < 12) {
            return offset > 0 ? 2 : -2;
        }
        return (int) (offset / 6);
    }
    
    /** 根据原始Adapter包装 */
    private class WheelAdapter extends BaseAdapter {
        private ListAdapter innerAdapter;// 内部Adapter
        private int innerCount;// 内部Adapter总数
        private boolean loop = true;
        
        private WheelAdapter(ListAdapter innerAdapter) {
            setInnerAdapter(innerAdapter);
        }
        
        @Override
        public int getCount() {
            if (loop) {
                // An empty inner adapter yields 0 rows even in loop mode.
                return innerCount == 0 ? 0 : Integer.MAX_VALUE; // 静态常量（虚拟）
            } else {
                // For example, 10 items with wheelSize 5 gives 14 rows, two padding rows at each
                // end.
                return innerCount == 0 ? 0 : innerCount + wheelSize - 1; // 考虑两头也能居中（数值0的两边）
            }
        }
        
        @Override
        public Object getItem(int position) {
            int actualPdition = position % innerCount;// 与数据数取模（不与虚拟数求余）
            return innerAdapter.getItem(actualPdition);
        }
        
        @Override
        public long getItemId(int position) {
            int actualPdition = position % innerCount;
            return innerAdapter.getItemId(actualPdition);
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (loop) {
                int actualPdition = position % innerCount;
                view = innerAdapter.getView(actualPdition, convertView, parent);// 使用内部adapter渲染
            } else {// 使虚拟多出的两部分不显示，但又占位
                // With wheelSize 5 and 10 items, positions 0, 1, 12 and 13 are padding and
                // position 2 shows data item 0.
                int actualPdition = (position < wheelSize / 2 || position >= wheelSize / 2 + innerCount) ? -1 : (position
                    - wheelSize / 2);
                // Padding rows still render item 0 so they have the same height. INVISIBLE keeps
                // their space, and VISIBLE must be reset because views are recycled.
                view = innerAdapter.getView(actualPdition == -1 ? 0 : actualPdition, convertView, parent);
                view.setVisibility(actualPdition == -1 ? View.INVISIBLE : View.VISIBLE);
            }
            return view;
        }
        
        /** 设置Adapter */
        public void setInnerAdapter(ListAdapter innerAdapter) {
            this.innerAdapter = innerAdapter;
            // The count is read once here; later data changes in the inner adapter are not picked
            // up until this is called again.
            innerCount = (innerAdapter == null ? 0 : innerAdapter.getCount());
        }
        
        void setLoop2(boolean loop) {
            if (loop != this.loop) {
                this.loop = loop;
                // Notifies ListView so it queries the row count again, which differs between the
                // two modes.
                super.notifyDataSetChanged();
            }
        }
        
    }
    
}
