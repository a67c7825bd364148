/*
 * Base for fragments that stack two child fragments in the top and bottom containers of one
 * layout. Subclasses supply the children through getTopFragment and getBottomFragment.
 * onViewCreated adds them only when neither container already holds a fragment, so children that
 * the child manager restored are not added a second time.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.View;

import com.sina.licaishi.R;

public abstract class VerDragFragment extends BaseFragment{
    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_ver_drag;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getChildFragmentManager().findFragmentById(R.id.frameLayoutTop) == null
                && getChildFragmentManager().findFragmentById(R.id.frameLayoutBottom) == null) {
            initFragmentView();
        }
    }

    private void initFragmentView() {
        Fragment frag1 = getTopFragment();
        Fragment frag2 = getBottomFragment();
        // Non-null children are added in one transaction, each to its own container; if both are
        // null, nothing is added.
        if (frag1 != null && frag2 != null) {
            FragmentManager fManager = getChildFragmentManager();
            if (fManager != null) {
                fManager.beginTransaction().add(R.id.frameLayoutTop, frag1).add(R.id.frameLayoutBottom, frag2).commit();
            }
        } else if (frag1 != null) {
            FragmentManager fManager = getChildFragmentManager();
            if (fManager != null) {
                fManager.beginTransaction().add(R.id.frameLayoutTop, frag1).commit();
            }
        } else if (frag2 != null) {
            FragmentManager fManager = getChildFragmentManager();
            if (fManager != null) {
                fManager.beginTransaction().add(R.id.frameLayoutBottom, frag2).commit();
            }
        }
    }

    /**
     * May return null to leave the top container empty.
     */
    protected abstract Fragment getTopFragment();

    protected abstract Fragment getBottomFragment();

}
