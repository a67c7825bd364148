/*
 * Shows a sortable header row with a left cell that acts as an edit or cancel-sort button,
 * followed by one MyStockTitleView per column title. The column titles come from setGroupId. It
 * reads the group's stored header JSON, keeps the selected names, and reuses, adds or removes
 * children of llTitlesContainer to match. When a title is tapped, onItemClick switches the left
 * label, clears the other titles and reports to OnSortCallback. The left cell's click action
 * depends on the label that changeTvOptional last set. Landscape mode (isLandscape == 1) freezes
 * that label and disables its click action.
 */
package com.sina.lcs.aquote.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.MyStockConstantsKt;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.HeaderFields;
import com.sina.lcs.quotation.optional.view.MyStockTitleView;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ScreenUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SortTabView extends FrameLayout implements View.OnClickListener, MyStockTitleView.OnSortItemCallback {

    /**
     * Implemented by the host. This view itself calls only onSort, from onItemClick, and
     * onSortActivity, from onClick.
     */
    public interface OnSortCallback {
        void onSort(String title, int order);

        void onSortActivity();

        void changePriceSort(int order);

        void onPriceSort(int order);

        void onRateSort(int order);
    }

    private String mGroupId;
    /**
     * Holds a copy of the titles most recently applied by setGroupId, in display order; it is
     * cleared and refilled on each call.
     */
    public List<String> showTitleList = new ArrayList<>();

    private TextView tvOptional;
    private ImageView ivOptional;
    private LinearLayout llTitlesContainer;
    /**
     * Base pixel width of one column, also used for the left cell; set once in the constructor.
     */
    private int itemTitleWidth;
    private OnSortCallback onSortCallback;
    /**
     * The title of the column that last reported a click; used to tell whether the sort moved to
     * another column.
     */
    private String curSortTitle;
    /**
     * 1 means landscape style: the left label stays fixed and its click does nothing; any other
     * value is the normal mode.
     */
    private int isLandscape = 0;
    private LinearLayout bg;

    public SortTabView(@NonNull Context context) {
        this(context, null);
    }

    public SortTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the inflated header directly to this FrameLayout, so the findViewById calls
        // below search that layout.
        LayoutInflater.from(context).inflate(R.layout.quote_fragment_selected_stock_header, this, true);

        //得到 TypedArray
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SortTabView);
        //得到可见标题数
        int visibleTitleNum = typedArray.getInteger(R.styleable.SortTabView_visibleTitleNum, 4);
        typedArray.recycle();

        tvOptional = findViewById(R.id.tv_optional_stock);
        ivOptional = findViewById(R.id.iv_optional_stock);
        bg = findViewById(R.id.lay_sort_head);
        llTitlesContainer = findViewById(R.id.llTitlesContainer);

        if(isLandscape == 1){
            tvOptional.setText("初始");
            ivOptional.setVisibility(View.GONE);
            bg.setBackground(null);
            bg.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        // Splits the screen width, less 7dp, evenly across visibleTitleNum columns; e.g. at 1080px
        // wide and 3x density, (1080 − 21) / 4 is about 264px. The context must be a
        // FragmentActivity or this cast throws.
        itemTitleWidth = (int) ((ScreenUtil.getScreenWidth((FragmentActivity) context) - ScreenUtil.dip2px(context, 7.0F)) / visibleTitleNum);
        View optionalView = findViewById(R.id.ll_optional);
        LinearLayout.LayoutParams optionalParams = new LinearLayout.LayoutParams(itemTitleWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        optionalView.setLayoutParams(optionalParams);

        // Only the left cell is wired here; title cells route their taps through onItemClick.
        optionalView.setOnClickListener(this);
    }

    /**
     * Rebuilds the title cells for a group and returns how many titles are shown, never zero
     * unless the default list is empty.
     */
    public int setGroupId(String groupId) {
        this.mGroupId = groupId;
        List<String> shouTitleList = null;
        List<HeaderFields> list = null;
        // A missing or malformed JSON string is swallowed, leaving list null, which falls through
        // to the default titles.
        try {
            String json = MyStockConstantsKt.getMyStockGroupTitleJson(getContext(), mGroupId);
            list = JSON.parseArray(json, HeaderFields.class);
        } catch (Exception e) {

        }
        if (list != null && list.size() > 0) {
            shouTitleList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // Only entries flagged is_selected == 1 become columns; their order in the stored
                // list is kept.
                if (list.get(i).getIs_selected() == 1) {
                    shouTitleList.add(list.get(i).getName());
                }
            }
        }

        if (shouTitleList == null) {
            shouTitleList = new ArrayList<>();
        }

        // If no entries are selected, or the list could not be read at all, the default titles
        // from MyStockConstantsKt are shown instead.
        if (shouTitleList == null || shouTitleList.size() == 0) {
            shouTitleList.addAll(MyStockConstantsKt.getMyStockDefaultTitles());
        }
        showTitleList.clear();
        showTitleList.addAll(shouTitleList);

        // Existing children are retitled in place and keep their current width; only the count
        // difference is built or removed.
        int childCount = llTitlesContainer.getChildCount();
        if (childCount < shouTitleList.size()) {//需要更多tab添加
            for (int i = 0; i < shouTitleList.size(); i++) {
                if (i < childCount) {
                    View view = llTitlesContainer.getChildAt(i);
                    if (view instanceof MyStockTitleView) {
                        ((MyStockTitleView) view).setTitle(shouTitleList.get(i), this);
                    }
                } else {
                    // Newly created cells widen by 10dp for each character past six; e.g. an
                    // 8-character title gets itemTitleWidth + 2 × dip2px(10).
                    int newItemWidth = itemTitleWidth;
                    String title = shouTitleList.get(i);

                    if (!TextUtils.isEmpty(title)) {
                        if (6 < title.length()) {
                            newItemWidth += (title.length() - 6) * ScreenUtil.dip2px(getContext(), 10.0F);
                        }
                    }

                    MyStockTitleView titleView = new MyStockTitleView(getContext());
                    titleView.setTitle(title, this);

                    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(newItemWidth, ViewGroup.LayoutParams.MATCH_PARENT);

                    titleView.setLayoutParams(titleParams);
                    llTitlesContainer.addView(titleView);
                }
            }
        } else if (shouTitleList.size() < childCount) {//需要更少的tab移除
            // Removes from the end backwards so earlier indices stay valid; e.g. with 5 children
            // and 3 titles, i = 3 removes index 4 and i = 4 removes index 3.
            int pos = childCount - 1;
            int i = 0;
            while (i < childCount) {
                if (i < shouTitleList.size()) {
                    View view = llTitlesContainer.getChildAt(i);
                    if (view instanceof MyStockTitleView) {
                        ((MyStockTitleView) view).setTitle(shouTitleList.get(i), this);
                    }
                } else {
                    if (pos >= 0) {
                        llTitlesContainer.removeViewAt(pos);
                        pos--;
                    }
                }

                i++;
            }
        } else {
            for (int i = 0; i < childCount; i++) {
                View view = llTitlesContainer.getChildAt(i);
                if (view instanceof MyStockTitleView) {
                    ((MyStockTitleView) view).setTitle(shouTitleList.get(i), this);
                }
            }
        }

        // The caller gets the final title count, which matches the number of cells after the
        // branches above.
        return shouTitleList.size();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The landscape early return still calls both exit hooks, so every onClickEventEnter is
        // matched by an exit.
        if (v.getId() == R.id.ll_optional) {
            if(isLandscape == 1){
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The label text chooses the action: the edit label opens the host's sort screen, and
            // the cancel label posts NetworkEvent code 989821 on the default EventBus.
            if ("编辑".equals(tvOptional.getText()) && onSortCallback != null) {
                onSortCallback.onSortActivity();
            } else if ("取消排序".equals(tvOptional.getText())) {
                //清除排序
                EventBus.getDefault().post(new NetworkEvent(989821, null));
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Order 0 means no active sort, which shows the edit label with its icon; any other order
     * shows the cancel label and hides the icon.
     */
    private void changeTvOptional(int order) {
        if(isLandscape == 1){
            return;
        }
        if (order == 0) {
            if (null != tvOptional) {
                tvOptional.setText("编辑");
            }
            ivOptional.setVisibility(View.VISIBLE);
        } else {
            if (null != tvOptional) {
                tvOptional.setText("取消排序");
            }
            ivOptional.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the whole header to the unsorted state without notifying OnSortCallback.
     */
    public void resetTvOptional() {
        changeTvOptional(0);

        for (int i = 0; i < llTitlesContainer.getChildCount(); i++) {
            View view = llTitlesContainer.getChildAt(i);
            if (view instanceof MyStockTitleView) {
                ((MyStockTitleView) view).resetTitle();
            }
        }
    }

    /**
     * Called by a MyStockTitleView after a tap, with that view as v and its new order.
     */
    @Override
    public void onItemClick(View v, @Nullable String title, int order) {
        changeTvOptional(order);

        // Other titles are reset only when the sort moves to a different column, so tapping the
        // same column again leaves the rest untouched.
        if (!TextUtils.equals(title, curSortTitle)) {
            curSortTitle = title;
            for (int i = 0; i < llTitlesContainer.getChildCount(); i++) {
                View view = llTitlesContainer.getChildAt(i);
                if (view == v) {
                    continue;
                }

                if (view instanceof MyStockTitleView) {
                    (((MyStockTitleView) view)).resetTitle();
                }
            }
        }

        // Reports the updated curSortTitle, which can be null if the tapped view gave no title.
        if (null != onSortCallback) {
            onSortCallback.onSort(curSortTitle, order);
        }
    }

    public void setOnSortCallback(OnSortCallback onSortCallback) {
        this.onSortCallback = onSortCallback;
    }

    /**
     * Only the value 1 restyles the header, and only after the views exist; setting 0 restores
     * nothing until changeTvOptional next runs.
     */
    public void setShowType(int isLandscape) {
        this.isLandscape = isLandscape;
        if(null != tvOptional && null != ivOptional && isLandscape ==1){
            tvOptional.setText("初始");
            ivOptional.setVisibility(View.GONE);
            bg.setBackground(null);
            bg.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Exposes the live container, so callers that add or remove children change the counts
     * setGroupId works from.
     */
    public ViewGroup getTitlesContainer(){
        return llTitlesContainer;
    }
}
