/*
 * Callbacks that FragmentLifecycleDispatcher invokes, adding fragment attach, view and saved-state
 * events to the shared ones.
 */
package com.nortevio.library.lifecycle;

import android.os.Bundle;

public interface FragmentLifecycleListener extends LifecycleListener {

    void onAttach();

    void onActivityCreated(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onViewCreated(Bundle savedInstanceState);

    void onDestroyView();

    void onDetach();

}
