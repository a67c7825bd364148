/*
 * Serves a list of already-built views as ViewPager pages, and a null list becomes an empty one.
 * Each page's key object is the view itself, so isViewFromObject is an identity test and
 * getItemPosition looks the view up in the current list.
 */
package lthj.exchangestock.common.log;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager's pages, one view each, in list order. setData swaps the pages.
 */
public class BasePagerAdapter<T extends View> extends PagerAdapter {

    protected List<T> dataList;

    public BasePagerAdapter(List<T> dataList) {
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
    }

    public void setData(List<T> dataList) {
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // After setData, a view still in the new list is placed at its index there. A view no
        // longer in it returns POSITION_NONE, so the pager removes it.
        int index = dataList.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T view = dataList.get(position);
        // The view may still have a parent, for instance when it is reused after setData.
        // Detaching it first avoids the exception addView throws for a child that already has a
        // parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
