/*
 * Builds the title views for a pager tab strip and gives tabs with several sub-entries (live,
 * chat, service, video) an arrow that opens a drop-down list of those entries. getTitleView caches
 * the data supplied by the abstract getters into fields, then attaches a click handler that either
 * switches pages or toggles the popup; showPopwindow, initView and dynamicCreateView read those
 * cached fields to build the list. Choosing a row dismisses the popup, stores the row position per
 * tab and reports the entry id through childTabSelected. Several flags and timestamps are shared
 * between the title click handler and the popup's dismiss listener so that a tap which itself
 * closes the popup does not reopen it.
 */
package cn.bravelix.perofficial.ui.view.lcspageindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.indicator.TabIndicator;
import com.sina.licaishi.commonuilib.indicator.callback.OnGetIndicatorViewAdapter;
import com.sina.licaishi.commonuilib.indicator.impl.IPagerIndicator;
import com.sina.licaishi.commonuilib.indicator.impl.IPagerTitleView;
import com.sina.licaishilibrary.model.PlannerInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义Indicator的控制类
 */
public abstract class LcsCustomOnGetIndicatorViewAdapter extends OnGetIndicatorViewAdapter {
    private static final String TAB_CHAT = "聊天";
    private static final String TAB_SERVICE = "服务";
    private static final String TAB_VIDEO = "视频";
    private static final String TAB_ZHIBO = "直播";
    private int mPopSelected;
    /**
     * Keyed by tab index; a tab with no stored entry reads as position 0, so its first row is
     * marked when the popup is built.
     */
    private final SparseIntArray mPopSelectedByTab = new SparseIntArray();//每个标题各自的选中位置
    /**
     * Set by a popup row click just before dismissing, so the dismiss listener can tell a row
     * choice from an outside touch.
     */
    private boolean clickItem = false;
    /**
     * True only after a dismissal not caused by a row click; the title click handler uses it with
     * the two timestamps below.
     */
    private boolean hasDismiss = false;
    private int outFirstTime = 0;
    private int outSecondTime = 0;
    private PopupWindow window;
    private LinearLayout ll;
    private int currentIndex;
    private TabIndicator tabIndicator;
    private PlannerInfoModel.TabBean tabBean;
    private List<String> tabList;
    private Context context;
    /**
     * Values passed to setArrowDirection: up while the popup is open, down otherwise.
     */
    public static int ARROW_UP = 0;
    public static int ARROW_DOWN = 1;
    private View view_pop_background;//弹窗显示时的背景
    /**
     * Indexed by tab position; slots for positions never built stay null.
     */
    private List<LcsPageTabView> lcsPageTabViewList = new ArrayList<>();//标题List

    @Override
    public void getSelectedIndex(int mPosition) {
        // Records the current page so the title click handler can tell whether the tapped tab is
        // already selected.
        currentIndex = mPosition;
    }

