/*
 * Hosts eight ranking lists in a ViewPager linked to an XTabLayout. Each page is a
 * PlanTopChartDetailFragment given a "type" argument, in the order 8, 1, 2, 4, 3, 5, 6, 7. Tab
 * titles come from a string array resource and analytics codes from actions, both indexed by tab
 * position. Selecting a tab records the event and moves the pager, and setTabLayout then pads each
 * tab's text view.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.talmetec.PlanSensorCodes;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;

import java.util.ArrayList;
import java.util.List;

public class PlanTypeListFragment extends BaseFragment {

    private ViewPager vpPlanType;
    private XTabLayout tabPlanType;
    private String[] tabTitles;
    /**
     * Indexed by tab position, so the order must match fragmentList: strength first, new master
     * last.
     */
    private String[] actions={ PlanSensorCodes.PLAN_TAB_STRENGTH, PlanSensorCodes.PLAN_TAB_PROFIT_HOTEST, PlanSensorCodes.PLAN_TAB_VENTURE_CONTROL, PlanSensorCodes.PLAN_TAB_TRADE_WINRATE, PlanSensorCodes.PLAN_TAB_CONTRARIAN_WIN, PlanSensorCodes.PLAN_TAB_STABLE_PROFIT,
            PlanSensorCodes.PLAN_TAB_BEST_STOCK, PlanSensorCodes.PLAN_TAB_NEW_MASTER};

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_plan_type_list;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isInit) {
            tabTitles = getResources().getStringArray(R.array.tab_title_plan_type);
            vpPlanType = contentView.findViewById(R.id.vp_play_type_list);
            tabPlanType = contentView.findViewById(R.id.tab_plan_type_list);

            // The order of the add calls below, not the bundle names, sets the tab order. Each
            // bundle's "type" value picks that page's ranking.
            final List<PlanTopChartDetailFragment> fragmentList = new ArrayList<PlanTopChartDetailFragment>();
            PlanTopChartDetailFragment planStrengthList = new PlanTopChartDetailFragment();
            Bundle bundle8=new Bundle();
            bundle8.putInt("type",8);
            planStrengthList.setArguments(bundle8);

            PlanTopChartDetailFragment profitHotestList = new PlanTopChartDetailFragment();
            Bundle bundle1=new Bundle();
            bundle1.putInt("type",1);
            profitHotestList.setArguments(bundle1);

            PlanTopChartDetailFragment ventureControlList = new PlanTopChartDetailFragment();
            Bundle bundle2=new Bundle();
            bundle2.putInt("type",2);
            ventureControlList.setArguments(bundle2);

            PlanTopChartDetailFragment tradeWinrateList = new PlanTopChartDetailFragment();
            Bundle bundle4=new Bundle();
            bundle4.putInt("type",4);
            tradeWinrateList.setArguments(bundle4);

            PlanTopChartDetailFragment contrarianWinList = new PlanTopChartDetailFragment();
            Bundle bundle3=new Bundle();
            bundle3.putInt("type",3);
            contrarianWinList.setArguments(bundle3);

            PlanTopChartDetailFragment stableProfitList = new PlanTopChartDetailFragment();
            Bundle bundle5=new Bundle();
            bundle5.putInt("type", 5);
            stableProfitList.setArguments(bundle5);

            PlanTopChartDetailFragment bestStockList = new PlanTopChartDetailFragment();
            Bundle bundle6=new Bundle();
            bundle6.putInt("type", 6);
            bestStockList.setArguments(bundle6);

            PlanTopChartDetailFragment newMasterList = new PlanTopChartDetailFragment();
            Bundle bundle7=new Bundle();
            bundle7.putInt("type", 7);
            newMasterList.setArguments(bundle7);


            fragmentList.add(planStrengthList);
            fragmentList.add(profitHotestList);
            fragmentList.add(ventureControlList);
            fragmentList.add(tradeWinrateList);
            fragmentList.add(contrarianWinList);
            fragmentList.add(stableProfitList);
            fragmentList.add(bestStockList);
            fragmentList.add(newMasterList);
            // getItem returns the prebuilt instances, and getPageTitle indexes tabTitles, so the
            // array resource needs at least as many entries as fragmentList.
            vpPlanType.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public int getCount() {
                    return fragmentList.size();
                }

                @Override
                public Fragment getItem(int position) {
                    return fragmentList.get(position);
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return tabTitles[position];
                }
            });

            // setupWithViewPager builds the tabs from the adapter's titles. It must run before
            // setTabLayout, which reads them through getTabAt.
            tabPlanType.setupWithViewPager(vpPlanType);
            tabPlanType.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(XTabLayout.Tab tab) {
                    // The position is bounds-checked against fragmentList before indexing actions.
                    // Both hold eight entries.
                    if (tab.getPosition()<fragmentList.size()){
                        LCSApp.getInstance().sensorStatisticEvent.action(actions[tab.getPosition()]);
                    }
                    vpPlanType.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(XTabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(XTabLayout.Tab tab) {

                }
            });
            setTabLayout();
        }
    }

    /**
     * The first tab gets 20 dp on the left and 18 on the right, the last gets 18 and 20, and the
     * rest get 18 on both sides, giving the edge tabs extra outer space. The loop stops at the
     * first missing tab or text view.
     */
    private void setTabLayout() {
        if (tabTitles!=null){
            for (int i=0;i<tabTitles.length;i++){
                XTabLayout.Tab tab= tabPlanType.getTabAt(i);
                if (tab==null){
                    return;
                }
                TextView view=tab.getTextView();
                if (view==null){
                    return;
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (i==0){
                    view.setPadding(dp2px(20),0, dp2px(18),0);
                }else if (i==tabTitles.length-1){
                    view.setPadding(dp2px(18),0, dp2px(20),0);
                }else {
                    view.setPadding(dp2px(18),0, dp2px(18),0);
                }
                view.setLayoutParams(params);
            }
        }
    }
    /**
     * The result is truncated, not rounded. Example: density 1.5 and 3 dp gives 4.5, which becomes
     * 4 px; 20 dp at density 2 gives 40 px.
     */
    private int dp2px(int dp){
        float value=getResources().getDisplayMetrics().density*dp;
        return (int) value;
    }

    @Override
    public void reloadData() {

    }
}
