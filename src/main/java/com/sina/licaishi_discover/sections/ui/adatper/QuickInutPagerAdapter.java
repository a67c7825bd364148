/*
 * Splits a list of quick-input topics into pages of countPerLine items each and gives a view pager
 * one QuickInputFragment per page. setContent builds all the fragments up front, and getItem and
 * getCount read from that fragment list. setCountPerLine must therefore be called before
 * setContent for a new page size to take effect.
 */
package com.sina.licaishi_discover.sections.ui.adatper;

import android.content.Context;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sina.licaishi_discover.sections.ui.fragment.QuickInputFragment;
import com.sina.licaishilibrary.model.TalkTopModel;

import java.util.ArrayList;
import java.util.List;

public class QuickInutPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private int countPerLine = 4;   //每行个数
    private List<TalkTopModel> dataList = new ArrayList<>();
    private List<QuickInputFragment> fragments = new ArrayList<>();

    public QuickInutPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    public void setCountPerLine(int countPerLine){
        this.countPerLine = countPerLine;
    }

    public void setContent(List<TalkTopModel> models){
        dataList.clear();
        dataList.addAll(models);

        // Ceiling division: with 10 items and 4 per page, 10 % 4 is 2, so pageCount is 10 / 4 + 1
        // = 3; with 8 items it is exactly 2. countPerLine must be above zero, or this divides by
        // zero.
        int pageCount = (dataList.size() % countPerLine > 0) ? dataList.size() / countPerLine + 1 : dataList.size() / countPerLine;
        for (int i=0;i<pageCount;i++){
            int start = i * countPerLine;
            int end = (i+1) * countPerLine;
            // Clamps the last page: for the third page of 10 items, start is 8 and end 12 becomes
            // 10, which gives 2 items.
            if(end > dataList.size()){
                end = dataList.size();
            }
            QuickInputFragment fragment = new QuickInputFragment();
            // Each page gets its own copy of its items, so a later setContent leaves earlier pages intact.
            fragment.setData(new ArrayList<>(dataList.subList(start, end)));
            fragments.add(fragment);
        }

    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Returns null instead of the superclass's saved bundle, so no fragment states are saved
     * through the adapter.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

}
