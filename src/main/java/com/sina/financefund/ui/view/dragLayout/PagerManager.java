package com.sina.financefund.ui.view.dragLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/** The pages of a ModelPagerAdapter: fragments in order, each with its tab title. */
public class PagerManager {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public int getFragmentCount() {
        return fragments.size();
    }

    public String getTitle(int position) {
        return titles.get(position);
    }

    /** Whether any page has a title. */
    public boolean hasTitles() {
        for (String title : titles) {
            if (title != null) {
                return true;
            }
        }
        return false;
    }
}
