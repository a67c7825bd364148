/*
 * Package-private base callbacks that LifecycleDispatcher invokes on each registered listener.
 */
package com.nortevio.library.lifecycle;

import android.os.Bundle;

interface LifecycleListener {

    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onStart();

    void onPause();

    void onStop();

    void onDestroy();
}
