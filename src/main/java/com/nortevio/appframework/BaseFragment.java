package com.nortevio.appframework;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.nortevio.mvp.framework.presenter.Presenter;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * Fragment counterpart of BaseActivity: an optional presenter, a per-class delegate, a layout
 * inflated from getLayoutResource(), and hooks the activity calls for back, key and touch events
 * and for changes of the fragment back stack.
 */
public abstract class BaseFragment<T extends Presenter> extends Fragment implements ExitController.BackHandler {
    /**
     * Delegate classes keyed by getClass().getName(); an entry here wins over
     * bindBaseFragmentClass.
     */
    public static HashMap<String, Class<? extends FragmentDelegate>> bindBaseFragmentClassMap;
    /**
     * Default delegate class for every fragment that has no entry of its own in the map.
     */
    public static Class<? extends FragmentDelegate> bindBaseFragmentClass;

    public static void registerBindFragmentClass(String className, Class<? extends FragmentDelegate> clazz) {
        if (bindBaseFragmentClassMap == null) {
            bindBaseFragmentClassMap = new HashMap<String, Class<? extends FragmentDelegate>>();
        }
        bindBaseFragmentClassMap.put(className, clazz);
    }

    protected T presenter;
    private FragmentDelegate bindBaseFragment;
    private boolean isViewDestroyed = true;

    /**
     * A delegate class without a constructor taking exactly BaseFragment, or one whose constructor
     * throws, is only logged; the fragment then runs with no delegate.
     */
    private void createBindBaseFragment() {
        Class<? extends FragmentDelegate> cls = null;
        if (bindBaseFragmentClassMap != null) {
            cls = bindBaseFragmentClassMap.get(this.getClass().getName());
        }
        if (cls == null) {
            cls = bindBaseFragmentClass;
        }
        if (cls != null) {
            try {
                Constructor<?> constructor = cls.getDeclaredConstructor(BaseFragment.class);
                constructor.setAccessible(true);
                bindBaseFragment = (FragmentDelegate) constructor.newInstance(this);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 不需要presenter时返回null
     */
    protected T createPresenter() {
        return null;
    }

    /**
     * The layout onCreateView inflates; 0 leaves the view to a subclass's onCreateView.
     */
    @LayoutRes
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createBindBaseFragment();
        presenter = createPresenter();
        if (bindBaseFragment != null) {
            bindBaseFragment.onCreate(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = getLayoutResource();
        if (layout != 0) {
            return inflater.inflate(layout, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewDestroyed = false;
        if (bindBaseFragment != null) {
            bindBaseFragment.onViewCreated(savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (bindBaseFragment != null) {
            bindBaseFragment.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (bindBaseFragment != null) {
            bindBaseFragment.onViewStateRestored(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (bindBaseFragment != null) {
            bindBaseFragment.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (bindBaseFragment != null) {
            bindBaseFragment.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bindBaseFragment != null) {
            bindBaseFragment.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bindBaseFragment != null) {
            bindBaseFragment.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (bindBaseFragment != null) {
            bindBaseFragment.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewDestroyed = true;
        if (bindBaseFragment != null) {
            bindBaseFragment.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bindBaseFragment != null) {
            bindBaseFragment.onDestroy();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (presenter instanceof BaseFragmentPresenter) {
            ((BaseFragmentPresenter) presenter).onHiddenChanged(hidden, isViewDestroyed);
        }
        if (bindBaseFragment != null) {
            bindBaseFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (presenter instanceof BaseFragmentPresenter) {
            ((BaseFragmentPresenter) presenter).setUserVisibleHint(isVisibleToUser, isViewDestroyed);
        }
        if (bindBaseFragment != null) {
            bindBaseFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Called by the activity when the back stack changes while this fragment is on top; popped is
     * true when the stack shrank.
     */
    public void onStackTop(boolean popped) {
    }

    /**
     * Returning true consumes the key event before the activity dispatches it.
     */
    public boolean handleDispatchKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * Returning true consumes the touch event before the activity dispatches it.
     */
    public boolean handleDispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * false lets the activity pop the fragment or finish.
     */
    @Override
    public boolean onHandleBack() {
        return false;
    }

    /**
     * A back press from the fragment's own back button, handled as the host activity handles one.
     */
    public void handleBack() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).handleBack();
        } else if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Asked to switch the screen orientation; true when the fragment handled it.
     */
    public boolean onRequestOrientation(int currentOrientation) {
        return false;
    }

    /**
     * Without a delegate the action is dropped.
     */
    public void doAction(String actionName, HashMap values) {
        if (bindBaseFragment != null) {
            bindBaseFragment.doAction(actionName, values);
        }
    }
}
