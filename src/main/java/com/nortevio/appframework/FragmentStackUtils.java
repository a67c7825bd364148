package com.nortevio.appframework;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Pushes fragments into an activity's fragment_container (or a given container), pops them, and
 * finds the one on top.
 */
public class FragmentStackUtils {

    public static void pushFragment(FragmentManager fm, Fragment fragment, boolean animated) {
        pushFragment(fm, fragment, fragment.getClass().getName(), true, animated);
    }

    public static void pushFragment(FragmentManager fm, Fragment fragment, String tag, boolean animated) {
        pushFragment(fm, fragment, tag, true, animated);
    }

    public static void pushFragment(FragmentManager fm, Fragment fragment, String tag, boolean addToBackStack, boolean animated) {
        addFragment(fm, R.id.fragment_container, fragment, tag, addToBackStack, animated);
    }

    /**
     * Hides the fragment now on top of the container and adds the new one over it.
     */
    public static void addFragment(FragmentManager fm, @IdRes int containerId, Fragment fragment, String tag,
                                   boolean addToBackStack, boolean animated) {
        FragmentTransaction transaction = fm.beginTransaction();
        if (animated) {
            transaction.setCustomAnimations(R.anim.bottom_to_top, 0, 0, R.anim.top_to_bottom);
        }
        Fragment current = fm.findFragmentById(containerId);
        if (current != null && current != fragment) {
            transaction.hide(current);
        }
        transaction.add(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    public static void popFragment(FragmentManager fm) {
        fm.popBackStack();
    }

    /**
     * The last added fragment that is visible, or null.
     */
    public static Fragment getCurrentFragment(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }
}