    @Override
    public IPagerTitleView getTitleView(final Context context, final int index) {
        // Each call refreshes the cached indicator, tab data, list and background view; the popup
        // methods depend on these fields, so they need at least one prior call here.
        if (getTabIndicator() != null && context != null) {
            this.context = context;
            tabIndicator = getTabIndicator();
            tabBean = getTabBean();
            tabList = getTabList();
            view_pop_background = getPopBackGroundView();
            final LcsPageTabView simplePagerTitleView = new LcsPageTabView(context);
            simplePagerTitleView.setText(tabIndicator.getPagerAdapter().getPageTitle(index).toString());
            simplePagerTitleView.setTextSize(tabIndicator.getmTextSize());
            simplePagerTitleView.setMiddleImageViewShow(false);
            simplePagerTitleView.setmNormalColor(Color.parseColor("#808080"));
            simplePagerTitleView.setmSelectedColor(Color.parseColor("#333333"));

            // For each multi-entry tab, a null entry list yields no title view at all, and the
            // arrow appears only when the list has two or more entries.
            if (tabList.get(index).equals(TAB_ZHIBO)) {
                if (tabBean.getLive() == null) {
                    return null;
                }
                if (tabBean.getLive().size() <= 1) {
                    simplePagerTitleView.setShowArrow(false);
                } else {
                    simplePagerTitleView.setShowArrow(true);
                }
            }

            if (tabList.get(index).equals(TAB_CHAT)) {
                if (tabBean.getChat() == null) {
                    return null;
                }
                // Finds the chat entry whose id equals getSelectedId(), stores its position as
                // this tab's selection and shows the middle image when that entry's type is
                // non-zero; with no match the stored selection stays absent.
                for (int i = 0; i < tabBean.getChat().size(); i++) {
                    if (TextUtils.equals(getSelectedId(), tabBean.getChat().get(i).getId())) {
                        mPopSelected = i;
                        mPopSelectedByTab.put(index, i);
                        simplePagerTitleView.setMiddleImageViewShow(tabBean.getChat().get(i).getType() != 0);
                        simplePagerTitleView.setmShowMiddleImageView(tabBean.getChat().get(i).getType() != 0);
                        break;
                    }
                }

                if (tabBean.getChat().size() <= 1) simplePagerTitleView.setShowArrow(false);
                else simplePagerTitleView.setShowArrow(true);
            }

            if (tabList.get(index).equals(TAB_SERVICE)) {
                if (tabBean.getService() == null) {
                    return null;
                }
                if (tabBean.getService().size() <= 1) simplePagerTitleView.setShowArrow(false);
                else simplePagerTitleView.setShowArrow(true);
            }

            if (tabList.get(index).equals(TAB_VIDEO)) {
                if (tabBean.getVideo() == null) {
                    return null;
                }
                if (tabBean.getVideo().size() <= 1) simplePagerTitleView.setShowArrow(false);
                else simplePagerTitleView.setShowArrow(true);
            }
            // The list is padded up to index, and the entry at index is replaced if it already
            // exists.
            while (lcsPageTabViewList.size() <= index) lcsPageTabViewList.add(null);
            lcsPageTabViewList.set(index, simplePagerTitleView);
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored as an int so it can be compared with outFirstTime, which the dismiss
                    // listener writes the same way.
                    outSecondTime = (int) System.currentTimeMillis();
                    // Tapping a different tab only switches pages and clears the dismissal state;
                    // the popup opens only on a second tap of the already selected tab.
                    if (currentIndex != index) {
                        restoreTabState();
                        tabIndicator.getViewPager().setCurrentItem(index);
                        currentIndex = index;
                        if (simplePagerTitleView.isShowArrow())
                            simplePagerTitleView.setArrowDirection(ARROW_DOWN);

                    } else {
                        // Tabs without an arrow (one entry or none) have no popup to toggle.
                        if (!simplePagerTitleView.isShowArrow()) {
                            return;
                        }
                        // 弹窗刚因点击外部而关闭时，再次点击同一标题不重新弹出
                        if (hasDismiss && outSecondTime - outFirstTime <= 300 && (outSecondTime - outFirstTime) != 0) {
                            restoreTabState();
                        } else if (window != null && window.isShowing()) {
                            dismissPopWindow();
                        } else {
                            showPopwindow(simplePagerTitleView, index);
                        }
                    }
                }
            });
            return simplePagerTitleView;
        }
        return null;
    }

    /**
     * 根据选中位置显示或隐藏标题中间的标签
     * @param mPosition 选中位置
     */
    public void showOrHideMiddleIMageView(int mPosition) {
        // Only the tab at mPosition may show its middle image, and only if its stored flag (set
        // from a non-zero chat type) allows it; null padding slots are skipped.
        if (lcsPageTabViewList != null) {
            for (int i = 0; i < lcsPageTabViewList.size(); i++) {
                if (lcsPageTabViewList.get(i) == null) continue;
                if (i != mPosition) {
                    lcsPageTabViewList.get(i).setMiddleImageViewShow(false);
                } else {
                    if (lcsPageTabViewList.get(i).getmShowMiddleImageView()) {
                        lcsPageTabViewList.get(i).setMiddleImageViewShow(true);
                    } else {
                        lcsPageTabViewList.get(i).setMiddleImageViewShow(false);
                    }
                }
            }
        }
    }

    /**
     * Clears the outside-dismissal flag and both timestamps so a later tap is not mistaken for the
     * tap that closed the popup.
     */
    private void restoreTabState() {
        hasDismiss = false;
        outFirstTime = 0;
        outSecondTime = 0;
    }


    @Override
    public IPagerIndicator getIndicator(Context context) {
        return super.getIndicator(context);
    }


    public void showPopwindow(final LcsPageTabView simplePagerTitleView, final int index) {
        if (context != null) {
            // The background view is shown while the popup is open and hidden again in the dismiss
            // listener.
            view_pop_background.setVisibility(View.VISIBLE);
            simplePagerTitleView.setArrowDirection(ARROW_UP);
            View layout = LayoutInflater.from(context).inflate(R.layout.lcspage_pop, null, false);
            initView(layout, simplePagerTitleView, index);
            // The popup is created non-focusable and spans the full width, with height fitted to
            // its rows; a new window replaces the previous one each time.
            window = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
            window.setOutsideTouchable(true);
            // A colour of -1 is opaque white; together with setOutsideTouchable, a touch outside
            // the popup dismisses it.
            Drawable dw = new ColorDrawable(-1);
            window.setBackgroundDrawable(dw);
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    view_pop_background.setVisibility(View.GONE);
                    // The dismissal time is taken in every case, but hasDismiss is set only when
                    // no row click caused it, so the 300 ms check in the title handler applies
                    // only to outside dismissals.
                    outFirstTime = (int) System.currentTimeMillis();
                    if (clickItem) {
                        hasDismiss = false;
                        clickItem = false;
                    } else {
                        hasDismiss = true;
                    }
                    if (simplePagerTitleView.isShowArrow())
                        simplePagerTitleView.setArrowDirection(ARROW_DOWN);
                }
            });
            // Anchored directly below the tapped title with no offset.
            window.showAsDropDown(simplePagerTitleView, 0, 0);
        }
    }

    public void dismissPopWindow() {
        if (window != null) {
            if (window.isShowing()) window.dismiss();
        }
    }

    private void initView(View inflate, LcsPageTabView simplePagerTitleView, int index) {
        if (inflate != null && simplePagerTitleView != null) {
            // Rows are appended to this container by dynamicCreateView, which reads the field
            // rather than a parameter, so it must be assigned first.
            ll = inflate.findViewById(R.id.ll);

            // One row per entry for the live, chat and video tabs; isLast is true only for the
            // final entry so its divider is hidden.
            if (tabList.get(index).equals(TAB_ZHIBO)) {
                List<PlannerInfoModel.TabBean.LiveBean> live = tabBean.getLive();
                for (int i = 0; i < live.size(); i++) {
                    if (i != live.size() - 1) {
                        dynamicCreateView(index, i, live.get(i), false, simplePagerTitleView);
                    } else {
                        dynamicCreateView(index, i, live.get(i), true, simplePagerTitleView);
                    }

                }
            }
            if (tabList.get(index).equals(TAB_CHAT)) {
                List<PlannerInfoModel.TabBean.ChatBean> chat = tabBean.getChat();
                for (int i = 0; i < chat.size(); i++) {
                    if (i != chat.size() - 1) {
                        dynamicCreateView(index, i, chat.get(i), false, simplePagerTitleView);
                    } else {
                        dynamicCreateView(index, i, chat.get(i), true, simplePagerTitleView);
                    }

                }
            }

            if (tabList.get(index).equals(TAB_VIDEO)) {
                List<PlannerInfoModel.TabBean.VideoBean> chat = tabBean.getVideo();
                for (int i = 0; i < chat.size(); i++) {
                    if (i != chat.size() - 1) {
                        dynamicCreateView(index, i, chat.get(i), false, simplePagerTitleView);
                    } else {
                        dynamicCreateView(index, i, chat.get(i), true, simplePagerTitleView);
                    }

                }
            }
        }
    }

    /**
     * item is cast according to the tab's title, so its runtime type must match that tab's entry
     * list.
     */
    private void dynamicCreateView(final int index, final int i, Object item, boolean isLast, final LcsPageTabView simplePagerTitleView) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        View inflate = LayoutInflater.from(context).inflate(R.layout.lcspage_pop_item, null, false);
        TextView tv_item = inflate.findViewById(R.id.tv_item);
        View view_divider = inflate.findViewById(R.id.view_divider);
        final ImageView img_duigou = inflate.findViewById(R.id.img_duigou);
        ll.addView(inflate, params);

        // Defaults used when the tab title matches none of the three handled tabs: empty title and
        // id, type 0.
        String title = "";
        String id = "";
        int type = 0;
        if (tabList.get(index).equals(TAB_ZHIBO)) {
            title = ((PlannerInfoModel.TabBean.LiveBean) item).getTitle();
            id = ((PlannerInfoModel.TabBean.LiveBean) item).getId();
        }

        if (tabList.get(index).equals(TAB_CHAT)) {
            title = ((PlannerInfoModel.TabBean.ChatBean) item).getTitle();
            id = ((PlannerInfoModel.TabBean.ChatBean) item).getId();
            type = ((PlannerInfoModel.TabBean.ChatBean) item).getType();
        }
        if (tabList.get(index).equals(TAB_VIDEO)) {
            title = ((PlannerInfoModel.TabBean.VideoBean) item).getTitle();
            id = ((PlannerInfoModel.TabBean.VideoBean) item).getId();
        }
        tv_item.setText(title);
        // Example: a tab whose stored selection is 2 gets red text and a visible check mark on row
        // 2, and grey text with the mark hidden (still taking space) on every other row.
        if (i == mPopSelectedByTab.get(index, 0)) {
            tv_item.setTextColor(Color.parseColor("#FF484A"));
            img_duigou.setVisibility(View.VISIBLE);
        } else {
            tv_item.setTextColor(Color.parseColor("#444444"));
            img_duigou.setVisibility(View.INVISIBLE);
        }
        if (isLast) {
            view_divider.setVisibility(View.GONE);
        } else {
            view_divider.setVisibility(View.VISIBLE);
        }

        // Copied into final locals so the anonymous click listener can read them.
        final String finalId = id;
        final int finalType = type;
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before dismiss(), because the dismiss listener reads it to decide
                // whether the dismissal came from a row choice.
                clickItem = true;
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
                // The selection is stored after dismissing; it takes effect when the popup is next
                // rebuilt. Each tab keeps its own selected position.
                mPopSelected = i;
                mPopSelectedByTab.put(index, i);
                if (tabList.get(index).equals(TAB_ZHIBO)) {
                    childTabSelected(index, finalId);

                }

                if (tabList.get(index).equals(TAB_CHAT)) {
                    childTabSelected(index, finalId);
                    // For chat entries the middle image of the title follows the chosen entry's
                    // type, both immediately and in the stored flag that showOrHideMiddleIMageView
                    // reads.
                    simplePagerTitleView.setMiddleImageViewShow(finalType != 0);
                    simplePagerTitleView.setmShowMiddleImageView(finalType != 0);
                }

                if (tabList.get(index).equals(TAB_VIDEO)) {
                    childTabSelected(index, finalId);
                }


            }
        });
    }


    /**
     * Called after a row is chosen, with the tab position and the chosen entry's id.
     */
    public abstract void childTabSelected(int index, String id);

    /**
     * Compared only against chat entry ids, when a chat title view is built, to find the initially
     * selected row.
     */
    public abstract String getSelectedId();

    /**
     * Supplies the entry lists; getTitleView and the popup builders read them through the cached
     * tabBean field.
     */
    public abstract PlannerInfoModel.TabBean getTabBean();

    /**
     * The titles in this list decide which tab kind each index is, by matching the four constants
     * above.
     */
    public abstract List<String> getTabList();

    /**
     * getTitleView builds no view when this returns null.
     */
    public abstract TabIndicator getTabIndicator();

    /**
     * Must be non-null whenever a popup is shown, since showPopwindow and the dismiss listener
     * change its visibility.
     */
    public abstract View getPopBackGroundView();

}
