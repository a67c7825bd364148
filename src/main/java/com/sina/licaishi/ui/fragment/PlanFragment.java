/*
 * Builds a two-page plan screen: a pager holding a PlanCollectFragment page and a
 * PlanTypeListFragment page, switched by a segment tab control with the titles 跟计划 and 排行榜.
 * setArguments stores the requested type before the view exists, and onViewCreated then calls
 * initView, which reads that type to decide on the back button and the starting page. On the
 * second page a question-mark icon toggles a hint popup below the toolbar. isReading, the icon
 * image and the popup's dismiss listener are kept in step so that every way of closing the popup
 * restores the icon.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.talmetec.PlanSensorCodes;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.SegmentTabLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.activity.PlanActivity;
import com.sina.licaishi.ui.adapter.PlanTabAdapter;
import com.sina.licaishi.mock_trade.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class PlanFragment extends BaseFragment {
    /**
     * True while the hint popup is open; set by showOrHideHint and cleared again by the popup's
     * dismiss listener.
     */
    private boolean isReading;
    private Toolbar toolbar;//顶部标题
    private PopupWindow hintWindow;
    private View hintView;
    /**
     * 显示的类型值
     */
    private int showType = -1;
    private SegmentTabLayout tabPlan;
    private NoScrollViewPager vpPlan;
    private ImageView imgPlanHint;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_plan;
    }

    @Override
    public void initData() {

    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Runs before onViewCreated, so initView sees the stored type. With null args showType stays
     * -1; a bundle without the key gives 0 from Bundle.getInt.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if(args!=null){
            showType = args.getInt(PlanActivity.TYPE_DES);
        }
    }

    /**
     * Needs contentView already inflated; it is called only from onViewCreated.
     */
    private void initView() {
        toolbar = (Toolbar) contentView.findViewById(R.id.toolbar_tab_plan);
        vpPlan = (NoScrollViewPager) contentView.findViewById(R.id.vp_plan);
        tabPlan = (SegmentTabLayout) contentView.findViewById(R.id.tab_plan);
        imgPlanHint = (ImageView) contentView.findViewById(R.id.img_plan_hint);
        PlanCollectFragment planCollectFragment = new PlanCollectFragment();
        PlanTypeListFragment planTypeListFragment = new PlanTypeListFragment();
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(planCollectFragment);
        fragmentList.add(planTypeListFragment);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        vpPlan.setAdapter(new PlanTabAdapter(getChildFragmentManager(), getActivity(), fragmentList));
        vpPlan.setCurrentItem(0);
        // Title order follows fragmentList: tab 0 is the collect page and tab 1 is the list page.
        tabPlan.setTabData(new String[]{"跟计划", "排行榜"});
        tabPlan.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switch (position) {
                    case 0:
                        vpPlan.setCurrentItem(0);
                        // If the popup is still open when leaving the list tab, it is closed first
                        // so that isReading is reset before the icon is hidden.
                        if (isReading)
                            showOrHideHint();
                        imgPlanHint.setVisibility(View.GONE);
                        LCSApp.getInstance().sensorStatisticEvent.action(PlanSensorCodes.FOLLOW_PLAN_TAB);
                        break;
                    case 1:
                        vpPlan.setCurrentItem(1);
                        imgPlanHint.setVisibility(View.VISIBLE);
                        LCSApp.getInstance().sensorStatisticEvent.action(PlanSensorCodes.RANKING_TAB);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        imgPlanHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                showOrHideHint();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Any type other than -1, including the 0 from a bundle without the key, shows a back
        // button that finishes the host activity.
        if(showType!=-1){
            findViewById(R.id.img_back_plan).setVisibility(View.VISIBLE);
            findViewById(R.id.img_back_plan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    getActivity().finish();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        // Sets both the segment control and the pager so the selected tab and the visible page
        // agree when opening straight on the list.
        if(showType==PlanActivity.TYPE_LIST){
            tabPlan.setCurrentTab(1);
            vpPlan.setCurrentItem(1);
            imgPlanHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示 或者是 隐藏弹窗
     */
    @SuppressLint("InflateParams")
    private void showOrHideHint() {
        // Toggles the popup: when it is open, close it and restore the question-mark icon;
        // otherwise open it.
        if (isReading) {
            isReading = false;
            //修改问号颜色
            imgPlanHint.setImageResource(R.drawable.icon_hint_help_white);
            hintWindow.dismiss();
        } else {
            // The view and the popup are built together on the first open, then reused on later
            // opens.
            if (hintView == null) {
                hintView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_plan_hint, null);
                hintView.findViewById(R.id.introduct_ext).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Closing here fires the dismiss listener below, which resets isReading
                        // and the icon.
                        hintWindow.dismiss();//关闭弹窗
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                if (hintWindow == null) {
                    // Focusable popup; together with the non-null background set below, a touch
                    // outside closes it.
                    hintWindow = new PopupWindow(hintView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    hintWindow.setTouchable(true);
                    hintWindow.setBackgroundDrawable(new BitmapDrawable());
                    hintWindow.setTouchInterceptor(new View.OnTouchListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Returning false leaves touch handling to the popup itself.
                            return false;
                        }
                    });
                    // Catches every way of closing (outside touch, close button, toggle), so the
                    // state never stays "open" after the popup is gone.
                    hintWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            isReading = false;
                            imgPlanHint.setImageResource(R.drawable.icon_hint_help_white);
                        }
                    });
                }
            }
            isReading = true;
            imgPlanHint.setImageResource(R.drawable.close_icon);
            // Opens the popup right under the toolbar with no offset and swaps the icon to a close
            // image.
            hintWindow.showAsDropDown(toolbar, 0, 0);
        }
    }
}
