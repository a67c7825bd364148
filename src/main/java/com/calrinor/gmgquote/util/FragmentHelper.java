/*
 * Wraps back-stack popping and lookups for the single fragment_container slot that BackPressHelper
 * uses.
 */
package com.calrinor.gmgquote.util;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calrinor.gmgquote.R;

/**
 * 对于v4中 FragmentTransaction 方法一些调用做封装
 * 在调用 popBackStackImmediate() 的方法需要先判断当前是否可以回退 {@link #popBackStack(FragmentManager)}
 */

public class FragmentHelper {
    @IdRes
    private static final int containerId = R.id.fragment_container;

    public static boolean popBackStack(FragmentManager fragmentManager) {
        boolean success;
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // With 0 or 1 entries the pop is only queued and true is returned. With more,
        // popBackStackImmediate pops at once and reports whether it did. BackPressHelper calls
        // this only with more than one entry.
        if (backStackEntryCount <= 1) {
            success = true;
            fragmentManager.popBackStack();
        } else {
            success = fragmentManager.popBackStackImmediate();
        }

        transaction.commit();

        return success;
    }

    /**
     * 专门加载唯一的Fragment的容器
     */
    public static Fragment getContainerFragment(FragmentManager fragmentManager) {
        // Null when no fragment sits in fragment_container.
        return findFragment(fragmentManager, containerId);
    }

    public static Fragment findFragment(FragmentManager fragmentManager, @IdRes int id) {
        return fragmentManager.findFragmentById(id);
    }
}
