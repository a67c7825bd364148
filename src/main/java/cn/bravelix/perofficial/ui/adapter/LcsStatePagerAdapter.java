/*
 * Feeds a ViewPager from a list of fragments, with tab titles taken from a separate list. Every
 * page reports POSITION_NONE, so each notifyDataSetChanged, including those from setData and
 * clear, makes the ViewPager drop and recreate all pages from the current list.
 */
package cn.bravelix.perofficial.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class LcsStatePagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> list = new ArrayList<>();
    /**
     * tabTile切换名称
     */
    private List<String> tab_list;
    
    public LcsStatePagerAdapter(@NonNull FragmentManager fm, List<String> tab_list) {
        super(fm);
        this.tab_list = tab_list;
    }
    /**
     * behavior is handed to FragmentStatePagerAdapter, which uses it to decide how far the
     * lifecycle of off-screen fragments is limited.
     */
    public LcsStatePagerAdapter(@NonNull FragmentManager fm, List<String> tab_list, int behavior) {
        super(fm, behavior);
        this.tab_list = tab_list;
    }
    
    /**
     * Replaces rather than appends: it clears and then copies from the given list; a null list
     * throws NullPointerException from addAll.
     */
    public void setData(List<Fragment> list) {
        clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }
    
    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }
    
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }
    
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        // Wraps with modulo, so with 3 titles position 4 gets title 1; an empty title list throws
        // ArithmeticException.
        return tab_list.get(position % tab_list.size());
    }
    
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        View fragmentView = fragment.getView();
        // A fragment whose view is still attached to an old container is detached first, so the
        // superclass can add it again without the "child already has a parent" error.
        if (fragmentView != null && fragmentView.getParent() != null) {
            if (fragmentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) fragmentView.getParent()).removeView(fragmentView);
            }
        }
        return super.instantiateItem(container, position);
    }
}
