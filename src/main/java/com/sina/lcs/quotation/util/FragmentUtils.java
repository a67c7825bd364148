package com.sina.lcs.quotation.util;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Puts a fragment into a container, removes or hides it, in one transaction each.
 */
public class FragmentUtils {

    public static void pushFragment(FragmentManager fm, @IdRes int containerId, Fragment fragment, String tag) {
        pushFragment(fm, containerId, fragment, tag, false, false);
    }

    /**
     * Shows the fragment in the container: a fragment that is already added is shown again,
     * another one is added under the tag.
     */
    public static void pushFragment(FragmentManager fm, @IdRes int containerId, Fragment fragment, String tag,
                                    boolean addToBackStack, boolean allowStateLoss) {
        if (fm == null || fragment == null) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment, tag);
        }
        if (addToBackStack) {
            transaction.addToBackStack(tag);
            commit(transaction, allowStateLoss);
        } else if (allowStateLoss) {
            // at once, so that the caller's isAdded check sees the fragment added before it is pushed again
            transaction.commitNowAllowingStateLoss();
        } else {
            transaction.commitNow();
        }
    }

    public static void removeFragment(FragmentManager fm, Fragment fragment) {
        if (fm == null || fragment == null) {
            return;
        }
        commit(fm.beginTransaction().remove(fragment), true);
    }

    public static void hideFragment(FragmentManager fm, Fragment fragment) {
        if (fm == null || fragment == null) {
            return;
        }
        commit(fm.beginTransaction().hide(fragment), true);
    }

    private static void commit(FragmentTransaction transaction, boolean allowStateLoss) {
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }
}
