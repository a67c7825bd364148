/*
 * Holds the owning BaseFragment and offers fragment lifecycle, visibility and view hooks. Each
 * hook does nothing by default, so a subclass overrides only the ones it needs. doAction takes a
 * named action with untyped values.
 */
package com.nortevio.appframework;

import android.os.Bundle;
import androidx.annotation.Nullable;

import java.util.HashMap;

public class FragmentDelegate {
    protected BaseFragment fragment;

    /**
     * Keeps a reference to the fragment so overriding hooks can reach it.
     */
    public FragmentDelegate(BaseFragment fragment) {
        this.fragment = fragment;
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {

    }

    protected void onSaveInstanceState(Bundle outState) {
    }

    protected void onViewStateRestored(Bundle savedInstanceState) {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStart() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }

    public void onViewCreated(Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    /**
     * Receives the new visibility flag, with no view-state information, unlike
     * BaseFragmentPresenter's version.
     */
    public void setUserVisibleHint(boolean visible) {
    }

    public void onDestroyView() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void doAction(String name, HashMap values) {
    }
}
