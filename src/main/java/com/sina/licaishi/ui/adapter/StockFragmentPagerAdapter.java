/*
 * Pager adapter that serves a caller-supplied list of fragments and builds each tab's header view.
 * The first tab's title comes from the stock group marked as selected in the local database,
 * falling back to the built-in title, and is drawn bold with a trailing arrow. The other tab is
 * plain and slightly faded. Tab clicks are forwarded to a caller-supplied TabClickListener.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.db.DBManager;
import com.sina.licaishi.model.MGroupModel;

import java.util.List;

/**
 * description: 行情和自选 adapter
 */

public class StockFragmentPagerAdapter extends FragmentPagerAdapter{
    private List<Fragment> listfragment;
    private Context mContext;
    /**
     * Only indexes 0 and 1 exist; getTabView reads titles[position] for any position except a
     * first tab that has a selected group.
     */
    private String[] titles = new String[]{"我的自选", "行情"};

    public StockFragmentPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragmentslist) {
        super(fm);
        mContext = context;
        listfragment = fragmentslist;
    }

    public Fragment getItem(int position) {
        // Returns the caller's fragment instance for the position; FragmentPagerAdapter calls this
        // only when no fragment for that position already exists.
        return listfragment.get(position);
    }


    @Override
    public int getCount() {
        return listfragment.size();
    }

    public View getTabView(int position, final TabClickListener tabClickListener) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.stock_tab_item, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView titleView = (TextView) view.findViewById(R.id.tv_stock_tab_title);
        if (position == 0) {
            // The database is queried each time the tab view is built, so the title reflects the
            // group selected at that moment.
            final MGroupModel selectGroup = DBManager.getInstance().getStocksGroupDao().isSelectGroup(mContext);
            if(selectGroup!=null){
                titleView.setText(selectGroup.group_name);
            }else{
                titleView.setText(titles[position]);
            }
        } else {
            titleView.setText(titles[position]);
        }
        TextPaint tp = titleView.getPaint();
        if (position == 0) {
            // The 10dp of right padding leaves room for the arrow, which only this tab shows.
            titleView.setPadding(0,0,dpToPx(10),0);
            tp.setFakeBoldText(true);
            titleView.setAlpha(1.0f);
        } else {
            tp.setFakeBoldText(false);
            titleView.setAlpha(0.8f);
        }
        ImageView arrowView = (ImageView) view.findViewById(R.id.img_stock_tab_arrow);
        if(position == 0){
            arrowView.setVisibility(View.VISIBLE);
        }else{
            arrowView.setVisibility(View.GONE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v,this);
                // With a null listener, a tab click does nothing beyond the trace calls.
                if (tabClickListener != null) {
                    tabClickListener.onClick();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return view;
    }

    private int dpToPx(int dp) {
       // Rounds density × dp: at a density of 2.75, 10dp is 27.5 and becomes 28 pixels.
       return  Math.round(mContext.getResources().getDisplayMetrics().density * dp);
    }

    public interface TabClickListener {
        void onClick();
    }

}
